/*
 * Lists cake thumbnails in a RecyclerView and highlights the cake whose id equals selectedId by
 * showing its border. A tap stores the tapped cake's id, then rebinds every row with
 * notifyDataSetChanged so the border moves, and only after that tells the hosting activity through
 * OnCakeSelectedListener. Glide loads each thumbnail, and a bundled logo drawable is used when a
 * cake has none.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeViewHolder> {
    Activity activity;
    ArrayList<Cake> cakes;
    OnCakeSelectedListener listener;
    /**
     * Holds a cake id, not a list index. The constructor sets it and every tap replaces it.
     */
    int selectedId = 0;

    /**
     * selectedId is compared against Cake.getId(). The host activity must implement
     * OnCakeSelectedListener, or this cast throws ClassCastException.
     */
    public CakeAdapter(Activity activity, ArrayList<Cake> cakes, int selectedId) {
        this.activity = activity;
        this.cakes = cakes;
        this.selectedId = selectedId;
        this.listener = (OnCakeSelectedListener) activity;
    }



    public interface OnCakeSelectedListener {
        public void onCakeSelected(int id);
    }

    class CakeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout border;

        public CakeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgBackground);
            border = itemView.findViewById(R.id.border);
        }
    }

    @Override
    public CakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_cake_layout, parent, false);
        return new CakeViewHolder(view);
    }

    /**
     * The click handler captures the bind-time position, so a tap reads the cake at that index.
     */
    @Override
    public void onBindViewHolder(final CakeViewHolder holder, final int position) {
        if (selectedId == cakes.get(position).getId()) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.INVISIBLE);
            // The flag is set only in this branch and nothing here sets it back to true, so a
            // holder once bound as unselected stays out of the recycle pool.
            holder.setIsRecyclable(false);
        }
        RequestBuilder<Drawable> request = null;
        // A null thumbnail loads the bundled logo rather than passing null to Glide.
        if (cakes.get(position).getThumb() == null) {
            request = Glide.with(activity).load(R.drawable.logo_128);
        } else {
            request = Glide.with(activity).load(cakes.get(position).getThumb());
        }
        request.into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is stored by id before notifyDataSetChanged redraws all borders. The
                // listener is called last and receives the adapter position, not the id.
                selectedId = cakes.get(position).getId();
                notifyDataSetChanged();
                listener.onCakeSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cakes.size();
    }

}
