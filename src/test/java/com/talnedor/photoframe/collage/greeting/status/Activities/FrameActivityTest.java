/*
 * Drives the frame editor end to end on one shared editor. setUp writes an 80x60 four-colour JPEG
 * into a "Party" album of the media stub and opens the editor on it through the picker. Helpers
 * idle the main looper, sample the shown photo with each channel snapped to 0 or 255, and tap rows
 * and cells the way a finger would. Tests cover the frame row, the photo tools, a library frame
 * unlocked through the ad dialog, filters, stickers, text stickers, saving with and without the
 * watermark, and back handling. Several tests start another activity for a result, build it by
 * hand and pass its result back with receiveResult.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talnedor.photoframe.collage.greeting.status.Adapters.LibraryFrameAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Frame.ImageSelectionActivityforframe;
import com.talnedor.photoframe.collage.greeting.status.Frame.ImageSelectionActivityforframeTest;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.TextSticker;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
import com.talnedor.photoframe.collage.greeting.status.TestScreens;
import com.talnedor.photoframe.collage.greeting.status.a.TextEditFragment;
import com.talnedor.photoframe.collage.greeting.status.download.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The frame editor's jobs, on a photo picked through the home screen and the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FrameActivityTest {
    private TestMedia media;
    private FrameActivity editor;

    @Before
    public void setUp() throws Exception {
        media = TestMedia.install();
        // 80x60 in four quarters: red top left, green top right, blue bottom left, white bottom right.
        String path = media.addPicture("Party", "quarters.jpg", Color.BLACK);
        // The picture registered above is overwritten at its path, so the picker lists it under
        // "Party" but it holds this image.
        Bitmap quarters = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int x = 0; x < 80; x++) {
            // The index is (x / 40) + 2 * (y / 30). For example, x 50, y 10 gives 1 + 0 = 1, green
            // (top right); x 10, y 45 gives 0 + 2 = 2, blue (bottom left).
            for (int y = 0; y < 60; y++) quarters.setPixel(x, y, colors[(x / 40) + 2 * (y / 30)]);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Even at quality 100, JPEG stores approximate colours, which is why at() rounds
            // channels before comparing.
            quarters.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The editor is opened through the same picker flow the user takes, so it starts with this
        // photo loaded.
        editor = ImageSelectionActivityforframeTest.openEditor("Party");
    }

    private void idle() {
        // Advancing the clock by 500 ms runs posted and delayed main-thread work such as layout
        // passes and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Bitmap photo() {
        // The shown drawable is assumed to be a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) editor.touchImageView.getDrawable()).getBitmap();
    }

    /** The colour at (fx, fy) of the shown photo, as fractions of its size. */
    private int at(float fx, float fy) {
        return at(photo(), fx, fy);
    }

    private static int at(Bitmap photo, float fx, float fy) {
        // Fractions are scaled and truncated. On the 80x60 photo, (0.1, 0.1) is pixel (8, 6),
        // inside the top-left quarter.
        int pixel = photo.getPixel((int) (fx * photo.getWidth()), (int) (fy * photo.getHeight()));
        // Each channel is snapped to 255 above 128 and to 0 otherwise. A JPEG red of (250, 12, 4)
        // becomes pure Color.RED, so exact colour asserts survive compression.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    /** Taps the frame row's item at that position. */
    private void tapFrame(int position) {
        RecyclerView row = editor.findViewById(R.id.rvframe);
        // The idles before and after scrolling let the row lay out. Without them
        // findViewHolderForAdapterPosition returns null and the click throws.
        idle();
        row.scrollToPosition(position);
        idle();
        // The click goes to the item's mainLayout, not the item view itself.
        row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainLayout).performClick();
        idle();
    }

    @Test
    public void frameRowShowsTheShapesFramesAndPutsTheTappedOneAround() throws Exception {
        RecyclerView row = editor.findViewById(R.id.rvframe);
        // The row holds 4 frames before and after switching to the vertical shape, so the shape
        // swaps its entries without changing their count.
        assertEquals(4, row.getAdapter().getItemCount());
        editor.findViewById(R.id.imgvertical).performClick();
        assertEquals(4, row.getAdapter().getItemCount());
        assertEquals("birthday_1_19", editor.frames.get(1).getLayout());
        // Tapping a frame that is already downloaded puts it straight around the photo; no dialog
        // or download is involved.
        tapFrame(1);

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "BirthdayFrame");
        // The editor's image path points at the frame picture stored under the app's files dir in
        // BirthdayFrame.
        assertEquals(new File(folder, "birthday_1_19_img.png").getAbsolutePath(), editor.image);
        assertEquals(1, editor.mainFrameLayout.getChildCount());
        ImageView frame = editor.mainFrameLayout.getChildAt(0).findViewById(R.id.mainImage);
        TestScreens.await(() -> frame.getDrawable() != null);
        // In the vertical shape, the capture area is about 1.5 times as tall as it is wide, within
        // 0.02.
        assertEquals(1.5, editor.captureLayout.getHeight() / (double) editor.captureLayout.getWidth(), 0.02);
        // The photo under the frame is still unchanged: its top-left sample is red.
        assertEquals(Color.RED, at(0.1f, 0.1f));
        TestScreens.screenshot(editor, "frame-portrait");

        editor.findViewById(R.id.imgsquare).performClick();
        assertEquals("birthday_1_2", editor.frames.get(2).getLayout());
        tapFrame(2);
        assertEquals(new File(folder, "birthday_1_2_img.png").getAbsolutePath(), editor.image);
        // In the square shape, the capture area's height equals its width exactly.
        assertEquals(editor.captureLayout.getHeight(), editor.captureLayout.getWidth());
    }

    @Test
    public void photoToolsReplaceRotateFlipAndCrop() throws Exception {
        // A click on the photo opens the quick tool bar that holds rotate, flip, crop and replace.
        editor.touchImageView.performClick();
        assertEquals(View.VISIBLE, editor.quickLayout.getVisibility());
        editor.findViewById(R.id.imgrotate).performClick();
        // Rotating turns the 80x60 photo into 60x80, so its width becomes 60.
        assertEquals(60, photo().getWidth());
        assertEquals(Color.BLUE, at(0.1f, 0.1f));
        // editor.bitmap is rotated too, so later tools and saving work on the edited picture, not
        // only on the shown one.
        assertEquals(60, editor.bitmap.getWidth());
        // Turned clockwise: blue red / white green; mirrored: red blue / green white; upside down: green white / red blue.
        editor.findViewById(R.id.imgflipH).performClick();
        assertEquals(Color.RED, at(0.1f, 0.1f));
        editor.findViewById(R.id.imgFlipV).performClick();
        assertEquals(Color.GREEN, at(0.1f, 0.1f));
        // The flips are applied to editor.bitmap as well as to the shown drawable.
        assertEquals(Color.GREEN, at(editor.bitmap, 0.1f, 0.1f));

        editor.findViewById(R.id.imgcrop).performClick();
        // Crop starts CropImageActivity for a result. It is built here from the same intent,
        // because Robolectric does not launch it.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        idle();
        cropper.findViewById(R.id.cropDone).performClick();
        // The result carries no data: the editor reads the cropped bitmap from the static field,
        // and assertSame shows it shows that very instance.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        assertSame(CropImageActivity.croppedBitmap, photo());

        editor.touchImageView.performClick();
        editor.findViewById(R.id.imgreplace).performClick();
        // The yellow picture is added after the picker intent is started but before the picker is
        // built, so the picker still lists it.
        media.addPicture("Beach", "yellow.jpg", Color.YELLOW);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picker is opened in secondary mode, which returns a photo to the editor instead of
        // opening a new editor.
        assertTrue(pick.getBooleanExtra("secondarySelection", false));
        ImageSelectionActivityforframe picker = ImageSelectionActivityforframeTest.pick(pick, "Beach", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        // The centre sample is yellow, so the replaced photo is what is now shown.
        assertEquals(Color.YELLOW, at(0.5f, 0.5f));
    }

    /** Taps the row's cell of an adapter view (Gallery, GridView) by its click target. */
    private void tapCell(View adapterView, int position, int target) {
        AdapterView<?> list = (AdapterView<?>) adapterView;
        list.getAdapter().getView(position, null, list).findViewById(target).performClick();
    }

    @Test
    public void storeEntryUnlocksTheLibraryWhoseDownloadedFrameIsPutAround() throws Exception {
        // The frame picture is an orange 90x90 square with a transparent 50x50 hole from 20 to 69,
        // so the border stays orange at (5, 5).
        Bitmap image = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(255, 128, 0));
        for (int x = 20; x < 70; x++) {
            for (int y = 20; y < 70; y++) image.setPixel(x, y, Color.TRANSPARENT);
        }
        Bitmap shape = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        shape.eraseColor(Color.BLACK);
        Buffer imageBody = new Buffer();
        Buffer shapeBody = new Buffer();
        // The PNGs are encoded once into buffers; the dispatcher hands out clones because serving
        // a body consumes it.
        image.compress(Bitmap.CompressFormat.PNG, 100, imageBody.outputStream());
        shape.compress(Bitmap.CompressFormat.PNG, 100, shapeBody.outputStream());
        MockWebServer server = TestHosts.start();
        try {
            // Only the frame's picture and its s1 shape are served; any other path gets 404.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    if (path.endsWith("/BirthdayFrame/birthday_1_4_img.png")) return new MockResponse().setBody(imageBody.clone());
                    if (path.endsWith("/BirthdayFrame/birthday_1_4_s1.png")) return new MockResponse().setBody(shapeBody.clone());
                    return new MockResponse().setResponseCode(404);
                }
            });
            // Row item 0 is a frame that isn't downloaded yet, so tapping it shows the unlock
            // dialog instead of applying it.
            tapFrame(0);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            ask.findViewById(R.id.btnshowads).performClick();
            // Two seconds of main-looper time let the ad flow end in the library being started for
            // a result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(LibraryFrameActivity.class.getName(), open.getComponent().getClassName());

            LibraryFrameActivity library = Robolectric.buildActivity(LibraryFrameActivity.class, open).setup().get();
            RecyclerView list = library.findViewById(R.id.rvallframe);
            // Library row 3 holds birthday_1_4, the frame whose two files the dispatcher serves.
            LibraryFrameAdapter.AppViewHolder holder = (LibraryFrameAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(3);
            holder.btnDownload.performClick();
            // The download is finished once both progress bars, picture and shape, reach 100.
            TestScreens.await(() -> holder.progressBar.getProgress() == 100 && holder.progressBar1.getProgress() == 100);
            holder.itemView.performClick();
            assertTrue(library.isFinishing());
            // The library's real result code and intent are handed back to the editor, which
            // applies the chosen frame.
            shadowOf(editor).receiveResult(open, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
            idle();
        } finally {
            server.shutdown();
        }
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "BirthdayFrame");
        assertEquals(new File(folder, "birthday_1_4_img.png").getAbsolutePath(), editor.image);
        // Glide puts the frame picture in place from the main looper.
        TestScreens.await(() -> TestScreens.render(editor.captureLayout).getPixel(5, 5) == Color.rgb(255, 128, 0));
        TestScreens.screenshot(editor, "frame-library-frame");
    }

    @Test
    public void filterRowListsTheEffectsAndAPickRunsTheFilterTask() throws Exception {
        // Tab 1 swaps the frame panel for the filter panel.
        editor.bottomtabLayout.getTabAt(1).performClick();
        assertEquals(View.VISIBLE, editor.llFilterView.getVisibility());
        assertEquals(View.GONE, editor.frameLayout.getVisibility());
        RecyclerView row = editor.findViewById(R.id.rvfilter);
        // The row has one item for each catalog filter effect.
        assertEquals(ResourceCatalog.getFilterEffects().size(), row.getAdapter().getItemCount());
        idle();
        row.scrollToPosition(3);
        idle();
        // Tapping effect 3 shows the progress dialog while the filter task runs.
        row.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgFilter).performClick();
        assertTrue(editor.filterDialog.isShowing());
        // The task hands the filter to GPUImage, whose rendering needs OpenGL ES: the test stops there.
        Field filterField = GPUImage.class.getDeclaredField("filter");
        filterField.setAccessible(true);
        TestScreens.await(() -> {
            try {
                return filterField.get(editor.gpuImage) instanceof GPUImageLookupFilter;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        GPUImageLookupFilter filter = (GPUImageLookupFilter) filterField.get(editor.gpuImage);
        Bitmap lookup = BitmapFactory.decodeResource(editor.getResources(), R.drawable.effect_00004);
        // The lookup table given to the filter must match effect_00004 pixel for pixel, which ties
        // row position 3 to that resource.
        assertTrue(lookup.sameAs(filter.getBitmap()));
    }

    @Test
    public void stickerPanelListsTheCopiedStickersAndATapAddsOne() throws Exception {
        // Tab 2 opens the sticker panel.
        editor.bottomtabLayout.getTabAt(2).performClick();
        assertEquals(View.VISIBLE, editor.stickerFullLayout.getVisibility());
        GridView grid = editor.findViewById(R.id.StickergridView);
        // The grid fills asynchronously; it is awaited until it lists the 3 stickers.
        TestScreens.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // The capture area's centre pixel is read before and after the tap, to show that the
        // sticker is drawn there.
        int before = TestScreens.render(editor.captureLayout).getPixel(editor.captureLayout.getWidth() / 2, editor.captureLayout.getHeight() / 2);
        tapCell(grid, 0, R.id.sticker_img);
        idle();
        assertEquals(View.GONE, editor.stickerFullLayout.getVisibility());
        // The sticker file behind cell 0 is decoded to read its own pixel for comparison.
        Bitmap sticker = BitmapFactory.decodeFile(editor.stickerPaths.get(0));
        int after = TestScreens.render(editor.captureLayout).getPixel(editor.captureLayout.getWidth() / 2, editor.captureLayout.getHeight() / 2);
        assertEquals(sticker.getPixel(32, 32), after);
        // The before and after pixels must differ, so a sticker pixel that happens to match the
        // background can't pass.
        assertTrue(before != after);
    }

    @Test
    public void textPanelAddsATextStickerThatADoubleTapLoadsBackForEditing() throws Exception {
        // Tab 3 opens the text panel with its edit field and tool pages.
        editor.bottomtabLayout.getTabAt(3).performClick();
        assertEquals(View.VISIBLE, editor.textFullLayout.getVisibility());
        idle();
        editor.addTextEditText.setText("Happy Birthday");
        View tools = editor.findViewById(R.id.bottomTextLayout);
        RecyclerView fonts = tools.findViewById(R.id.recyclerViewFont);
        View firstFont = fonts.getChildAt(0);
        // The tap lands 5 px inside the first font cell so it hits that item's click target.
        TestScreens.tap(fonts, firstFont.getX() + 5, firstFont.getY() + 5);
        // The chosen typeface is kept in a static field on TextEditFragment and also applied to
        // the edit field.
        assertNotNull(TextEditFragment.selectedTypeface);
        assertSame(TextEditFragment.selectedTypeface, editor.addTextEditText.getTypeface());
        // The colour tab, then the advanced tab (shadow).
        SmartTabLayout tabs = tools.findViewById(R.id.viewpagertextsticker);
        // Page 3 of the tool tabs holds the text colour gallery, the opacity bar and the
        // background box colours.
        tabs.getTabAt(3).performClick();
        idle();
        int textColour = ResourceCatalog.getAllColors().get(5);
        tapCell(tools.findViewById(R.id.galleryfontcolor), 5, R.id.rlcolor);
        ((SeekBar) tools.findViewById(R.id.fontseekbar)).setProgress(60);
        // imgBg switches the colour gallery over to the background box, whose colour 8 is picked
        // next.
        tools.findViewById(R.id.imgBg).performClick();
        int boxColour = ResourceCatalog.getAllColors().get(8);
        tapCell(tools.findViewById(R.id.gallerybackground), 8, R.id.rlcolor);
        tabs.getTabAt(4).performClick();
        idle();
        // Before any shadow colour is picked, a shadow preset takes the accent colour.
        ((SeekBar) tools.findViewById(R.id.txtshadowseekbar)).setProgress(3);
        // Shadow preset 3 is applied before any shadow colour is chosen, and the shadow takes the
        // accent colour.
        assertEquals(editor.getColor(R.color.colorAccent), editor.addTextEditText.getShadowColor());
        int shadowColour = ResourceCatalog.getAllColors().get(12);
        tapCell(tools.findViewById(R.id.recyclerViewTxtshadowColor), 12, R.id.rlcolor);
        ((SeekBar) tools.findViewById(R.id.txtshadowseekbar)).setProgress(5);
        // Once colour 12 is picked, preset 5 uses it, with a horizontal offset of 6.
        assertEquals(shadowColour, editor.addTextEditText.getShadowColor());
        assertEquals(6f, editor.addTextEditText.getShadowDx(), 0);
        // The alpha bits are forced to opaque, so only the box's RGB is compared.
        assertEquals(boxColour, ((ColorDrawable) editor.addTextEditText.getBackground()).getColor() | 0xFF000000);

        // Done is the second child of the quick text bar.
        View done = ((ViewGroup) editor.findViewById(R.id.quicktextlayout)).getChildAt(1);
        done.performClick();
        idle();
        TextSticker sticker = editor.newTextSticker;
        assertEquals("Happy Birthday", sticker.getText());
        assertSame(TextEditFragment.selectedTypeface, sticker.getTypeface());
        // Only RGB is compared, because opacity is stored separately as the text alpha.
        assertEquals(textColour & 0xFFFFFF, sticker.getTextColor() & 0xFFFFFF);
        // The opacity bar at 60 gives 60% of 255, which is 153.
        assertEquals(153, sticker.getTextAlpha());
        assertEquals(View.GONE, editor.textFullLayout.getVisibility());
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // The corner pixel (1, 1) lies on the background box. Comparing hex strings makes a
        // failure readable.
        assertEquals(Integer.toHexString(boxColour), Integer.toHexString(drawn.getPixel(1, 1)));
        TestScreens.screenshot(editor, "frame-text");

        View stickers = editor.mStickerView;
        TestScreens.tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        // Two taps on the sticker's centre form a double tap, which reopens it for editing.
        TestScreens.tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        idle();
        assertEquals(View.VISIBLE, editor.textFullLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.textTabLayout1.getVisibility());
        // The edit field is reloaded from the sticker's text and colour.
        assertEquals("Happy Birthday", editor.addTextEditText.getText().toString());
        assertEquals(sticker.getTextColor(), editor.addTextEditText.getCurrentTextColor());
        editor.addTextEditText.setText("Happy 30th");
        done.performClick();
        idle();
        // Confirming an edit changes the same sticker instance instead of adding a new one.
        assertSame(sticker, editor.newTextSticker);
        assertEquals("Happy 30th", sticker.getText());
        assertEquals(View.GONE, editor.textFullLayout.getVisibility());

        // A newer sticker, deleted by its corner, stays deleted when the older one's editing closes.
        editor.bottomtabLayout.getTabAt(3).performClick();
        idle();
        editor.addTextEditText.setText("Gone");
        done.performClick();
        idle();
        TextSticker gone = editor.newTextSticker;
        // The new sticker sits centred, so this point is its top-left corner, where the delete
        // handle is; the tap removes it.
        TestScreens.tap(stickers, (stickers.getWidth() - gone.getWidth()) / 2f, (stickers.getHeight() - gone.getHeight()) / 2f);
        // Closed by back, then by the edit toolbar's close tab.
        for (int close = 0; close < 3; close++) {
            // Each pass double taps the older sticker and checks that editing loads it, not the
            // deleted one.
            TestScreens.tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
            TestScreens.tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
            idle();
            assertEquals("Happy 30th", editor.addTextEditText.getText().toString());
            // The first pass closes editing with back; the later passes use the close tab, page 0
            // of the edit toolbar.
            if (close == 0) editor.onBackPressed();
            else ((SmartTabLayout) editor.findViewById(R.id.viewpagertextsticker1)).getTabAt(0).performClick();
        }
    }

    /** The saved picture's pixels under the watermark and at the same place on the other side. */
    private int[] savedCorners(Intent share) {
        // The saved file's path comes from the extra the editor passes to ShareActivity.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra(ShareConstants.storePathKey));
        // View coordinates are scaled to the saved bitmap. For example, a 1080-wide save of a
        // 360-wide layout gives scale 3.
        float scale = saved.getWidth() / (float) editor.captureLayout.getWidth();
        View mark = editor.watermarkTextView;
        // The centre is integer-divided before scaling. A mark spanning 280 to 320 gives 300, then
        // 900 at scale 3. Its mirror on the same row is 1079 - 900 = 179.
        int x = (int) ((mark.getLeft() + mark.getRight()) / 2 * scale);
        int y = (int) ((mark.getTop() + mark.getBottom()) / 2 * scale);
        return new int[]{saved.getPixel(x, y), saved.getPixel(saved.getWidth() - 1 - x, y)};
    }

    @Test
    public void saveOffersTheAdSkippingKeepsTheWatermarkWatchingDropsIt() throws Exception {
        // Saved pictures are expected in the app's album folder on external storage.
        File album = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.folder_name));
        editor.btnSave.performClick();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button skips the ad, so the watermark stays visible and is saved with the
        // picture.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(View.VISIBLE, editor.watermarkTextView.getVisibility());
        File skipped = new File(share.getStringExtra(ShareConstants.storePathKey));
        assertEquals(album, skipped.getParentFile());
        assertTrue(skipped.exists());
        int[] corners = savedCorners(share);
        // With the watermark drawn in, the pixel under it differs by more than 40 in red or blue
        // from its mirror.
        assertTrue(Math.abs(Color.red(corners[0]) - Color.red(corners[1])) > 40 || Math.abs(Color.blue(corners[0]) - Color.blue(corners[1])) > 40);

        editor.btnSave.performClick();
        idle();
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button watches the ad, after which the watermark is hidden before saving.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(View.GONE, editor.watermarkTextView.getVisibility());
        corners = savedCorners(share);
        // Without the watermark, the two mirrored samples match within 12 per channel.
        assertEquals(Color.red(corners[1]), Color.red(corners[0]), 12);
        assertEquals(Color.blue(corners[1]), Color.blue(corners[0]), 12);
        // ShareActivity is built from the real intent to show it opens on the saved file without
        // throwing.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
    }

    @Test
    public void backClosesTheOpenPanelThenAsksYesNoSave() throws Exception {
        assertEquals(View.VISIBLE, editor.frameLayout.getVisibility());
        // The first back closes the frame panel that opens with the editor, without leaving the
        // editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.frameLayout.getVisibility());
        editor.bottomtabLayout.getTabAt(2).performClick();
        editor.onBackPressed();
        idle();
        // Back closes an opened sticker panel the same way, and the editor stays open.
        assertEquals(View.GONE, editor.stickerFullLayout.getVisibility());
        assertTrue(!editor.isFinishing());

        editor.onBackPressed();
        // With no panel open, back asks whether to leave, offering Yes, Save and a negative
        // choice.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Save", ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button only dismisses the dialog.
        assertTrue(!ask.isShowing() && !editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
