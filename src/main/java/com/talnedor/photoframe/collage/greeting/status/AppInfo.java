package com.talnedor.photoframe.collage.greeting.status;

/**
 * Marks the app's root package: its package name builds android.resource URIs.
 */
public class AppInfo {
}
