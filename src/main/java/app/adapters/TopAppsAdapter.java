/*
 * Binds at most six Application entries to rows using the top-app item layout. The constructor
 * trims the given list in place. Each row shows a center-cropped icon and the name, and a tap
 * opens the app's URL through an ACTION_VIEW intent.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dwi.lib.models.Application;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class TopAppsAdapter extends BaseAdapter {

    List<Application> apps;
    private Context context;

    public TopAppsAdapter(Context context, List<Application> apps) {
        this.context = context;

        // Show at most six apps.
        if(apps.size() > 6) { apps.subList(6, apps.size()).clear(); }
        this.apps = apps;
    }

    @Override
    public Application getItem(int position) {
        return apps.get(position);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused, and inflation happens only when no view is passed in.
        if (view == null) {
            view = inflater.inflate(LayoutIds.topAppItemLayout, parent, false);
        }

        ImageView iconView = view.findViewById(ViewIds.iconView);
        TextView nameView = view.findViewById(ViewIds.nameView);

        // centerCrop scales the icon to fill the view and crops the overflow.
        // skipMemoryCache(true) keeps the icon out of Glide's memory cache, so each bind loads it
        // again from the disk cache or the network.
        Glide.with(context).load(apps.get(position).getIcon()).centerCrop().skipMemoryCache(true).into(iconView);
        nameView.setText(apps.get(position).getAppName());

        // The listener is replaced on each bind, so a reused row opens the URL of its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()));
                context.startActivity(appIntent);
            }
        });

        return view;
    }
}
