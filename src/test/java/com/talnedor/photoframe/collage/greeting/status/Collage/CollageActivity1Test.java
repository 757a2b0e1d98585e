/*
 * Drives the collage editor end to end with native graphics on a fixed 360x640dp screen.
 * openEditor installs three one-colour pictures, goes from home through the picker, and starts
 * CollageActivity1 with the intent the picker launched. Each test then taps tabs, rows and slots,
 * and checks rendered pixels, view visibility, layout params and which activity the editor starts
 * next. The static helpers settle the main looper after each step, because the editor posts its
 * layout, loading and ad work. Pixels that passed through JPEG are compared with a per-channel
 * tolerance. One test serves a pattern from a local mock web server.
 */
package com.talnedor.photoframe.collage.greeting.status.Collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talnedor.photoframe.collage.greeting.status.Activities.CropImageActivity;
import com.talnedor.photoframe.collage.greeting.status.Adapters.PatternAdapter1;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.Models.Filtereffect;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.TextSticker;
import com.talnedor.photoframe.collage.greeting.status.TestMedia;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The collage editor, reached from the home screen through the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollageActivity1Test {
    /**
     * One colour per picked picture: picture pi.jpg is COLORS[i], so slot checks can compare slot
     * i with COLORS[i].
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Home, the picker with three pictures picked, Next: the editor it opens, grid built. */
    static CollageActivity1 openEditor() throws Exception {
        TestMedia media = TestMedia.install();
        // Three single-colour pictures go into the album Party, which is what the picker lists
        // first.
        for (int i = 0; i < COLORS.length; i++) media.addPicture("Party", "p" + i + ".jpg", COLORS[i]);
        ImageSelectionActivityforColg picker = ImageSelectionActivityforColgTest.openPicker();
        // Home's first launch lays down the patterns the background row lists.
        TestScreens.await(() -> {
            // Each poll opens and closes its own database, so no connection is left open between
            // polls.
            PhotoDatabase database = new PhotoDatabase(picker);
            // 47 is the same count the background row is checked for later. The wait also needs
            // pattern 9's file on disk and three sticker paths, so every test starts with the
            // patterns and stickers laid down.
            boolean done = database.getPatterns().size() == 47;
            database.close();
            return done && new File(picker.getFilesDir(), "Pattern/pattern_9_bg.jpg").exists()
                    && ResourceCatalog.getStickerPaths(picker).size() == 3;
        });
        ImageSelectionActivityforColgTest.pick(picker, 0, 2, 1, 0);
        picker.findViewById(R.id.txtNext).performClick();
        // The intent that Next started is reused as is, so the editor gets exactly the extras the
        // picker put in it.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        ActivityController<CollageActivity1> controller = Robolectric.buildActivity(CollageActivity1.class, intent);
        TestScreens.reportOpenGlEs2();
        CollageActivity1 editor = controller.setup().get();
        LinearLayout grid = editor.findViewById(R.id.mainViewLayout);
        // Waits until the editor has put exactly one collage layout into mainViewLayout; later
        // helpers read it as getChildAt(0).
        TestScreens.await(() -> grid.getChildCount() == 1);
        // A last idle lets the work posted after inflation finish before a test looks at the
        // slots.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Lets the main looper run layout passes and posted work. */
    static void settle() {
        // idleFor moves the fake clock 500 ms ahead, so delayed runnables due within that time run
        // too, not only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps a bottom tab. */
    static void tab(CollageActivity1 editor, int position) {
        SmartTabLayout tabs = editor.findViewById(R.id.viewPagerBottomTab);
        tabs.getTabAt(position).performClick();
        settle();
    }

    /** Taps the row's item at the position with a finger's down and up. */
    static void tap(RecyclerView row, int position) {
        // Scrolling first makes sure a holder exists, because findViewHolderForAdapterPosition
        // returns null for an item off screen.
        row.scrollToPosition(position);
        settle();
        View item = row.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are offsets inside the RecyclerView, so the item's centre is given in the
        // row's own coordinates, which is what the tap receives.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        // The item is reached by a down and up touch, as a finger would, rather than by calling
        // performClick on it.
        TestScreens.tap(row, x, y);
        settle();
    }

    /** The colour at the middle of the slot's photo, within JPEG's error of the expected one. */
    static void assertSlotShows(int expected, View grid, int slotId) {
        ImageView slot = grid.findViewById(slotId);
        // The cast assumes the slot holds a BitmapDrawable; any other drawable throws
        // ClassCastException and fails the test.
        Bitmap photo = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        assertNear(expected, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    static void assertNear(int expected, int actual) {
        // Each channel must be within 39 of the expected value. Expecting red 0xFF, a decoded 0xF0
        // passes (15 off) and 0xD0 fails (47 off). The failure message is the actual colour in
        // hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Where each photo's frame stands in the collage. */
    static List<Rect> slotRects(CollageActivity1 editor) {
        // The collage layout is the only child of mainViewLayout; editor.frameIds gives each
        // photo's frame id by index.
        ViewGroup grid = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.mainViewLayout)).getChildAt(0);
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            View frame = grid.findViewById(editor.frameIds[i]);
            Rect rect = new Rect();
            // getDrawingRect gives the frame's rectangle in its own coordinates.
            frame.getDrawingRect(rect);
            // Moving the rectangle into the grid's coordinates lets frames from different layouts
            // be compared by where they stand in the collage.
            grid.offsetDescendantRectToMyCoords(frame, rect);
            rects.add(rect);
        }
        return rects;
    }

    @Test
    public void aLayoutTapLaysThePhotosOutKeepingBackgroundRadiusAndSpacing() throws Exception {
        CollageActivity1 editor = openEditor();
        RecyclerView layouts = editor.findViewById(R.id.rvCollage);
        // The layout row lists every three-photo collage in the catalog.
        assertEquals(ResourceCatalog.getCollages(3).size(), layouts.getAdapter().getItemCount());
        ((SeekBar) editor.findViewById(R.id.sbRadius)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.sbPadding)).setProgress(20);
        // Tab 2 is the background panel: its first pattern item opens the colours, and the fifth
        // colour is applied so the later check can see it survive a layout switch.
        tab(editor, 2);
        tap(editor.findViewById(R.id.rvBackground), 0);
        tap(editor.findViewById(R.id.rvColor1), 4);
        // Back to tab 0, the layouts, where the first positions are recorded before any switch.
        tab(editor, 0);
        List<Rect> first = slotRects(editor);

        // grid_3_13 spaces its photos by padding the cells, grid_3_6 by the frames' margins.
        tap(layouts, 12);
        List<Rect> other = slotRects(editor);
        // A different layout must move at least one frame.
        assertNotEquals(first, other);
        View grid = ((ViewGroup) editor.findViewById(R.id.mainViewLayout)).getChildAt(0);
        // Each photo keeps its slot across the switch: slot i still shows COLORS[i].
        for (int i = 0; i < 3; i++) assertSlotShows(COLORS[i], grid, editor.imageAddIds[i]);
        // The background colour set before the switch is still on mainFrame afterwards, as the
        // fifth accent colour.
        assertEquals(ResourceCatalog.getAccentColors().get(4).intValue(),
                ((ColorDrawable) grid.findViewById(R.id.mainFrame).getBackground()).getColor());
        // Padding progress 20 reappears as 20 px of top padding on rel1.
        assertEquals(20, grid.findViewById(R.id.rel1).getPaddingTop());
        View slot = grid.findViewById(R.id.frame1);
        // Radius 30 survives as well: pixel (5, 5) of the first slot's frame renders fully
        // transparent.
        assertEquals(0, Color.alpha(TestScreens.render(slot).getPixel(5, 5)));

        tap(layouts, 1);
        assertNotEquals(first, slotRects(editor));
        // Layout 1 must differ from both earlier layouts.
        assertNotEquals(other, slotRects(editor));
        // The grid is fetched again because the switch replaced the child; the old reference would
        // point at a detached view.
        grid = ((ViewGroup) editor.findViewById(R.id.mainViewLayout)).getChildAt(0);
        assertSlotShows(COLORS[2], grid, R.id.image_add3);
        // In this layout, the same padding of 20 shows as frame2's left margin.
        assertEquals(20, ((ViewGroup.MarginLayoutParams) grid.findViewById(R.id.frame2).getLayoutParams()).leftMargin);
    }

    @Test
    public void aPictureThatCannotBeReadLeavesTheOthersInTheirSlots() throws Exception {
        // Builds the editor directly from paths, without the picker, so one of the files can be
        // made unreadable first.
        TestMedia media = TestMedia.install();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(media.addPicture("Party", "red.jpg", Color.RED));
        paths.add(media.addPicture("Party", "broken.jpg", Color.GREEN));
        paths.add(media.addPicture("Party", "blue.jpg", Color.BLUE));
        // The middle file is overwritten with three bytes: it still exists and is listed, but it
        // no longer decodes as a picture.
        try (FileOutputStream out = new FileOutputStream(paths.get(1))) {
            out.write(new byte[]{1, 2, 3});
        }
        // "selectedImgList" is the extra the editor reads its paths from, the same one the
        // picker's intent carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity1.class).putStringArrayListExtra("selectedImgList", paths);
        TestScreens.reportOpenGlEs2();
        CollageActivity1 editor = Robolectric.buildActivity(CollageActivity1.class, intent).setup().get();
        LinearLayout grid = editor.findViewById(R.id.mainViewLayout);
        TestScreens.await(() -> grid.getChildCount() == 1);
        // Only the two readable pictures' slots are checked; the first and third must still hold
        // red and blue.
        assertSlotShows(Color.RED, grid, R.id.image_add1);
        assertSlotShows(Color.BLUE, grid, R.id.image_add3);
    }

    @Test
    public void adjustSlidersChangeTheSlots() throws Exception {
        CollageActivity1 editor = openEditor();
        // Tab 1 opens the adjust panel.
        tab(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llAdjustLayout).getVisibility());
        View frame = editor.findViewById(R.id.frame1);
        // At the start radius the frame's corner pixel (0, 0) is already transparent.
        assertEquals(0, Color.alpha(TestScreens.render(frame).getPixel(0, 0)));

        // The radius sub-panel shows only its own slider, and the spacing slider stays hidden.
        editor.findViewById(R.id.llAdjustRadius).performClick();
        SeekBar radius = editor.findViewById(R.id.sbRadius);
        assertEquals(View.VISIBLE, radius.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.sbSpacing).getVisibility());
        // The start radius, 10, cuts the corner; 30 cuts deeper; 0 none.
        assertNear(COLORS[0], TestScreens.render(frame).getPixel(5, 5));
        radius.setProgress(30);
        assertEquals(0, Color.alpha(TestScreens.render(frame).getPixel(5, 5)));
        radius.setProgress(0);
        // At radius 0 even the corner pixel (0, 0) shows the photo.
        assertNear(COLORS[0], TestScreens.render(frame).getPixel(0, 0));

        editor.findViewById(R.id.llAdjustPadding).performClick();
        ((SeekBar) editor.findViewById(R.id.sbPadding)).setProgress(25);
        // Padding progress maps straight to the frame's margin: 25 becomes a top margin of 25.
        assertEquals(25, ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).topMargin);

        editor.findViewById(R.id.llAdjustSpacing).performClick();
        ((SeekBar) editor.findViewById(R.id.sbSpacing)).setProgress(15);
        // Spacing progress maps straight to mainFrame's padding: 15 becomes a left padding of 15.
        assertEquals(15, editor.findViewById(R.id.mainFrame).getPaddingLeft());
    }

    /** The relative luminance of a colour, as contrast ratios are reckoned. */
    static double luminance(int color) {
        double sum = 0;
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            // Each channel is linearised, divided by 12.92 at or below 0.03928 and raised to 2.4
            // otherwise, then weighted. White gives 1.0, black 0, and pure red 0.2126.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** The label's colour against the nearest background colour behind it: a contrast of 4.5:1 at least. */
    static void assertReadable(TextView label) {
        View behind = label;
        // Climbs the parents until a background is a ColorDrawable with nonzero alpha. If no
        // ancestor has one, the climb ends in an exception and the test fails.
        while (!(behind.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) behind.getBackground()).getColor()) == 0) {
            behind = (View) behind.getParent();
        }
        double text = luminance(label.getCurrentTextColor());
        double back = luminance(((ColorDrawable) behind.getBackground()).getColor());
        // This is the ratio (lighter + 0.05) / (darker + 0.05) >= 4.5 with the division multiplied
        // out. For black on white: 1.05 >= 4.5 * 0.05 = 0.225, so it passes.
        assertTrue(label.getText() + " on its panel", Math.max(text, back) + 0.05 >= 4.5 * (Math.min(text, back) + 0.05));
    }

    @Test
    public void eachRatioSizesThePictureArea() throws Exception {
        CollageActivity1 editor = openEditor();
        tab(editor, 5);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlratio).getVisibility());
        View picture = editor.findViewById(R.id.captureLayout);
        // The screen's width in pixels bounds the picture area, so every expected size is derived
        // from it.
        int w = editor.getResources().getDisplayMetrics().widthPixels;
        // 1:1, 4:5, 5:4, 3:4, 4:3, 9:16 (as 1:2), 16:9 (as 2:1)
        int[][] sizes = {{w, w}, {w * 4 / 5, w}, {w, w * 4 / 5}, {w * 3 / 4, w}, {w, w * 3 / 4}, {w / 2, w}, {w, w / 2}};
        RecyclerView ratios = editor.findViewById(R.id.rvratio);
        List<Bitmap> shapes = new ArrayList<>();
        // Sizes use integer division: on a screen 360 px wide, 4:5 expects 288 by 360 and 9:16
        // expects 180 by 360.
        for (int i = 0; i < sizes.length; i++) {
            tap(ratios, i);
            assertEquals("ratio " + i, sizes[i][0], picture.getWidth());
            assertEquals("ratio " + i, sizes[i][1], picture.getHeight());
            // The selected ratio's shape is drawn in the selected colour, and no two shapes are alike.
            ImageView thumb = ratios.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageView);
            // The thumbnail's drawable arrives after the tap, so the test waits for it before
            // rendering.
            TestScreens.await(() -> thumb.getDrawable() != null);
            Bitmap shape = TestScreens.render(thumb);
            // Compared exactly, with no tolerance, because the shape is drawn, not decoded from
            // JPEG.
            assertEquals(editor.getColor(R.color.Button_Selected_Color), shape.getPixel(shape.getWidth() / 2, shape.getHeight() / 2));
            // sameAs compares both size and every pixel, so no two ratio shapes may match.
            for (Bitmap other : shapes) assertFalse("ratio " + i, shape.sameAs(other));
            shapes.add(shape);
        }
        // After the loop, ratio 6 is selected, so label 5 is unselected: it must be readable and
        // coloured differently from the selected label.
        TextView unselected = ratios.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.textRatio);
        assertReadable(unselected);
        assertNotEquals(unselected.getCurrentTextColor(),
                ((TextView) ratios.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.textRatio)).getCurrentTextColor());
    }

    @Test
    public void backgroundsFromAPatternColoursShadesAndGradients() throws Exception {
        CollageActivity1 editor = openEditor();
        tab(editor, 2);
        RecyclerView patterns = editor.findViewById(R.id.rvBackground);
        // The row has the 47 patterns that home laid down.
        assertEquals(47, patterns.getAdapter().getItemCount());
        View frame = editor.findViewById(R.id.mainFrame);
        tap(patterns, 2);
        // The pattern file that tapping position 2 applies is decoded from disk and compared pixel
        // by pixel with mainFrame's background.
        Bitmap pattern = BitmapFactory.decodeFile(new File(editor.getFilesDir(), "Pattern/pattern_2_bg.jpg").getPath());
        assertTrue(pattern.sameAs(((BitmapDrawable) frame.getBackground()).getBitmap()));

        // The first item opens the colours, whose shades follow the colour picked.
        tap(patterns, 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llColorBackground).getVisibility());
        tap(editor.findViewById(R.id.rvColor1), 0);
        // The first colour of rvColor1 is applied to the frame as a plain ColorDrawable.
        assertEquals(Color.parseColor("#f44336"), ((ColorDrawable) frame.getBackground()).getColor());
        RecyclerView shades = editor.findViewById(R.id.rvColor2);
        tap(shades, 2);
        // The shade row is rebuilt for the chosen colour, and its third shade replaces the frame's
        // colour.
        assertEquals(Color.parseColor("#ef9a9a"), ((ColorDrawable) frame.getBackground()).getColor());

        // Back returns to the pattern row; its second item opens the gradients.
        editor.onBackPressed();
        // One back closes only the colour panel and leaves the pattern row visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlbackground).getVisibility());
        tap(patterns, 1);
        RecyclerView gradients = editor.findViewById(R.id.rvGradient);
        // The gradient row lists every file in the gradient asset folder. Item 1 is the second
        // name AssetManager.list returns, so the expected file follows that order.
        assertEquals(editor.getAssets().list("gradient").length, gradients.getAdapter().getItemCount());
        tap(gradients, 1);
        Bitmap gradient = BitmapFactory.decodeStream(editor.getAssets().open("gradient/" + editor.getAssets().list("gradient")[1]));
        assertTrue(gradient.sameAs(((BitmapDrawable) frame.getBackground()).getBitmap()));
    }

    @Test
    public void aPatternNotYetDownloadedIsDownloadedBehindTheAdGateThenApplied() throws Exception {
        // A 20x20 magenta picture, sent as JPEG bytes, is what the server returns for the pattern.
        Bitmap served = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        served.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The server is shut down in finally, so a failing assert still stops it.
        MockWebServer server = TestHosts.start();
        try {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Only pattern 11's path answers; any other request gets a 404, so a wrong URL
                    // shows up as a file that never arrives.
                    if (!request.getPath().equals("/app/BirthdayPhotoFrame/Pattern/pattern_11_bg.jpg")) {
                        return new MockResponse().setResponseCode(404);
                    }
                    return new MockResponse().setBody(new Buffer().write(jpeg.toByteArray()));
                }
            });
            CollageActivity1 editor = openEditor();
            tab(editor, 2);
            RecyclerView patterns = editor.findViewById(R.id.rvBackground);
            patterns.scrollToPosition(11);
            settle();
            // Pattern 11 is not on disk yet, which is why tapping it must only show the toast
            // below and not apply anything.
            PatternAdapter1.AppViewHolder row = (PatternAdapter1.AppViewHolder) patterns.findViewHolderForAdapterPosition(11);
            row.itemView.performClick();
            assertEquals("First Download this Image", ShadowToast.getTextOfLatestToast());

            // Home set the gate: the first download tap offers the ad, the reward lifts the gate.
            row.btnDownload.performClick();
            // The first download tap shows the ad gate dialog and does not download.
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate.isShowing());
            gate.findViewById(R.id.btnshowads).performClick();
            // Two seconds of fake time let the reward flow finish and close the gate.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(gate.isShowing());
            // Lifting the gate sends no request; the download needs a second tap.
            assertEquals(0, server.getRequestCount());

            // The row scrolled away while it downloads.
            row.btnDownload.performClick();
            // Scrolling far away recycles the row; the null below proves its holder is gone, so
            // the download must finish without its view.
            patterns.scrollToPosition(40);
            TestScreens.relayout(patterns);
            assertEquals(null, patterns.findViewHolderForAdapterPosition(11));
            File file = new File(editor.getFilesDir(), "Pattern/pattern_11_bg.jpg");
            TestScreens.await(() -> {
                PhotoDatabase database = new PhotoDatabase(editor);
                // The download counts as done once the database records the file's path for
                // pattern 11, not only once the row changes.
                boolean saved = file.getAbsolutePath().equals(database.getPatterns().get(11).getImage());
                database.close();
                return saved;
            });
            patterns.scrollToPosition(11);
            settle();
            PatternAdapter1.AppViewHolder back = (PatternAdapter1.AppViewHolder) patterns.findViewHolderForAdapterPosition(11);
            // The rebound row no longer shows its download badge.
            assertEquals(View.GONE, back.downloadPIP.getVisibility());
            back.itemView.performClick();
            Bitmap shown = ((BitmapDrawable) editor.findViewById(R.id.mainFrame).getBackground()).getBitmap();
            // The applied background is the downloaded file, and its centre is near magenta once
            // JPEG loss is allowed for.
            assertTrue(BitmapFactory.decodeFile(file.getPath()).sameAs(shown));
            assertNear(Color.MAGENTA, shown.getPixel(10, 10));
        } finally {
            server.shutdown();
        }
    }

    /** A 160x120 picture in the album Quad: red, blue above green, yellow; indexed for the picker. */
    static void addQuadrants(CollageActivity1 editor) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row: red at (0,0), blue at (80,0), green at
            // (0,60), yellow at (80,60), each 80 by 60.
            canvas.drawRect(i % 2 * 80, i / 2 * 60, i % 2 * 80 + 80, i / 2 * 60 + 60, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Quad/q.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // These columns give the picture its own album, Quad, so the picker's album list grows to
        // the two the replace step waits for.
        ContentValues values = new ContentValues();
        values.put("_display_name", "q.jpg");
        values.put("bucket_id", 7);
        values.put("bucket_display_name", "Quad");
        values.put("_data", file.getAbsolutePath());
        values.put("date_added", 1);
        editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The slot's picture at the middle of each quarter: top left, top right, bottom left. */
    static void assertQuarters(ImageView slot, int topLeft, int topRight, int bottomLeft) {
        Bitmap b = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        int w = b.getWidth();
        int h = b.getHeight();
        // On the 160x120 picture this samples (40,30), (120,30) and (40,90), the middle of three
        // quarters.
        assertNear(topLeft, b.getPixel(w / 4, h / 4));
        assertNear(topRight, b.getPixel(3 * w / 4, h / 4));
        assertNear(bottomLeft, b.getPixel(w / 4, 3 * h / 4));
    }

    @Test
    public void slotToolsReplaceRotateFlipCropSwapAndFilter() throws Exception {
        CollageActivity1 editor = openEditor();
        addQuadrants(editor);
        ImageView slot = editor.findViewById(R.id.image_add1);
        slot.performClick();
        // Tapping a slot swaps the collage controls for the slot's quick tools.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.quickLayout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rlcollage).getVisibility());

        // Replace: the picker for one photo, its result back in the slot.
        editor.findViewById(R.id.imgreplace).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The count of pictures to pick is passed as the string "1".
        assertEquals("1", request.intent.getStringExtra("noOfImage"));
        ImageSelectionActivityforColg picker = Robolectric.buildActivity(ImageSelectionActivityforColg.class, request.intent).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // The picker lists two albums, Party and Quad.
        TestScreens.await(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
        ImageSelectionActivityforColgTest.pick(picker, 1, 0);
        picker.findViewById(R.id.txtNext).performClick();
        assertTrue(picker.isFinishing());
        // The picker finishes with a result, and receiveResult hands its code and intent to the
        // editor as an activity result.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The unrotated picture: red top left, blue top right, green bottom left.
        assertQuarters(slot, Color.RED, Color.BLUE, Color.GREEN);

        slot.performClick();
        editor.findViewById(R.id.imgrotate).performClick();
        // A quarter turn swaps the sides, so 160x120 becomes 120 wide. Green moving to the top
        // left shows the turn is clockwise.
        assertEquals(120, slot.getDrawable().getIntrinsicWidth());
        assertQuarters(slot, Color.GREEN, Color.RED, Color.YELLOW);
        editor.findViewById(R.id.imgflipH).performClick();
        // The horizontal flip mirrors the turned picture (green, red / yellow, blue) into red,
        // green / blue, yellow.
        assertQuarters(slot, Color.RED, Color.GREEN, Color.BLUE);
        editor.findViewById(R.id.imgFlipV).performClick();
        // The vertical flip swaps the rows: blue, yellow on top and red bottom left.
        assertQuarters(slot, Color.BLUE, Color.YELLOW, Color.RED);

        // Crop: the crop screen, fed the slot's picture, cut to 1:1.
        editor.findViewById(R.id.imgcrop).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // The slot's bitmap reaches the crop screen through the static DialogUtils2.cropBitmap;
        // assertSame proves it is the same instance.
        assertSame(((BitmapDrawable) slot.getDrawable()).getBitmap(), DialogUtils2.cropBitmap);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        LinearLayout ratios = crop.findViewById(R.id.cropRatioRow);
        for (int i = 0; i < ratios.getChildCount(); i++) {
            // The 1:1 button is found by its label, not by its position in the row.
            if (((TextView) ratios.getChildAt(i)).getText().toString().equals("1:1")) ratios.getChildAt(i).performClick();
        }
        crop.findViewById(R.id.cropDone).performClick();
        // No data intent is passed back, yet the slot is expected to change.
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), null);
        // 1:1 on the 120 by 160 turned picture cuts it to 120 tall.
        assertEquals(120, slot.getDrawable().getIntrinsicHeight());

        // A long press on slot 1 dragged onto slot 2 swaps their photos.
        ImageView other = editor.findViewById(R.id.image_add2);
        Bitmap first = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        Bitmap second = ((BitmapDrawable) other.getDrawable()).getBitmap();
        // The long press must report it was handled; that is what starts the drag.
        assertTrue(slot.performLongClick());
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setLocalState(slot).setResult(true).build();
            // DRAG_STARTED and DRAG_ENDED go to both slots, the drop only to the target. The local
            // state names the source slot, so the target knows what to swap with.
            if (action != DragEvent.ACTION_DROP) slot.dispatchDragEvent(event);
            other.dispatchDragEvent(event);
        }
        assertSame(second, ((BitmapDrawable) slot.getDrawable()).getBitmap());
        // The two bitmaps are exchanged as the same instances, not redrawn.
        assertSame(first, ((BitmapDrawable) other.getDrawable()).getBitmap());

        // Filter: the effect at position 3 (a lookup table); GPUImage then needs OpenGL ES, which ends the test.
        other.performClick();
        editor.findViewById(R.id.imgfilter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llfilter).getVisibility());
        tap(editor.findViewById(R.id.rvfilter), 3);
        RecyclerView filters = editor.findViewById(R.id.rvfilter);
        // The label of filter 4 must meet the 4.5:1 contrast.
        assertReadable(filters.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.txtName));
        // Each of the 26 filters has a thumbnail of its own colour.
        Set<Integer> thumbColours = new HashSet<>();
        for (Filtereffect effect : ResourceCatalog.getFilterEffects()) {
            // Pixel (24, 24) of each thumbnail resource is collected; 26 distinct colours means no
            // two of the 26 effects share a thumbnail colour there.
            thumbColours.add(BitmapFactory.decodeResource(editor.getResources(), effect.getImgFilterID()).getPixel(24, 24));
        }
        assertEquals(26, thumbColours.size());
        // GPUImage keeps its current filter in a private field, read by reflection to see which
        // filter the editor's gpuFilter was given.
        Field filter = GPUImage.class.getDeclaredField("filter");
        filter.setAccessible(true);
        TestScreens.await(() -> {
            try {
                return filter.get(editor.gpuFilter) instanceof GPUImageLookupFilter;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflection failure is
                // rethrown as a test failure.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void stickersAndTextGoOnThePicture() throws Exception {
        CollageActivity1 editor = openEditor();
        View stickers = editor.findViewById(R.id.stickerView);
        // The sticker view's centre is read before the panels change; the checks below expect new
        // stickers and text to land there.
        int cx = stickers.getWidth() / 2;
        int cy = stickers.getHeight() / 2;
        tab(editor, 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerFullLayout).getVisibility());
        GridView grid = editor.findViewById(R.id.StickergridView);
        // The grid waits for the three stickers that home laid down, the same count openEditor
        // waited for.
        TestScreens.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // getView with no view to reuse builds a fresh item, and clicking it runs the listener the
        // adapter set on that item.
        ImageView sticker = grid.getAdapter().getView(0, null, grid).findViewById(R.id.sticker_img);
        Bitmap picture = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        sticker.performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.stickerFullLayout).getVisibility());
        // The sticker's own pixel at (32, 32) must appear at the centre of the sticker view.
        assertEquals(picture.getPixel(32, 32), TestScreens.render(stickers).getPixel(cx, cy));

        // Text: typed, Done puts it on the picture, a double tap on it brings it back to edit.
        tab(editor, 4);
        View textPanel = editor.findViewById(R.id.textFullLayout);
        assertEquals(View.VISIBLE, textPanel.getVisibility());
        ((SmartTabLayout) editor.findViewById(R.id.viewpagertextsticker)).getTabAt(2).performClick();
        settle();
        // The first font item in the third text tab must meet the 4.5:1 contrast.
        assertReadable((TextView) ((RecyclerView) editor.findViewById(R.id.recyclerViewFont)).getChildAt(0));
        EditText text = editor.findViewById(R.id.addTxtEditText);
        text.setText("Happy");
        settle();
        ArrayList<View> done = new ArrayList<>();
        // Done is found by its text inside the text panel.
        textPanel.findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        assertEquals(View.GONE, textPanel.getVisibility());
        // The box is cleared first, so "Happy" can only come back from the sticker being reopened.
        text.setText("");
        doubleTap(stickers, cx, cy);
        assertEquals(View.VISIBLE, textPanel.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomTextLayout1).getVisibility());
        // A double tap reopens the text for editing and fills the box with its words again.
        assertEquals("Happy", text.getText().toString());

        // A newer text, deleted by its corner, stays deleted when the older one's editing closes
        // by back, then by the edit bar's close tab.
        editor.onBackPressed();
        tab(editor, 4);
        text.setText("Gone");
        settle();
        done.get(0).performClick();
        // newTextSticker is the text just added, used below to work out where it stands.
        TextSticker gone = editor.newTextSticker;
        // The point ((viewW - stickerW) / 2, (viewH - stickerH) / 2) is the top left corner of a
        // sticker centred in the view. For 360 by 100 that is x = 130.
        TestScreens.tap(stickers, (stickers.getWidth() - gone.getWidth()) / 2f, (stickers.getHeight() - gone.getHeight()) / 2f);
        // Three rounds: the first closes by back, the others by the close tab. Every reopen must
        // still show "Happy", never the deleted text.
        for (int close = 0; close < 3; close++) {
            doubleTap(stickers, cx, cy);
            assertEquals("Happy", text.getText().toString());
            if (close == 0) editor.onBackPressed();
            else ((SmartTabLayout) editor.findViewById(R.id.viewpagertextsticker1)).getTabAt(0).performClick();
        }
    }

    static void doubleTap(View view, float x, float y) {
        TestScreens.tap(view, x, y);
        TestScreens.tap(view, x, y);
        // The two taps follow each other with no time between them, and only then does the looper
        // settle.
        settle();
    }

    /** The saved picture ShareActivity was opened with: in the album folder, 1000 px wide. */
    static void assertSharedAPicture(CollageActivity1 editor) {
        // The next started activity must be ShareActivity, and its path extra names the saved
        // file.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(ShareConstants.storePathKey));
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.folder_name)), saved.getParentFile());
        // The saved picture is 1000 px wide whatever the screen width is.
        assertEquals(1000, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void saveAfterTheWatchedAdWritesThePictureWithoutWatermarkAndOpensShare() throws Exception {
        CollageActivity1 editor = openEditor();
        editor.findViewById(R.id.btnSave).performClick();
        settle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the save offer watches the ad; two seconds of fake time let it
        // finish.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the watched ad the watermark is hidden before saving.
        assertEquals(View.GONE, editor.findViewById(R.id.txtWatermark).getVisibility());
        assertSharedAPicture(editor);
    }

    @Test
    public void backClosesPanelsThenAsksYesNoOrSave() throws Exception {
        CollageActivity1 editor = openEditor();
        tab(editor, 2);
        tap(editor.findViewById(R.id.rvBackground), 0);
        // The first back closes the colour panel but leaves the control layer up; the second hides
        // the control layer.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.llColorBackground).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.controllayer).getVisibility());
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.controllayer).getVisibility());

        // With no panel open, back asks whether to save.
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.alert_save_image),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        // The negative answer closes the question and keeps the editor open.
        assertFalse(editor.isFinishing());

        // Save, then skip the ad: the picture keeps its watermark; Share opens after the interstitial.
        editor.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button saves. The dialog that follows is declined, so the watermark stays.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.txtWatermark).getVisibility());
        assertSharedAPicture(editor);
        editor.onBackPressed();
        // After sharing, back finishes the editor without asking again.
        assertTrue(editor.isFinishing());
    }
}
