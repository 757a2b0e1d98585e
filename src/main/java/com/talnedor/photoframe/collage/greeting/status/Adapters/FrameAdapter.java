/*
 * Shows frame thumbnails and outlines the frame whose id matches selectedFrameId. The hosting
 * Activity acts as FrameListener. Cell shape comes from a preference read once at construction,
 * which picks the square or the vertical layout, so a changed preference needs a new adapter.
 * Tapping a cell records that frame's id and reports its position to the listener. Because
 * selection is tracked by frame id rather than position, a match follows the frame wherever it
 * sits in the list.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PrefsManager;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.RoundCornersImageView;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    Activity activity;
    ArrayList<Frame> frames;

    int selectedFrameId = 0;

    FrameListener listener;
    private boolean squareLayout;

    public FrameAdapter(Activity activity, ArrayList<Frame> frames, int selectedFrameID){
        this.activity = activity;
        this.frames = frames;
        selectedFrameId = selectedFrameID;
        // This cast throws ClassCastException if the activity does not implement FrameListener.
        listener = (FrameListener) activity;
        squareLayout = PrefsManager.getInstance(activity).isFrameToggleOn();
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (squareLayout)
        {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_frame_square_layout, parent, false);
            return new FrameViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_frame_vertical_layout, parent, false);

        return new FrameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        if(selectedFrameId == frames.get(position).getId())
            holder.borderLayout.setVisibility(View.VISIBLE);
        else
            holder.borderLayout.setVisibility(View.GONE);

        // A selected id of 0 hides every border, even when a frame in the list has id 0.
        if (selectedFrameId == 0)
            holder.borderLayout.setVisibility(View.GONE);

        // Marking the holder as not recyclable keeps RecyclerView from handing it to another
        // position.
        holder.setIsRecyclable(false);


        // Frames without a thumbnail show the bundled placeholder drawable.
        if(frames.get(position).getThumb() == null)
            Glide.with(activity).load(R.drawable.placeholder).into(holder.thumbnail);
        else
            Glide.with(activity).load(frames.get(position).getThumb()).into(holder.thumbnail);


        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedFrameId = frames.get(position).getId();

                // A tap on the first cell updates selectedFrameId without requesting a redraw, so
                // its border changes only on the next bind. Taps on other cells redraw at once.
                if (position != 0)
                {
                    notifyDataSetChanged();
                }

                listener.onFrameSelected(position);
            }
        });

    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainLayout,borderLayout;
        RoundCornersImageView thumbnail;

        public FrameViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView);
            borderLayout = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }


    public interface FrameListener{

        public void onFrameSelected(int index);
    }
}
