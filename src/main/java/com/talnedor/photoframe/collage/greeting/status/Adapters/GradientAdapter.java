/*
 * Binds gradient asset file names to ImageView cells from adapter_gradient, loads each image
 * through Glide and outlines the cell at the selected index. The index is stored as text through
 * setSelectedIndex, which does not notify the adapter, so callers must refresh the list
 * themselves. An empty index, the starting value, leaves every cell without an outline.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

    Activity activity;
    ArrayList<String> gradients;

    String selectedIndex = "";

    public GradientAdapter(Activity activity, ArrayList<String> gradients){

        this.activity = activity;
        this.gradients = gradients;
    }


    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gradient, parent, false);
        return new GradientViewHolder(view);
    }

    public void setSelectedIndex(String selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        // The border is made INVISIBLE rather than GONE, so unselected cells keep the same size as
        // the selected one.
        if(selectedIndex.equals("") || position != Integer.parseInt(selectedIndex))
            holder.borderLayout.setVisibility(View.INVISIBLE);
        else
            holder.borderLayout.setVisibility(View.VISIBLE);


        String gradientName = "file:///android_asset/gradient/" + gradients.get(position);
        Glide.with(activity).load(Uri.parse(gradientName)).into(holder.imageView);


    }

    public class GradientViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        RelativeLayout borderLayout;

        public GradientViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            borderLayout = itemView.findViewById(R.id.border);
        }
    }
}
