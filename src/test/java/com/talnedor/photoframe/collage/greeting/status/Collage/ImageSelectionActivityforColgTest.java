/*
 * Drives the collage photo picker through Robolectric, starting from the home screen's collage
 * button. openPicker grants storage, clicks through Home and waits for the album list to load.
 * pick then opens one album and taps grid cells. The single test fills a fake media store through
 * TestMedia and checks several behaviours: the nine-pick cap, the counter and strip staying in
 * step, deletion and Clear, the empty-selection toast, and the editor intent. That intent must
 * carry the picked paths newest first.
 */
package com.talnedor.photoframe.collage.greeting.status.Collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The collage photo picker, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ImageSelectionActivityforColgTest {

    /** Home's collage button opens the picker; this is the screen it opens. */
    static ImageSelectionActivityforColg openPicker() throws Exception {
        // The permission must be granted before Home is built, because the collage button only
        // starts the picker after a storage check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btncollage).performClick();
        // The button's work is posted to the main looper, so the test idles it for two seconds
        // before reading the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is replayed into a fresh picker, because Robolectric records the start
        // without creating the target activity.
        ImageSelectionActivityforColg picker = Robolectric.buildActivity(ImageSelectionActivityforColg.class, intent).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Albums load asynchronously, so callers get a picker only once at least one album row
        // exists.
        TestScreens.await(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        return picker;
    }

    /** Opens the album at the position and taps its pictures at the positions given. */
    static void pick(ImageSelectionActivityforColg picker, int album, int... pictures) {
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // The album row is clicked with a real row view, built through the adapter for that
        // position.
        albums.performItemClick(albums.getAdapter().getView(album, null, albums), album, album);
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // Each tap is a separate grid click at position p, with id p, in the order given.
        for (int p : pictures) grid.performItemClick(null, p, p);
    }

    @Test
    public void picksFollowTheCounterAndStripAndNextOpensTheEditor() throws Exception {
        TestMedia media = TestMedia.install();
        media.addPicture("Beach", "b1.jpg", Color.BLUE);
        String[] party = new String[10];
        // Each loop pass adds a picture and keeps the path addPicture returned, so party[9] is the
        // last one added.
        for (int i = 0; i < 10; i++) party[i] = media.addPicture("Party", "p" + i + ".jpg", Color.rgb(20 * i, 100, 50));
        ImageSelectionActivityforColg picker = openPicker();

        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Beach and Party give two albums, and Party must sit at row 1 for the later pick calls.
        assertEquals(2, albums.getAdapter().getCount());
        TextView name = albums.getAdapter().getView(1, null, albums).findViewById(R.id.album_name);
        TextView count = albums.getAdapter().getView(1, null, albums).findViewById(R.id.album_total);
        assertEquals("Party", name.getText().toString());
        // The count shows in parentheses, here ten Party pictures.
        assertEquals("(10)", count.getText().toString());

        // Ten taps: the tenth is past the limit of nine.
        pick(picker, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        Button counter = picker.findViewById(R.id.btnImgCount);
        RecyclerView strip = picker.findViewById(R.id.rvSelectedImage);
        // Ten taps leave nine picks, because the tenth is refused rather than replacing an earlier
        // pick.
        assertEquals("9", counter.getText().toString());
        assertEquals(9, strip.getAdapter().getItemCount());
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // Visibility 0 is View.VISIBLE, so a freshly built cell for picture 0 shows its selected
        // overlay.
        assertEquals(0, grid.getAdapter().getView(0, null, grid).findViewById(R.id.selectedLayout).getVisibility());

        // The strip's delete removes that pick; Clear removes them all.
        strip.measure(0, 0);
        // Without measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        strip.layout(0, 0, 1000, 200);
        // Deleting strip entry 0 takes the count from 9 to 8 in both the button and the strip.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_img).performClick();
        assertEquals("8", counter.getText().toString());
        assertEquals(8, strip.getAdapter().getItemCount());
        picker.findViewById(R.id.txtclear).performClick();
        assertEquals("0", counter.getText().toString());
        assertEquals(0, strip.getAdapter().getItemCount());

        // With zero picks, Next only shows a toast and starts nothing.
        picker.findViewById(R.id.txtNext).performClick();
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Newest first: grid positions 0..2 are the last three pictures added.
        pick(picker, 1, 0, 1, 2);
        picker.findViewById(R.id.txtNext).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity1.class.getName(), editor.getComponent().getClassName());
        // Grid positions 0, 1 and 2 hold party[9], party[8] and party[7], and the list keeps that
        // tap order.
        assertEquals(new ArrayList<>(Arrays.asList(party[9], party[8], party[7])),
                editor.getStringArrayListExtra("selectedImgList"));
        // The picker finishes itself once it hands off to the editor.
        assertTrue(picker.isFinishing());
    }
}
