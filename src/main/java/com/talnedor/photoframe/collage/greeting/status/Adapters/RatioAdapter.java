/*
 * Lists aspect-ratio choices as cells with an icon and a title. The selected cell is tinted with
 * DialogUtils2.buttonSelectedColor and the rest with normal colors. setSelectedPosition only
 * stores the index as text, so the caller must refresh the list for the change to show. The first
 * ratio starts selected.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.Models.Ratio;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

    Activity activity;
    ArrayList<Ratio> ratios;


    String selectedIndex = "0";
    public RatioAdapter(Activity activity, ArrayList<Ratio> ratios) {
        this.ratios = ratios;
        this.activity = activity;
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    public void setSelectedPosition(int pos)
    {
        selectedIndex = String.valueOf(pos);

    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {

       // An empty selectedIndex makes this branch true, so every cell is drawn as selected.
       // Otherwise, only the matching position is.
       if(selectedIndex.equals("") || position==Integer.parseInt(selectedIndex))
        {
            holder.image.setColorFilter(ContextCompat.getColor(activity, DialogUtils2.buttonSelectedColor));
            holder.titleText.setTextColor(ContextCompat.getColor(activity, DialogUtils2.buttonSelectedColor));
        }
       else {
            // Unselected icons take DialogUtils2.buttonNormalColor while their titles take
            // R.color.footer_btn_normal_color, so the two colors can differ.
            holder.image.setColorFilter(ContextCompat.getColor(activity, DialogUtils2.buttonNormalColor));
            holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.footer_btn_normal_color));
        }

        holder.titleText.setText(ratios.get(position).getTitle());
        // The tint above is set on the ImageView itself, so it still covers the image that Glide
        // loads afterwards.
        Glide.with(activity).load(ratios.get(position).getImage()).into(holder.image);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView image;

        public RatioViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.textRatio);

            image = itemView.findViewById(R.id.imageView);

        }
    }
}
