/*
 * Holds two shared strings: the intent extra key under which a saved picture's path travels, and
 * the message text attached when pictures are shared.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

/**
 * The extra that carries a saved picture's path to ShareActivity, and the text shared with
 * pictures.
 */
public class ShareConstants {
    public static final String storePathKey = "storePath";
    public static final String shareMessage = "Made with Birthday Photo Frame: "
            + "https://play.google.com/store/apps/details?id=com.talnedor.photoframe.collage.greeting.status";
}
