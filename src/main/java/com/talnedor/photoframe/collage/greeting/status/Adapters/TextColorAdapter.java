/*
 * Supplies text-colour swatches to an AdapterView as a BaseAdapter and borders the selected cell.
 * fillMode decides what the colours list holds: colour ints used to tint a stroked rectangle, or
 * drawable resource ids shown directly. A tap on a cell stores its position, redraws all cells and
 * passes the position to the listener given in the constructor.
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

public class TextColorAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Integer> colors;
    /**
     * 1 means entries are colour ints. Any other value means entries are drawable resource ids.
     */
    int fillMode;
    OnTextColorSelectedListener listener;
    /**
     * Starts at "0", so the first swatch shows a border before any tap. It is compared as text
     * with the position.
     */
    String selectedPosition = "0";

    public TextColorAdapter(Activity activity, ArrayList<Integer> colors, int fillMode, OnTextColorSelectedListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.fillMode = fillMode;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    /**
     * Returns the position, not the colour.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new view and holder and never uses convertView, so the holder only
     * groups this call's lookups.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, null, false);
        TextColorHolder textColorHolder = new TextColorHolder();
        textColorHolder.circleImage = view.findViewById(R.id.circleimageview);
        textColorHolder.border = view.findViewById(R.id.border);
        textColorHolder.colorLayout = view.findViewById(R.id.rlcolor);

        if (selectedPosition.equals("") || !selectedPosition.equals(String.valueOf(position))) {
            textColorHolder.border.setVisibility(View.GONE);
        } else textColorHolder.border.setVisibility(View.VISIBLE);

        // The filter LightingColorFilter(c, c) computes each channel as src*c/255 + c, capped at
        // 255. On a white pixel with a channel of 0x40 this gives 0x40 + 0x40 = 0x80, and on a
        // black pixel it gives 0x40.
        if (fillMode == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            drawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
            textColorHolder.circleImage.setBackground(drawable);
        } else {
            // In this mode each list entry must be a drawable resource id.
            textColorHolder.circleImage.setImageResource(colors.get(position));
        }
        // A tap stores the bind-time position and redraws every cell so the border moves. The
        // listener is then called with that position.
        textColorHolder.colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                listener.onTextColorSelected(position);
            }
        });

        return view;
    }


    public interface OnTextColorSelectedListener {
        public void onTextColorSelected(int position);
    }

    public class TextColorHolder {
        RelativeLayout colorLayout;
        CircleImageView circleImage;
        ImageView border;
    }
}
