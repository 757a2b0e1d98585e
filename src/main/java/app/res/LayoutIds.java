/*
 * Mirrors four "more apps" layout resources of the app's R class as int fields; appItemLayout and
 * topAppItemLayout name the same layout, so editing app_item changes both.
 */
package app.res;

import com.talnedor.photoframe.collage.greeting.status.R;

/**
 * Holds the "more apps" layout resource ids as compile-time int constants.
 */
public final class LayoutIds {
    public static final int appCategoryLayout = R.layout.app_category;
    public static final int gridAppItemLayout = R.layout.app_grid_item;
    public static final int listAppItemLayout = R.layout.app_list_item;
    // The home grid and the share screen grid show the same cell: icon over name.
    public static final int appItemLayout = R.layout.app_item;
    public static final int topAppItemLayout = R.layout.app_item;
}
