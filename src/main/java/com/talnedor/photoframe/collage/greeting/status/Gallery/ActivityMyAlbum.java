/*
 * Shows the image files of one album folder on external storage in a grid, in the reverse of the
 * order the folder listing returns them. Tapping a tile opens MyPhotoGalleryActivity with the
 * whole path list, after an interstitial ad if one has loaded. A long press starts a multi-select
 * action mode whose delete and share actions run as background tasks over the checked tiles. Each
 * tile's more button opens one shared bottom sheet offering details, share or delete for that
 * single file. imagePathList is the index space that grid positions, adapter.selected and
 * selectedIndex all refer to, and every delete reloads the folder by restarting the activity.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityMyAlbum extends AppCompatActivity implements View.OnClickListener {

    /**
     * Grid position of the most recent tile tap; being static, it is shared by every instance of
     * this activity.
     */
    public static int selectedPosition;
    Activity activity;
    GridView gridView;
    File albumDir, currentFile;
    TextView emptyView;
    GalleryAdapter adapter;
    String[] imagePathArray;
    String fileName;
    ImageView ivDelete, ivDetails, ivShare;
    TextView txtDelete, txtDetails, txtShare;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Position of the tile whose more button was tapped last; each bottom sheet action uses it as
     * its index into imagePathList.
     */
    int selectedIndex;
    /**
     * Position whose checked state changed most recently in multi-select mode.
     */
    int checkedPosition;
    Parcelable shareUri;
    /**
     * Paths shown by the grid, reversed once in setupGallery, so index i here is grid position i
     * and adapter.selected[i].
     */
    ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * getView adds the length of every file it binds, so this grows with each redraw; the Details
     * action overwrites it with one file's length before showing it.
     */
    long totalSize = 0;
    /**
     * Non-null only while the multi-select action mode is active; getView reads it to decide
     * whether selection overlays may be shown.
     */
    private ActionMode actionMode;
    /**
     * Set once an ad has loaded, and cleared again when that ad is dismissed, fails to show or
     * fails to load; the grid tap handler picks its path from it.
     */
    private InterstitialAd interstitialAd;
    SpotsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_my_album);
        // Shown for one second by showAdThenOpen before the ad appears.
        loadingDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        setupToolbar();
        setupGallery();
        // The sheet must exist before any more button can be tapped, since onClick and
        // resetFooterState use its views.
        setupBottomSheet();
        // The initialization callback does nothing, and the ad load below is requested at once
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Only one ad is loaded per activity instance, so after it is used, later taps open the
        // gallery directly until the activity is recreated, as it is after a delete.
        loadInterstitialAd();
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because a toolbar was installed just above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Gallery");
    }

    private void setupGallery() {
        gridView = findViewById(R.id.gvMyalbum);
        emptyView = findViewById(R.id.no_data);
        // The album is a folder, named by the folder_name string, at the root of external storage.
        // If it is not a directory or cannot be listed, the list stays empty and the grid shows
        // emptyView.
        albumDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name));
        if (albumDir.isDirectory()) {
            // listFiles includes subdirectories as well as files, and no filtering is applied, so
            // each entry becomes a grid tile.
            File[] files = albumDir.listFiles();
            if (files == null) {
                files = new File[0];
            }
            imagePathArray = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                imagePathArray[i] = files[i].getAbsolutePath();
                imagePathArray[i].substring(imagePathArray[i].lastIndexOf("/") + 1, imagePathArray[i].length())
                        .split("_");
                imagePathList.add(imagePathArray[i]);
            }
        }
        gridView.setEmptyView(emptyView);
        // Example: a listing of [a, b, c] becomes [c, b, a], so c is grid position 0.
        Collections.reverse(imagePathList);
        adapter = new GalleryAdapter(activity, imagePathList);
        gridView.setAdapter(adapter);
        // In this mode a long press starts the action mode described by the listener below, and
        // further taps toggle items while it lasts.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_delete) {
                    // Both tasks read adapter.selected to find their files; they also finish the
                    // action mode once they are done.
                    new DeleteImagesTask().execute();
                } else if (itemId == R.id.menu_share) {
                    new ShareImagesTask().execute();
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // initSelection must run here, before any setItemChecked call, because it
                // allocates the arrays that call writes to; they are sized to the current list.
                actionMode = mode;
                adapter.initSelection();
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_setting, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the flags and then clearSelection, which redraws, hides every overlay;
                // with actionMode set to null, getView will also stop consulting the array.
                for (int i = 0; i < adapter.selected.length; i++) {
                    adapter.selected[i] = false;
                }
                adapter.clearSelection();
                actionMode = null;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The count comes from the grid itself, so three checked tiles give the title
                // "3Selected".
                mode.setTitle(gridView.getCheckedItemCount() + "Selected");
                adapter.setItemChecked(position, checked);
                checkedPosition = position;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // With an ad ready, the gallery opens from the ad's dismissal or failed-to-show
                // callback; otherwise it opens at once with the full path list.
                if (interstitialAd != null) {
                    showAdThenOpen();
                } else {
                    Intent mIntent = new Intent(activity, MyPhotoGalleryActivity.class);
                    mIntent.putStringArrayListExtra(DialogUtils2.imgListKey, imagePathList);
                    activity.startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Binds imagePathList to grid cells and mirrors the grid's check state so cells can draw a
     * selection overlay.
     */
    public class GalleryAdapter extends BaseAdapter {

        LayoutInflater inflater;
        /**
         * Checked flag per position; it stays null until the first action mode calls
         * initSelection.
         */
        public boolean[] selected;
        /**
         * Holds only the checked positions, with unchecked ones deleted rather than stored as
         * false.
         */
        private SparseBooleanArray selectedPositions;
        Activity activity;
        ArrayList<String> paths;

        public GalleryAdapter(Activity activity, ArrayList<String> paths) {
            this.activity = activity;
            this.paths = paths;
            this.inflater = LayoutInflater.from(activity);

        }

        /**
         * Requires initSelection to have run, otherwise selectedPositions is still null.
         */
        public void clearSelection() {
            selectedPositions.clear();
            notifyDataSetChanged();
        }

        public void initSelection() {
            selected = new boolean[imagePathList.size()];
            selectedPositions = new SparseBooleanArray();
        }

        /**
         * Position must be below the list size captured by initSelection; redrawing makes the
         * overlay change at once.
         */
        public void setItemChecked(int position, boolean isChecked) {
            selected[position] = isChecked;
            if (isChecked) {
                selectedPositions.put(position, isChecked);
            } else {
                selectedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the path.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row is inflated on every call and the recycled view is not reused, so the
            // holder only groups this call's lookups.
            View rowView = inflater.inflate(R.layout.adapter_myphoto, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.thumbnail = rowView.findViewById(R.id.imageView);
            viewHolder.nameView = rowView.findViewById(R.id.txtimgname);
            viewHolder.moreButton = rowView.findViewById(R.id.imgMore);
            viewHolder.selectedOverlay = rowView.findViewById(R.id.llSelected);
            // Glide loads the file path asynchronously and shows the placeholder until the image
            // arrives.
            com.bumptech.glide.Glide.with(activity).load(paths.get(position))
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.thumbnail);
            // currentFile and fileName are activity fields, overwritten by every bind, so they
            // only reflect the last cell drawn.
            currentFile = new File(paths.get(position));
            totalSize += currentFile.length();
            fileName = currentFile.getName();
            viewHolder.nameView.setText(fileName);
            // The actionMode check runs first, so selected is never read while it may still be
            // null before any action mode.
            if (actionMode != null && selected[position]) {
                viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedOverlay.setVisibility(View.GONE);
            }
            // The listener captures this cell's position; selectedIndex is set in the same click,
            // well before the user can tap a sheet action.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomSheet(position);
                    selectedIndex = position;
                }
            });
            return rowView;
        }

        public class ViewHolder {
            ImageView thumbnail;
            ImageView moreButton;
            TextView nameView;
            RelativeLayout selectedOverlay;
        }
    }

    /**
     * Collapses and closes the sheet, then returns all three sheet buttons to their normal icon
     * and text colors.
     */
    private void resetFooterState() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.dismiss();
        ivShare.setColorFilter(activity.getResources().getColor(R.color.transparent));
        ivDetails.setColorFilter(activity.getResources().getColor(R.color.transparent));
        ivDelete.setColorFilter(activity.getResources().getColor(R.color.transparent));
        txtShare.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
        txtDetails.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
        txtDelete.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
    }

    /**
     * The same dialog serves every tile; which file it acts on is carried by selectedIndex, which
     * the caller sets.
     */
    private void showBottomSheet(int position) {
        bottomSheetDialog.show();
    }

    /**
     * Builds the sheet once; the views looked up here are reused by onClick and resetFooterState
     * for every later showing.
     */
    private void setupBottomSheet() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bottomsheet_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        ivDelete = bottomSheetDialog.findViewById(R.id.ivdelet);
        ivDetails = bottomSheetDialog.findViewById(R.id.ivdetails);
        ivShare = bottomSheetDialog.findViewById(R.id.ivshare);
        txtDelete = bottomSheetDialog.findViewById(R.id.txtdelt);
        txtDetails = bottomSheetDialog.findViewById(R.id.txtdetails);
        txtShare = bottomSheetDialog.findViewById(R.id.txtshare);
        // The content view's parent is the sheet container the dialog created in setContentView,
        // so this only works after that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dismissing on hide keeps the dialog from staying open with its sheet swiped out
                // of view.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resetting to collapsed on dismiss makes the next show start in the collapsed
                // state.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // The activity itself handles these clicks; onClick tells the three actions apart by view
        // id.
        bottomSheetDialog.findViewById(R.id.llDialogdelete).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogDetails).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogshare).setOnClickListener(this);
    }

    /**
     * Deletes every checked file off the main thread behind a modal progress dialog, then reloads
     * the screen.
     */
    private class DeleteImagesTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // imagePathList is not changed inside this loop, so each flag at i still names the
                // path at i.
                for (int i = adapter.selected.length - 1; i >= 0; i--) {
                    if (adapter.selected[i]) {
                        final File file = new File(imagePathList.get(i));
                        if (file.exists()) {
                            try {
                                deleteMediaFile(getContentResolver(), file);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils2.dismissDialog(progressDialog);

            if (actionMode != null) {
                actionMode.finish();
            }
            adapter.notifyDataSetChanged();
            // Finishing and starting the same intent rebuilds the activity, which lists the folder
            // again; the zero transitions make the restart look like an in-place refresh.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Builds a content URI for every checked file in the background, then offers them all in one
     * multi-item share.
     */
    private class ShareImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Raw list holding Uri values, passed as EXTRA_STREAM in onPostExecute.
         */
        ArrayList shareUris = new ArrayList();
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            shareUris.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < adapter.selected.length; i++) {
                    if (adapter.selected[i]) {
                        final File file = new File(imagePathList.get(i));
                        try {
                            // The authority must match a FileProvider declared by the app;
                            // getUriForFile throws when the file lies outside that provider's
                            // configured paths, and the catch then uses a plain file URI instead.
                            Uri uri = FileProvider.getUriForFile(activity, "com.talnedor.photoframe.collage.greeting.status.provider", file);
                            shareUris.add(uri);

                        } catch (Exception e) {
                            e.printStackTrace();
                            shareUris.add(Uri.fromFile(file));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils2.dismissDialog(progressDialog);
            if (actionMode != null) {
                actionMode.finish();
            }
            if (shareUris != null) {
                // ACTION_SEND_MULTIPLE with an image wildcard type lets the receiving app take the
                // whole URI list at once.
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(shareIntent);
            }
        }
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing,
    // then the file itself, which an entry never indexed leaves behind.
    public void deleteMediaFile(ContentResolver resolver, File file) {

        String canonicalPath;
        try {
            // The canonical path resolves symbolic links and relative parts; if that fails, the
            // absolute path is used, so the retry below is skipped.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // Files table of the primary external volume, where the DATA column stores each file's
        // path.
        final Uri uri = MediaStore.Files.getContentUri("external");
        // Returns the number of rows removed, so 0 means no entry had exactly this path.
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // Retries only when the two spellings differ, since the same string would match
            // nothing again.
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        file.delete();
    }

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit id is read from a string resource.
            InterstitialAd.load(this, getResources().getString(R.string.fb_google_interstitial_gallery_ads_4), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Storing the ad switches grid taps to the ad-first path in setupGallery.
                    interstitialAd = ad;
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The gallery is opened here, after the ad closes (or below, when it
                            // fails to show), rather than at the tap that showed the ad.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was dismissed.");
                            Intent mIntent = new Intent(activity, MyPhotoGalleryActivity.class);
                            mIntent.putStringArrayListExtra(DialogUtils2.imgListKey, imagePathList);
                            activity.startActivity(mIntent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            Log.d("TAG", "The ad failed to show.");
                            // The gallery still opens, as a dismissed ad does.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // With no ad, taps open the gallery directly.
                    interstitialAd = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog for 1000 ms, then dismisses it and shows the ad; the gallery itself
     * opens from the ad's callbacks.
     */
    public void showAdThenOpen() {
        try {
            loadingDialog.show();
            // The no-argument Handler posts to the calling thread's looper, here the main thread,
            // so the dialog and ad are touched on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DialogUtils2.dismissDialog(loadingDialog);
                    if (interstitialAd != null) {
                        interstitialAd.show(ActivityMyAlbum.this);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button; other items report that they were
        // not handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each case first colors its own icon and label with the header color and the other two
        // with their normal colors, then acts on the file at selectedIndex.
        switch (view.getId()) {
            case R.id.llDialogDetails:

                txtShare.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                txtDetails.setTextColor(getResources().getColor(R.color.home_header_background_color));
                txtDelete.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                ivShare.setColorFilter(activity.getResources().getColor(R.color.transparent));
                ivDetails.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));
                ivDelete.setColorFilter(activity.getResources().getColor(R.color.transparent));
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);
                File file = new File(imagePathList.get(selectedIndex));
                // Replaces the accumulated total with this one file's length, so the size shown is
                // for the selected image only.
                totalSize = file.length();
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(file.getName());
                ((TextView) dialog.findViewById(R.id.txtSize)).setText(DialogUtils2.formatFileSize(totalSize));
                ((TextView) dialog.findViewById(R.id.txtPath)).setText(file.getAbsolutePath());
                dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils2.dismissDialog(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.llDialogshare:
                File shareFile = new File(imagePathList.get(selectedIndex));
                ivShare.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));
                ivDetails.setColorFilter(activity.getResources().getColor(R.color.transparent));
                ivDelete.setColorFilter(activity.getResources().getColor(R.color.transparent));
                txtShare.setTextColor(getResources().getColor(R.color.home_header_background_color));
                txtDetails.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                txtDelete.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                // Uses the same provider authority as ShareImagesTask, but with no plain file URI
                // fallback if getUriForFile throws.
                shareUri = FileProvider.getUriForFile(activity, "com.talnedor.photoframe.collage.greeting.status.provider", shareFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // The shared message from ShareConstants goes along with the image as text.
                intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareMessage);
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            case R.id.llDialogdelete:
                txtShare.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                txtDetails.setTextColor(getResources().getColor(R.color.footer_btn_normal_color));
                txtDelete.setTextColor(getResources().getColor(R.color.home_header_background_color));
                ivShare.setColorFilter(activity.getResources().getColor(R.color.transparent));
                ivDetails.setColorFilter(activity.getResources().getColor(R.color.transparent));
                ivDelete.setColorFilter(activity.getResources().getColor(R.color.home_header_background_color));
                // Deletion waits for this confirmation; the dialog cannot be cancelled, so one of
                // its two buttons has to be pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final File file = new File(imagePathList.get(selectedIndex));
                        if (file.exists()) {
                            deleteMediaFile(getContentResolver(), file);
                        }
                        adapter.notifyDataSetChanged();
                        // As after a multi-delete, the activity restarts itself so the grid is
                        // rebuilt from the folder.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            // Ids other than the three sheet actions return early, so the sheet is neither reset
            // nor closed.
            default:
                return;
        }
        // Runs right after each action, so the highlight set above is cleared as the sheet closes
        // while the details dialog, chooser or confirmation stays on screen.
        resetFooterState();
    }
}
