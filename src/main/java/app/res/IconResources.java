/*
 * Holds the drawable resource id used as the app icon.
 */
package app.res;

import com.talnedor.photoframe.collage.greeting.status.R;

public final class IconResources {
    // Resource id.
    public static final int appIcon = R.drawable.logo_128;
}
