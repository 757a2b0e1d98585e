/*
 * Robolectric tests of the status card screen, always reached the way a user reaches it. home()
 * starts the launcher activity and waits for its first-launch files. openCard clicks home's Status
 * button, idles past the delay, and builds ActivityStatus from the intent home started, keeping
 * the controller in a field so tests can pause and resume the card. Helper methods send synthetic
 * taps at view coordinates, switch bottom tabs, and overwrite a cake's stored image with a known
 * solid colour, so asserts can read exact pixels back from the card. Each test then drives one
 * feature: choosing a cake, the store round trip, backgrounds, text, stickers, saving, and Back.
 */
package com.talnedor.photoframe.collage.greeting.status.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talnedor.photoframe.collage.greeting.status.Activities.ActivityCakeSelection;
import com.talnedor.photoframe.collage.greeting.status.Adapters.CakeSelectionAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;
import com.talnedor.photoframe.collage.greeting.status.download.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The status card's jobs, from the home screen's Status button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ActivityStatusTest {
    /**
     * Set by every openCard call; the store test uses it to pause the card while the store is in
     * front and to resume it afterwards.
     */
    private ActivityController<ActivityStatus> controller;

    /** Home, once it has laid down the first-launch data. */
    private static MainActivity home() throws Exception {
        // The grant is made before home is built, so the permission is in place when home starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two things must both exist before any test continues: the eighth cake's copied file and
        // three sticker paths. Tests that paint cakes or open the sticker panel depend on both.
        TestScreens.await(() -> new File(home.getFilesDir(), "cake/cake_8_img.png").isFile()
                && ResourceCatalog.getStickerPaths(home).size() == 3);
        return home;
    }

    private ActivityStatus openCard() throws Exception {
        return openCard(home());
    }

    /** Home's Status button opens the card. */
    private ActivityStatus openCard(MainActivity home) {
        home.findViewById(R.id.btnstatus).performClick();
        // Two seconds of looper time lets the work that follows the click run before the started
        // intent is read.
        idle(2);
        // The started intent is removed as it is read, so opening the card again from the same
        // home needs a new click.
        controller = Robolectric.buildActivity(ActivityStatus.class, shadowOf(home).getNextStartedActivity()).setup();
        idle(1);
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Bitmap shown(ImageView view) {
        // The cast assumes the view shows a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A finger down and up at (x, y) of the view, at the given time. */
    private static void tap(View view, float x, float y, long time) {
        // Both events share the same down time, and the up is stamped 50 ms after the down, so the
        // pair arrives as one short tap.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // MotionEvent.obtain hands out pooled objects, so both events are returned to the pool
        // once dispatched.
        down.recycle();
        up.recycle();
    }

    private static void tapItem(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the item's centre in the list's own coordinates; an item at left 0 with
        // width 100 is tapped at x = 50. The item must already be laid out, or findViewByPosition
        // returns null and this line throws.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, SystemClock.uptimeMillis());
    }

    private static void tapTab(ActivityStatus card, int position) {
        ((SmartTabLayout) card.findViewById(R.id.viewPagerBottomTab)).getTabAt(position).performClick();
        idle(1);
    }

    /** Gives the copied image of a cake a plain colour that the test knows. */
    private static void paintCake(Activity activity, int id, int color) throws Exception {
        PhotoDatabase database = new PhotoDatabase(activity);
        // An 8 by 8 bitmap of one colour saved as lossless PNG, so any sampled pixel, such as (4,
        // 4), reads back exactly that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Overwrites the image file the database records for that cake id, so the card shows the
        // new colour when it loads the cake.
        try (FileOutputStream out = new FileOutputStream(database.getCakeById(id).getImage())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        database.close();
    }

    @Test
    public void cardOpensWithCakeOneAndAStripTapShowsThatCake() throws Exception {
        MainActivity home = home();
        paintCake(home, 1, Color.RED);
        paintCake(home, 3, Color.BLUE);
        ActivityStatus card = openCard(home);
        ImageView cake = card.findViewById(R.id.imgviewcake);
        RecyclerView strip = card.findViewById(R.id.rvcake);
        // Cake 1, painted red, is the one shown when the card opens.
        assertEquals(Color.RED, shown(cake).getPixel(4, 4));
        // The strip lists the 8 cakes that first launch marked as downloaded.
        assertEquals(8, strip.getAdapter().getItemCount());
        // Adapter position 2 is cake 3, which was painted blue above.
        ImageView third = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgBackground);
        // Waits for the thumbnail to load, so that both the screenshot and the click act on a
        // filled cell.
        TestScreens.await(() -> third.getDrawable() != null);
        TestScreens.screenshot(card, "status_card");

        third.performClick();
        assertEquals(Color.BLUE, shown(cake).getPixel(4, 4));
        // The chosen cake stays when the card comes back to the front.
        controller.pause().resume();
        assertEquals(Color.BLUE, shown(cake).getPixel(4, 4));
    }

    @Test
    public void aCakeDownloadedInTheStoreComesBackToTheCardAndTheStrip() throws Exception {
        ActivityStatus card = openCard();
        card.findViewById(R.id.llstore).performClick();
        // The store button first shows a gate dialog. Its btnshowads button, after two seconds of
        // idling, starts ActivityCakeSelection for a result with request code 5.
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.btnshowads).performClick();
        idle(2);
        ShadowActivity.IntentForResult opened = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(ActivityCakeSelection.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(5, opened.requestCode);

        // This magenta PNG is the body the mock server returns as the downloaded cake image.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        Buffer png = new Buffer();
        image.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = TestHosts.start();
        // The response is queued before the store is built, so the first request the server
        // receives gets this body.
        server.enqueue(new MockResponse().setBody(png));
        // The card is paused while the store is in front, matching the lifecycle on a device.
        controller.pause();
        try {
            Activity store = Robolectric.buildActivity(ActivityCakeSelection.class, opened.intent).setup().get();
            RecyclerView list = store.findViewById(R.id.rvCakeStore);
            // Row 8 is the row whose download requests cake_9_img.png, as the path assert below
            // confirms.
            CakeSelectionAdapter.AppViewHolder row = (CakeSelectionAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(8);
            row.btnDownload.performClick();
            // The download is treated as finished once its progress indicator is hidden; clicking
            // the row then returns the choice.
            TestScreens.await(() -> row.downloadPIP.getVisibility() == View.GONE);
            row.itemView.performClick();
            assertEquals("/ARM/app/BirthdayPhotoFrame/cake/cake_9_img.png", server.takeRequest().getPath());
            // Delivers the store's result code and intent to the card as its activity result,
            // before the card is resumed.
            shadowOf(card).receiveResult(opened.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        } finally {
            server.shutdown();
        }
        controller.resume();
        ImageView cake = card.findViewById(R.id.imgviewcake);
        // Magenta shows the card now displays the downloaded cake; the strip count goes from 8 to
        // 9 because the new cake is listed too.
        assertEquals(Color.MAGENTA, shown(cake).getPixel(4, 4));
        RecyclerView strip = card.findViewById(R.id.rvcake);
        assertEquals(9, strip.getAdapter().getItemCount());
    }

    @Test
    public void colourAndGradientButtonsChangeTheCardBackground() throws Exception {
        ActivityStatus card = openCard();
        // Tab 1 opens the background panel.
        tapTab(card, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.llColorBackground).getVisibility());
        View background = card.findViewById(R.id.mainViewLayout);
        tapItem(card.findViewById(R.id.rvColor1), 2);
        // Colour item 2 must give accent colour 2; the Integer from getAccentColors is unboxed so
        // assertEquals compares ints.
        assertEquals((int) ResourceCatalog.getAccentColors().get(2), ((ColorDrawable) background.getBackground()).getColor());

        card.findViewById(R.id.btnGradient).performClick();
        idle(1);
        RecyclerView gradients = card.findViewById(R.id.rvGradient);
        assertEquals(View.VISIBLE, gradients.getVisibility());
        tapItem(gradients, 1);
        // Waits for the first gradient thumbnail to load, then idles one second so the background
        // has been set before it is compared.
        ImageView first = gradients.getLayoutManager().findViewByPosition(0).findViewById(R.id.colorLayout);
        TestScreens.await(() -> first.getDrawable() != null);
        idle(1);
        // Gradient list item 1 must give the asset gradient_2.png, so list positions start at 0
        // and file numbers start at 1. sameAs compares size, pixel format and every pixel.
        Bitmap expected = BitmapFactory.decodeStream(card.getAssets().open("gradient/gradient_2.png"));
        assertTrue(((BitmapDrawable) background.getBackground()).getBitmap().sameAs(expected));
        TestScreens.screenshot(card, "status_gradient");

        // The colour button switches back from the gradient list to the plain colour list.
        card.findViewById(R.id.btnColor).performClick();
        idle(1);
        assertEquals(View.GONE, card.findViewById(R.id.llGradientBackground).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.colorslayout).getVisibility());
    }

    @Test
    public void typedStatusAndItsColourLandOnTheCardWithDoneOrOnClosing() throws Exception {
        ActivityStatus card = openCard();
        EditText status = card.findViewById(R.id.editText);
        EditText input = card.findViewById(R.id.addTxtEditText);
        // Tab 3 opens the text input panel.
        tapTab(card, 3);
        assertEquals(View.VISIBLE, card.findViewById(R.id.statustextLayout).getVisibility());
        input.setText("Many happy returns");
        // Text colour item 3 must give accent colour 3 as the card text's colour.
        tapItem(card.findViewById(R.id.rvtextcolor), 3);
        card.findViewById(R.id.icondone).performClick();
        assertEquals("Many happy returns", status.getText().toString());
        assertEquals((int) ResourceCatalog.getAccentColors().get(3), status.getCurrentTextColor());
        assertEquals(View.GONE, card.findViewById(R.id.statustextLayout).getVisibility());

        // A double tap on the card's text opens the input again; Back closes it and keeps the text.
        long time = SystemClock.uptimeMillis();
        // Two taps at the same point, 150 ms apart, form a double tap on the card's text.
        tap(status, 20, 10, time);
        tap(status, 20, 10, time + 150);
        assertEquals(View.VISIBLE, card.findViewById(R.id.statustextLayout).getVisibility());
        input.setText("Cheers");
        // Back while the input is open applies the typed text in the same way Done does.
        card.onBackPressed();
        assertEquals("Cheers", status.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.statustextLayout).getVisibility());
    }

    @Test
    public void stickerPanelListsTheStickersAndATapAddsOne() throws Exception {
        ActivityStatus card = openCard();
        // Tab 2 opens the sticker panel, and its grid is expected to fill with one cell for each
        // of the 3 sticker paths.
        tapTab(card, 2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.stickerFullLayout).getVisibility());
        GridView grid = card.findViewById(R.id.StickergridView);
        TestScreens.await(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        View stickers = card.findViewById(R.id.stickerView);
        // Renders the sticker layer before and after the click, so any pixel change shows a
        // sticker was added; the panel then closes by itself.
        Bitmap before = TestScreens.render(stickers);
        grid.getChildAt(0).performClick();
        assertFalse(TestScreens.render(stickers).sameAs(before));
        assertEquals(View.GONE, card.findViewById(R.id.stickerFullLayout).getVisibility());
    }

    @Test
    public void saveWritesTheCardToTheAlbumAndOpensShare() throws Exception {
        ActivityStatus card = openCard();
        card.findViewById(R.id.btnSave).performClick();
        idle(1);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer triggers the save; two seconds of idling let the save finish and the
        // share screen start.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(ShareConstants.storePathKey));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved card is 1000 by 1000 px regardless of the 360 by 640 dp screen, and it sits
        // directly in the folder_name folder of external storage.
        assertEquals(1000, image.getWidth());
        assertEquals(1000, image.getHeight());
        assertEquals(new File(Environment.getExternalStorageDirectory(), card.getString(R.string.folder_name)), saved.getParentFile());
        assertEquals(View.GONE, card.findViewById(R.id.txtWatermark).getVisibility());
        assertFalse(Robolectric.buildActivity(ShareActivity.class, share).setup().get().isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksYesOrNo() throws Exception {
        ActivityStatus card = openCard();
        // The cake panel is open when the card starts. The first Back closes it; the second Back
        // asks; No keeps the card open; the third Back followed by Yes finishes the card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.llcake).getVisibility());
        card.onBackPressed();
        assertEquals(View.GONE, card.findViewById(R.id.llcake).getVisibility());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(ask.isShowing());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(card.isFinishing());
    }
}
