/*
 * Shows downloadable frames in a RecyclerView. Each row has a thumbnail, a download overlay and
 * two progress readouts that show the frame's progress. The host fills the list with setFrames and
 * supplies an ItemCallback with setDownloadListener. A download tap swaps the row to its progress
 * layouts and passes the frame to that callback. A tap on a downloaded frame records its layout
 * name and type in static fields, sets RESULT_OK and finishes the activity. A tap on a frame not
 * yet downloaded only shows a toast.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ItemCallback;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LibraryFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so the last chosen type and name are shared by every instance and outlive the
     * finished activity. A row tap writes both together.
     */
    public static int selectedFrameType;
    public static String selectedFrameName = "";
    Activity activity;

    /**
     * The adapter's own list. setFrames copies into it instead of keeping the caller's list.
     */
    private ArrayList<Frame> frames = new ArrayList<>();

    /**
     * May stay null, and then download taps are ignored.
     */
    private ItemCallback downloadListener;


    public LibraryFrameAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Observers are not notified here, so the RecyclerView shows the new contents only after the
     * caller triggers a notify.
     */
    public void setFrames(ArrayList<Frame> frames) {
        this.frames.clear();
        this.frames.addAll(frames);
    }

    public void setDownloadListener(ItemCallback downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * The cast holds because onCreateViewHolder builds only AppViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindView((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_adaper_download_frame, viewGroup, false);
        return new AppViewHolder(v);
    }




    private void bindView(final AppViewHolder holder, final int position) {
        final Frame frame = frames.get(position);




        // Once the frame is downloaded, the overlay is removed from layout entirely.
        if (frame.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }



        // Both readout pairs show the same value. A progress of 40 gives the text "40%" and sets
        // the bar to 40.
        holder.tvDownloadPerSize.setText(frame.getProgress() + "%");
        holder.progressBar.setProgress(frame.getProgress());



        holder.tvDownloadPerSize1.setText(frame.getProgress() + "%");
        holder.progressBar1.setProgress(frame.getProgress());



        Glide.with(holder.itemView.getContext()).load(frame.getThumb()).into(holder.ivIcon);

        // Every holder is kept out of recycling, so the progress layouts shown by the download
        // handler stay with this row.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, neither the visibility swap nor the callback happens. With
                // one, the button hides and both progress layouts show before the callback gets
                // the view, the bind-time position and the frame.
                if (downloadListener != null) {
                    holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                    holder.progressBar_Layout.setVisibility(View.VISIBLE);
                    holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                    downloadListener.onItemSelected(v, position, frame);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDownloaded is read at tap time from the captured frame object, so a change to
                // that object after binding is seen without a rebind.
                if (frame.isDownloaded()) {

                    Intent intent = new Intent();
                    intent.putExtra("currentFrameName", frame.getLayout());
                    intent.putExtra("currentFrametype", frame.getType());
                    // The layout and type are stored in the static fields before the activity
                    // finishes with RESULT_OK.
                    selectedFrameName = frame.getLayout();
                    selectedFrameType = frame.getType();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {

                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        public ImageView ivIcon;

        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.btnDownload)
        public ImageView btnDownload;

        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;

        @BindView(R.id.tvStatus)
        public TextView tvStatus;

        @BindView(R.id.progressBar)
        public ProgressBar progressBar;


        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;

        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;

        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;

        @BindView(R.id.progressBar_Layout1)
        public RelativeLayout progressBar_Layout1;

        @BindView(R.id.progressBar1)
        public ProgressBar progressBar1;

        @BindView(R.id.tvDownloadPerSize1)
        public TextView tvDownloadPerSize1;

        @BindView(R.id.tvStatus1)
        public TextView tvStatus1;


        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
