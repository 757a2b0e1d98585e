/*
 * Shows the image files whose paths arrive as a string-list intent extra in a swipeable gallery,
 * with details, share and delete actions for the image on screen. onCreate sets up the toolbar,
 * reads the paths in initViews, then builds one ScrollGalleryItem per path in setupGallery, in the
 * same order. Each action reads the gallery's current position and uses it as an index into
 * imagePaths, so imagePaths and galleryItems must keep matching order. A confirmed delete removes
 * the file through MediaStore, drops the entry from both lists and relaunches this activity with
 * getIntent(). An empty path list sends the user back to MainActivity.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import id.zelory.compressor.Compressor;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.scrollgalleryview.ScrollGalleryCallback;
import com.talnedor.photoframe.collage.greeting.status.scrollgalleryview.ScrollGalleryItem;
import com.talnedor.photoframe.collage.greeting.status.scrollgalleryview.ScrollGalleryView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself, kept as a field so the anonymous callbacks and dialog listeners below
     * can pass it as a Context.
     */
    Activity activity = this;

    ScrollGalleryView galleryView;
    TextView shareText, detailText, deleteText,noDataText;

    ImageView shareIcon, detailIcon, deleteIcon;
    LinearLayout shareButton, detailButton, deleteButton;

    /**
     * Paths in display order. initViews replaces this with the intent's list, so the empty list
     * assigned here only lasts until onCreate runs. Entry i matches galleryItems entry i and
     * gallery position i.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Read again from the gallery at the start of every action, so a stale value is never used to
     * index imagePaths.
     */
    int currentIndex;
    /**
     * Byte length of the file last shown in the details dialog.
     */
    long totalSize = 0;
    List<ScrollGalleryItem> galleryItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_gallery);
        setupToolbar();
        initViews();
        setupGallery();
    }


    /**
     * Must run before setupGallery, which reads imagePaths. The extra must be present, because the
     * size check below dereferences the list without a null test.
     */
    private void initViews() {
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra(DialogUtils2.imgListKey);
        noDataText=findViewById(R.id.no_data);

        galleryView = findViewById(R.id.scroll_gallery_view);
        deleteButton = findViewById(R.id.lldelt);
        detailButton = findViewById(R.id.llDetails);
        shareButton = findViewById(R.id.llshare);


        detailButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        deleteIcon = findViewById(R.id.imgdeltcon);
        detailIcon = findViewById(R.id.imgdetail);
        shareIcon = findViewById(R.id.imgshare);
        deleteText = findViewById(R.id.txtdelete);
        detailText = findViewById(R.id.txtdetail);
        shareText = findViewById(R.id.txtshare);

        // finish() only schedules the close, so onCreate still goes on to setupGallery with the
        // empty list. FLAG_ACTIVITY_CLEAR_TOP makes a MainActivity already in the task come to the
        // front and clears the activities above it.
        if (imagePaths.size()==0){
            noDataText.setVisibility(View.VISIBLE);
            finish();
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        }
    }


    /**
     * Makes toolbar1 the action bar and shows ic_back as the up arrow, so a tap on it reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.MyPhotoGalleryActivity_Title));
    }

    /**
     * Each callback captures its own final path, so item i always decodes imagePaths[i]. The
     * gallery calls loadImage and loadThumbnail when it needs a picture, and both decode the file
     * the same way through a new Compressor.
     */
    private void setupGallery() {
        this.galleryItems = new ArrayList<>(imagePaths.size());
        for (final String path : imagePaths) {
            this.galleryItems.add(ScrollGalleryItem.create(new ScrollGalleryCallback() {
                @Override
                public void loadImage(final Context context, final ImageView view, final Completion completion) {
                    try {

                        Compressor compressor = new Compressor(activity);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        compressor.setQuality(0);

                        final Bitmap compressedImageFile = compressor.compressToBitmap(new File(path));

                        view.setImageBitmap(compressedImageFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after an IOException too, so the gallery is told that loading finished
                    // even when the view got no new bitmap.
                    completion.onSuccess();

                }

                @Override
                public void loadThumbnail(final Context context, final ImageView view, final Completion completion) {
                    try {

                        Compressor compressor = new Compressor(activity);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        compressor.setQuality(0);

                        final Bitmap compressedImageFile = compressor.compressToBitmap(new File(path));

                        view.setImageBitmap(compressedImageFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // As in loadImage, success is reported whether or not decoding threw.
                    completion.onSuccess();
                }
            }));
        }
        this.galleryView.setOffscreenLimit(100);
        this.galleryView.setLoop(true);

        this.galleryView.setFragmentManager(getSupportFragmentManager());

        this.galleryView.setItems(this.galleryItems);
        // The start position comes from the static ActivityMyAlbum.selectedPosition and is applied
        // after setItems, so it refers to the list just set.
        this.galleryView.setCurrentItem(ActivityMyAlbum.selectedPosition);


    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Each button first highlights its own text and icon with home_header_background_color and
     * resets the other two, with the normal footer color for text and a transparent filter for
     * icons, so only one action looks selected. The details highlight is cleared by the dialog's
     * close button and the delete highlight by "No". Share leaves its highlight on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llDetails:
                shareText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                detailText.setTextColor(getResources().getColor(R.color.home_header_background_color));
                deleteText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));

                currentIndex = this.galleryView.getCurrentItem();
                File f = new File(imagePaths.get(currentIndex));
                // File.length() returns 0 when the file is missing, so the dialog then shows a
                // zero size and no error.
                totalSize = f.length();
                String fileName = f.getName();
                final Dialog dialog_detail = new Dialog(activity, R.style.CustomDialog);
                dialog_detail.setContentView(R.layout.dialog_for_album_detail);

                TextView title = dialog_detail.findViewById(R.id.txtTitle);
                title.setText(fileName);

                TextView size = dialog_detail.findViewById(R.id.txtSize);
                size.setText(DialogUtils2.formatFileSize(totalSize));
                TextView path = dialog_detail.findViewById(R.id.txtPath);
                path.setText(f.getAbsolutePath());

                // Only this button resets the details highlight. The dialog is built fresh on each
                // tap, so no listener carries over between taps.
                dialog_detail.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils2.dismissDialog(dialog_detail);
                        detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                        detailText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                    }
                });
                dialog_detail.show();

                break;
            case R.id.llshare:
                shareText.setTextColor(getResources().getColor(R.color.home_header_background_color));
                detailText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                deleteText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));

                currentIndex = this.galleryView.getCurrentItem();

                // The authority passed to getUriForFile must match a FileProvider declared for the
                // app. Otherwise it throws IllegalArgumentException, which the catch below only
                // logs, and nothing is shared.
                try {
                    File file = new File(imagePaths.get(currentIndex));

                    // The intent is sent directly, without a chooser, and EXTRA_TEXT carries
                    // ShareConstants.shareMessage along with the image stream.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(""));
                    intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareMessage);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.talnedor.photoframe.collage.greeting.status.provider", file));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.lldelt:
                shareText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                detailText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                deleteText.setTextColor(getResources().getColor(R.color.home_header_background_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));


                // Not cancelable, so the dialog closes only through "Yes" or "No", and each of
                // those decides what happens to the highlight.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The position is read when "Yes" is pressed, which is the image the
                        // dialog was opened over.
                        currentIndex = galleryView.getCurrentItem();
                        File file = new File(imagePaths.get(currentIndex));
                        // Deletion goes through MediaStore, then File.delete() for a file it did
                        // not index, and is attempted only for a file that still exists. The list
                        // entry is dropped either way.
                        if (file.exists()) {
                            ContentResolver resolver = getContentResolver();
                            deleteFileFromMediaStore(resolver, file);
                        }

                        // currentIndex is an int, so List.remove(int) removes by position and not
                        // by value. With paths [a, b, c] and position 1, both lists lose their
                        // second entry and imagePaths becomes [a, c].
                        imagePaths.remove(currentIndex);
                        galleryItems.remove(currentIndex);

                        // Restarts the screen with both transitions set to 0, so the reload does
                        // not animate. The new instance rebuilds everything from getIntent()'s
                        // extras in onCreate.
                        MyPhotoGalleryActivity.this.finish();
                        MyPhotoGalleryActivity.this.overridePendingTransition(0, 0);
                        MyPhotoGalleryActivity.this.startActivity(MyPhotoGalleryActivity.this.getIntent());
                        MyPhotoGalleryActivity.this.overridePendingTransition(0, 0);
                    }


                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteText.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;

        }
    }

    /**
     * Removes the MediaStore row whose DATA column equals the file's path. The canonical path is
     * tried first. The absolute path is tried only when nothing matched and the two differ, for
     * example when the path runs through a symbolic link. The file itself is then deleted, as
     * no row removes a file the index never held.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files URI covers the whole external volume table, not one media type, so
        // images and other files are matched alike.
        Uri uri = MediaStore.Files.getContentUri("external");
        // The path is bound through "?" and not joined into the selection string, so quotes or
        // other characters in a file name are not parsed as SQL. delete returns the number of rows
        // removed, and 0 means nothing matched.
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            // For instance, if /sdcard/a.jpg canonicalized to /storage/emulated/0/a.jpg and that
            // matched no row, the second query would try /sdcard/a.jpg.
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        // The boolean result is not checked, so the caller goes on the same way whether or not the
        // file is gone.
        file.delete();
    }

    /**
     * Inflates no menu, so the bar carries only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }




    /**
     * The up arrow goes through onBackPressed. Any other item returns false, leaving it to default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return false;
    }


}
