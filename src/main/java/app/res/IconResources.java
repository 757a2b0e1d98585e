package app.res;

/**
 * Holds one icon resource id as a compile-time int constant.
 */
public final class IconResources {
    // Resource id.
    public static final int appIcon = 2131165543;
}
