/*
 * Binds a list of gradient asset file names to circular image cells from adapter_gradient1, loads
 * each image through Glide and outlines one cell as selected. The selection is kept as a text
 * index set through setSelectedIndex, and an empty value outlines nothing. The setter does not
 * notify the adapter, so callers must refresh the list themselves for a change to show.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CircleGradientAdapter extends RecyclerView.Adapter<CircleGradientAdapter.CircleGradientViewHolder> {

    Activity activity;
    ArrayList<String> gradients;

    /**
     * Holds the selected position as decimal text. It must be empty or parse as an int, or binding
     * throws NumberFormatException.
     */
    String selectedIndex = "";

    public CircleGradientAdapter(Activity activity, ArrayList<String> gradients){

        this.activity = activity;
        this.gradients = gradients;
    }


    @Override
    public CircleGradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gradient1, parent, false);
        return new CircleGradientViewHolder(view);
    }

    public void setSelectedIndex(String selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    @Override
    public void onBindViewHolder(CircleGradientViewHolder holder, int position) {
        // The empty check comes first, so parseInt is never called on an empty value.
        if(selectedIndex.equals("") || position != Integer.parseInt(selectedIndex))
            holder.borderLayout.setVisibility(View.INVISIBLE);
        else
            holder.borderLayout.setVisibility(View.VISIBLE);


        String gradientName = "file:///android_asset/gradient/" + gradients.get(position);
        Glide.with(activity).load(Uri.parse(gradientName)).into(holder.colorView);


    }

    public class CircleGradientViewHolder extends RecyclerView.ViewHolder{

        CircleImageView colorView;
        RelativeLayout borderLayout;

        public CircleGradientViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.colorLayout);

            borderLayout = itemView.findViewById(R.id.border);

        }
    }
}
