/*
 * Shows background patterns in a RecyclerView. A row shows a selection border, a download overlay
 * with a progress readout, and a thumbnail. The host fills the list with setPatterns, marks a row
 * with setSelectedPosition and supplies an ItemCallback for downloads. A download tap needs a
 * listener and a network connection, and it reads an ads value from shared preferences that
 * decides whether the row switches to its progress layout. A tap on a downloaded pattern goes to
 * the activity's OnPatternSelectedListener, and the pattern and its position are passed along.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;
import com.bumptech.glide.Glide;
import com.dwi.lib.utils.PrefUtils;

import java.util.ArrayList;

public class PatternAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    private ArrayList<Pattern1> patterns = new ArrayList<>();
    private ItemCallback downloadListener;
    /**
     * Empty means no row is selected. Otherwise it holds a decimal row index.
     */
    String selectedPosition = "";
    /**
     * Refreshed from preferences on each download tap and read only in that handler.
     */
    String adsStatus;
    SharedPreferences preferences;
    OnPatternSelectedListener callback;

    /**
     * The activity must implement OnPatternSelectedListener or the cast throws ClassCastException.
     * Preferences are opened under PrefUtils.PREF_NAME in private mode.
     */
    public PatternAdapter1(Activity activity) {
        this.activity = activity;
        callback = (OnPatternSelectedListener) activity;
        preferences = activity.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
    }

    /**
     * Observers are not notified here, so the border moves only on the next rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
    }

    /**
     * The list is copied into the adapter's own list, and observers are not notified.
     */
    public void setPatterns(ArrayList<Pattern1> patterns) {
        this.patterns.clear();
        this.patterns.addAll(patterns); //data set kori, data clear kori
    }

    public void setDownloadListener(ItemCallback downloadListener) {
        this.downloadListener = downloadListener;
    }



    public interface OnPatternSelectedListener {
        void onPatternSelected(Pattern1 pattern, int position);
    }



    @Override
    public int getItemCount() {
        return patterns.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindView((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pattern_image, viewGroup, false);
        return new AppViewHolder(v);
    }

    private void bindView(final AppViewHolder holder, final int position) {
        final Pattern1 pattern = patterns.get(position);
        // The empty test must come first because Integer.parseInt("") throws
        // NumberFormatException. For example, "2" shows the border only on row 2.
        if (selectedPosition.equals("") || position != Integer.parseInt(selectedPosition)) {
            holder.border.setVisibility(View.INVISIBLE);
        } else {
            holder.border.setVisibility(View.VISIBLE);
        }


        if (pattern.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }

        holder.tvDownloadPerSize.setText(pattern.getProgress() + "%");
        holder.progressBar.setProgress(pattern.getProgress());
        // Ids 0 and 1 show bundled icons and skip Glide. Any other id loads the pattern's
        // thumbnail.
        if(pattern.getId()==0){
            holder.ivIcon.setImageResource(R.drawable.icon_bg_color);
        }else if(pattern.getId()==1){
            holder.ivIcon.setImageResource(R.drawable.icon_bg_gradiant);
        }else{
            //set image to imageview
            Glide.with(holder.itemView.getContext()).load(pattern.getThumb()).into(holder.ivIcon);

        }

        // Kept out of recycling so the progress layout swapped in below stays with this row.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {//ekhane click korle download hobe
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. With no network, only a toast is shown and
                // the listener is not called.
                if (downloadListener != null) {
                    if (ResourceCatalog.isNetworkAvailable(activity)) {
                        adsStatus = preferences.getString(PrefKeys.ADS_KEY_3, "");
                        // If the stored value equals "ads3" ignoring case, the button and progress
                        // layouts are left as they are. In either case the listener is then called
                        // with the bind-time position and pattern.
                        if (adsStatus.equalsIgnoreCase("ads3")) {
                        } else {
                            holder.download_Btn_Layout.setVisibility(View.INVISIBLE); //button bed dibe
                            holder.progressBar_Layout.setVisibility(View.VISIBLE); //progressBar dekhabe
                        }
                        downloadListener.onItemSelected(v,position,pattern);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection !", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The downloaded state is checked at tap time on the captured pattern. Only
                // downloaded patterns reach the activity.
                if (pattern.isDownloaded()) {
                    callback.onPatternSelected(pattern,position); //je kuno data/item jodi sompurno download hoy tahole jkun kaj ta hbe akan theke sentrol kore setta
                } else {
                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The constructor's ButterKnife.bind fills these fields through
     * PatternAdapter1$AppViewHolder_ViewBinding.
     */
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


        @BindView(R.id.border)
        public RelativeLayout border;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
