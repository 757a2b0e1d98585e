/*
 * Lists collage thumbnails in a RecyclerView and tints the selected one with the header colour and
 * the rest with the footer colour. The selection is a row index kept as text. A tap on a row's
 * border layout stores that index, rebinds every row with notifyDataSetChanged so the tints
 * change, and then reports the position to the activity, which must implement
 * OnCollageSelectedListener or the constructor's cast throws ClassCastException.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Models.Collage;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder> {
    ArrayList<Collage> collages;
    Activity activity;
    /**
     * Parsed with Integer.parseInt on every bind. The value "0" makes the first collage tinted as
     * selected before any tap.
     */
    String selectedPosition = "0";
    OnCollageSelectedListener listener;

    public CollageAdapter(Activity activity, ArrayList<Collage> objects) {
        this.collages = objects;
        this.activity = activity;
        this.listener = (OnCollageSelectedListener) activity;
    }



    public interface OnCollageSelectedListener {
        public void onCollageSelected(int position);
    }

    class CollageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout border;

        public CollageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            border = itemView.findViewById(R.id.border);
        }
    }

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_collage, parent, false);
        return new CollageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CollageViewHolder holder, final int position) {
        // This filter is always replaced by one of the two branches below.
        holder.thumbnail.setColorFilter(ContextCompat.getColor(activity,R.color.footer_btn_normal_color));
        // The tint is set on the ImageView itself, so it still applies to the thumbnail Glide
        // loads into that view afterwards.
        if (position == Integer.parseInt(selectedPosition)) {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(activity,R.color.home_header_background_color));
        } else {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(activity,R.color.footer_btn_normal_color));
        }
        Glide.with(activity).load(collages.get(position).getThumb()).into(holder.thumbnail);
        // Taps register on the border layout, not the image. The bind-time position is saved and
        // all rows are retinted before the activity hears of it.
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                listener.onCollageSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return collages.size();
    }
}
