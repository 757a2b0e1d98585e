/*
 * Binds colour ints to swatch rows with at most one highlighted index. The selection is set only
 * from outside through setSelectedIndex, which redraws every row. The adapter attaches no click
 * handling, so the host must detect taps itself and then call setSelectedIndex.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.R;

import java.util.ArrayList;

/**
 * Colour swatches whose entries are colour ints applied as an image filter. An empty selectedIndex
 * means no border is shown.
 */
public class SolidColorAdapter extends RecyclerView.Adapter<SolidColorAdapter.SolidColorViewHolder> {
    ArrayList<Integer> colors;
    String selectedIndex = "";
    Activity activity;

    public SolidColorAdapter(Activity activity, ArrayList<Integer> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    class SolidColorViewHolder extends RecyclerView.ViewHolder {

        ImageView colorPreview;
        RelativeLayout border;

        public SolidColorViewHolder(View itemView) {
            super(itemView);
            colorPreview = itemView.findViewById(R.id.colorLayout);
            border = itemView.findViewById(R.id.border);
        }
    }

    @Override
    public SolidColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_color, parent, false);
        return new SolidColorViewHolder(convertView);
    }

    /**
     * Every row is redrawn at once. An index outside 0 to size-1 matches no row, so then no border
     * shows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = String.valueOf(selectedIndex);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SolidColorViewHolder holder, final int position) {
        // Unselected rows use GONE, not INVISIBLE, so their border takes no layout space.
        if (selectedIndex.equals("") || position != Integer.parseInt(selectedIndex)) {
            holder.border.setVisibility(View.GONE);

        } else holder.border.setVisibility(View.VISIBLE);


        // setColorFilter with a colour int tints in SRC_ATOP mode, so the image keeps its shape
        // and alpha but takes the swatch colour.
        holder.colorPreview.setColorFilter(colors.get(position));
    }


    @Override
    public int getItemCount() {
        return colors.size();
    }
}
