/*
 * Static lookup tables for an image editor's pickers, plus a connectivity check and two
 * file-listing helpers. ResourceCatalog has no fields and shares no state between calls. Each
 * getter builds and returns a new ArrayList on every call, so a caller may change its copy freely.
 * Several lists are read together by position: a position in getFilterEffects is the index
 * createEffectFilter takes, and a position below 19 in getAccentColors is the index getShadeColors
 * takes. getAllColors is white and black followed by all nineteen shade lists in order. No method
 * needs a prior call to another.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.Models.Collage;
import com.talnedor.photoframe.collage.greeting.status.Models.Crop;
import com.talnedor.photoframe.collage.greeting.status.Models.Filtereffect;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;
import com.talnedor.photoframe.collage.greeting.status.Models.Ratio;
import com.talnedor.photoframe.collage.greeting.status.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds only static methods, so they can be called on their own and in any order. The tables are
 * literals in code. Changing what a picker shows means editing the entries here and keeping in
 * step the paired tables described on each method.
 */
public class ResourceCatalog {
    /**
     * Builds a filter for effect index i, the same index as a position in getFilterEffects.
     * Indexes 1 to 25 give a GPUImageLookupFilter whose lookup image is decoded from the app's
     * drawables on every call, so each call allocates a new bitmap and a new filter. Any index
     * outside 0 to 25, including a negative one, falls to the default branch and yields null, and
     * the caller has to check for that before handing the result to GPUImage.
     */
    public static GPUImageFilter createEffectFilter(int i, Activity activity) {
        // Declared once before the switch so that cases 1 to 25 can share it. Each of those cases
        // sets the bitmap on this same object and returns it.
        GPUImageLookupFilter filter = new GPUImageLookupFilter();
        // Every case returns directly, so no case falls through into the next, and only the
        // default branch can produce null.
        switch (i) {
            // Index 0 matches the "Original" entry of getFilterEffects. It returns a new GPUImageFilter with no
            // drawable, and the lookup filter built above is left unused on this path.
            case 0:
                return new GPUImageFilter();
            // From here on, case k decodes effect_000(k+1) and hands it to setBitmap. For example, case 3
            // uses effect_00004, the same number as effect_4_thumb at position 3 ("Hulk") in
            // getFilterEffects. Keep that one-step offset when adding cases.
            case 1:
                // GPUImageLookupFilter maps each pixel's colour through the supplied bitmap, which
                // it uses as a lookup table. The thumbnails listed in getFilterEffects are
                // different drawables that only the picker shows, so replacing a thumbnail does
                // not change the effect applied here, and the reverse also holds.
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00002));
                return filter;
            case 2:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00003));
                return filter;
            case 3:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00004));
                return filter;
            case 4:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00005));
                return filter;
            case 5:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00006));
                return filter;
            case 6:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00007));
                return filter;
            case 7:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00008));
                return filter;
            case 8:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00009));
                return filter;
            case 9:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00010));
                return filter;
            case 10:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00011));
                return filter;
            case 11:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00012));
                return filter;
            case 12:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00013));
                return filter;
            case 13:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00014));
                return filter;
            case 14:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00015));
                return filter;
            case 15:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00016));
                return filter;
            case 16:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00017));
                return filter;
            case 17:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00018));
                return filter;
            case 18:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00019));
                return filter;
            case 19:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00020));
                return filter;
            case 20:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00021));
                return filter;
            case 21:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00022));
                return filter;
            case 22:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00023));
                return filter;
            case 23:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00024));
                return filter;
            case 24:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00025));
                return filter;
            case 25:
                filter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.effect_00026));
                return filter;
            // Reached for any i outside 0 to 25, for example i = 26 if a 27th entry appeared in
            // getFilterEffects with no matching case here. The method then returns null and throws
            // no exception.
            default:
                return null;
        }
    }

    /**
     * Returns true when the mobile network or the Wi-Fi network reports CONNECTED. Other network
     * types are not examined, so a device connected only through another transport gets false. On
     * false it also shows a short Toast. Toast.makeText needs a thread with a Looper, so call this
     * from the main thread, and callers do not need to show their own message.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Looked up on every call rather than cached, so the answer reflects the state at the
        // moment of the call.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // either network type may be absent on a device
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only State.CONNECTED passes; CONNECTING or DISCONNECTED count as unavailable. For
        // example, Wi-Fi CONNECTING with mobile null returns false and shows the Toast. Either
        // type being connected is enough, so Wi-Fi CONNECTED with mobile DISCONNECTED returns
        // true.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            // The message is a fixed literal rather than a string resource. The Toast is queued
            // before false is returned, so the caller gets the result at once while the message
            // shows.
            Toast.makeText(context, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns 50 Cake entries with ids 1 to 50 in ascending order, so an entry's id is its list
     * position plus one; for example, get(8) has id 9. The second and third constructor arguments
     * are null for every entry. The fourth is true for ids 1 to 8 and false for ids 9 to 50.
     */
    public static ArrayList<Cake> getCakes(Context context) {
        ArrayList<Cake> cakels = new ArrayList();
        cakels.clear();

        // Ids start at 1 here, and so do getFrames ids, while getPatterns starts at 0. Code that
        // converts between id and position has to use the right offset for each list.
        cakels.add(new Cake(1, null, null, true));
        cakels.add(new Cake(2, null, null, true));
        cakels.add(new Cake(3, null, null, true));
        cakels.add(new Cake(4, null, null, true));
        cakels.add(new Cake(5, null, null, true));
        cakels.add(new Cake(6, null, null, true));
        cakels.add(new Cake(7, null, null, true));
        cakels.add(new Cake(8, null, null, true));
        // From id 9 to id 50 the fourth argument is false, which gives 8 entries with true and 42
        // with false. Nothing else in this file depends on where that boundary falls.
        cakels.add(new Cake(9, null, null, false));
        cakels.add(new Cake(10, null, null, false));
        cakels.add(new Cake(11, null, null, false));
        cakels.add(new Cake(12, null, null, false));
        cakels.add(new Cake(13, null, null, false));
        cakels.add(new Cake(14, null, null, false));
        cakels.add(new Cake(15, null, null, false));
        cakels.add(new Cake(16, null, null, false));
        cakels.add(new Cake(17, null, null, false));
        cakels.add(new Cake(18, null, null, false));
        cakels.add(new Cake(19, null, null, false));
        cakels.add(new Cake(20, null, null, false));
        cakels.add(new Cake(21, null, null, false));
        cakels.add(new Cake(22, null, null, false));
        cakels.add(new Cake(23, null, null, false));
        cakels.add(new Cake(24, null, null, false));
        cakels.add(new Cake(25, null, null, false));
        cakels.add(new Cake(26, null, null, false));
        cakels.add(new Cake(27, null, null, false));
        cakels.add(new Cake(28, null, null, false));
        cakels.add(new Cake(29, null, null, false));
        cakels.add(new Cake(30, null, null, false));
        cakels.add(new Cake(31, null, null, false));
        cakels.add(new Cake(32, null, null, false));
        cakels.add(new Cake(33, null, null, false));
        cakels.add(new Cake(34, null, null, false));
        cakels.add(new Cake(35, null, null, false));
        cakels.add(new Cake(36, null, null, false));
        cakels.add(new Cake(37, null, null, false));
        cakels.add(new Cake(38, null, null, false));
        cakels.add(new Cake(39, null, null, false));
        cakels.add(new Cake(40, null, null, false));
        cakels.add(new Cake(41, null, null, false));
        cakels.add(new Cake(42, null, null, false));
        cakels.add(new Cake(43, null, null, false));
        cakels.add(new Cake(44, null, null, false));
        cakels.add(new Cake(45, null, null, false));
        cakels.add(new Cake(46, null, null, false));
        cakels.add(new Cake(47, null, null, false));
        cakels.add(new Cake(48, null, null, false));
        cakels.add(new Cake(49, null, null, false));
        cakels.add(new Cake(50, null, null, false));

        return cakels;
    }

    /**
     * Returns the collage layouts for collection CollectionId, 1 to 9. Any other value, such as 0
     * or 10, matches no case and returns an empty list, never null. Each Collage pairs a preview
     * drawable with a layout resource, then an int code and a fourth value of 1 or 2. Preview
     * drawables run grid_1 to grid_145 in sequence across the cases, 145 entries in all. The
     * layouts inside a case are not in suffix order, so list order follows the previews, not the
     * layout numbering.
     */
    public static ArrayList<Collage> getCollages(int CollectionId) {
        ArrayList<Collage> collages = new ArrayList();
        switch (CollectionId) {
            // Collection 1 has 11 layouts. Only grid_1_1 gets code 11; the other ten all share 12,
            // so the code alone cannot tell grid_1_9 from grid_1_2. The fourth argument is 1
            // throughout.
            case 1:
                collages.add(new Collage(R.drawable.grid_1, R.layout.grid_1_1, 11, 1));
                collages.add(new Collage(R.drawable.grid_2, R.layout.grid_1_9, 12, 1));
                collages.add(new Collage(R.drawable.grid_3, R.layout.grid_1_2, 12, 1));
                collages.add(new Collage(R.drawable.grid_4, R.layout.grid_1_8, 12, 1));
                collages.add(new Collage(R.drawable.grid_5, R.layout.grid_1_5, 12, 1));
                collages.add(new Collage(R.drawable.grid_6, R.layout.grid_1_6, 12, 1));
                collages.add(new Collage(R.drawable.grid_7, R.layout.grid_1_7, 12, 1));
                collages.add(new Collage(R.drawable.grid_8, R.layout.grid_1_10, 12, 1));
                collages.add(new Collage(R.drawable.grid_9, R.layout.grid_1_11, 12, 1));
                collages.add(new Collage(R.drawable.grid_10, R.layout.grid_1_4, 12, 1));
                collages.add(new Collage(R.drawable.grid_11, R.layout.grid_1_3, 12, 1));
                break;
            case 2:
                // The first two entries are in swapped order: grid_13 with grid_2_2 comes before
                // grid_12 with grid_2_1. Each code still matches its own layout, 22 for grid_2_2
                // and 21 for grid_2_1. The code value 23 then repeats for the remaining seven
                // layouts.
                collages.add(new Collage(R.drawable.grid_13, R.layout.grid_2_2, 22, 1));
                collages.add(new Collage(R.drawable.grid_12, R.layout.grid_2_1, 21, 1));
                collages.add(new Collage(R.drawable.grid_14, R.layout.grid_2_3, 23, 1));
                collages.add(new Collage(R.drawable.grid_15, R.layout.grid_2_4, 23, 1));
                collages.add(new Collage(R.drawable.grid_16, R.layout.grid_2_5, 23, 1));
                collages.add(new Collage(R.drawable.grid_17, R.layout.grid_2_6, 23, 1));
                // The last three layouts of collection 2, grid_2_7 to grid_2_9, carry 2 as the
                // fourth argument, while the first six carry 1.
                collages.add(new Collage(R.drawable.grid_18, R.layout.grid_2_7, 23, 2));
                collages.add(new Collage(R.drawable.grid_19, R.layout.grid_2_8, 23, 2));
                collages.add(new Collage(R.drawable.grid_20, R.layout.grid_2_9, 23, 2));
                break;
            // Collection 3 has 14 layouts. For grid_3_1 to grid_3_6 the code is 3 followed by the
            // layout suffix; for example, grid_3_6 gives 36 although it is listed second. grid_3_5
            // has 35, and every later layout, grid_3_7 to grid_3_14, shares that 35 rather than
            // following its suffix.
            case 3:
                collages.add(new Collage(R.drawable.grid_21, R.layout.grid_3_1, 31, 1));
                collages.add(new Collage(R.drawable.grid_22, R.layout.grid_3_6, 36, 1));
                collages.add(new Collage(R.drawable.grid_23, R.layout.grid_3_2, 32, 1));
                collages.add(new Collage(R.drawable.grid_24, R.layout.grid_3_3, 33, 1));
                collages.add(new Collage(R.drawable.grid_25, R.layout.grid_3_4, 34, 1));
                collages.add(new Collage(R.drawable.grid_26, R.layout.grid_3_5, 35, 1));
                collages.add(new Collage(R.drawable.grid_27, R.layout.grid_3_7, 35, 1));
                collages.add(new Collage(R.drawable.grid_28, R.layout.grid_3_8, 35, 1));
                collages.add(new Collage(R.drawable.grid_29, R.layout.grid_3_9, 35, 1));
                collages.add(new Collage(R.drawable.grid_30, R.layout.grid_3_10, 35, 1));
                collages.add(new Collage(R.drawable.grid_31, R.layout.grid_3_11, 35, 1));
                collages.add(new Collage(R.drawable.grid_32, R.layout.grid_3_12, 35, 1));
                // grid_3_13 and grid_3_14, the last two, are the only layouts in collection 3 with
                // 2 as the fourth argument.
                collages.add(new Collage(R.drawable.grid_33, R.layout.grid_3_13, 35, 2));
                collages.add(new Collage(R.drawable.grid_34, R.layout.grid_3_14, 35, 2));
                break;
            // Collection 4 has 23 layouts. For suffixes 1 to 15 the code is 4 followed by the
            // suffix, so grid_4_10 gives 410 and grid_4_15 gives 415. Suffixes 16 to 23 all reuse
            // 413.
            case 4:
                collages.add(new Collage(R.drawable.grid_35, R.layout.grid_4_1, 41, 1));
                collages.add(new Collage(R.drawable.grid_36, R.layout.grid_4_2, 42, 1));
                // grid_4_15 and grid_4_14 are listed third and fourth, before grid_4_5 and
                // grid_4_3. Their codes 415 and 414 do not follow list position, so walking the
                // list by index and sorting by code give different orders.
                collages.add(new Collage(R.drawable.grid_37, R.layout.grid_4_15, 415, 1));
                collages.add(new Collage(R.drawable.grid_38, R.layout.grid_4_14, 414, 1));
                collages.add(new Collage(R.drawable.grid_39, R.layout.grid_4_5, 45, 1));
                collages.add(new Collage(R.drawable.grid_40, R.layout.grid_4_3, 43, 1));
                collages.add(new Collage(R.drawable.grid_41, R.layout.grid_4_4, 44, 1));
                collages.add(new Collage(R.drawable.grid_42, R.layout.grid_4_6, 46, 1));
                collages.add(new Collage(R.drawable.grid_43, R.layout.grid_4_7, 47, 1));
                collages.add(new Collage(R.drawable.grid_44, R.layout.grid_4_8, 48, 1));
                collages.add(new Collage(R.drawable.grid_45, R.layout.grid_4_9, 49, 1));
                collages.add(new Collage(R.drawable.grid_46, R.layout.grid_4_10, 410, 1));
                collages.add(new Collage(R.drawable.grid_47, R.layout.grid_4_11, 411, 1));
                collages.add(new Collage(R.drawable.grid_48, R.layout.grid_4_12, 412, 1));
                collages.add(new Collage(R.drawable.grid_49, R.layout.grid_4_13, 413, 1));
                // grid_4_16 to grid_4_23 reuse code 413 from grid_4_13, so nine layouts share one
                // code. Only grid_4_23, the last, carries 2 as the fourth argument.
                collages.add(new Collage(R.drawable.grid_50, R.layout.grid_4_16, 413, 1));
                collages.add(new Collage(R.drawable.grid_51, R.layout.grid_4_17, 413, 1));
                collages.add(new Collage(R.drawable.grid_52, R.layout.grid_4_18, 413, 1));
                collages.add(new Collage(R.drawable.grid_53, R.layout.grid_4_19, 413, 1));
                collages.add(new Collage(R.drawable.grid_54, R.layout.grid_4_20, 413, 1));
                collages.add(new Collage(R.drawable.grid_55, R.layout.grid_4_21, 413, 1));
                collages.add(new Collage(R.drawable.grid_56, R.layout.grid_4_22, 413, 1));
                collages.add(new Collage(R.drawable.grid_57, R.layout.grid_4_23, 413, 2));
                break;
            // Collection 5 has 28 layouts. Codes follow 5 plus the layout suffix up to grid_5_23,
            // which gives 523. grid_5_24 to grid_5_29 reuse 523 instead of taking 524 upward, so
            // seven layouts share that code.
            case 5:
                collages.add(new Collage(R.drawable.grid_58, R.layout.grid_5_1, 51, 1));
                collages.add(new Collage(R.drawable.grid_59, R.layout.grid_5_2, 52, 1));
                // grid_5_24 sits third in the list, between grid_5_2 and grid_5_7, and carries 2
                // as the fourth argument. grid_5_29 at the end also carries 2; every other layout
                // in this collection carries 1.
                collages.add(new Collage(R.drawable.grid_60, R.layout.grid_5_24, 523, 2));
                collages.add(new Collage(R.drawable.grid_61, R.layout.grid_5_7, 57, 1));
                collages.add(new Collage(R.drawable.grid_62, R.layout.grid_5_6, 56, 1));
                collages.add(new Collage(R.drawable.grid_63, R.layout.grid_5_8, 58, 1));
                collages.add(new Collage(R.drawable.grid_64, R.layout.grid_5_9, 59, 1));
                collages.add(new Collage(R.drawable.grid_65, R.layout.grid_5_4, 54, 1));
                collages.add(new Collage(R.drawable.grid_66, R.layout.grid_5_5, 55, 1));
                collages.add(new Collage(R.drawable.grid_67, R.layout.grid_5_11, 511, 1));
                collages.add(new Collage(R.drawable.grid_68, R.layout.grid_5_3, 53, 1));
                collages.add(new Collage(R.drawable.grid_69, R.layout.grid_5_12, 512, 1));
                collages.add(new Collage(R.drawable.grid_70, R.layout.grid_5_13, 513, 1));
                collages.add(new Collage(R.drawable.grid_71, R.layout.grid_5_15, 515, 1));
                collages.add(new Collage(R.drawable.grid_72, R.layout.grid_5_14, 514, 1));
                collages.add(new Collage(R.drawable.grid_73, R.layout.grid_5_16, 516, 1));
                collages.add(new Collage(R.drawable.grid_74, R.layout.grid_5_17, 517, 1));
                collages.add(new Collage(R.drawable.grid_75, R.layout.grid_5_18, 518, 1));
                collages.add(new Collage(R.drawable.grid_76, R.layout.grid_5_19, 519, 1));
                collages.add(new Collage(R.drawable.grid_77, R.layout.grid_5_21, 521, 1));
                collages.add(new Collage(R.drawable.grid_78, R.layout.grid_5_20, 520, 1));
                collages.add(new Collage(R.drawable.grid_79, R.layout.grid_5_22, 522, 1));
                collages.add(new Collage(R.drawable.grid_80, R.layout.grid_5_23, 523, 1));
                collages.add(new Collage(R.drawable.grid_81, R.layout.grid_5_25, 523, 1));
                collages.add(new Collage(R.drawable.grid_82, R.layout.grid_5_26, 523, 1));
                collages.add(new Collage(R.drawable.grid_83, R.layout.grid_5_27, 523, 1));
                collages.add(new Collage(R.drawable.grid_84, R.layout.grid_5_28, 523, 1));
                collages.add(new Collage(R.drawable.grid_85, R.layout.grid_5_29, 523, 2));
                break;
            // Collections 6, 7 and 8 give every layout its own code, 6, 7 or 8 followed by the
            // layout suffix; for example, grid_6_20 gives 620. Their fourth argument is 1
            // throughout. Collection 6 lists 20 layouts, with grid_6_4 placed ahead of grid_6_3.
            case 6:
                collages.add(new Collage(R.drawable.grid_86, R.layout.grid_6_1, 61, 1));
                collages.add(new Collage(R.drawable.grid_87, R.layout.grid_6_2, 62, 1));
                collages.add(new Collage(R.drawable.grid_88, R.layout.grid_6_4, 64, 1));
                collages.add(new Collage(R.drawable.grid_89, R.layout.grid_6_3, 63, 1));
                collages.add(new Collage(R.drawable.grid_90, R.layout.grid_6_5, 65, 1));
                collages.add(new Collage(R.drawable.grid_91, R.layout.grid_6_6, 66, 1));
                collages.add(new Collage(R.drawable.grid_92, R.layout.grid_6_7, 67, 1));
                collages.add(new Collage(R.drawable.grid_93, R.layout.grid_6_8, 68, 1));
                collages.add(new Collage(R.drawable.grid_94, R.layout.grid_6_9, 69, 1));
                collages.add(new Collage(R.drawable.grid_95, R.layout.grid_6_10, 610, 1));
                collages.add(new Collage(R.drawable.grid_96, R.layout.grid_6_11, 611, 1));
                collages.add(new Collage(R.drawable.grid_97, R.layout.grid_6_12, 612, 1));
                collages.add(new Collage(R.drawable.grid_98, R.layout.grid_6_13, 613, 1));
                collages.add(new Collage(R.drawable.grid_99, R.layout.grid_6_14, 614, 1));
                collages.add(new Collage(R.drawable.grid_100, R.layout.grid_6_15, 615, 1));
                collages.add(new Collage(R.drawable.grid_101, R.layout.grid_6_16, 616, 1));
                collages.add(new Collage(R.drawable.grid_102, R.layout.grid_6_17, 617, 1));
                collages.add(new Collage(R.drawable.grid_103, R.layout.grid_6_18, 618, 1));
                collages.add(new Collage(R.drawable.grid_104, R.layout.grid_6_19, 619, 1));
                collages.add(new Collage(R.drawable.grid_105, R.layout.grid_6_20, 620, 1));
                break;
            // Collection 7 has 18 layouts. As in collection 6, grid_7_4 comes before grid_7_3 in
            // the list, but each keeps its own code, 74 and 73.
            case 7:
                collages.add(new Collage(R.drawable.grid_106, R.layout.grid_7_1, 71, 1));
                collages.add(new Collage(R.drawable.grid_107, R.layout.grid_7_2, 72, 1));
                collages.add(new Collage(R.drawable.grid_108, R.layout.grid_7_4, 74, 1));
                collages.add(new Collage(R.drawable.grid_109, R.layout.grid_7_3, 73, 1));
                collages.add(new Collage(R.drawable.grid_110, R.layout.grid_7_5, 75, 1));
                collages.add(new Collage(R.drawable.grid_111, R.layout.grid_7_6, 76, 1));
                collages.add(new Collage(R.drawable.grid_112, R.layout.grid_7_7, 77, 1));
                collages.add(new Collage(R.drawable.grid_113, R.layout.grid_7_8, 78, 1));
                collages.add(new Collage(R.drawable.grid_114, R.layout.grid_7_9, 79, 1));
                collages.add(new Collage(R.drawable.grid_115, R.layout.grid_7_10, 710, 1));
                collages.add(new Collage(R.drawable.grid_116, R.layout.grid_7_11, 711, 1));
                collages.add(new Collage(R.drawable.grid_117, R.layout.grid_7_12, 712, 1));
                collages.add(new Collage(R.drawable.grid_118, R.layout.grid_7_13, 713, 1));
                collages.add(new Collage(R.drawable.grid_119, R.layout.grid_7_14, 714, 1));
                collages.add(new Collage(R.drawable.grid_120, R.layout.grid_7_15, 715, 1));
                collages.add(new Collage(R.drawable.grid_121, R.layout.grid_7_16, 716, 1));
                collages.add(new Collage(R.drawable.grid_122, R.layout.grid_7_17, 717, 1));
                collages.add(new Collage(R.drawable.grid_123, R.layout.grid_7_18, 718, 1));
                break;
            // Collection 8 has 13 layouts in suffix order, with codes 81 to 89 and then 810 to
            // 813.
            case 8:
                collages.add(new Collage(R.drawable.grid_124, R.layout.grid_8_1, 81, 1));
                collages.add(new Collage(R.drawable.grid_125, R.layout.grid_8_2, 82, 1));
                collages.add(new Collage(R.drawable.grid_126, R.layout.grid_8_3, 83, 1));
                collages.add(new Collage(R.drawable.grid_127, R.layout.grid_8_4, 84, 1));
                collages.add(new Collage(R.drawable.grid_128, R.layout.grid_8_5, 85, 1));
                collages.add(new Collage(R.drawable.grid_129, R.layout.grid_8_6, 86, 1));
                collages.add(new Collage(R.drawable.grid_130, R.layout.grid_8_7, 87, 1));
                collages.add(new Collage(R.drawable.grid_131, R.layout.grid_8_8, 88, 1));
                collages.add(new Collage(R.drawable.grid_132, R.layout.grid_8_9, 89, 1));
                collages.add(new Collage(R.drawable.grid_133, R.layout.grid_8_10, 810, 1));
                collages.add(new Collage(R.drawable.grid_134, R.layout.grid_8_11, 811, 1));
                collages.add(new Collage(R.drawable.grid_135, R.layout.grid_8_12, 812, 1));
                collages.add(new Collage(R.drawable.grid_136, R.layout.grid_8_13, 813, 1));
                break;
            // Collection 9 has 9 layouts. grid_9_5 is listed third with code 95, ahead of grid_9_3
            // and grid_9_4.
            case 9:
                collages.add(new Collage(R.drawable.grid_137, R.layout.grid_9_1, 91, 1));
                collages.add(new Collage(R.drawable.grid_138, R.layout.grid_9_2, 92, 1));
                collages.add(new Collage(R.drawable.grid_139, R.layout.grid_9_5, 95, 1));
                collages.add(new Collage(R.drawable.grid_140, R.layout.grid_9_3, 93, 1));
                collages.add(new Collage(R.drawable.grid_141, R.layout.grid_9_4, 94, 1));
                collages.add(new Collage(R.drawable.grid_142, R.layout.grid_9_6, 96, 1));
                collages.add(new Collage(R.drawable.grid_143, R.layout.grid_9_7, 97, 1));
                collages.add(new Collage(R.drawable.grid_144, R.layout.grid_9_8, 98, 1));
                // The last layout reuses code 98 from grid_9_8. It is the only one in collection 9
                // with 2 as the fourth argument.
                collages.add(new Collage(R.drawable.grid_145, R.layout.grid_9_9, 98, 2));
                break;
        }
        // Reached after a matched case and after no match alike, so an unknown id yields an empty
        // list, never null, and callers can test isEmpty.
        return collages;
    }

    /**
     * Returns eight crop choices in a fixed order. Original comes first, then 1:1, then each other
     * ratio in its landscape form before its portrait form: 5:4 then 4:5, 4:3 then 3:4, 16:9 then
     * 9:16. The two ints repeat the label's numbers in order, for example 16 then 9 for "16:9".
     */
    public static ArrayList<Crop> getCrops() {
        ArrayList<Crop> crops = new ArrayList<>();

        // Original uses 10 and 10, so a quotient of the two numbers is 1, the same as for the
        // "1:1" entry. Code that has to tell Original apart must go by its position 0 or its
        // label, not by its numbers.
        crops.add(new Crop(R.drawable.ratio_original, "Original", 10, 10));
        crops.add(new Crop(R.drawable.ratio_1_1, "1:1", 1, 1));
        crops.add(new Crop(R.drawable.ratio_5_4, "5:4", 5, 4));
        crops.add(new Crop(R.drawable.ratio_4_5, "4:5", 4, 5));
        crops.add(new Crop(R.drawable.ratio_4_3, "4:3", 4, 3));
        crops.add(new Crop(R.drawable.ratio_3_4, "3:4", 3, 4));
        crops.add(new Crop(R.drawable.ratio_16_9, "16:9", 16, 9));
        // 9:16 closes the list at position 7. The portrait forms sit at the odd positions 3, 5 and
        // 7, and their landscape forms sit just before them.
        crops.add(new Crop(R.drawable.ratio_9_16, "9:16", 9, 16));
        return crops;
    }

    /**
     * Returns 26 effect entries whose positions 0 to 25 are exactly the indexes createEffectFilter
     * accepts. Adding or reordering entries here without the same change to that switch shifts
     * which lookup image a label gets. An entry past position 25 would get null from
     * createEffectFilter.
     */
    public static ArrayList<Filtereffect> getFilterEffects() {
        ArrayList<Filtereffect> filtereffects = new ArrayList<>();

        // Position 0 is "Original", which createEffectFilter answers with a plain GPUImageFilter. The thumb
        // number is always the position plus one, e.g. effect_26_thumb at position 25.
        filtereffects.add(new Filtereffect(R.drawable.effect_1_thumb, "Original"));
        filtereffects.add(new Filtereffect(R.drawable.effect_2_thumb, "Coconut"));
        filtereffects.add(new Filtereffect(R.drawable.effect_3_thumb, "Fresh"));
        filtereffects.add(new Filtereffect(R.drawable.effect_4_thumb, "Hulk"));
        filtereffects.add(new Filtereffect(R.drawable.effect_5_thumb, "Morning"));
        filtereffects.add(new Filtereffect(R.drawable.effect_6_thumb, "Warm"));
        filtereffects.add(new Filtereffect(R.drawable.effect_7_thumb, "Vintage"));
        filtereffects.add(new Filtereffect(R.drawable.effect_8_thumb, "Lomo"));
        filtereffects.add(new Filtereffect(R.drawable.effect_9_thumb, "B&W"));
        filtereffects.add(new Filtereffect(R.drawable.effect_10_thumb, "Cupcake"));
        filtereffects.add(new Filtereffect(R.drawable.effect_11_thumb, "Apple"));
        filtereffects.add(new Filtereffect(R.drawable.effect_12_thumb, "Natural"));
        filtereffects.add(new Filtereffect(R.drawable.effect_13_thumb, "Cherry"));
        filtereffects.add(new Filtereffect(R.drawable.effect_14_thumb, "Young"));
        filtereffects.add(new Filtereffect(R.drawable.effect_15_thumb, "Time"));
        filtereffects.add(new Filtereffect(R.drawable.effect_16_thumb, "Twilight"));
        filtereffects.add(new Filtereffect(R.drawable.effect_17_thumb, "Inkwell"));
        filtereffects.add(new Filtereffect(R.drawable.effect_18_thumb, "Soft"));
        filtereffects.add(new Filtereffect(R.drawable.effect_19_thumb, "Forest"));
        filtereffects.add(new Filtereffect(R.drawable.effect_20_thumb, "Sweet"));
        filtereffects.add(new Filtereffect(R.drawable.effect_21_thumb, "Rise"));
        filtereffects.add(new Filtereffect(R.drawable.effect_22_thumb, "Retro"));
        filtereffects.add(new Filtereffect(R.drawable.effect_23_thumb, "Mellow"));
        filtereffects.add(new Filtereffect(R.drawable.effect_24_thumb, "Elegance"));
        filtereffects.add(new Filtereffect(R.drawable.effect_25_thumb, "Nashville"));
        filtereffects.add(new Filtereffect(R.drawable.effect_26_thumb, "Tropic"));

        return filtereffects;
    }

    /**
     * Returns 47 Pattern1 entries with ids 0 to 46. They are zero-based, unlike getCakes and
     * getFrames, so each id equals its list position; for example, get(11) has id 11. The fourth
     * argument is true for ids 0 to 10 and false for ids 11 to 46. The third argument is null for
     * every entry.
     */
    public static ArrayList<Pattern1> getPatterns(Context context) {
        ArrayList<Pattern1> patterns = new ArrayList();
        patterns.clear();

        patterns.add(new Pattern1(0, "drawable://2131165594", null, true));
        patterns.add(new Pattern1(1, "drawable://2131165595", null, true));
        patterns.add(new Pattern1(2, null, null, true));
        patterns.add(new Pattern1(3, null, null, true));
        patterns.add(new Pattern1(4, null, null, true));
        patterns.add(new Pattern1(5, null, null, true));
        patterns.add(new Pattern1(6, null, null, true));
        patterns.add(new Pattern1(7, null, null, true));
        patterns.add(new Pattern1(8, null, null, true));
        patterns.add(new Pattern1(9, null, null, true));
        patterns.add(new Pattern1(10, null, null, true));
        // From id 11 onward the fourth argument is false, which gives 11 entries with true and 36
        // with false.
        patterns.add(new Pattern1(11, null, null, false));
        patterns.add(new Pattern1(12, null, null, false));
        patterns.add(new Pattern1(13, null, null, false));
        patterns.add(new Pattern1(14, null, null, false));
        patterns.add(new Pattern1(15, null, null, false));
        patterns.add(new Pattern1(16, null, null, false));
        patterns.add(new Pattern1(17, null, null, false));
        patterns.add(new Pattern1(18, null, null, false));
        patterns.add(new Pattern1(19, null, null, false));
        patterns.add(new Pattern1(20, null, null, false));
        patterns.add(new Pattern1(21, null, null, false));
        patterns.add(new Pattern1(22, null, null, false));
        patterns.add(new Pattern1(23, null, null, false));
        patterns.add(new Pattern1(24, null, null, false));
        patterns.add(new Pattern1(25, null, null, false));
        patterns.add(new Pattern1(26, null, null, false));
        patterns.add(new Pattern1(27, null, null, false));
        patterns.add(new Pattern1(28, null, null, false));
        patterns.add(new Pattern1(29, null, null, false));
        patterns.add(new Pattern1(30, null, null, false));
        patterns.add(new Pattern1(31, null, null, false));
        patterns.add(new Pattern1(32, null, null, false));
        patterns.add(new Pattern1(33, null, null, false));
        patterns.add(new Pattern1(34, null, null, false));
        patterns.add(new Pattern1(35, null, null, false));
        patterns.add(new Pattern1(36, null, null, false));
        patterns.add(new Pattern1(37, null, null, false));
        patterns.add(new Pattern1(38, null, null, false));
        patterns.add(new Pattern1(39, null, null, false));
        patterns.add(new Pattern1(40, null, null, false));
        patterns.add(new Pattern1(41, null, null, false));
        patterns.add(new Pattern1(42, null, null, false));
        patterns.add(new Pattern1(43, null, null, false));
        patterns.add(new Pattern1(44, null, null, false));
        patterns.add(new Pattern1(45, null, null, false));
        patterns.add(new Pattern1(46, null, null, false));

        return patterns;
    }

    /**
     * Returns 21 colours. Positions 0 to 18 are, in order, the entry at index 5 of getShadeColors
     * for the same index, so getAccentColors().get(3) equals getShadeColors(3).get(5). Positions
     * 19 and 20 are white and black, which have no shade list. Because of this alignment an accent
     * position can be passed to getShadeColors to get its shades.
     */
    public static ArrayList<Integer> getAccentColors() {
        ArrayList<Integer> integers = new ArrayList<>();

        // Color.parseColor accepts #RRGGBB and returns an opaque ARGB int. A malformed literal
        // would throw IllegalArgumentException when the list is built, so every string here must
        // stay well-formed.
        integers.add(Color.parseColor("#f44336"));
        integers.add(Color.parseColor("#e91e63"));
        integers.add(Color.parseColor("#9c27b0"));
        integers.add(Color.parseColor("#673ab7"));
        integers.add(Color.parseColor("#3f51b5"));
        integers.add(Color.parseColor("#2196f3"));
        integers.add(Color.parseColor("#03a9f4"));
        integers.add(Color.parseColor("#00bcd4"));
        integers.add(Color.parseColor("#009688"));
        integers.add(Color.parseColor("#4caf50"));
        integers.add(Color.parseColor("#8bc34a"));
        integers.add(Color.parseColor("#cddc39"));
        integers.add(Color.parseColor("#ffeb3b"));
        integers.add(Color.parseColor("#ffc107"));
        integers.add(Color.parseColor("#ff9800"));
        integers.add(Color.parseColor("#ff5722"));
        integers.add(Color.parseColor("#795548"));
        integers.add(Color.parseColor("#9e9e9e"));
        integers.add(Color.parseColor("#607d8b"));
        // White and black close the list at positions 19 and 20. getShadeColors(19) and
        // getShadeColors(20) return an empty list.
        integers.add(Color.parseColor("#ffffff"));
        integers.add(Color.parseColor("#000000"));
        return integers;
    }

    /**
     * Returns seven aspect choices with no Original entry. Each portrait form comes before its
     * landscape form, 4:5 before 5:4, which is the reverse of getCrops. A position in one list
     * does not name the same ratio in the other; for example, position 1 is "4:5" here but "1:1"
     * in getCrops. A Ratio holds only a drawable and a label, with no numeric terms.
     */
    public static ArrayList<Ratio> getRatios() {
        ArrayList<Ratio> ratios = new ArrayList<>();

        // 1:1 is at position 0 here, while getCrops has it at position 1 after Original.
        ratios.add(new Ratio(R.drawable.ratio_1_1, "1:1"));
        ratios.add(new Ratio(R.drawable.ratio_4_5, "4:5"));
        ratios.add(new Ratio(R.drawable.ratio_5_4, "5:4"));
        ratios.add(new Ratio(R.drawable.ratio_3_4, "3:4"));
        ratios.add(new Ratio(R.drawable.ratio_4_3, "4:3"));
        ratios.add(new Ratio(R.drawable.ratio_9_16, "9:16"));
        ratios.add(new Ratio(R.drawable.ratio_16_9, "16:9"));

        return ratios;
    }

    /**
     * Returns the shades for accent index 0 to 18, the same index as a position in
     * getAccentColors; the label comments name each group. Cases 0 to 15 return 14 colours each
     * and cases 16 to 18 return 10. In every case the entry at index 5 is the matching accent
     * colour. Each case returns from inside the switch, so no group falls through into the next.
     */
    public static ArrayList<Integer> getShadeColors(int index) {
        ArrayList<Integer> integers = new ArrayList<>();
        switch (index) {
            case 0: // Red
                integers.add(Color.parseColor("#ffebee"));
                integers.add(Color.parseColor("#ffcdd2"));
                integers.add(Color.parseColor("#ef9a9a"));
                integers.add(Color.parseColor("#e57373"));
                integers.add(Color.parseColor("#ef5350"));
                integers.add(Color.parseColor("#f44336"));
                integers.add(Color.parseColor("#e53935"));
                integers.add(Color.parseColor("#d32f2f"));
                integers.add(Color.parseColor("#c62828"));
                integers.add(Color.parseColor("#b71c1c"));
                // In groups 0 to 15, indexes 10 to 13 are a second set of four colours that the
                // ten-entry groups 16 to 18 do not have.
                integers.add(Color.parseColor("#ff8a80"));
                integers.add(Color.parseColor("#ff5252"));
                integers.add(Color.parseColor("#ff1744"));
                integers.add(Color.parseColor("#d50000"));
                return integers;
            case 1: // Pink
                integers.add(Color.parseColor("#fce4ec"));
                integers.add(Color.parseColor("#f8bbd0"));
                integers.add(Color.parseColor("#f48fb1"));
                integers.add(Color.parseColor("#f06292"));
                integers.add(Color.parseColor("#ec407a"));
                integers.add(Color.parseColor("#e91e63"));
                integers.add(Color.parseColor("#d81b60"));
                integers.add(Color.parseColor("#c2185b"));
                integers.add(Color.parseColor("#ad1457"));
                integers.add(Color.parseColor("#880e4f"));
                integers.add(Color.parseColor("#ff80ab"));
                integers.add(Color.parseColor("#ff4081"));
                integers.add(Color.parseColor("#f50057"));
                integers.add(Color.parseColor("#c51162"));
                return integers;
            case 2: // Purple
                integers.add(Color.parseColor("#f3e5f5"));
                integers.add(Color.parseColor("#e1bee7"));
                integers.add(Color.parseColor("#ce93d8"));
                integers.add(Color.parseColor("#ba68c8"));
                integers.add(Color.parseColor("#ab47bc"));
                integers.add(Color.parseColor("#9c27b0"));
                integers.add(Color.parseColor("#8e24aa"));
                integers.add(Color.parseColor("#7b1fa2"));
                integers.add(Color.parseColor("#6a1b9a"));
                integers.add(Color.parseColor("#4a148c"));
                integers.add(Color.parseColor("#ea80fc"));
                integers.add(Color.parseColor("#e040fb"));
                integers.add(Color.parseColor("#d500f9"));
                integers.add(Color.parseColor("#aa00ff"));
                return integers;
            case 3: // Deep Purple
                integers.add(Color.parseColor("#ede7f6"));
                integers.add(Color.parseColor("#d1c4e9"));
                integers.add(Color.parseColor("#b39ddb"));
                integers.add(Color.parseColor("#9575cd"));
                integers.add(Color.parseColor("#7e57c2"));
                integers.add(Color.parseColor("#673ab7"));
                integers.add(Color.parseColor("#5e35b1"));
                integers.add(Color.parseColor("#512da8"));
                integers.add(Color.parseColor("#4527a0"));
                integers.add(Color.parseColor("#311b92"));
                integers.add(Color.parseColor("#b388ff"));
                integers.add(Color.parseColor("#7c4dff"));
                integers.add(Color.parseColor("#651fff"));
                integers.add(Color.parseColor("#6200ea"));
                return integers;
            case 4: // Indigo
                integers.add(Color.parseColor("#e8eaf6"));
                integers.add(Color.parseColor("#c5cae9"));
                integers.add(Color.parseColor("#9fa8da"));
                integers.add(Color.parseColor("#7986cb"));
                integers.add(Color.parseColor("#5c6bc0"));
                integers.add(Color.parseColor("#3f51b5"));
                integers.add(Color.parseColor("#3949ab"));
                integers.add(Color.parseColor("#303f9f"));
                integers.add(Color.parseColor("#283593"));
                integers.add(Color.parseColor("#1a237e"));
                integers.add(Color.parseColor("#8c9eff"));
                integers.add(Color.parseColor("#536dfe"));
                integers.add(Color.parseColor("#3d5afe"));
                integers.add(Color.parseColor("#304ffe"));
                return integers;
            case 5: // Blue
                integers.add(Color.parseColor("#e3f2fd"));
                integers.add(Color.parseColor("#bbdefb"));
                integers.add(Color.parseColor("#90caf9"));
                integers.add(Color.parseColor("#64b5f6"));
                integers.add(Color.parseColor("#42a5f5"));
                integers.add(Color.parseColor("#2196f3"));
                integers.add(Color.parseColor("#1e88e5"));
                integers.add(Color.parseColor("#1976d2"));
                integers.add(Color.parseColor("#1565c0"));
                integers.add(Color.parseColor("#0d47a1"));
                integers.add(Color.parseColor("#82b1ff"));
                integers.add(Color.parseColor("#448aff"));
                integers.add(Color.parseColor("#2979ff"));
                integers.add(Color.parseColor("#2962ff"));
                return integers;
            case 6: // Light Blue
                integers.add(Color.parseColor("#e1f5fe"));
                integers.add(Color.parseColor("#b3e5fc"));
                integers.add(Color.parseColor("#81d4fa"));
                integers.add(Color.parseColor("#4fc3f7"));
                integers.add(Color.parseColor("#29b6f6"));
                integers.add(Color.parseColor("#03a9f4"));
                integers.add(Color.parseColor("#039be5"));
                integers.add(Color.parseColor("#0288d1"));
                integers.add(Color.parseColor("#0277bd"));
                integers.add(Color.parseColor("#01579b"));
                integers.add(Color.parseColor("#80d8ff"));
                integers.add(Color.parseColor("#40c4ff"));
                integers.add(Color.parseColor("#00b0ff"));
                integers.add(Color.parseColor("#0091ea"));
                return integers;
            case 7: // Cyan
                integers.add(Color.parseColor("#e0f7fa"));
                integers.add(Color.parseColor("#b2ebf2"));
                integers.add(Color.parseColor("#80deea"));
                integers.add(Color.parseColor("#4dd0e1"));
                integers.add(Color.parseColor("#26c6da"));
                integers.add(Color.parseColor("#00bcd4"));
                integers.add(Color.parseColor("#00acc1"));
                integers.add(Color.parseColor("#0097a7"));
                integers.add(Color.parseColor("#00838f"));
                integers.add(Color.parseColor("#006064"));
                integers.add(Color.parseColor("#84ffff"));
                integers.add(Color.parseColor("#18ffff"));
                integers.add(Color.parseColor("#00e5ff"));
                integers.add(Color.parseColor("#00b8d4"));
                return integers;
            case 8: // Teal
                integers.add(Color.parseColor("#e0f2f1"));
                integers.add(Color.parseColor("#b2dfdb"));
                integers.add(Color.parseColor("#80cbc4"));
                integers.add(Color.parseColor("#4db6ac"));
                integers.add(Color.parseColor("#26a69a"));
                integers.add(Color.parseColor("#009688"));
                integers.add(Color.parseColor("#00897b"));
                integers.add(Color.parseColor("#00796b"));
                integers.add(Color.parseColor("#00695c"));
                integers.add(Color.parseColor("#004d40"));
                integers.add(Color.parseColor("#a7ffeb"));
                integers.add(Color.parseColor("#64ffda"));
                integers.add(Color.parseColor("#1de9b6"));
                integers.add(Color.parseColor("#00bfa5"));
                return integers;
            case 9: // Green
                integers.add(Color.parseColor("#e8f5e9"));
                integers.add(Color.parseColor("#c8e6c9"));
                integers.add(Color.parseColor("#a5d6a7"));
                integers.add(Color.parseColor("#81c784"));
                integers.add(Color.parseColor("#66bb6a"));
                integers.add(Color.parseColor("#4caf50"));
                integers.add(Color.parseColor("#43a047"));
                integers.add(Color.parseColor("#388e3c"));
                integers.add(Color.parseColor("#2e7d32"));
                integers.add(Color.parseColor("#1b5e20"));
                integers.add(Color.parseColor("#b9f6ca"));
                integers.add(Color.parseColor("#69f0ae"));
                integers.add(Color.parseColor("#00e676"));
                integers.add(Color.parseColor("#00c853"));
                return integers;
            case 10: // Light Green
                integers.add(Color.parseColor("#f1f8e9"));
                integers.add(Color.parseColor("#dcedc8"));
                integers.add(Color.parseColor("#c5e1a5"));
                integers.add(Color.parseColor("#aed581"));
                integers.add(Color.parseColor("#9ccc65"));
                integers.add(Color.parseColor("#8bc34a"));
                integers.add(Color.parseColor("#7cb342"));
                integers.add(Color.parseColor("#689f38"));
                integers.add(Color.parseColor("#558b2f"));
                integers.add(Color.parseColor("#33691e"));
                integers.add(Color.parseColor("#ccff90"));
                integers.add(Color.parseColor("#b2ff59"));
                integers.add(Color.parseColor("#76ff03"));
                integers.add(Color.parseColor("#64dd17"));
                return integers;
            case 11: // Lime
                integers.add(Color.parseColor("#f9fbe7"));
                integers.add(Color.parseColor("#f0f4c3"));
                integers.add(Color.parseColor("#e6ee9c"));
                integers.add(Color.parseColor("#dce775"));
                integers.add(Color.parseColor("#d4e157"));
                integers.add(Color.parseColor("#cddc39"));
                integers.add(Color.parseColor("#c0ca33"));
                integers.add(Color.parseColor("#afb42b"));
                integers.add(Color.parseColor("#9e9d24"));
                integers.add(Color.parseColor("#827717"));
                integers.add(Color.parseColor("#f4ff81"));
                integers.add(Color.parseColor("#eeff41"));
                integers.add(Color.parseColor("#c6ff00"));
                integers.add(Color.parseColor("#aeea00"));
                return integers;
            case 12: // Yellow
                integers.add(Color.parseColor("#fffde7"));
                integers.add(Color.parseColor("#fff9c4"));
                integers.add(Color.parseColor("#fff59d"));
                integers.add(Color.parseColor("#fff176"));
                integers.add(Color.parseColor("#ffee58"));
                integers.add(Color.parseColor("#ffeb3b"));
                integers.add(Color.parseColor("#fdd835"));
                integers.add(Color.parseColor("#fbc02d"));
                integers.add(Color.parseColor("#f9a825"));
                integers.add(Color.parseColor("#f57f17"));
                integers.add(Color.parseColor("#ffff8d"));
                integers.add(Color.parseColor("#ffff00"));
                integers.add(Color.parseColor("#ffea00"));
                integers.add(Color.parseColor("#ffd600"));
                return integers;
            case 13: // Amber
                integers.add(Color.parseColor("#fff8e1"));
                integers.add(Color.parseColor("#ffecb3"));
                integers.add(Color.parseColor("#ffe082"));
                integers.add(Color.parseColor("#ffd54f"));
                integers.add(Color.parseColor("#ffca28"));
                integers.add(Color.parseColor("#ffc107"));
                integers.add(Color.parseColor("#ffb300"));
                integers.add(Color.parseColor("#ffa000"));
                integers.add(Color.parseColor("#ff8f00"));
                integers.add(Color.parseColor("#ff6f00"));
                integers.add(Color.parseColor("#ffe57f"));
                integers.add(Color.parseColor("#ffd740"));
                integers.add(Color.parseColor("#ffc400"));
                integers.add(Color.parseColor("#ffab00"));
                return integers;
            case 14: // Orange
                integers.add(Color.parseColor("#fff3e0"));
                integers.add(Color.parseColor("#ffe0b2"));
                integers.add(Color.parseColor("#ffcc80"));
                integers.add(Color.parseColor("#ffb74d"));
                integers.add(Color.parseColor("#ffa726"));
                integers.add(Color.parseColor("#ff9800"));
                integers.add(Color.parseColor("#fb8c00"));
                integers.add(Color.parseColor("#f57c00"));
                integers.add(Color.parseColor("#ef6c00"));
                integers.add(Color.parseColor("#e65100"));
                integers.add(Color.parseColor("#ffd180"));
                integers.add(Color.parseColor("#ffab40"));
                integers.add(Color.parseColor("#ff9100"));
                integers.add(Color.parseColor("#ff6d00"));
                return integers;
            case 15: // Deep Orange
                integers.add(Color.parseColor("#fbe9e7"));
                integers.add(Color.parseColor("#ffccbc"));
                integers.add(Color.parseColor("#ffab91"));
                integers.add(Color.parseColor("#ff8a65"));
                integers.add(Color.parseColor("#ff7043"));
                integers.add(Color.parseColor("#ff5722"));
                integers.add(Color.parseColor("#f4511e"));
                integers.add(Color.parseColor("#e64a19"));
                integers.add(Color.parseColor("#d84315"));
                integers.add(Color.parseColor("#bf360c"));
                integers.add(Color.parseColor("#ff9e80"));
                integers.add(Color.parseColor("#ff6e40"));
                integers.add(Color.parseColor("#ff3d00"));
                integers.add(Color.parseColor("#dd2c00"));
                return integers;
            // Brown, Grey and BlueGrey stop at ten entries. For cases 16 to 18, get(10) through
            // get(13) throw IndexOutOfBoundsException, so code reading those indexes has to check
            // the list size first.
            case 16: // Brown
                integers.add(Color.parseColor("#efebe9"));
                integers.add(Color.parseColor("#d7ccc8"));
                integers.add(Color.parseColor("#bcaaa4"));
                integers.add(Color.parseColor("#a1887f"));
                integers.add(Color.parseColor("#8d6e63"));
                integers.add(Color.parseColor("#795548"));
                integers.add(Color.parseColor("#6d4c41"));
                integers.add(Color.parseColor("#5d4037"));
                integers.add(Color.parseColor("#4e342e"));
                integers.add(Color.parseColor("#3e2723"));
                return integers;
            case 17: // Grey
                integers.add(Color.parseColor("#fafafa"));
                integers.add(Color.parseColor("#f5f5f5"));
                integers.add(Color.parseColor("#eeeeee"));
                integers.add(Color.parseColor("#e0e0e0"));
                integers.add(Color.parseColor("#bdbdbd"));
                integers.add(Color.parseColor("#9e9e9e"));
                integers.add(Color.parseColor("#757575"));
                integers.add(Color.parseColor("#616161"));
                integers.add(Color.parseColor("#424242"));
                integers.add(Color.parseColor("#212121"));
                return integers;
            case 18: // BlueGrey
                integers.add(Color.parseColor("#eceff1"));
                integers.add(Color.parseColor("#cfd8dc"));
                integers.add(Color.parseColor("#b0bec5"));
                integers.add(Color.parseColor("#90a4ae"));
                integers.add(Color.parseColor("#78909c"));
                integers.add(Color.parseColor("#607d8b"));
                integers.add(Color.parseColor("#546e7a"));
                integers.add(Color.parseColor("#455a64"));
                integers.add(Color.parseColor("#37474f"));
                integers.add(Color.parseColor("#263238"));
                return integers;
        }
        // Reached only for an index outside 0 to 18, for example 19 or 20 for the white and black
        // accents, or a negative value. The list is then empty, not null.
        return integers;
    }

    /**
     * Returns 256 colours: white at 0, black at 1, then the lists of getShadeColors(0) to
     * getShadeColors(18) appended in order with nothing between them. For a group k below 16, the
     * shade at position p sits at 2 + 14k + p; for example, getShadeColors(1).get(0), #fce4ec, is
     * at 16. Groups 16, 17 and 18 start at 226, 236 and 246, and the last entry is at 255. Editing
     * a shade list without the same edit here breaks this match.
     */
    public static ArrayList<Integer> getAllColors() {
        ArrayList<Integer> integers = new ArrayList<>();

        integers.add(Color.parseColor("#ffffff")); //white
        integers.add(Color.parseColor("#000000")); //black
        // Group 0 starts here at position 2. The blocks below follow with no markers between them,
        // 14 entries each through group 15, which ends at 225.
        integers.add(Color.parseColor("#ffebee"));
        integers.add(Color.parseColor("#ffcdd2"));
        integers.add(Color.parseColor("#ef9a9a"));
        integers.add(Color.parseColor("#e57373"));
        integers.add(Color.parseColor("#ef5350"));
        integers.add(Color.parseColor("#f44336"));
        integers.add(Color.parseColor("#e53935"));
        integers.add(Color.parseColor("#d32f2f"));
        integers.add(Color.parseColor("#c62828"));
        integers.add(Color.parseColor("#b71c1c"));
        integers.add(Color.parseColor("#ff8a80"));
        integers.add(Color.parseColor("#ff5252"));
        integers.add(Color.parseColor("#ff1744"));
        integers.add(Color.parseColor("#d50000"));
        // Position 16 starts group 1, matching getShadeColors(1) entry for entry.
        integers.add(Color.parseColor("#fce4ec"));
        integers.add(Color.parseColor("#f8bbd0"));
        integers.add(Color.parseColor("#f48fb1"));
        integers.add(Color.parseColor("#f06292"));
        integers.add(Color.parseColor("#ec407a"));
        integers.add(Color.parseColor("#e91e63"));
        integers.add(Color.parseColor("#d81b60"));
        integers.add(Color.parseColor("#c2185b"));
        integers.add(Color.parseColor("#ad1457"));
        integers.add(Color.parseColor("#880e4f"));
        integers.add(Color.parseColor("#ff80ab"));
        integers.add(Color.parseColor("#ff4081"));
        integers.add(Color.parseColor("#f50057"));
        integers.add(Color.parseColor("#c51162"));
        integers.add(Color.parseColor("#f3e5f5"));
        integers.add(Color.parseColor("#e1bee7"));
        integers.add(Color.parseColor("#ce93d8"));
        integers.add(Color.parseColor("#ba68c8"));
        integers.add(Color.parseColor("#ab47bc"));
        integers.add(Color.parseColor("#9c27b0"));
        integers.add(Color.parseColor("#8e24aa"));
        integers.add(Color.parseColor("#7b1fa2"));
        integers.add(Color.parseColor("#6a1b9a"));
        integers.add(Color.parseColor("#4a148c"));
        integers.add(Color.parseColor("#ea80fc"));
        integers.add(Color.parseColor("#e040fb"));
        integers.add(Color.parseColor("#d500f9"));
        integers.add(Color.parseColor("#aa00ff"));
        integers.add(Color.parseColor("#ede7f6"));
        integers.add(Color.parseColor("#d1c4e9"));
        integers.add(Color.parseColor("#b39ddb"));
        integers.add(Color.parseColor("#9575cd"));
        integers.add(Color.parseColor("#7e57c2"));
        integers.add(Color.parseColor("#673ab7"));
        integers.add(Color.parseColor("#5e35b1"));
        integers.add(Color.parseColor("#512da8"));
        integers.add(Color.parseColor("#4527a0"));
        integers.add(Color.parseColor("#311b92"));
        integers.add(Color.parseColor("#b388ff"));
        integers.add(Color.parseColor("#7c4dff"));
        integers.add(Color.parseColor("#651fff"));
        integers.add(Color.parseColor("#6200ea"));
        integers.add(Color.parseColor("#e8eaf6"));
        integers.add(Color.parseColor("#c5cae9"));
        integers.add(Color.parseColor("#9fa8da"));
        integers.add(Color.parseColor("#7986cb"));
        integers.add(Color.parseColor("#5c6bc0"));
        integers.add(Color.parseColor("#3f51b5"));
        integers.add(Color.parseColor("#3949ab"));
        integers.add(Color.parseColor("#303f9f"));
        integers.add(Color.parseColor("#283593"));
        integers.add(Color.parseColor("#1a237e"));
        integers.add(Color.parseColor("#8c9eff"));
        integers.add(Color.parseColor("#536dfe"));
        integers.add(Color.parseColor("#3d5afe"));
        integers.add(Color.parseColor("#304ffe"));
        integers.add(Color.parseColor("#e3f2fd"));
        integers.add(Color.parseColor("#bbdefb"));
        integers.add(Color.parseColor("#90caf9"));
        integers.add(Color.parseColor("#64b5f6"));
        integers.add(Color.parseColor("#42a5f5"));
        integers.add(Color.parseColor("#2196f3"));
        integers.add(Color.parseColor("#1e88e5"));
        integers.add(Color.parseColor("#1976d2"));
        integers.add(Color.parseColor("#1565c0"));
        integers.add(Color.parseColor("#0d47a1"));
        integers.add(Color.parseColor("#82b1ff"));
        integers.add(Color.parseColor("#448aff"));
        integers.add(Color.parseColor("#2979ff"));
        integers.add(Color.parseColor("#2962ff"));
        integers.add(Color.parseColor("#e1f5fe"));
        integers.add(Color.parseColor("#b3e5fc"));
        integers.add(Color.parseColor("#81d4fa"));
        integers.add(Color.parseColor("#4fc3f7"));
        integers.add(Color.parseColor("#29b6f6"));
        integers.add(Color.parseColor("#03a9f4"));
        integers.add(Color.parseColor("#039be5"));
        integers.add(Color.parseColor("#0288d1"));
        integers.add(Color.parseColor("#0277bd"));
        integers.add(Color.parseColor("#01579b"));
        integers.add(Color.parseColor("#80d8ff"));
        integers.add(Color.parseColor("#40c4ff"));
        integers.add(Color.parseColor("#00b0ff"));
        integers.add(Color.parseColor("#0091ea"));
        integers.add(Color.parseColor("#e0f7fa"));
        integers.add(Color.parseColor("#b2ebf2"));
        integers.add(Color.parseColor("#80deea"));
        integers.add(Color.parseColor("#4dd0e1"));
        integers.add(Color.parseColor("#26c6da"));
        integers.add(Color.parseColor("#00bcd4"));
        integers.add(Color.parseColor("#00acc1"));
        integers.add(Color.parseColor("#0097a7"));
        integers.add(Color.parseColor("#00838f"));
        integers.add(Color.parseColor("#006064"));
        integers.add(Color.parseColor("#84ffff"));
        integers.add(Color.parseColor("#18ffff"));
        integers.add(Color.parseColor("#00e5ff"));
        integers.add(Color.parseColor("#00b8d4"));
        integers.add(Color.parseColor("#e0f2f1"));
        integers.add(Color.parseColor("#b2dfdb"));
        integers.add(Color.parseColor("#80cbc4"));
        integers.add(Color.parseColor("#4db6ac"));
        integers.add(Color.parseColor("#26a69a"));
        integers.add(Color.parseColor("#009688"));
        integers.add(Color.parseColor("#00897b"));
        integers.add(Color.parseColor("#00796b"));
        integers.add(Color.parseColor("#00695c"));
        integers.add(Color.parseColor("#004d40"));
        integers.add(Color.parseColor("#a7ffeb"));
        integers.add(Color.parseColor("#64ffda"));
        integers.add(Color.parseColor("#1de9b6"));
        integers.add(Color.parseColor("#00bfa5"));
        integers.add(Color.parseColor("#e8f5e9"));
        integers.add(Color.parseColor("#c8e6c9"));
        integers.add(Color.parseColor("#a5d6a7"));
        integers.add(Color.parseColor("#81c784"));
        integers.add(Color.parseColor("#66bb6a"));
        integers.add(Color.parseColor("#4caf50"));
        integers.add(Color.parseColor("#43a047"));
        integers.add(Color.parseColor("#388e3c"));
        integers.add(Color.parseColor("#2e7d32"));
        integers.add(Color.parseColor("#1b5e20"));
        integers.add(Color.parseColor("#b9f6ca"));
        integers.add(Color.parseColor("#69f0ae"));
        integers.add(Color.parseColor("#00e676"));
        integers.add(Color.parseColor("#00c853"));
        integers.add(Color.parseColor("#f1f8e9"));
        integers.add(Color.parseColor("#dcedc8"));
        integers.add(Color.parseColor("#c5e1a5"));
        integers.add(Color.parseColor("#aed581"));
        integers.add(Color.parseColor("#9ccc65"));
        integers.add(Color.parseColor("#8bc34a"));
        integers.add(Color.parseColor("#7cb342"));
        integers.add(Color.parseColor("#689f38"));
        integers.add(Color.parseColor("#558b2f"));
        integers.add(Color.parseColor("#33691e"));
        integers.add(Color.parseColor("#ccff90"));
        integers.add(Color.parseColor("#b2ff59"));
        integers.add(Color.parseColor("#76ff03"));
        integers.add(Color.parseColor("#64dd17"));
        integers.add(Color.parseColor("#f9fbe7"));
        integers.add(Color.parseColor("#f0f4c3"));
        integers.add(Color.parseColor("#e6ee9c"));
        integers.add(Color.parseColor("#dce775"));
        integers.add(Color.parseColor("#d4e157"));
        integers.add(Color.parseColor("#cddc39"));
        integers.add(Color.parseColor("#c0ca33"));
        integers.add(Color.parseColor("#afb42b"));
        integers.add(Color.parseColor("#9e9d24"));
        integers.add(Color.parseColor("#827717"));
        integers.add(Color.parseColor("#f4ff81"));
        integers.add(Color.parseColor("#eeff41"));
        integers.add(Color.parseColor("#c6ff00"));
        integers.add(Color.parseColor("#aeea00"));
        integers.add(Color.parseColor("#fffde7"));
        integers.add(Color.parseColor("#fff9c4"));
        integers.add(Color.parseColor("#fff59d"));
        integers.add(Color.parseColor("#fff176"));
        integers.add(Color.parseColor("#ffee58"));
        integers.add(Color.parseColor("#ffeb3b"));
        integers.add(Color.parseColor("#fdd835"));
        integers.add(Color.parseColor("#fbc02d"));
        integers.add(Color.parseColor("#f9a825"));
        integers.add(Color.parseColor("#f57f17"));
        integers.add(Color.parseColor("#ffff8d"));
        integers.add(Color.parseColor("#ffff00"));
        integers.add(Color.parseColor("#ffea00"));
        integers.add(Color.parseColor("#ffd600"));
        integers.add(Color.parseColor("#fff8e1"));
        integers.add(Color.parseColor("#ffecb3"));
        integers.add(Color.parseColor("#ffe082"));
        integers.add(Color.parseColor("#ffd54f"));
        integers.add(Color.parseColor("#ffca28"));
        integers.add(Color.parseColor("#ffc107"));
        integers.add(Color.parseColor("#ffb300"));
        integers.add(Color.parseColor("#ffa000"));
        integers.add(Color.parseColor("#ff8f00"));
        integers.add(Color.parseColor("#ff6f00"));
        integers.add(Color.parseColor("#ffe57f"));
        integers.add(Color.parseColor("#ffd740"));
        integers.add(Color.parseColor("#ffc400"));
        integers.add(Color.parseColor("#ffab00"));
        integers.add(Color.parseColor("#fff3e0"));
        integers.add(Color.parseColor("#ffe0b2"));
        integers.add(Color.parseColor("#ffcc80"));
        integers.add(Color.parseColor("#ffb74d"));
        integers.add(Color.parseColor("#ffa726"));
        integers.add(Color.parseColor("#ff9800"));
        integers.add(Color.parseColor("#fb8c00"));
        integers.add(Color.parseColor("#f57c00"));
        integers.add(Color.parseColor("#ef6c00"));
        integers.add(Color.parseColor("#e65100"));
        integers.add(Color.parseColor("#ffd180"));
        integers.add(Color.parseColor("#ffab40"));
        integers.add(Color.parseColor("#ff9100"));
        integers.add(Color.parseColor("#ff6d00"));
        integers.add(Color.parseColor("#fbe9e7"));
        integers.add(Color.parseColor("#ffccbc"));
        integers.add(Color.parseColor("#ffab91"));
        integers.add(Color.parseColor("#ff8a65"));
        integers.add(Color.parseColor("#ff7043"));
        integers.add(Color.parseColor("#ff5722"));
        integers.add(Color.parseColor("#f4511e"));
        integers.add(Color.parseColor("#e64a19"));
        integers.add(Color.parseColor("#d84315"));
        integers.add(Color.parseColor("#bf360c"));
        integers.add(Color.parseColor("#ff9e80"));
        integers.add(Color.parseColor("#ff6e40"));
        integers.add(Color.parseColor("#ff3d00"));
        integers.add(Color.parseColor("#dd2c00"));
        // Position 226 starts group 16, whose ten entries match getShadeColors(16).
        integers.add(Color.parseColor("#efebe9"));
        integers.add(Color.parseColor("#d7ccc8"));
        integers.add(Color.parseColor("#bcaaa4"));
        integers.add(Color.parseColor("#a1887f"));
        integers.add(Color.parseColor("#8d6e63"));
        integers.add(Color.parseColor("#795548"));
        integers.add(Color.parseColor("#6d4c41"));
        integers.add(Color.parseColor("#5d4037"));
        integers.add(Color.parseColor("#4e342e"));
        integers.add(Color.parseColor("#3e2723"));
        // Position 236 starts group 17, ten entries matching getShadeColors(17).
        integers.add(Color.parseColor("#fafafa"));
        integers.add(Color.parseColor("#f5f5f5"));
        integers.add(Color.parseColor("#eeeeee"));
        integers.add(Color.parseColor("#e0e0e0"));
        integers.add(Color.parseColor("#bdbdbd"));
        integers.add(Color.parseColor("#9e9e9e"));
        integers.add(Color.parseColor("#757575"));
        integers.add(Color.parseColor("#616161"));
        integers.add(Color.parseColor("#424242"));
        integers.add(Color.parseColor("#212121"));
        // Position 246 starts group 18. Its last entry, at 255, ends the list.
        integers.add(Color.parseColor("#eceff1"));
        integers.add(Color.parseColor("#cfd8dc"));
        integers.add(Color.parseColor("#b0bec5"));
        integers.add(Color.parseColor("#90a4ae"));
        integers.add(Color.parseColor("#78909c"));
        integers.add(Color.parseColor("#607d8b"));
        integers.add(Color.parseColor("#546e7a"));
        integers.add(Color.parseColor("#455a64"));
        integers.add(Color.parseColor("#37474f"));
        integers.add(Color.parseColor("#263238"));

        return integers;
    }

    /**
     * Collects the absolute paths of the files in the first entry of the app's private files
     * directory whose name contains "stickers". Only that first match is examined, so a later
     * matching folder is never read. Any exception is caught and the paths gathered so far are
     * returned, so a failure yields an empty or partial list rather than an error.
     */
    public static ArrayList<String> getStickerPaths(Context context) {
        ArrayList<String> paths = new ArrayList();
        try {
            String[] names;
            File folder;
            File[] files;
            // fileList returns bare names of entries in getFilesDir. Each name has to be joined
            // back to that directory before it can be tested or opened.
            names = context.fileList();
            for (int i = 0; i < names.length; i++) {
                // A plain, case-sensitive substring test, so "my_stickers_v2" matches and
                // "Stickers" does not. When several names match, which one wins depends on the
                // order fileList returns, and that order is not guaranteed.
                if (names[i].contains("stickers")) {
                    // Rebuilds the full path from getFilesDir and the bare name. Creating the File
                    // does not touch the disk, so a name that has disappeared since fileList
                    // simply fails the isDirectory test.
                    folder = new File(context.getFilesDir(), names[i]);
                    // A matching plain file fails this test, adds nothing and still ends the
                    // search at the break below.
                    if (folder.isDirectory()) {
                        // listFiles does not recurse and returns subdirectories as well as files,
                        // so a nested folder's own path is added as an entry, in no guaranteed
                        // order. If listFiles returns null, reading files.length throws, the catch
                        // absorbs it and the list comes back empty.
                        files = folder.listFiles();
                        // getAbsolutePath gives full paths, so callers can open each entry without
                        // holding the context.
                        for (int j = 0; j < files.length; j++) {
                            paths.add(files[j].getAbsolutePath());
                        }
                    }
                    // Placed inside the name check but outside the directory check, so the first
                    // matching name ends the scan whether or not it was a directory.
                    break;
                }
            }
        } catch (Exception e) {
        }
        return paths;
    }

    /**
     * Returns the names, not full paths, of the entries directly under path in the app's assets,
     * using AssetManager.list. To open one, join it to path with a slash. Any exception, including
     * IOException, is caught and leaves an empty or partly filled list.
     */
    public static ArrayList<String> listAssetFiles(Context context, String path) {
        ArrayList<String> names = new ArrayList();

        try {
            // AssetManager.list does not descend into subfolders. A subfolder appears as a single
            // name, just like a file.
            for (String s : context.getResources().getAssets().list(path)) {
                names.add(s);
                // Writes one debug log line per name under a fixed tag, whatever path the caller
                // passed.
                Log.d("gradientimageList", s);
            }
        } catch (Exception e) {}

        // Returned after success and after a caught failure alike, so the result alone does not
        // distinguish a missing folder from an empty one.
        return names;
    }

    /**
     * Returns 35 frames with ids 1 to 35, each named birthday_1_ followed by its id, so get(n) has
     * id n + 1. The second argument splits them into two groups: 0 for ids 1 to 18 and 1 for ids
     * 19 to 35. Within each group the first three entries carry true as the last argument and the
     * rest carry false. Both null arguments are null for every entry.
     */
    public static ArrayList<Frame> getFrames() {
        ArrayList<Frame> frames = new ArrayList<>();

        frames.add(new Frame(1, 0, "birthday_1_1",null, null, true));
        frames.add(new Frame(2, 0, "birthday_1_2",null, null, true));
        frames.add(new Frame(3, 0, "birthday_1_3",null, null, true));
        // From id 4 to id 18 the last argument is false, which ends group 0's three true entries.
        frames.add(new Frame(4, 0, "birthday_1_4",null, null, false));
        frames.add(new Frame(5, 0, "birthday_1_5",null, null, false));
        frames.add(new Frame(6, 0, "birthday_1_6",null, null, false));
        frames.add(new Frame(7, 0, "birthday_1_7",null, null, false));
        frames.add(new Frame(8, 0, "birthday_1_8",null, null, false));
        frames.add(new Frame(9, 0, "birthday_1_9",null, null, false));
        frames.add(new Frame(10, 0, "birthday_1_10",null, null, false));
        frames.add(new Frame(11, 0, "birthday_1_11",null, null, false));
        frames.add(new Frame(12, 0, "birthday_1_12",null, null, false));
        frames.add(new Frame(13, 0, "birthday_1_13",null, null, false));
        frames.add(new Frame(14, 0, "birthday_1_14",null, null, false));
        frames.add(new Frame(15, 0, "birthday_1_15",null, null, false));
        frames.add(new Frame(16, 0, "birthday_1_16",null, null, false));
        frames.add(new Frame(17, 0, "birthday_1_17",null, null, false));
        frames.add(new Frame(18, 0, "birthday_1_18",null, null, false));
        // Group 1 starts at id 19, list position 18. Ids 19 to 21 are its three entries with true,
        // and ids 22 to 35 carry false.
        frames.add(new Frame(19, 1, "birthday_1_19",null, null, true));
        frames.add(new Frame(20, 1, "birthday_1_20",null, null, true));
        frames.add(new Frame(21, 1, "birthday_1_21",null, null, true));
        frames.add(new Frame(22, 1, "birthday_1_22",null, null, false));
        frames.add(new Frame(23, 1, "birthday_1_23",null, null, false));
        frames.add(new Frame(24, 1, "birthday_1_24",null, null, false));
        frames.add(new Frame(25, 1, "birthday_1_25",null, null, false));
        frames.add(new Frame(26, 1, "birthday_1_26",null, null, false));
        frames.add(new Frame(27, 1, "birthday_1_27",null, null, false));
        frames.add(new Frame(28, 1, "birthday_1_28",null, null, false));
        frames.add(new Frame(29, 1, "birthday_1_29",null, null, false));
        frames.add(new Frame(30, 1, "birthday_1_30",null, null, false));
        frames.add(new Frame(31, 1, "birthday_1_31",null, null, false));
        frames.add(new Frame(32, 1, "birthday_1_32",null, null, false));
        frames.add(new Frame(33, 1, "birthday_1_33",null, null, false));
        frames.add(new Frame(34, 1, "birthday_1_34",null, null, false));
        frames.add(new Frame(35, 1, "birthday_1_35",null, null, false));

        return frames;
    }
}
