/*
 * openPage builds the editor's setup by hand: an EditText with the id the fragments look for sits
 * above a ViewPager of five TextEditFragments, served through SmartTabLayout's
 * FragmentPagerItemAdapter and opened at one page. The font test taps a row of page 2 and checks
 * the static selectedTypeface, the text box and the row's highlight. The colour test draws one
 * swatch's background with native graphics and reads its centre pixel.
 */
package com.talnedor.photoframe.collage.greeting.status.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The text tabs as the editors page them: five TextEditFragments over the editor's text box. */
@RunWith(RobolectricTestRunner.class)
public class TextEditFragmentTest {

    /** An activity with the text box and the five pages, showing the given page. */
    private static FragmentActivity openPage(int page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText textBox = new EditText(activity);
        textBox.setId(R.id.addTxtEditText);
        root.addView(textBox);
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter throws IllegalStateException for a container without an id, and it
        // puts that id into its fragments' tags.
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        for (int i = 0; i < 5; i++) {
            // All five pages are the same class with the same title, so the tests tell them apart
            // only by position.
            pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        }
        pager.setAdapter(new FragmentPagerItemAdapter(activity.getSupportFragmentManager(), pages));
        pager.setCurrentItem(page);
        // Runs the pending fragment transactions and the layout, so findViewById reaches the views
        // of the current page and its neighbours.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void fontTabSetsTheTappedFontOnTheTextBox() {
        // A static field outlives a test in the same JVM. Clearing it first means the
        // assertNotNull below proves that this tap set it.
        TextEditFragment.selectedTypeface = null;
        FragmentActivity activity = openPage(2);
        EditText textBox = activity.findViewById(R.id.addTxtEditText);

        // Page 2 is the font list; a tap on its first row picks that font.
        RecyclerView fonts = activity.findViewById(R.id.recyclerViewFont);
        View row = fonts.getChildAt(0);
        assertNotNull(row);
        // The row's centre in the list's coordinates, because the events go to the list, not to
        // the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        fonts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        fonts.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));

        assertNotNull(TextEditFragment.selectedTypeface);
        assertSame(TextEditFragment.selectedTypeface, textBox.getTypeface());
        // The typeface checks pass before any idling, so the tap applies the font at once. The
        // highlight is checked only after the main looper has run.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getColor(R.color.Button_Selected_Color),
                ((TextView) fonts.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourTabSwatchesShowTheirOwnColour() {
        FragmentActivity activity = openPage(3);
        Gallery swatches = activity.findViewById(R.id.galleryfontcolor);
        // Several round swatches side by side, each narrower than the row.
        assertTrue(swatches.getChildCount() > 2);
        View shown = swatches.getChildAt(0);
        assertTrue(shown.getWidth() < swatches.getWidth() / 4);
        assertEquals(shown.getWidth(), shown.getHeight());
        int orange = Color.parseColor("#ff9800");
        // The view is made fresh from the adapter at orange's own position, so the check does not
        // depend on which swatches are in view.
        View swatch = swatches.getAdapter().getView(ResourceCatalog.getAllColors().indexOf(orange), null, swatches)
                .findViewById(R.id.circleimageview);
        Drawable shape = swatch.getBackground();
        // A drawable with empty bounds draws nothing, so it is given the size of the bitmap it is
        // drawn into.
        shape.setBounds(0, 0, 20, 20);
        Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        shape.draw(new Canvas(drawn));
        // (10, 10) is the centre, inside a round shape. Comparing hex strings makes a failure
        // readable and includes alpha, so the pixel must be exactly ffff9800, fully opaque.
        assertEquals(Integer.toHexString(orange), Integer.toHexString(drawn.getPixel(10, 10)));
    }
}
