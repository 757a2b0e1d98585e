/*
 * Lists filter effects as cells with a thumbnail and a name, and outlines the chosen one. The
 * hosting Activity also serves as the FilterListener. Tapping a thumbnail stores its position,
 * redraws the list and then calls onFilterSelected with that index. Selection starts on the first
 * filter, and this class offers no setter to change it from outside.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.Models.Filtereffect;
import com.talnedor.photoframe.collage.greeting.status.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    Activity activity;
    ArrayList<Filtereffect> filters;
    String selectedIndex = "0";
    FilterListener listener;

    public FilterAdapter(Activity activity, ArrayList<Filtereffect> filters){
        this.filters  = filters;
        this.activity = activity;
        // The activity is cast to FilterListener here, so constructing with an activity that does
        // not implement it throws ClassCastException.
        listener = (FilterListener) activity;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {

        holder.imageView.setImageResource(filters.get(position).getImgFilterID());
        holder.nameText.setText(filters.get(position).getFilterName());

        // selectedIndex starts at "0" and the click handler writes it from an int, so the first
        // filter stays outlined until another is tapped.
        if(position == Integer.parseInt(selectedIndex))
            holder.borderLayout.setVisibility(View.VISIBLE);
        else
            holder.borderLayout.setVisibility(View.INVISIBLE);


        // The listener is attached to the image, not to the whole cell, so a tap that lands only
        // on the name text does not select.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = String.valueOf(position);
                notifyDataSetChanged();
                listener.onFilterSelected(position);
            }
        });
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        RelativeLayout borderLayout;
        TextView nameText;

        public FilterViewHolder(View itemView) {
            super(itemView);

            borderLayout = itemView.findViewById(R.id.border);


            imageView = itemView.findViewById(R.id.imgFilter);
            nameText = itemView.findViewById(R.id.txtName);

        }
    }

    public interface FilterListener{

         void onFilterSelected(int index);
    }
}
