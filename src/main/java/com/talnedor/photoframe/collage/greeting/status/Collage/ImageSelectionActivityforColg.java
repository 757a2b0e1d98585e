/*
 * Lets the user pick gallery images for a collage. A background task reads the media store into an
 * album list sorted by name, tapping an album fills a grid with its images, and each grid tap
 * appends a path to selectedPaths, which a horizontal strip shows. The count button's text doubles
 * as the cap check against maxImageCount, which comes from the launching intent. Next either
 * returns one path through DialogUtils2.tag with RESULT_OK or opens CollageActivity1 with the
 * whole list. The grid, the strip, delete and clear all change the same images and selectedPaths
 * lists, so each change is followed by notifying the adapters involved.
 */
package com.talnedor.photoframe.collage.greeting.status.Collage;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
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

public class ImageSelectionActivityforColg extends AppCompatActivity {
    /**
     * images is shared by reference with GridImageAdapter and refilled in place by
     * loadImagesOfAlbum, so the grid adapter and the click handlers index the same list.
     */
    GridImageAdapter gridAdapter; ArrayList<Image> images = new ArrayList<>();
    ListView albumListView;
    AlbumAdapter albumAdapter;
    TextView toolbarTitle;
    int selectedCount = 0;
    Button nextButton;
    Toolbar toolbar;
    TextView clearButton;
    Button selectedCountButton;
    Cursor albumCursor;ArrayList<Album> albums;
    /**
     * maxImageCount caps how many grid taps are accepted, and a value of 1 makes Next return a
     * single path instead of opening the collage screen.
     */
    Activity activity = this; int maxImageCount; String selectedAlbumName;
    GridView gridView;RecyclerView selectedImageList;
    LinearLayout albumLayout; String capturedImagePath; SelectedImageAdapter selectedAdapter;

