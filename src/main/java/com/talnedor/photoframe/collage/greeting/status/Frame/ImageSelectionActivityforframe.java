/*
 * Lets the user pick one picture from the device's MediaStore images, first by album and then from
 * a grid of that album's images. onCreate wires the views and starts LoadImagesTask, which queries
 * albums in the background behind a spinner dialog and then attaches the album list adapter.
 * Tapping an album loads its images into the shared images list and shows the grid in place of the
 * list. Tapping an image ends the screen. It either returns the path through the static
 * DialogUtils2.tag with RESULT_OK, or saves it as a preference and opens FrameActivity. A banner
 * ad sized to the screen width is loaded alongside.
 */
package com.talnedor.photoframe.collage.greeting.status.Frame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnedor.photoframe.collage.greeting.status.Activities.FrameActivity;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PrefsManager;
import com.talnedor.photoframe.collage.greeting.status.Models.Album;
import com.talnedor.photoframe.collage.greeting.status.Models.Image;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class ImageSelectionActivityforframe extends AppCompatActivity {
    /**
     * Column order matters: both queries read by index, so 0 is the bucket id, 1 the bucket name
     * and 2 the file path.
     */
    private final String[] projection = {"bucket_id", "bucket_display_name", "_data"};
    AlbumAdapter albumAdapter;
    ListView albumList;
    LinearLayout albumListLayout;
    Toolbar toolbar;
    TextView toolBarTextView;

    /**
     * Kept so the anonymous listeners and the task can pass the activity as a Context for dialogs,
     * intents and adapters.
     */
    Activity activity = this;

    /**
     * Refilled in place by loadImagesForAlbum and read by ImageAdapter, which holds this same list
     * object.
     */
    ArrayList<Image> images = new ArrayList<>();
    ImageAdapter imageAdapter;
    GridView gridViewImages;
    RelativeLayout imageGridLayout;
    String pendingImagePath;
    String selectedAlbumName;
    /**
     * Holds at most one path, since each grid tap clears it before adding.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Read from the launch extras; chooses which branch a grid tap takes.
     */
    boolean secondarySelection;

    /**
     * Set by queryAlbums; onPostExecute treats null as "media could not be queried" and shows the
     * error dialog.
     */
    Cursor cursor;

    SpotsDialog spotsDialog;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Filled and sorted by queryAlbums, shared by reference with AlbumAdapter, and indexed by list
     * position when an album is tapped.
     */
    ArrayList<Album>albums= new ArrayList<>();


    /**
     * Must run after initViews, because both listeners are attached to views found there.
     */
    private void setListeners() {

        this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The album list is hidden so onBackPressed can tell that the grid is showing.
                ImageSelectionActivityforframe.this.albumListLayout.setVisibility(View.INVISIBLE);
                ImageSelectionActivityforframe.this.imageGridLayout.setVisibility(View.VISIBLE);
                ImageSelectionActivityforframe.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_in_right);
                // The album name, not its bucket id, is what loadImagesForAlbum filters on.
                ImageSelectionActivityforframe.this.selectedAlbumName = ImageSelectionActivityforframe.this.albums.get(position).getName();
                ImageSelectionActivityforframe.this.toolBarTextView.setText(ImageSelectionActivityforframe.this.albums.get(position).getName());

                // Runs the MediaStore query synchronously on the UI thread before the grid adapter
                // is set.
                ImageSelectionActivityforframe.this.loadImagesForAlbum(ImageSelectionActivityforframe.this.albums.get(position).getName());

                // A new adapter is attached only when the album has images; otherwise the grid
                // keeps whatever adapter it already had.
                if (ImageSelectionActivityforframe.this.images.size() > 0) {
                    ImageSelectionActivityforframe.this.imageAdapter = null;
                    ImageSelectionActivityforframe.this.imageAdapter = new ImageAdapter(ImageSelectionActivityforframe.this.activity, ImageSelectionActivityforframe.this.images);
                    ImageSelectionActivityforframe.this.gridViewImages.setAdapter(ImageSelectionActivityforframe.this.imageAdapter);
                }

            }
        });
        // Either branch ends by calling finish, so exactly one image can be chosen per visit.
        this.gridViewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                boolean secondary = ImageSelectionActivityforframe.this.secondarySelection;
                ImageSelectionActivityforframe.this.selectedPaths.clear();

                if (secondary) {
                    ImageSelectionActivityforframe.this.selectedPaths.add(ImageSelectionActivityforframe.this.images.get(position).path);
                    // In secondary mode the path goes into the static DialogUtils2.tag, and
                    // RESULT_OK is returned to the caller.
                    DialogUtils2.tag = selectedPaths.get(0);
                    ImageSelectionActivityforframe.this.setResult(RESULT_OK);
                }else{
                    // In primary mode the current value of DialogUtils2.tag is used as the
                    // preference key and the picked path as its value.
                    ImageSelectionActivityforframe.this.selectedPaths.add(ImageSelectionActivityforframe.this.images.get(position).path);
                    Intent intent = new Intent(ImageSelectionActivityforframe.this.activity, FrameActivity.class);
                    PrefsManager.savePref(activity,DialogUtils2.tag,selectedPaths.get(0));
                    // FrameActivity is always opened with the fixed frame name "birthday_1_1".
                    intent.putExtra("currentFrameName","birthday_1_1");
                    ImageSelectionActivityforframe.this.startActivity(intent);

                }

                ImageSelectionActivityforframe.this.finish();
            }
        });

    }


    /**
     * Requires the launching intent to carry an extras bundle; getExtras() would return null
     * otherwise and both reads would throw.
     */
    private void initViews() {
        int noOfImage = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1")).intValue();
        this.gridViewImages = findViewById(R.id.gridViewImages);
        this.albumList = findViewById(R.id.listViewAlbumName);
        this.albumListLayout = findViewById(R.id.llListView);
        this.imageGridLayout = findViewById(R.id.rlgrid);
        // The grid starts GONE so that only the album list shows until an album is tapped.
        this.imageGridLayout.setVisibility(View.GONE);
        this.secondarySelection = getIntent().getExtras().getBoolean("secondarySelection", false);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);


    }

    /**
     * Hides the default title and shows the text in the custom txtToolbarTitle view instead, with
     * a back icon as the up indicator.
     */
    private void setupToolbar() {

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        this.toolBarTextView = this.toolbar.findViewById(R.id.txtToolbarTitle);

        this.toolBarTextView.setText("Select Image");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * The ad container is made visible only once an ad has actually loaded.
     */
    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()  {
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Walks the images newest first, since rows are sorted by date_added ascending and read from
     * the last row backwards. So the first row seen for a bucket, which becomes the album cover,
     * is its newest image that still exists on disk. Rows with a missing file or a null bucket
     * name are skipped, and later rows of a bucket already seen are ignored by albumSet.
     */
    private void queryAlbums() {
        // The background thread priority applies to whichever thread runs this query.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added");
        if (cursor != null) {
            ArrayList<Album> tempAlbums = new ArrayList<>(cursor.getCount());
            HashSet<Long> albumSet = new HashSet<>();

            if (cursor.moveToLast()) {
                do {
                    // A cancelled or interrupted worker stops early and leaves albums unchanged.
                    if (Thread.interrupted()) {
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(this.projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(this.projection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(this.projection[2]));
                    if (!albumSet.contains(Long.valueOf(id))) {
                        if (new File(path).exists()) {
                            if (name != null) {
                                // A second query counts every image whose bucket name matches; the
                                // count is stored as a string, e.g. "12".
                                Cursor albumMediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{name}, "date_added");
                                tempAlbums.add(new Album(name, path, "" + albumMediaCursor.getCount()));

                                albumSet.add(Long.valueOf(id));
                                albumMediaCursor.close();
                            }
                        }
                    }
                } while (cursor.moveToPrevious());
            }


            cursor.close();
            // The shared list is replaced in one step only after the scan finishes, so the adapter
            // never sees a half-built list.
            this.albums.clear();
            this.albums.addAll(tempAlbums);
            // Albums end up in case-insensitive name order, e.g. "camera" before "Downloads".
            Collections.sort(this.albums, new Comparator<Album>() {
                public int compare(Album first, Album second) {
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });


        }
    }

    /**
     * Builds the image list for one bucket name, newest first, skipping rows whose file no longer
     * exists. The selection flag is carried over for a row when its first projection column value
     * matches one taken from a selected, still-existing entry of the previous list.
     */
    private void loadImagesForAlbum(String albumName) {
        HashSet<Long> selectedImageSet = new HashSet<>();
        if (images != null) {
            int imageCount = this.images.size();
            for (int i = 0; i < imageCount; i++) {
                Image image = this.images.get(i);
                if (new File(image.path).exists() && image.isSelected) {
                    selectedImageSet.add(image.id);
                }
            }
        }
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{albumName}, "date_added");
        ArrayList<Image> tempImages = new ArrayList<>(imageCursor.getCount());
        if (imageCursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long id = imageCursor.getLong(imageCursor.getColumnIndex(this.projection[0]));
                String name = imageCursor.getString(imageCursor.getColumnIndex(this.projection[1]));
                String path = imageCursor.getString(imageCursor.getColumnIndex(this.projection[2]));
                boolean select = selectedImageSet.contains(Long.valueOf(id));
                File file = new File(path);


                if (file.exists()) {
                    tempImages.add(new Image(id, name, path, select, false));
                }
            } while (imageCursor.moveToPrevious());
        }
        imageCursor.close();
        // The list is cleared and refilled rather than replaced, so any adapter already holding it
        // sees the new contents.
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.clear();
        this.images.addAll(tempImages);
    }

    /**
     * Runs queryAlbums off the UI thread. onPreExecute shows the spinner, which is why onCreate
     * builds spotsDialog before starting the task.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        private LoadImagesTask() {

        }

        public Void doInBackground(Void... params) {
            ImageSelectionActivityforframe.this.fetchAlbums();
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The error dialog cannot be cancelled, so its Ok button, which finishes the screen,
            // is the only way out.
            if (ImageSelectionActivityforframe.this.cursor == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageSelectionActivityforframe.this.activity);
                builder.setMessage(ImageSelectionActivityforframe.this.getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ImageSelectionActivityforframe.this.finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();

            }
            DialogUtils2.dismissDialogSafely(ImageSelectionActivityforframe.this.spotsDialog);
            // The adapter is created only once; later runs of fetchAlbums reuse it, since it holds
            // the same albums list.
            if (ImageSelectionActivityforframe.this.albumAdapter == null) {
                ImageSelectionActivityforframe.this.albumAdapter = new AlbumAdapter(ImageSelectionActivityforframe.this.activity,ImageSelectionActivityforframe.this.albums);

                ImageSelectionActivityforframe.this.albumList.setAdapter(ImageSelectionActivityforframe.this.albumAdapter);
            }


        }

        public void onPreExecute() {
            super.onPreExecute();
            ImageSelectionActivityforframe.this.spotsDialog.show();


        }
    }

    public void fetchAlbums() {
        queryAlbums();
    }

    /**
     * For request code 258 with RESULT_OK, the file at pendingImagePath is handed to the media
     * scanner so MediaStore can index it. The albums are then re-queried synchronously on the UI
     * thread.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 258) {
            Uri photoUri = Uri.parse(this.pendingImagePath);
            MediaScannerConnection.scanFile(this.activity, new String[]{photoUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            onResume();
            fetchAlbums();
        }
    }

    public void onBackPressed() {
        // Back leaves the screen only from the album list. From the image grid (album list
        // hidden) it returns to the album list instead.
        if (this.albumListLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (this.imageGridLayout.getVisibility() == View.VISIBLE) {
            // The grid is hidden and the album list shown again.
            this.imageGridLayout.setVisibility(View.GONE);
            this.albumListLayout.setVisibility(View.VISIBLE);
            this.toolBarTextView.setText("Select Images");
        }
    }

    /**
     * Order matters: the toolbar and views must exist before setListeners, and the spinner before
     * the task starts. onPostExecute runs only after onCreate returns, so albumList is set by
     * then.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection1);
        this.spotsDialog = new SpotsDialog(this, "Fetch Images...", R.style.Custom);

        setupToolbar();
        initViews();
        new LoadImagesTask().execute(new Void[0]);
        setListeners();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.image_selection_banner_placement));
        adContainer.addView(adView);
        loadAd();


    }

    /**
     * The toolbar's up arrow behaves like the back key, so from the grid it returns to the album
     * list.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    public void onResume() {
        super.onResume();


    }

    /**
     * Shows one row per album with cover, name and image count. getItem returns just the position,
     * so callers index albums directly.
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;

        public AlbumAdapter(Context context, ArrayList<Album> albums) {
            this.context = context;
            this.albums = albums;

        }

        public int getCount() {
            return this.albums.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public class AlbumHolder {
            ImageView albumCover;
            TextView albumName;
            TextView albumCount;

            public AlbumHolder() {
            }
        }

        /**
         * Inflates a new row on every call and ignores convertView, so rows are never recycled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_album_select, parent, false);
            AlbumHolder holder = new AlbumHolder();
            holder.albumCover = view.findViewById(R.id.album_img);
            holder.albumName = view.findViewById(R.id.album_name);
            holder.albumCount = view.findViewById(R.id.album_total);
            holder.albumName.setText(this.albums.get(position).getName());
            Glide.with(this.context).load(this.albums.get(position).getCover()).placeholder(R.drawable.placeholder).into(holder.albumCover);
            // The count is shown in parentheses, e.g. "(12)".
            holder.albumCount.setText("(" + this.albums.get(position).getCount() + ")");
            return view;
        }
    }

    /**
     * Shows a thumbnail per image, reading the same list that loadImagesForAlbum refills.
     */
    public class ImageAdapter extends BaseAdapter {
        Context context;
        ArrayList<Image> images;

        public ImageAdapter(Context context, ArrayList<Image> images) {
            this.context = context;
            this.images = images;
        }

        public int getCount() {
            return this.images.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public class ImageHolder {
            ImageView imageView;

            public ImageHolder() {
            }
        }

        /**
         * Like the album rows, every cell is freshly inflated and Glide loads the file path with a
         * placeholder until it arrives.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_image, parent, false);
            ImageHolder imageHolder = new ImageHolder();
            imageHolder.imageView = view.findViewById(R.id.imageView);

            Glide.with(this.context).load(this.images.get(position).path).placeholder(R.drawable.placeholder).into(imageHolder.imageView);
            return view;
        }
    }
}
