/*
 * Shows a three-column grid of cakes and downloads a cake's image when its button is tapped. Each
 * tap builds a DownloadRequest and a CakeDownloadListener that remembers the cake and its grid
 * position. The listener writes status and progress onto the Cake object, which the adapter reads
 * when it binds a row, and updates the row directly while that row is on screen. A finished
 * download writes the image path into PhotoDatabase. cakeDatabase and cakeDir are shared between
 * the activity and every listener, and onDestroy pauses the downloads before it closes the
 * database.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Adapters.CakeSelectionAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.GridSpacingDecoration;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ItemCallback;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadException;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadListener;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadManager;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadRequest;

import java.io.File;

/**
 * The cake store, opened for result by ActivityStatus: lists every cake of PhotoDatabase, downloads
 * a cake's image into filesDir/cake from its download button, and returns a downloaded cake that
 * is tapped (CakeSelectionAdapter sets RESULT_OK with its "StatusId").
 */
public class ActivityCakeSelection extends AppCompatActivity implements ItemCallback<Cake> {
    /**
     * Opened in onCreate and closed in onDestroy; onCompleted writes through it, so it must stay
     * open while a download can still finish.
     */
    PhotoDatabase cakeDatabase;
    RecyclerView cakeRecycler;
    /**
     * Set on each tap and read by onCompleted to find the file. Every tap sets the same
     * filesDir/cake folder.
     */
    File cakeDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake_selection);
        cakeDatabase = new PhotoDatabase(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.cake_store_title);

        cakeRecycler = findViewById(R.id.rvCakeStore);
        cakeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        cakeRecycler.addItemDecoration(new GridSpacingDecoration(this, R.dimen.item_offset));
        CakeSelectionAdapter adapter = new CakeSelectionAdapter(this);
        adapter.setOnItemClickListener(this);
        // The cakes are read once here; in this code nothing reloads the list, so a listener's
        // saved position keeps pointing at its cake.
        adapter.setCakes(cakeDatabase.getCakes());
        cakeRecycler.setAdapter(adapter);
    }

    /**
     * The download button of a cake: fetches cake_<id>_img.png into filesDir/cake.
     */
    @Override
    public void onItemSelected(View view, int position, Cake cake) {
        // Name and URL come only from the id, replacing any earlier values. For example, id 7
        // gives cake_7_img.png, appended to the cake folder URL.
        cake.setName("cake_" + cake.getId() + "_img.png");
        cake.setUrl("https://photoframes.example/ARM/app/BirthdayPhotoFrame/cake/" + cake.getName());
        cakeDir = new File(getFilesDir(), "cake");
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setName(cake.getName())
                .setUrl(cake.getUrl())
                .setFolder(cakeDir)
                .build();
        DownloadManager.getInstance().download(request, cake.getUrl(), new CakeDownloadListener(position, cake));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Downloads are paused before the database is closed, because onCompleted writes to that
        // database.
        DownloadManager.getInstance().pauseAll();
        cakeDatabase.close();
        super.onDestroy();
    }

    /** The row of this position while it is laid out, else null. */
    private CakeSelectionAdapter.AppViewHolder getViewHolder(int position) {
        // RecyclerView returns null when the row is not laid out, for example when it has scrolled
        // off screen, so every caller checks for null.
        return (CakeSelectionAdapter.AppViewHolder) cakeRecycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Keeps the cake's state on the model, so a row bound later shows it, and on its row when shown.
     */
    class CakeDownloadListener implements DownloadListener {
        /**
         * The adapter position at the time of the tap, used only to find the row that shows this
         * cake.
         */
        private final int position;
        private final Cake cake;

        CakeDownloadListener(int position, Cake cake) {
            this.position = position;
            this.cake = cake;
        }

        @Override
        public void onStarted() {
            cake.setStatus(1);
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            cake.setStatus(3);
        }

        @Override
        public void onProgress(long bytesDownloaded, long totalBytes, int progress) {
            // The model is updated even when the row is off screen, so a row that scrolls back
            // into view binds with the latest percentage.
            cake.setStatus(3);
            cake.setProgress(progress);
            CakeSelectionAdapter.AppViewHolder holder = getViewHolder(position);
            if (holder != null) {
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        /** Saves the image path, which also marks the cake downloaded in PhotoDatabase. */
        @Override
        public void onCompleted() {
            // The status is set before the file check. If the file is missing, the cake keeps its
            // old image and stays not downloaded, and the database is not touched.
            cake.setStatus(6);
            File file = new File(cakeDir, cake.getName());
            if (!file.isFile()) {
                return;
            }
            cakeDatabase.updateCakeImage(cake.getId(), file.getAbsolutePath());
            cake.setImage(file.getAbsolutePath());
            cake.setProgress(100);
            cake.setDownloaded(true);
            CakeSelectionAdapter.AppViewHolder holder = getViewHolder(position);
            if (holder != null) {
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                // Hiding both overlays leaves the row showing the downloaded cake, which a tap can
                // now return.
                holder.progressBar_Layout.setVisibility(View.GONE);
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }

        /** Gives the row its download button back, to try again. */
        @Override
        public void onFailed(DownloadException exception) {
            cake.setStatus(5);
            // Progress goes back to 0, so a rebound row does not show a stale percentage after the
            // failure.
            cake.setProgress(0);
            showButton();
            Toast.makeText(ActivityCakeSelection.this, "Try Again to Download...", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled() {
            cake.setStatus(0);
            showButton();
        }

        /** A paused download goes on from where it stopped when the button is tapped again. */
        @Override
        public void onPaused() {
            cake.setStatus(4);
            showButton();
        }

        /**
         * INVISIBLE keeps the progress bar's space in the layout, so the row's size does not
         * change when the button comes back.
         */
        private void showButton() {
            CakeSelectionAdapter.AppViewHolder holder = getViewHolder(position);
            if (holder != null) {
                holder.progressBar_Layout.setVisibility(View.INVISIBLE);
                holder.download_Btn_Layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
