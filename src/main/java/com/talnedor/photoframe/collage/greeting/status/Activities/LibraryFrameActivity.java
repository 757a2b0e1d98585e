/*
 * Shows downloadable birthday frames from PhotoDatabase in a two-column grid and fetches each
 * chosen frame's two images. The adapter reports a tap through onItemSelected. That method derives
 * file names and addresses from the row's id, creates the BirthdayFrame folder in app storage and
 * starts the shape and frame downloads through the shared DownloadManager. The
 * ShapeDownloadListener and FrameDownloadListener made for each tap both write progress and status
 * into the same Frame object. When the row is on screen, they also write into separate views of
 * that row's holder. Only the frame listener records the saved path, in frameDatabase.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnedor.photoframe.collage.greeting.status.Adapters.LibraryFrameAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.GridSpacingDecoration;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ItemCallback;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadException;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadListener;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadManager;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class LibraryFrameActivity extends AppCompatActivity implements ItemCallback<Frame> {
    /**
     * Always gives two decimals, so formatDownloadSize produces values like 1.50 and 0.00.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Always equal to this; it is passed wherever a Context or Activity is needed.
     */
    Activity activity = this;
    LibraryFrameAdapter adapter;
    /**
     * Folder that both downloads write into. It stays null until the first onItemSelected call
     * sets it, and every onCompleted builds its file path from it.
     */
    File frameDir;
    /**
     * Stays open for the life of the screen, unlike the short-lived PhotoDatabase opened and
     * closed inside setupRecyclerView.
     */
    PhotoDatabase frameDatabase;
    ArrayList<Frame> frames;
    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.rvallframe)
    RecyclerView rvdownloadframe;

    private void setupToolbar() {
        // setSupportActionBar must run before getSupportActionBar, or there is no bar to return.
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Library");
    }

    private void setupRecyclerView() {
        // Two columns. isPositionVisible casts the layout manager to LinearLayoutManager, which
        // works because GridLayoutManager extends it.
        this.gridLayoutManager = new GridLayoutManager(this.activity, 2);
        this.rvdownloadframe.setLayoutManager(this.gridLayoutManager);
        // A separate local handle used only to read the list; it is closed at the end of this
        // method once the frames are loaded.
        PhotoDatabase db = new PhotoDatabase(this.activity);
        this.adapter = new LibraryFrameAdapter(this.activity);
        // Registers this activity, whose onItemSelected starts the downloads for a tapped row.
        this.adapter.setDownloadListener(this);
        // Kept on the activity so onItemSelected can look up a row's id by adapter position.
        this.frames = db.getFrames();
        this.rvdownloadframe.setAdapter(this.adapter);
        this.adapter.setFrames(this.frames);
        this.rvdownloadframe.addItemDecoration(new GridSpacingDecoration(this.activity, R.dimen.item_offset));
        db.close();
    }


    /**
     * Precondition: frameDir must already be set, which onItemSelected does before calling this. The
     * file is saved under the frame's name inside frameDir.
     */
    private void downloadFrame(int position, String url, Frame frame) {
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
        builder.setName(frame.getName());
        builder.setUrl(frame.getUrl());
        builder.setFolder(this.frameDir);
        DownloadRequest request = builder.build();
        // The listener keeps the position so later callbacks can find that row's holder.
        DownloadManager.getInstance().download(request, url, new FrameDownloadListener(position, frame));
    }

    /**
     * Works like downloadFrame but takes its name and address from the shape fields and reports
     * through ShapeDownloadListener. The url argument is given to the manager apart from the
     * builder's url; onItemSelected passes the same value for both.
     */
    private void downloadShape(int position, String url, Frame frame) {
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
        builder.setName(frame.getShapename());
        builder.setUrl(frame.getShapeurl());
        builder.setFolder(this.frameDir);
        DownloadRequest request = builder.build();
        DownloadManager.getInstance().download(request, url, new ShapeDownloadListener(position, frame));
    }

    /**
     * Divides by 1048576 bytes per megabyte. For example, 1572864 of 3145728 bytes gives
     * "1.50M/3.00M".
     */
    private String formatDownloadSize(long currentBytes, long totalBytes) {
        return DECIMAL_FORMAT.format(((float) currentBytes) / 1048576.0f) + "M" + "/" + DECIMAL_FORMAT.format(((float) totalBytes) / 1048576.0f) + "M";
    }

    /**
     * Returns null when RecyclerView has no holder laid out for that position, which is why
     * callers check isPositionVisible first.
     */
    private LibraryFrameAdapter.AppViewHolder getViewHolder(int position) {
        return (LibraryFrameAdapter.AppViewHolder) this.rvdownloadframe.findViewHolderForAdapterPosition(position);
    }

    private boolean isPositionVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.rvdownloadframe.getLayoutManager();
        // Both calls return RecyclerView.NO_POSITION (-1) when nothing is laid out, so the
        // inclusive range test below fails for any real position.
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition <= position && position <= lastVisiblePosition) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(View view, int position, Frame data) {
        // Names and addresses use the id of the frame at this position in frames, not data's own
        // id. With id 7 this gives birthday_1_7_img.png and birthday_1_7_s1.png.
        data.setName("birthday_1_" + frames.get(position).getId() + "_img.png");
        data.setUrl("https://photoframes.example/ARM/app/BirthdayPhotoFrame/BirthdayFrame/birthday_1_" + frames.get(position).getId() + "_img.png");
        data.setShapename("birthday_1_" + frames.get(position).getId() + "_s1.png");
        data.setShapeurl("https://photoframes.example/ARM/app/BirthdayPhotoFrame/BirthdayFrame/birthday_1_" + frames.get(position).getId() + "_s1.png");

        // Recomputed on every tap. mkdir creates only this one level, under the app's files
        // directory, which the system already provides.
        this.frameDir = new File(getFilesDir() + "", "BirthdayFrame");

        if (!this.frameDir.exists()) {
            this.frameDir.mkdir();
        }
        // The shape download is handed to DownloadManager first and the frame download right
        // after. Both listeners change the same Frame's status, so that status reflects whichever
        // callback came last.
        downloadShape(position, data.getShapeurl(), data);
        downloadFrame(position, data.getUrl(), data);
    }

    @Override
    public void onBackPressed() {
        // Only delegates. The toolbar's home button also ends up here through
        // onOptionsItemSelected.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_frame);
        // Must run after setContentView so that the rvallframe view exists.
        // LibraryFrameActivity_ViewBinding then fills rvdownloadframe.
        ButterKnife.bind(this);
        // Created before any download can start, because FrameDownloadListener.onCompleted writes
        // the saved path through it.
        this.frameDatabase = new PhotoDatabase(this.activity);
        setupToolbar();
        // Runs only after binding, since setupRecyclerView uses rvdownloadframe.
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every other menu item to other handlers.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Pauses every download in the shared DownloadManager instance when the screen is destroyed,
     * not only the ones started here; they go on while it is only in the background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().pauseAll();
    }

    // Tracks the download of a frame's shape image.
    class ShapeDownloadListener implements DownloadListener {
        /**
         * The same Frame object that this tap's FrameDownloadListener also updates.
         */
        private Frame frame;
        /**
         * Adapter position captured at the time of the tap; it is not updated if the list changes
         * afterwards.
         */
        private int position;

        public ShapeDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onStarted() {
            // Uses the same status values as FrameDownloadListener for the same events.
            this.frame.setStatus(1);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onCancelled() {
            this.frame.setStatus(0);
            this.frame.setDownloadPerSize("");
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                // The shape listener writes to the holder's views whose names end in 1, and the
                // frame listener writes to the unnumbered ones, so the two progress displays stay
                // apart.
                LibraryFrameActivity.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.frame.setStatus(4);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            this.frame.setStatus(3);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onCompleted() {
            // Nothing is stored for the shape file; only the frame listener writes to
            // frameDatabase.
            this.frame.setStatus(6);
            File file = new File(LibraryFrameActivity.this.frameDir, this.frame.getName());
            if (file.isFile()) {
                file.exists();
            }
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameAdapter.AppViewHolder viewHolder = LibraryFrameActivity.this.getViewHolder(this.position);
                // Sets 100% directly because the last onProgress may have reported less. It then
                // hides the progress layout and the row's download overlay.
                viewHolder.tvDownloadPerSize1.setText("100%");
                viewHolder.progressBar1.setProgress(100);
                viewHolder.progressBar_Layout1.setVisibility(View.GONE);
                viewHolder.downloadPIP.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes, int progress) {
            // The megabyte text is kept only on the Frame, while the row on screen shows the
            // percentage.
            String downloadPerSize = LibraryFrameActivity.this.formatDownloadSize(currentBytes, totalBytes);
            this.frame.setProgress(progress);
            this.frame.setDownloadPerSize(downloadPerSize);
            this.frame.setStatus(3);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameAdapter.AppViewHolder viewHolder = LibraryFrameActivity.this.getViewHolder(this.position);
                viewHolder.tvDownloadPerSize1.setText(progress + "%");
                viewHolder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            this.frame.setStatus(5);
            this.frame.setDownloadPerSize("");
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
            // The failure is only printed; no retry is started from here.
            e.printStackTrace();
        }
    }

    // Tracks the download of the frame image and stores its path once finished.
    class FrameDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public FrameDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onStarted() {
            this.frame.setStatus(1);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onCancelled() {
            this.frame.setStatus(0);
            this.frame.setDownloadPerSize("");
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.frame.setStatus(4);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            this.frame.setStatus(3);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameActivity.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onCompleted() {
            this.frame.setStatus(6);
            // Built from frameDir and the name set in onItemSelected, matching the folder and name
            // given to the download request.
            File file = new File(LibraryFrameActivity.this.frameDir, this.frame.getName());
            // The database path is written only when the file is actually there, but the in-memory
            // Frame gets that path and is marked downloaded either way.
            if (file.isFile() && file.exists()) {
                LibraryFrameActivity.this.frameDatabase.updateFrameImage(this.frame.getId(), file.getAbsolutePath());
            }
            this.frame.setImage(file.getAbsolutePath());
            this.frame.setDownloaded(true);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameAdapter.AppViewHolder viewHolder = LibraryFrameActivity.this.getViewHolder(this.position);
                viewHolder.tvDownloadPerSize.setText("100%");
                viewHolder.progressBar.setProgress(100);
                viewHolder.progressBar_Layout.setVisibility(View.GONE);
                viewHolder.downloadPIP.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes, int progress) {
            String downloadPerSize = LibraryFrameActivity.this.formatDownloadSize(currentBytes, totalBytes);
            this.frame.setProgress(progress);
            this.frame.setDownloadPerSize(downloadPerSize);
            this.frame.setStatus(3);
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                LibraryFrameAdapter.AppViewHolder viewHolder = LibraryFrameActivity.this.getViewHolder(this.position);
                // For example, progress 40 shows "40%" and sets the bar to 40.
                viewHolder.tvDownloadPerSize.setText(progress + "%");
                viewHolder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            this.frame.setStatus(5);
            this.frame.setDownloadPerSize("");
            if (LibraryFrameActivity.this.isPositionVisible(this.position)) {
                // Clears only the text. The progress layout stays as the adapter last left it.
                LibraryFrameActivity.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
            e.printStackTrace();
        }
    }
}