    /**
     * selectedPaths is the same list object that SelectedImageAdapter holds, so removals there and
     * clear() here are seen by both; it can hold one path more than once.
     */
    RelativeLayout gridLayout;SpotsDialog loadingDialog; ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Cursor reads use this array by index (0 bucket id, 1 bucket display name, 2 file path), so
     * reordering it changes what each read gets.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Wires the four user actions. It must run after initViews and setupToolbar, because the
     * listeners use the views and toolbarTitle found there.
     */
    private void setupListeners() {
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Switch from the album list to the image grid of the chosen album
                albumLayout.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.VISIBLE);

                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_in_right);
                selectedAlbumName = albums.get(position).getName();
                toolbarTitle.setText(albums.get(position).getName());
                // loadImagesOfAlbum runs synchronously on the UI thread here, so images is already
                // refilled when the size check below runs; an empty album keeps whatever grid
                // adapter was set before.
                loadImagesOfAlbum(albums.get(position).getName());
                if (images.size() > 0) {
                    gridAdapter = new GridImageAdapter(activity, images);
                    gridView.setAdapter(gridAdapter);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cap is checked against the button's text rather than a number. With
                // maxImageCount 4, the text reads "4" after four taps and further taps do nothing.
                // Tapping a cell that is already ticked still adds its path again.
                if (!selectedCountButton.getText().equals("" + maxImageCount)) {
                    selectedCount++;
                    selectedCountButton.setText("" + selectedCount);
                    selectedPaths.add(images.get(position).path);
                    // The strip's adapter is created on the first pick and only notified after
                    // that; it holds selectedPaths by reference, so it already contains the path
                    // added above.
                    if (selectedPaths.size() == 1) {
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImageList.setAdapter(selectedAdapter);
                    } else {
                        selectedAdapter.notifyDataSetChanged();
                    }
                    images.get(position).setCheck(true);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection is recognised by the count text being "0", the value that
                // clear sets and that deletes count down to.
                if (!selectedCountButton.getText().equals("0")) {
                    // A single-image request hands the path back through the static
                    // DialogUtils2.tag with RESULT_OK. Larger requests pass the list to
                    // CollageActivity1 under "selectedImgList". In both cases this screen
                    // finishes.
                    if(maxImageCount==1) {
                        DialogUtils2.tag=selectedPaths.get(0);
                        setResult(RESULT_OK);
                    }
                    else {
                        Intent intent=new Intent(activity,CollageActivity1.class);
                        intent.putStringArrayListExtra("selectedImgList",selectedPaths);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    Toast.makeText(activity, "Please select image(s)", Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picks, clearing only shows a toast. Otherwise selectedAdapter exists,
                // because at least one grid tap created it.
                if(selectedPaths.size()==0){
                    Toast.makeText(getApplicationContext(), "No Image to delete ", Toast.LENGTH_SHORT).show();
                }else {
                    // Clearing the shared list in place empties the strip on notify, and unticking
                    // every loaded image resets the grid overlays.
                    selectedPaths.clear();
                    selectedCount=0;
                    selectedCountButton.setText(""+selectedCount);
                    selectedAdapter.notifyDataSetChanged();
                    for(int i=0;i<images.size();i++){
                        images.get(i).setCheck(false);
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        nextButton =  findViewById(R.id.txtNext);
        // The count arrives as the string extra "noOfImage", defaulting to "1". The intent must
        // carry extras, and a non-numeric value makes Integer.valueOf throw.
        maxImageCount=Integer.valueOf(getIntent().getExtras().getString("noOfImage","1"));
        selectedCountButton= findViewById(R.id.btnImgCount);
        gridView = findViewById(R.id.gridViewImages);
        albumListView = findViewById(R.id.listViewAlbumName);
        albumLayout = findViewById(R.id.llListView);
        gridLayout = findViewById(R.id.rlgrid);
        clearButton = findViewById(R.id.txtclear);
        selectedImageList =  findViewById(R.id.rvSelectedImage);
        selectedImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedCountButton.setText("" + selectedCount);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    private void setupToolbar() {
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        ab.setDisplayHomeAsUpEnabled(true);
        toolbarTitle =  toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Select Image");
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive anchored banner. For example,
     * 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp, taken from the screen width
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs inside ImageLoadTask.doInBackground, hence the background thread priority, and also on
     * the UI thread when onActivityResult calls reloadAlbums.
     */
    private void loadAlbums() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Rows are sorted by DATE_ADDED ascending and walked from the last one, so the first row
        // seen for each album is its newest image, and that image becomes its cover.
        albumCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (albumCursor != null) {
            ArrayList<Album> tmpAlbumsList = new ArrayList<>(albumCursor.getCount());
            HashSet seenAlbumIds = new HashSet();

            if (albumCursor.moveToLast()) {
                do {
                    // An interrupt returns early and leaves albums as it was before this call.
                    if (Thread.interrupted()) {
                        return;
                    }
                    long albumId = albumCursor.getLong(albumCursor.getColumnIndex(projection[0]));
                    String albumName = albumCursor.getString(albumCursor.getColumnIndex(projection[1]));
                    String albumArt = albumCursor.getString(albumCursor.getColumnIndex(projection[2]));
                    // Each bucket id is taken once, and only when that row's file exists and the
                    // bucket has a name. The count comes from a second query over all images with
                    // that display name.
                    if (!seenAlbumIds.contains(albumId) && new File(albumArt).exists() && albumName!=null) {
                        Cursor countCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
                        tmpAlbumsList.add(new Album(albumName, albumArt, countCursor.getCount() + ""));
                        seenAlbumIds.add(albumId);
                        countCursor.close();
                    }
                }
                while (albumCursor.moveToPrevious());
            }
            // albums is cleared and refilled in place because AlbumAdapter keeps a reference to
            // this same list.
            albumCursor.close();
            albums.clear();
            albums.addAll(tmpAlbumsList);
            // The final order is by album name ignoring case, so "beach" comes before "Camera".
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album albumA, Album albumB) {
                    return albumA.getName().compareToIgnoreCase(albumB.getName());
                }
            });
        }
    }

    /**
     * Rebuilds images for one bucket display name. It first records the ids of images that are
     * flagged selected and still on disk, so new rows whose column-0 id is among them get the flag
     * again.
     */
    private void loadImagesOfAlbum(String bucket) {
        HashSet selectedIds = new HashSet();
        if (images != null) {
            int count = images.size();

            for (int i = 0; i < count; i++) {
                Image photo = images.get(i);
                File file = new File(photo.path);
                if (file.exists() && photo.isSelected) {
                    selectedIds.add(photo.id);
                }
            }
        }
        // Same ascending DATE_ADDED order walked backwards, which puts the newest images first in
        // the grid.
        Cursor tmpPhotoCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, MediaStore.Images.Media.DATE_ADDED);
        final ArrayList<Image> tmpImagesList = new ArrayList<Image>(tmpPhotoCursor.getCount());
        if (tmpPhotoCursor.moveToLast()) {
            do {
                // An interrupt returns before images is touched, so the previous album's images
                // stay.
                if (Thread.interrupted()) {
                    return;
                }
                long bucketId = tmpPhotoCursor.getLong(tmpPhotoCursor.getColumnIndex(projection[0]));
                String albumName = tmpPhotoCursor.getString(tmpPhotoCursor.getColumnIndex(projection[1]));
                String photoPath = tmpPhotoCursor.getString(tmpPhotoCursor.getColumnIndex(projection[2]));
                boolean selected = false;
                if (selectedIds.contains(bucketId)) {
                    selected = true;
                }
                // Rows whose file is gone or whose bucket name is null are skipped.
                if (new File(photoPath).exists() && albumName!=null) {
                    tmpImagesList.add(new Image(bucketId, albumName, photoPath, selected, false));
                }
            }
            while (tmpPhotoCursor.moveToPrevious());
        }
        tmpPhotoCursor.close();
        if (images == null)
            images = new ArrayList<>();
        // The list is refilled in place rather than replaced, so an adapter already holding images
        // sees the new contents.
        images.clear();
        images.addAll(tmpImagesList);
    }

    /**
     * The ad container is shown only after a banner loads, through the listener set here.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(computeAdSize());
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }
    private void reloadAlbums() {
        loadAlbums();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 258 is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 258) {
                // Make the new file visible to the media store, then reload the albums
                Uri capturedImageUri = Uri.parse(capturedImagePath);
                String file = capturedImageUri.getPath();
                MediaScannerConnection.scanFile(activity, new String[]{file}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                onResume();
                // This album reload runs synchronously on the UI thread, unlike the first load in
                // ImageLoadTask.
                reloadAlbums();
                return;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back from the album list leaves the screen. Back from the grid returns to the album list
        // and keeps the picks made so far.
        if (albumLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.GONE);
            albumLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setText("Select Images");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. albums and loadingDialog must exist before ImageLoadTask starts,
        // because onPreExecute shows the dialog and doInBackground fills albums. The ad view is
        // created and added to its container before loadAd sizes it and requests a banner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_selection_for_collage);
        albums=new ArrayList<>();
        loadingDialog = new SpotsDialog(this, "Fetch Images...", R.style.Custom);
        setupToolbar();
        initViews();
        new ImageLoadTask().execute();
        setupListeners();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.image_selection_banner_placement));
        adContainer.addView(adView);
        loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reuses onBackPressed, so it steps from the grid back to the
        // albums just like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog and loads albums off the UI thread. Back on the UI thread, it
     * either reports an unreadable media store or attaches the album list adapter.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        protected Void doInBackground(Void... params) {
            reloadAlbums();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // No cursor means the media store could not be read
            if (albumCursor == null) {
                // The dialog cannot be cancelled, and its Ok button finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getResources().getString(R.string.sdcard_error)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
            }
            DialogUtils2.dismissDialogSafely(loadingDialog);
            // The adapter is created once and holds albums by reference.
            if (albumAdapter == null) {
                albumAdapter = new AlbumAdapter(activity, albums);
                albumListView.setAdapter(albumAdapter);
            }

        }
    }

    /**
     * Album list adapter: each row shows the cover loaded through Glide, the name, and the image
     * count in parentheses, such as "(12)".
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;

        public class AlbumViewHolder {
            ImageView albumImage;
            TextView albumName;
            TextView albumTotal;
        }

        public AlbumAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.albums.size();
        }

        /**
         * getItem returns the position rather than an Album; the album click handler reads albums
         * directly by position.
         */
        @Override
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused and the holder is
            // not stored.
            View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_album_select, parent, false);
            AlbumViewHolder holder = new AlbumViewHolder();
            holder.albumImage = v.findViewById(R.id.album_img);
            holder.albumName = v.findViewById(R.id.album_name);
            holder.albumTotal =  v.findViewById(R.id.album_total);
            holder.albumName.setText(this.albums.get(position).getName() );
            Glide.with(this.context).load(this.albums.get(position).getCover()).placeholder(R.drawable.placeholder).into(holder.albumImage);
            holder.albumTotal.setText("(" + this.albums.get(position).getCount() + ")");
            return v;
        }
    }

    /**
     * Grid adapter over the shared images list; a cell's overlay layout is shown while its image's
     * check flag is set.
     */
    public class GridImageAdapter extends BaseAdapter {
        Context context;
        ArrayList<Image> images;
        private int selectedPosition;

        public class GridImageViewHolder {
            ImageView imageView;
            LinearLayout selectedLayout;
        }


        public GridImageAdapter(Context context, ArrayList<Image> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_image, parent, false);
            GridImageViewHolder holder = new GridImageViewHolder();
            holder.imageView =  v.findViewById(R.id.imageView);
            holder.selectedLayout = v.findViewById(R.id.selectedLayout);
            Glide.with(this.context).load(this.images.get(position).path).placeholder(R.drawable.placeholder).into(holder.imageView);
            // The check flag is set by grid taps and cleared by delete and clear, so
            // notifyDataSetChanged redraws the overlays from it.
            if (this.images.get(position).isCheck()) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectedLayout.setVisibility(View.GONE);
            }
            v.setActivated(selectedPosition != -1 && position == selectedPosition);
            return v;
        }
    }

    /**
     * Adapter for the horizontal strip of picked paths. It holds selectedPaths itself, so its
     * deletes also change the activity's selection and count.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {
        Context context;
        ArrayList<String> paths;


        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;RelativeLayout deleteLayout;

            public SelectedImageViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageView);
                deleteLayout=view.findViewById(R.id.delete_img);
            }
        }


        public SelectedImageAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;

        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(this
                    .context).inflate(R.layout.adapter_selected_image, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count is null-safe, so with no list the strip is empty.
            return this.paths != null ? this.paths.size() : 0;
        }

        @Override
        public void onBindViewHolder(final SelectedImageViewHolder holder, final int position) {
            Glide.with(this.context).load(paths.get(position)).placeholder(R.drawable.placeholder).into(holder.thumbnail);

            // The listener captures the position at bind time. The range change notified below
            // rebinds the later rows, so their captured positions follow the shift.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paths != null && paths.size() > 0) {
                        // Removes by position, so a duplicated path loses only one entry. With [a,
                        // b, a], deleting index 0 leaves [b, a]; a is still present, so the loop
                        // below clears no tick.
                        String removed = paths.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                        // The count tracks entries rather than distinct paths, so removing one of
                        // two copies of a path lowers it by one.
                        selectedCount--;
                        selectedCountButton.setText("" + selectedCount);
                        // The grid's tick goes once the path is picked no more.
                        for (int i = 0; i < images.size() && !paths.contains(removed); i++) {
                            if (images.get(i).path.equals(removed)) images.get(i).setCheck(false);
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
