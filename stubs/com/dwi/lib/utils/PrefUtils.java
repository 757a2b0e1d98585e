package com.dwi.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dwi.lib.models.Application;

import java.util.List;

/**
 * Stand-in for the "more apps" library's PrefUtils (com.dwi.lib): the app's preference file name,
 * the service's account, category and success status, the last app list, and the sizing of a
 * GridView or ListView to show all its rows (for one inside a ScrollView).
 */
public class PrefUtils {
    public static final String PREF_NAME = "AppPref";
    public static final String STATUS_SUCCESS = "success";
    public static final String ACCOUNT_ID = "1";
    public static final String CATEGORY_ID = "1";

    public static List<Application> appList;

    private static final int UNSPECIFIED =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public static void adjustGridView(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Measuring the grid at its width settles its columns, even before its first layout.
        int width = gridView.getWidth() > 0
                ? gridView.getWidth() : gridView.getResources().getDisplayMetrics().widthPixels;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                UNSPECIFIED);
        int columns = Math.max(1, gridView.getNumColumns());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(gridView.getColumnWidth(),
                View.MeasureSpec.EXACTLY);
        int height = gridView.getPaddingTop() + gridView.getPaddingBottom();
        int rows = 0;
        for (int first = 0; first < adapter.getCount(); first += columns) {
            int rowHeight = 0;
            for (int i = first; i < Math.min(first + columns, adapter.getCount()); i++) {
                View item = adapter.getView(i, null, gridView);
                item.measure(widthSpec, UNSPECIFIED);
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            height += rowHeight;
            rows++;
        }
        if (rows > 1) {
            height += gridView.getVerticalSpacing() * (rows - 1);
        }
        setHeight(gridView, height);
    }

    public static void setListViewHeight(ListView listView, Context context) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth() > 0
                ? listView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int height = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        setHeight(listView, height);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
