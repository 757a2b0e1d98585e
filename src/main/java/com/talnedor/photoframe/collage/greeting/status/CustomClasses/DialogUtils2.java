/*
 * Holds static values shared across screens, such as intent keys, color resources, visibility
 * states and bitmaps. Its helpers dismiss a dialog without touching a finishing or destroyed
 * activity, and format byte counts for display.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.talnedor.photoframe.collage.greeting.status.R;

import java.text.DecimalFormat;

public class DialogUtils2 {
    public static String imgIdKey = "imgId";
    public static String tag;
    public static int buttonNormalColor = R.color.Button_Normal_Color;
    public static int buttonSelectedColor = R.color.Button_Selected_Color;
    public static int visibleState = View.VISIBLE;
    public static int hiddenState = View.GONE;
    public static String imgListKey = "imgList";
    public static Bitmap placeholderBitmap = null;
    /** The picture CropImageActivity crops; the editors set it before starting the crop. */
    public static Bitmap cropBitmap;

    public static void dismissDialogSafely(Dialog dialog) {
        Log.d("DIALOG", "Dismiss Dialog With Check");
        if (dialog != null && dialog.isShowing()) {
            // Assumes the dialog's context is a ContextWrapper and checks whether the base context
            // under it is an Activity.
            Context dialogContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {
                boolean isFinishing = false;
                // isDestroyed exists only from API 17, so older versions check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isFinishing = ((Activity) dialogContext).isFinishing() || ((Activity) dialogContext).isDestroyed();
                } else
                    isFinishing = ((Activity) dialogContext).isFinishing();
                if (isFinishing) {
                    return;
                }
            }
            dismissDialog(dialog);

        }
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // Any exception from dismiss is logged and swallowed, so callers never see a failure.
            dialog.dismiss();
        } catch (final IllegalArgumentException e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } catch (final Exception e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }


    }

    public static String formatFileSize(long size) {
        if (size <= 0)
            return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The whole part of log base 1024 picks the unit. For 1536 it is 1.06, so unit 1 (KB), and
        // 1536/1024 = 1.5 prints as "1.5 KB". For 500 it is 0, giving "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("###0.##").format(size / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }



}
