/*
 * Binds at most six Application entries to rows for an adapter-backed view. The constructor trims
 * the given list in place. getView inflates or reuses a row, loads the icon with Glide, sets the
 * name, and attaches a click listener that opens the app's URL with an ACTION_VIEW intent.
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

public class AppListAdapter extends BaseAdapter {

    List<Application> apps;
    private Context context;

    public AppListAdapter(Context context, List<Application> apps) {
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
        // The row position doubles as the item id, so ids are not stable across changes to the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, and a new one is inflated only when the view is null.
        if (view == null) {
            view = inflater.inflate(LayoutIds.appItemLayout, parent, false);
        }

        ImageView iconView = view.findViewById(ViewIds.iconView);
        TextView nameView = view.findViewById(ViewIds.nameView);

        // Passing the application context ties the Glide request to the application rather than to
        // an activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(apps.get(position).getIcon()).into(iconView);
        nameView.setText(apps.get(position).getAppName());

        // A new listener is set on every bind, replacing the one on a recycled row, so a tap opens
        // the item now shown there.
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
