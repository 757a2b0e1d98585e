/*
 * Shows the apps of one category as a banner, a grid and a list. newInstance stores the category
 * id in the fragment arguments, and onCreateView looks up the views and calls loadApps. loadApps
 * fetches the category's app list through a Retrofit call. On a successful reply, the first app
 * fills the banner, and the rest go into the grid and list through the two inner adapters.
 * bannerUrl is shared between the response handler and the banner and button click listeners,
 * which read it at click time.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dwi.lib.models.Application;
import com.dwi.lib.models.ApplicationList;
import com.dwi.lib.models.Category;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.PrefUtils;
import com.dwi.lib.utils.ApiClient;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppCategoryFragment extends Fragment {

    ListView appListView;
    GridView gridView;
    ImageView bannerView;
    TextView titleView;
    LinearLayout bannerContainer;
    Button actionButton;

    /**
     * Stays empty until a successful response sets it, and the banner click listeners do nothing
     * while it is empty.
     */
    String bannerUrl = "";


    /**
     * Packs the category id and name into the arguments bundle. onCreateView reads only "cat_id".
     */
    public static final AppCategoryFragment newInstance(Category categoryItem)
    {
        AppCategoryFragment fragment = new AppCategoryFragment();
        // The constructor argument is only an initial capacity, and the bundle grows to hold both
        // entries.
        Bundle bundle = new Bundle(1);
        bundle.putString("cat_id", categoryItem.getAppCatId());
        bundle.putString("name", categoryItem.getCategoryName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // All views are looked up before loadApps runs, because the asynchronous callback writes
        // into these fields.
        View view = inflater.inflate(LayoutIds.appCategoryLayout, container, false);
        appListView = view.findViewById(ViewIds.appListView);

        gridView = view.findViewById(ViewIds.gridView);
        bannerView = view.findViewById(ViewIds.bannerView);
        titleView = view.findViewById(ViewIds.titleView);
        bannerContainer = view.findViewById(ViewIds.bannerContainer);
        actionButton = view.findViewById(ViewIds.actionButton);

        // Requires arguments set by newInstance, since getArguments() returns null for a fragment
        // created any other way.
        loadApps(getArguments().getString("cat_id"));

        return view;
    }

    private void loadApps(String categoryId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiInterface.getAppListByCatId(categoryId, PrefUtils.ACCOUNT_ID);
        // enqueue runs the request off the calling thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so onResponse can touch views directly.
        call.enqueue(new Callback<ApplicationList>() {
            // A failed request is ignored. The screen keeps its inflated, unfilled views and
            // bannerUrl stays empty.
            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                // Any exception raised while reading the body or binding views is caught and
                // printed, leaving the views in whatever state they reached.
                try {
                    // Data is used only when there is a body, the HTTP code is 200, and the body's
                    // status equals the success constant.
                    if(response.body() != null) {
                        if(response.code() == HttpURLConnection.HTTP_OK) {
                            if(response.body().getStatus().equals(PrefUtils.STATUS_SUCCESS)) {
                                // More than seven results fill both the grid and the list. With 10
                                // results, index 0 is the banner, indices 1 to 6 give six grid
                                // cells, and indices 7 to 9 give three list rows. With exactly 8,
                                // the list gets one row.
                                if(response.body().getResult().size() > 7) {
                                    List<Application> gridViewList = new ArrayList<>();
                                    List<Application> listViewList = new ArrayList<>();

                                    // set banner data
                                    titleView.setText(response.body().getResult().get(0).getAppName());
                                    Glide.with(getContext()).load(response.body().getResult().get(0).getBanner()).into(bannerView);
                                    bannerUrl = response.body().getResult().get(0).getAppUrl();

                                    // navigation listeners
                                    bannerContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The check reads the field when the click happens, so
                                            // it uses whatever URL the latest response stored.
                                            if(! bannerUrl.equals("")) {
                                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
                                                startActivity(appIntent);
                                            }
                                        }
                                    });
                                    actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(! bannerUrl.equals("")) {
                                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
                                                startActivity(appIntent);
                                            }
                                        }
                                    });

                                    // Starts at 1 because index 0 is already used for the banner.
                                    for(int i = 1; i < response.body().getResult().size(); i++) {
                                        if(i < 7) {
                                            gridViewList.add(response.body().getResult().get(i));
                                        } else {
                                            listViewList.add(response.body().getResult().get(i));
                                        }
                                    }

                                    GridAppAdapter gridAppAdapter = new GridAppAdapter(getContext(), gridViewList);
                                    gridView.setAdapter(gridAppAdapter);
                                    PrefUtils.adjustGridView(gridView);

                                    ListAppAdapter listAppAdapter = new ListAppAdapter(getContext(), listViewList);
                                    appListView.setAdapter(listAppAdapter);
                                    PrefUtils.setListViewHeight(appListView, getContext());
                                } else if(response.body().getResult().size() > 0) {
                                    List<Application> listViewList = new ArrayList<>();
                                    // The results are copied first so that removing the banner
                                    // entry does not change the response list, which is still read
                                    // at index 0 for the banner below.
                                    listViewList.addAll(response.body().getResult());
                                    listViewList.remove(0);

                                    // set banner data
                                    titleView.setText(response.body().getResult().get(0).getAppName());
                                    Glide.with(getContext()).load(response.body().getResult().get(0).getBanner()).into(bannerView);
                                    bannerUrl = response.body().getResult().get(0).getAppUrl();

                                    // navigation listeners
                                    bannerContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(! bannerUrl.equals("")) {
                                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
                                                startActivity(appIntent);
                                            }
                                        }
                                    });
                                    actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(! bannerUrl.equals("")) {
                                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
                                                startActivity(appIntent);
                                            }
                                        }
                                    });
                                    // This branch has no grid items, so the grid is removed from
                                    // the layout and takes no space.
                                    gridView.setVisibility(View.GONE);

                                    ListAppAdapter listAppAdapter = new ListAppAdapter(getContext(), listViewList);
                                    appListView.setAdapter(listAppAdapter);
                                    PrefUtils.setListViewHeight(appListView, getContext());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Non-static inner adapter for the grid cells, so it can call the fragment's getContext() and
     * startActivity. Both the cell and its action button open the app's URL.
     */
    public class GridAppAdapter extends BaseAdapter {

        List<Application> apps;
        private Context context;

        public GridAppAdapter(Context context, List<Application> apps) {
            this.apps = apps;
            this.context = context;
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
            // Inflates only when no recycled cell is given.
            if (view == null) {
                view = inflater.inflate(LayoutIds.gridAppItemLayout, parent, false);
            }

            ImageView iconView = view.findViewById(ViewIds.adIconView);
            TextView titleView = view.findViewById(ViewIds.titleView);
            Button actionButton = view.findViewById(ViewIds.actionButton);

            // Uses the fragment's context from getContext() rather than the context field passed
            // to this adapter.
            Glide.with(getContext()).load(apps.get(position).getIcon()).into(iconView);
            titleView.setText(apps.get(position).getAppName());

            // Both listeners are replaced on every bind, so a recycled cell opens the URL of the
            // app it currently shows.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()));
                    startActivity(appIntent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()));
                    startActivity(appIntent);
                }
            });

            return view;
        }
    }

    /**
     * Non-static inner adapter for the list rows, showing icon, name and description. A tap on the
     * row or on its action button opens the app's URL through the fragment's startActivity.
     */
    public class ListAppAdapter extends BaseAdapter {

        List<Application> apps;
        private Context context;

        public ListAppAdapter(Context context, List<Application> apps) {
            this.context = context;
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
            // A row is inflated only when the list does not hand back a recycled one.
            if (view == null) {
                view = inflater.inflate(LayoutIds.listAppItemLayout, parent, false);
            }

            ImageView appIconView = view.findViewById(ViewIds.adIconView);
            TextView titleView = view.findViewById(ViewIds.titleView);
            TextView descriptionView = view.findViewById(ViewIds.descriptionView);
            Button actionButton = view.findViewById(ViewIds.actionButton);

            // The Glide request is tied to the fragment's context, not to the context field stored
            // in this adapter.
            Glide.with(getContext()).load(apps.get(position).getIcon()).into(appIconView);
            titleView.setText(apps.get(position).getAppName());
            descriptionView.setText(apps.get(position).getDescription());

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()));
                    startActivity(appIntent);
                }
            });
            // Setting the listener on each bind keeps a recycled row pointing at the position it
            // currently displays.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl()));
                    startActivity(appIntent);
                }
            });

            return view;
        }
    }

}
