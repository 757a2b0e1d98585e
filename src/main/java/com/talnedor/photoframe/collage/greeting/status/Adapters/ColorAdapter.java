/*
 * Supplies swatch rows for an AdapterView from a list of integers that colorMode marks as either
 * color values or drawable resource ids, and draws a border on one row. A tap stores that row as
 * selected, requests a redraw of every row and then reports the position to ColorSelectListener.
 * setSelectedPosition makes the same redraw without calling the listener. Row 0 starts selected.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnedor.photoframe.collage.greeting.status.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Integer> colors;
    int colorMode;
    ColorSelectListener listener;
    /**
     * The selected row as decimal text, compared by string equality against each position. An
     * empty value marks no row.
     */
    String selectedPosition = "0";

    public ColorAdapter(Activity activity, ArrayList<Integer> colors, int colorMode, ColorSelectListener listener){

        this.activity = activity;
        this.colors = colors;
        this.colorMode = colorMode;
        this.listener =  listener;
    }

    public void setSelectedPosition(int pos)
    {
        selectedPosition = String.valueOf(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    /**
     * Returns the position itself, not the stored integer, so callers reading items get indexes.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater layoutInflater =  LayoutInflater.from(activity);

        // A new row is inflated on every call and the passed-in view is not reused, so each row
        // also gets its own holder object here.
        view = layoutInflater.inflate(R.layout.adapter_text_color,null,false);

        ColorViewHolder colorViewHolder = new ColorViewHolder();

        colorViewHolder.circleImage = view.findViewById(R.id.circleimageview);
        colorViewHolder.border = view.findViewById(R.id.border);
        colorViewHolder.colorLayout = view.findViewById(R.id.rlcolor);


        if(!selectedPosition.equals("") && selectedPosition.equals(String.valueOf(position)))
        {
            colorViewHolder.border.setVisibility(View.VISIBLE);
        }else{

            colorViewHolder.border.setVisibility(View.GONE);
        }

        // Mode 1: entries are color values used to tint the stroke shape; otherwise drawable resources
        if(colorMode == 1){

            Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            // The same color is used as both multiplier and addend, so each channel becomes
            // min(255, src*c/255 + c). With 0xFFFF0000, red saturates at 255 while green and blue
            // drop to 0, giving pure red.
            drawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
            colorViewHolder.circleImage.setBackground(drawable);

        }else {
            // In any mode other than 1, the integer must be a drawable resource id, and it is set
            // as the image rather than the background.
            colorViewHolder.circleImage.setImageResource(colors.get(position));

        }


        colorViewHolder.colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection is stored and a redraw is requested before the listener runs.
                selectedPosition  = String.valueOf(position);
                notifyDataSetChanged();
                listener.onColorSelected(position);
            }
        });

        return view;
    }

    public interface ColorSelectListener{
        void onColorSelected(int position);
    }

    public class ColorViewHolder {

        CircleImageView circleImage;
        ImageView border;
        RelativeLayout colorLayout;

    }

}
