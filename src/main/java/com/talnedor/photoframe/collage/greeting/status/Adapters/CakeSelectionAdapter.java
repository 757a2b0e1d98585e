/*
 * Lists Cake items in a RecyclerView and lets the host activity start a download or pick a
 * finished item. Each row shows a thumbnail, a progress display and a download overlay. The
 * download button hands the tap to the registered ItemCallback. Tapping a downloaded row returns
 * its id to the caller as the activity result and closes the activity.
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
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CakeSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw ItemCallback; while it is null, download taps do nothing at all.
     */
    private ItemCallback onItemClickListener;
    private List<Cake> cakes = new ArrayList<Cake>();
    /**
     * Used to set the result and finish when a downloaded cake is picked.
     */
    Activity activity;

    /**
     * Rebuilds the whole row from the Cake, so the overlay and progress always follow the model.
     * For example, progress 40 shows "40%" and a bar at 40.
     */
    private void bindViewHolder(final AppViewHolder holder, final int position) {
        final Cake cake = cakes.get(position);

        if (cake.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }
        holder.tvDownloadPerSize.setText(cake.getProgress() + "%");
        holder.progressBar.setProgress(cake.getProgress());

        Glide.with(holder.itemView.getContext()).load(cake.getThumb()).into(holder.ivIcon);

        // Holders are never reused for other positions, so the listeners below, which capture this
        // position and cake, stay tied to their own row.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CakeSelectionAdapter.this.onItemClickListener != null) {
                    // Swaps the download button for the progress layout before the callback runs,
                    // so the row shows progress at once.
                    holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                    holder.progressBar_Layout.setVisibility(View.VISIBLE);
                    CakeSelectionAdapter.this.onItemClickListener.onItemSelected(view, position, cake);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cake.isDownloaded()) {
                    Intent intent = new Intent();
                    // The caller reads the chosen id under the "StatusId" key.
                    intent.putExtra("StatusId", cake.getId());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                } else {
                    Toast.makeText(view.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public CakeSelectionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen. No
     * change notification is sent from here.
     */
    public void setCakes(ArrayList<Cake> items) {
        this.cakes.clear();
        this.cakes.addAll(items);
    }

    public void setOnItemClickListener(ItemCallback itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.cakes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the adapter_blendbg_image layout, which must hold all the ids the holder
        // binding looks up.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blendbg_image, parent, false));
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;
        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;

        public AppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
