/*
 * Mirrors the view ids of the "more apps" layouts as int fields copied from the app's R class, one
 * field per id under the id's own name, so renaming an id in a layout stops this class compiling
 * until its field is changed too.
 */
package app.res;

import com.talnedor.photoframe.collage.greeting.status.R;

/**
 * Holds the view ids of the "more apps" layouts as compile-time int constants.
 */
public final class ViewIds {
    public static final int appListView = R.id.appListView;
    public static final int gridView = R.id.gridView;
    public static final int bannerView = R.id.bannerView;
    public static final int titleView = R.id.titleView;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int actionButton = R.id.actionButton;
    public static final int adIconView = R.id.adIconView;
    public static final int descriptionView = R.id.descriptionView;
    public static final int iconView = R.id.iconView;
    public static final int nameView = R.id.nameView;
}
