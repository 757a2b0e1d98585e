/*
 * Edits one photo inside a frame layout and saves the composed view as an image for ShareActivity.
 * onCreate wires the tabs, text toolbars and save button; loadFrameData then reads the current
 * frame from PhotoDatabase, and inflateFrameView inflates it around the photo decoded from the
 * path kept in preferences. loadFrameData, onFrameSelected, onClick, onActivityResult and onResume
 * share the frame fields (frameName, frameType, framelayoutId, image, frames) and rebuild the
 * frame list, re-inflate the frame or both. The bitmap field holds the working photo that flips,
 * crops and replacements change and that filters read. Saving passes through optional rewarded and
 * interstitial ads before ShareActivity opens.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import id.zelory.compressor.Compressor;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talnedor.photoframe.collage.greeting.status.AppInfo;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Adapters.FilterAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.FrameAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.LibraryFrameAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.CustomViewPager1;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ImageUtils;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PorterShapeImageView;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PrefsManager;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Frame.ImageSelectionActivityforframe;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.DrawableSticker;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.Sticker;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.StickerView;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.TextSticker;
import com.talnedor.photoframe.collage.greeting.status.a.AdDialogFragment;
import com.talnedor.photoframe.collage.greeting.status.a.TextEditFragment;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;
import com.talnedor.photoframe.collage.greeting.status.tabs.EmptyFragment;
import com.bumptech.glide.Glide;
import com.dwi.lib.utils.PrefUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own View.OnClickListener for the square and portrait toggles, the sticker
 * close button and the photo view. FrameAdapter and FilterAdapter report picks back through
 * onFrameSelected and onFilterSelected.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener, FrameAdapter.FrameListener, FilterAdapter.FilterListener {
    LinearLayout captureLayout;
    Button btnSave;
    LinearLayout mainFrameLayout;
    SmartTabLayout bottomtabLayout;
    /**
     * Size of topLayer in dp, measured by the one-shot layout listener in inflateFrameView. The
     * frame size is derived from these two values.
     */
    int canvasWidthDp;
    int canvasHeightDp;
    SpotsDialog adDialog;
    /**
     * Width and height in dp given to captureLayout, the view whose drawing cache saveAndShare
     * captures. The layout listener in inflateFrameView shows how they are derived.
     */
    int frameWidth;
    SpotsDialog filterDialog;
    int frameHeight;
    /**
     * Interstitial requested in onCreate. saveAndShare shows it through showAdsDialog while this
     * field is non-null, and every callback of the ad clears it.
     */
    private InterstitialAd interstitialAd;
    LinearLayout.LayoutParams layoutParams;
    View frameView;
    Dialog dialogwatchads;
    /**
     * Most recently created text sticker. addTextSticker also stores it in selectedTextSticker so
     * later edits update it.
     */
    TextSticker newTextSticker;
    Button btnShowads;
    ImageView cusdialogcancel;
    InputMethodManager inputMethodManager;
    TextView cusdialogTitle;
    CustomViewPager1 viewPagerTextSticker;
    /**
     * Rewarded video that unlocks the frame library. It is requested on store taps and cleared
     * when it is dismissed or fails to show.
     */
    private RewardedAd rewardedAd;
    CustomViewPager1 viewPagerTextSticker1;
    LinearLayout textFullLayout;
    EditText addTextEditText;
    /**
     * Spinner shown while the user waits for a rewarded video. loadRewardedVideoAd checks whether
     * it is showing to decide whether to play the ad as soon as it loads.
     */
    SpotsDialog downloadDiAlog;
    StickerView mStickerView;
    /**
     * Preferences file named PrefUtils.PREF_NAME. The value under PrefKeys.ADS_KEY_1 decides
     * whether the store tile asks for an ad first.
     */
    SharedPreferences prefs;
    Animation slide_up;
    SharedPreferences.Editor editor;
    Animation slide_down;
    ImageView watermarkTextView;
    RecyclerView rvframe;
    /**
     * Rewarded interstitial offered when saving. Its RewardItem supplies the amount and type
     * passed to AdDialogFragment.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    RecyclerView rvfilter;
    boolean interstitialLoading;
    FrameAdapter frameAdapter;
    FilterAdapter filterAdapter;
    /**
     * Image of the current frame, loaded with Glide into the frame layout's mainImage view.
     */
    String image;
    /**
     * Layout resource name of the current frame. It is also the lookup key for PhotoDatabase and
     * the base of the shape mask file name.
     */
    String frameName;
    /**
     * Layout id resolved from frameName with getIdentifier, which gives 0 when no layout has that
     * name.
     */
    int framelayoutId;
    /**
     * 0 for square frames and 1 for portrait frames, as the frame sizing and the store icons use
     * it.
     */
    int frameType;
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager filterLinearLayoutManager;
    /**
     * Path of the user's photo, read from preferences under DialogUtils2.tag.
     */
    String photoPath;
    /**
     * sourceBitmap keeps the photo as first decoded. bitmap is the working field that rotate,
     * flip, crop and replacement reassign and that ApplyFilterTask reads.
     */
    Bitmap sourceBitmap;
    Bitmap bitmap;
    ImageView mainImageView;
    /**
     * Photo view inside the frame layout, masked by the frame's shape file. It is looked up again
     * after each inflation, so it always refers to the current frame's view.
     */
    PorterShapeImageView touchImageView;
    ImageView imgsquare;
    ImageView imgvertical;
    /**
     * Stores the square or portrait toggle: onClick writes true for square and false for portrait,
     * and onActivityResult writes it to match a library frame's type.
     */
    private PrefsManager prefsHelper;
    LinearLayout frameLayout;
    LinearLayout llFilterView;
    ImageView stickerCross;
    RelativeLayout stickerFullLayout;
    LinearLayout quickLayout;
    /**
     * Index into filtervalues and replace_count, set by showEditMenu. Both arrays have one slot,
     * and the only caller passes 0.
     */
    int selectedIndex;
    int[] replace_count;
    GridView stickerGrid;
    /**
     * Built by LoadStickersTask once the sticker paths are loaded; null until then.
     */
    StickerAdapter stickerAdapter;
    RelativeLayout bottomTextLayout;
    RelativeLayout textTabLayout1;
    /**
     * Filter position chosen for each photo slot, with one slot here. onFilterSelected writes it
     * and ApplyFilterTask reads it.
     */
    int[] filtervalues;
    GPUImage gpuImage;
    LinearLayout topLayer;
    Activity activity = this;
    /**
     * Text sticker being edited. While it is null, addTextSticker creates a new sticker instead of
     * updating one.
     */
    TextSticker selectedTextSticker = null;
    /**
     * Backing list of FrameAdapter. loadFrameData, onResume and onClick put a store entry at index
     * 0, and onFrameSelected treats position 0 as the store button.
     */
    public ArrayList<Frame> frames = new ArrayList<>();
    ArrayList<String> stickerPaths = new ArrayList<>();
    boolean isFilterviewVisible = false;
    /**
     * Set once saveAndShare runs. From then on onBackPressed finishes without the save prompt when
     * no panel is open.
     */
    private boolean isSaved = false;
    /**
     * Path returned by ImageUtils.saveBitmap. The interstitial dismiss callback reads it later to
     * open ShareActivity.
     */
    String savedImagePath = "";
    /**
     * Set by the rewarded video's reward listener. The dismiss callback in showRewardedVideoAd
     * unlocks the frame library only when it is true.
     */
    private boolean framesEarned = false;
    /**
     * Set after a rewarded video fails to load, after which showRewardedVideoAd skips the spinner.
     * Nothing in this class sets it back to false.
     */
    private boolean RewardedAdsFailed = false;
    /**
     * Set by the rewarded interstitial's reward listener and passed to saveAndShare on dismissal,
     * where true hides the watermark.
     */
    private boolean rewardedInterstitialEarned = false;

    /**
     * Must run after initViews and after prefsHelper is set, since loadFrameData writes the toggle
     * preference and updates imgsquare, imgvertical and rvframe.
     */
    private void initImageProcessor() {

        // Frame fields are loaded first because inflateFrameView below needs framelayoutId and
        // image.
        loadFrameData();

        try {
            // Compressor decodes the photo file to a bitmap at quality 0. On IOException the trace
            // is printed and sourceBitmap stays null, so bitmap is null too.
            Compressor bitmapDecoder = new Compressor(this.activity);
            bitmapDecoder.setQuality(0);
            this.sourceBitmap = bitmapDecoder.compressToBitmap(new File(this.photoPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both fields start as the same bitmap. Later edits reassign only the bitmap field,
        // leaving sourceBitmap as decoded.
        bitmap = sourceBitmap;
        gpuImage = new GPUImage(activity);
        // One filter slot, matching the single photo view. selectedIndex must stay 0 to index it.
        filtervalues = new int[1];

        // Inflation comes last because it reads framelayoutId, image and bitmap, all set above.
        inflateFrameView();
    }

    /**
     * Setup the tabs of the text sticker editor
     */
    private void initTextStickerTabs() {

        // Builds the second text toolbar (textTabLayout1), which onStickerEditRequested shows when
        // an existing text sticker is tapped for editing. initTextEditor builds the first toolbar,
        // used for new text.
        ViewGroup tab = findViewById(R.id.tabTextSticker1);
        View vg = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker1, tab, false);
        tab.addView(vg);

        viewPagerTextSticker1 = findViewById(R.id.viewPagerTextSticker1);
        SmartTabLayout viewpagertextsticker1 = findViewById(R.id.viewpagertextsticker1);

        viewPagerTextSticker1.setPagingEnabled(false);
        viewpagertextsticker1.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));
        viewpagertextsticker1.setSelectedIndicatorColors(ContextCompat.getColor(activity, R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(viewpagertextsticker1.getContext());

        // Tab positions 0 to 4 map to cancel, Edit, Font, Color and Advance. The cancel tab hides
        // its title and shows only the icon.
        viewpagertextsticker1.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView icon = tab.findViewById(R.id.imgIcon);
                TextView title = tab.findViewById(R.id.tabtext);

                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_f_cancel);
                        title.setVisibility(View.GONE);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_f_keyboard);
                        title.setText("Edit");
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.ic_f_font);
                        title.setText("Font");
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_f_color);
                        title.setText("Color");
                        break;
                    case 4:
                        icon.setImageResource(R.drawable.ic_f_advance);
                        title.setText("Advance");
                        break;
                    default:
                        // Five pages are added below, so any other position means the tab list and
                        // page list are out of step.
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tab;
            }
        });

        // All five pages are the same TextEditFragment class, and each tab position selects the
        // page with the same index.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPagerTextSticker1.setAdapter(adapter);
        viewpagertextsticker1.setViewPager(viewPagerTextSticker1);
        // Starts on page 2 (Font), so page 1, the Edit page, is not current. hideTextLayout checks
        // for page 1 to decide whether the keyboard must be closed.
        viewPagerTextSticker1.setCurrentItem(2, true);

        viewpagertextsticker1.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

                switch (position) {
                    case 0:
                        // Cancel hides the text panel with the slide-down animation. It closes the
                        // keyboard only when the Edit page is current.
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.startAnimation(slide_down);
                            textFullLayout.setVisibility(View.GONE);
                            if (viewPagerTextSticker1.getCurrentItem() == 1) {
                                TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
                            }
                        }
                        if (textTabLayout1.getVisibility() == View.VISIBLE) {
                            textTabLayout1.setVisibility(View.GONE);
                        }
                        // Closing the edit toolbar keeps the sticker being edited selected, as
                        // onBackPressed does.
                        mStickerView.addSticker(selectedTextSticker);

                        resetBottomTabSelection();
                        break;

                    case 1:
                        // keyboard
                        TextEditFragment.enableEditText(inputMethodManager, addTextEditText);
                        break;

                    // Font, Color and Advance close the keyboard and reveal the pager, which
                    // onStickerEditRequested hides until one of these tabs is clicked.
                    case 2:
                    case 3:
                    case 4:
                        TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
                        viewPagerTextSticker1.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
    }

    /**
     * amount and type come from the loaded rewarded interstitial's RewardItem and go to
     * AdDialogFragment.newInstance. Watching leads to showRewardedInterstitialAd, whose dismissal
     * saves the image. Skipping saves at once with the watermark kept and may show the
     * interstitial first.
     */
    private void showAdDialog(int amount, String type) {
        AdDialogFragment dialog = AdDialogFragment.newInstance(amount, type);
        dialog.setListener(new AdDialogFragment.AdDialogListener() {
            @Override
            public void onWatchAd() {
                showRewardedInterstitialAd();
            }

            @Override
            public void onSkipAd() {
                saveAndShare(false);
            }
        });

        dialog.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    /**
     * An interstitial can be shown once, so every callback clears interstitialAd. Dismissal
     * continues to ShareActivity with the path that saveAndShare stored before showing the ad. A
     * failed show leaves the user on this screen.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Called once from onCreate. The loaded ad stays in interstitialAd until one of the
        // callbacks clears it.
        InterstitialAd.load(
                this,
                getResources().getString(R.string.fb_google_interstitial_frame_ads_1),
                adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // savedImagePath is already filled, because saveAndShare saves the
                                // image before it calls showAdsDialog.
                                Intent intent = new Intent(FrameActivity.this.activity, ShareActivity.class);
                                intent.putExtra(ShareConstants.storePathKey, savedImagePath);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                }
        );
    }


    /**
     * A new ad is requested only when none is held. The ad is consumed on show, and the callbacks
     * in showRewardedInterstitialAd reload it.
     */
    private void loadRewardedInterstitialAd() {

        // The guard keeps a loaded ad from being replaced. The save button and the back-press Save
        // button offer the ad only while this field is non-null.
        if (rewardedInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(this,
                    getString(R.string.Admob_Rewarded_Interstitial_ID),
                    adRequest, new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                            rewardedInterstitialAd = ad;
                            interstitialLoading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardedInterstitialAd = null;
                            interstitialLoading = false;
                        }
                    }
            );
        }
    }


    /**
     * Called on each store tap in onFrameSelected and after a rewarded video is dismissed. The
     * null check skips a new request while an ad is held.
     */
    private void loadRewardedVideoAd() {
        // load ad if not already loaded
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, getResources().getString(R.string.admob_download_rewarded_video), adRequest, new RewardedAdLoadCallback() {
                // when the ad is loaded while the loading spinner is showing, show it
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    FrameActivity.this.rewardedAd = rewardedAd;
                    // The spinner is showing only when showRewardedVideoAd ran before the ad
                    // arrived, so the ad is played now in place of the spinner.
                    if (FrameActivity.this.downloadDiAlog.isShowing()) {
                        FrameActivity.this.downloadDiAlog.dismiss();
                        showRewardedVideoAd();
                    }
                }

                // if the ad failed to load, show an error message
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Clearing the field lets the next store tap request again. RewardedAdsFailed
                    // stops showRewardedVideoAd from showing the spinner for an ad that will not
                    // arrive.
                    rewardedAd = null;
                    Toast.makeText(activity, "Try Again to Download...", Toast.LENGTH_LONG).show();
                    if (FrameActivity.this.downloadDiAlog.isShowing()) {
                        FrameActivity.this.downloadDiAlog.dismiss();
                    }
                    RewardedAdsFailed = true;
                }
            });
        }
    }

    /**
     * The flag secondarySelection is passed to ImageSelectionActivityforframe. The chosen photo
     * returns to onActivityResult under request code 259, where it replaces the working bitmap.
     */
    private void openImageSelection() {
        Intent intent = new Intent(FrameActivity.this.activity, ImageSelectionActivityforframe.class);
        intent.putExtra("secondarySelection", true);
        startActivityForResult(intent, 259);
        FrameActivity.this.resetBottomTabSelection();
    }


    /**
     * Returns without effect when no ad is held. In that case the dialog's watch button neither
     * shows an ad nor saves.
     */
    private void showRewardedInterstitialAd() {

        if (rewardedInterstitialAd == null) return;

        // The callback is set before show so that dismissal and failure are both caught. On
        // dismissal the image is saved, with the watermark hidden when the reward was earned. A
        // failed show saves nothing. Both cases clear the field and request the next ad.
        rewardedInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedInterstitialAd = null;
                        saveAndShare(rewardedInterstitialEarned);
                        loadRewardedInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedInterstitialAd = null;
                        loadRewardedInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {}
                });


        // This listener sets the flag that the dismiss callback above hands to saveAndShare.
        rewardedInterstitialAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                rewardedInterstitialEarned = true;
            }
        });

    }

    /**
     * Shows the rewarded video if it has loaded. If it has not, the loading spinner is shown and
     * the load callback in loadRewardedVideoAd shows the ad when it arrives. After a load failure the spinner is
     * no longer shown.
     */
    private void showRewardedVideoAd() {
        if (rewardedAd != null) {
            // The callback is attached before show. It clears rewardedAd on dismissal and on
            // failure, since a shown ad is not shown again.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                // when the ad is closed after the reward was earned, open the frame library
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    // Storing a value other than "ads1" under ADS_KEY_1 makes onFrameSelected
                    // open the frame library directly from then on, without the watch-ads dialog.
                    if (framesEarned) {
                        editor.putString(PrefKeys.ADS_KEY_1, "ads11");
                        editor.commit();
                        Intent intent = new Intent(FrameActivity.this.activity, LibraryFrameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 5 returns the chosen library frame to onActivityResult.
                        startActivityForResult(intent, 5);
                    } else {
                        loadRewardedVideoAd();
                    }
                    loadRewardedVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {}
            });

            // show the ad
            rewardedAd.show(FrameActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    framesEarned = true;
                }
            });
        } else if (!RewardedAdsFailed) {
            // show the loading spinner if the ad is not loaded
            downloadDiAlog.show();
        }
    }

    /**
     * Fills the frame fields from PhotoDatabase for frameName, rebuilds the frame strip for the
     * frame's type and marks the matching square or portrait toggle. inflateFrameView must run
     * after it, as initImageProcessor does.
     */
    private void loadFrameData() {

        prefsHelper.setFrameToggle(true);
        PhotoDatabase photoDatabase = new PhotoDatabase(this.activity);

        // The lookup result is used without a null check, so frameName must name a frame stored in
        // the database. The intent default applies when the extra is missing.
        Frame frame = photoDatabase.getFrameByLayout(this.frameName);
        frame.getId();
        this.frameType = frame.getType();
        // A layout name unknown to getIdentifier yields 0 here, and inflating id 0 in
        // inflateFrameView throws.
        this.framelayoutId = getResources().getIdentifier(this.frameName, "layout", getPackageName());
        this.image = frame.getImage();
        this.frames.clear();
        // The database query replaces the list. The store entry inserted at index 0 below shifts
        // every stored frame one place, so adapter position p maps to frames.get(p).
        this.frames = photoDatabase.getFramesByType(this.frameType);

        // the first item opens the frame store
        if (this.frameType == 0) {
            this.frames.add(0, new Frame(0, 0, null, resourceUri(R.drawable.ic_store), null, true));
            // The adapter gets the current frame's id along with the list.
            this.frameAdapter = new FrameAdapter(this.activity, this.frames, frame.getId());
            this.imgsquare.setImageResource(R.drawable.ic_square_selected);
            this.imgvertical.setImageResource(R.drawable.ic_portrait);
        } else {
            this.frames.add(0, new Frame(0, 0, null, resourceUri(R.drawable.ic_store_p), null, true));
            this.frameAdapter = new FrameAdapter(this.activity, this.frames, frame.getId());
            this.imgsquare.setImageResource(R.drawable.ic_square);
            this.imgvertical.setImageResource(R.drawable.ic_portrait_selected);
        }
        rvframe.setAdapter(this.frameAdapter);
        this.frameAdapter.notifyDataSetChanged();
        photoDatabase.close();
    }

    /**
     * Adds the current frame layout to mainFrameLayout; callers that change frames clear
     * mainFrameLayout first. The photo view, its shape mask and its click handling are bound here
     * each time, so a new frame shows the current working bitmap.
     */
    private void inflateFrameView(){

        this.frameView = getLayoutInflater().inflate(this.framelayoutId, this.mainFrameLayout, false);
        this.mainFrameLayout.addView(this.frameView);

        // Measured sizes are zero until the first layout pass. The frame is therefore sized in a
        // global layout callback, which removes itself after one run for each inflation.
        this.topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameActivity.this.topLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pixels are converted to dp here and back to pixels below. For example, a 1080
                // px wide topLayer at density 3.0 gives 360 dp.
                FrameActivity.this.canvasWidthDp = (int) (FrameActivity.this.topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                FrameActivity.this.canvasHeightDp = (int) (FrameActivity.this.topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);
                // Square frames use the shorter side: a 360 x 560 dp canvas gives 360 x 360.
                // Portrait frames keep the full height at a 2:3 ratio: a height of 600 dp gives
                // (int)(600 / 1.5) = 400 dp of width. Any other type leaves the previous sizes in
                // place.
                if (FrameActivity.this.frameType == 0) {
                    if (FrameActivity.this.canvasWidthDp >= FrameActivity.this.canvasHeightDp) {
                        FrameActivity.this.frameWidth = FrameActivity.this.canvasHeightDp;
                        FrameActivity.this.frameHeight = FrameActivity.this.canvasHeightDp;
                    } else {
                        FrameActivity.this.frameWidth = FrameActivity.this.canvasWidthDp;
                        FrameActivity.this.frameHeight = FrameActivity.this.canvasWidthDp;
                    }
                } else if (FrameActivity.this.frameType == 1) {
                    FrameActivity.this.frameWidth = (int) (FrameActivity.this.canvasHeightDp / 1.5d);
                    FrameActivity.this.frameHeight = FrameActivity.this.canvasHeightDp;
                }
                // applyDimension turns dp back into pixels with the activity's display metrics, so
                // 360 dp at density 3.0 becomes 1080 px for captureLayout.
                FrameActivity.this.layoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FrameActivity.this.frameWidth, FrameActivity.this.activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FrameActivity.this.frameHeight, FrameActivity.this.activity.getResources().getDisplayMetrics()));

                FrameActivity.this.captureLayout.setLayoutParams(FrameActivity.this.layoutParams);
            }
        });

        // Reset with each inflation to one slot per photo. onActivityResult sets the slot to 0
        // after a replacement.
        this.replace_count = new int[1];
        this.mainImageView = this.frameView.findViewById(R.id.mainImage);
        // Glide loads the frame image into mainImage asynchronously, so the overlay may appear
        // after the photo.
        Glide.with(this.activity)
                .load(this.image)
                .into(this.mainImageView);
        this.touchImageView = this.frameView.findViewById(R.id.touchImageView1);
        String framePath = PrefsManager.getPref(this.activity, "FramePath");
        // The mask is read from the directory stored under FramePath. For frameName birthday_1_1
        // the file is that directory plus /birthday_1_1_s1.png.
        this.touchImageView.setShape(Drawable.createFromPath(framePath + File.separator + this.frameName + "_s1.png"));
        // The working bitmap is shown, not sourceBitmap, so edits assigned to bitmap carry over
        // when the frame changes. A filter shown only on screen does not carry over.
        this.touchImageView.setImageBitmap(this.bitmap);
        // The tag holds the path of the photo shown. onActivityResult changes it to the path of
        // the replacement.
        this.touchImageView.setTag(this.photoPath);
        // A tap on the photo goes to onClick, which opens the quick edit bar for slot 0.
        this.touchImageView.setOnClickListener(this);
    }

    /**
     * Setup bottom main tabs (frame / filter / sticker / text)
     */
    private void initBottomTabs() {

        ViewGroup tab = findViewById(R.id.tabBottom);
        View viewGroup = LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom_collage, tab, false);
        tab.addView(viewGroup);

        // The pager holds four EmptyFragment pages and only drives the tab strip. The panels are
        // separate views whose visibility the tab clicks toggle.
        CustomViewPager1 viewPager = findViewById(R.id.viewPagerBottom);
        bottomtabLayout = findViewById(R.id.viewPagerBottomTab);

        viewPager.setPagingEnabled(false);
        bottomtabLayout.setDividerColors(getResources().getColor(R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(bottomtabLayout.getContext());

        bottomtabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_bottom_single_item_collage, container, false);
                ImageView icon = tab.findViewById(R.id.img_collage);
                TextView title = tab.findViewById(R.id.textView);

                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame));
                        title.setText("Frame");
                        break;

                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                        title.setText("Filter");
                        break;

                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        title.setText("Sticker");
                        break;

                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        title.setText("Text");
                        break;

                    default:
                        // Four pages are added below, so positions beyond 3 cannot match a tab.
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tab;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        bottomtabLayout.setViewPager(viewPager);
        // Each tab's selected state records whether its panel is open. A click opens the panel and
        // selects the tab, and a second click closes it and clears the selection. The frame and
        // filter panels replace each other through setPanelVisibility.
        bottomtabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {

                switch (position) {
                    case 0:
                        // Because of the else-if, only one of the text and sticker panels is
                        // closed, and the text panel is checked first.
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }

                        Boolean isFramePanelOpen = bottomtabLayout.getTabAt(position).isSelected();

                        if (isFramePanelOpen == false) {
                            // Opening frames shows frameLayout and hides llFilterView. Case 1 does
                            // the reverse.
                            setPanelVisibility(DialogUtils2.visibleState, DialogUtils2.hiddenState);
                            bottomtabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            bottomtabLayout.getTabAt(position).setSelected(false);
                        }
                        break;

                    case 1:
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }

                        Boolean isFilterPanelOpen = bottomtabLayout.getTabAt(position).isSelected();

                        if (isFilterPanelOpen == false) {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.visibleState);
                            bottomtabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            bottomtabLayout.getTabAt(position).setSelected(false);
                        }

                        break;

                    case 2:
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        }

                        // The sticker panel is shown over the frame and filter panels without
                        // changing them.
                        Boolean isStickerPanelOpen = bottomtabLayout.getTabAt(position).isSelected();

                        if (isStickerPanelOpen == false) {
                            stickerFullLayout.setVisibility(View.VISIBLE);
                            bottomtabLayout.getTabAt(position).setSelected(true);
                        } else {
                            stickerFullLayout.setVisibility(View.GONE);
                            bottomtabLayout.getTabAt(position).setSelected(false);
                        }

                        break;

                    case 3:
                        if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }

                        // Opening the text tab clears the static styling in TextEditFragment, so
                        // the next new sticker starts without a background image or a chosen
                        // typeface.
                        TextEditFragment.hasBackgroundImage = false;
                        TextEditFragment.selectedTypeface = null;

                        // show or hide the text panel
                        Boolean isTextPanelOpen = bottomtabLayout.getTabAt(position).isSelected();

                        if (isTextPanelOpen == false) {
                            textFullLayout.setVisibility(View.VISIBLE);
                            bottomtabLayout.getTabAt(position).setSelected(true);
                        } else {
                            textFullLayout.setVisibility(View.GONE);
                            bottomtabLayout.getTabAt(position).setSelected(false);
                        }

                        TextEditFragment.resetEditText(addTextEditText, activity);
                        // Clearing selectedTextSticker makes the next addTextSticker call create a
                        // sticker instead of updating the last one edited.
                        selectedTextSticker = null;

                        // New text uses the first toolbar (bottomTextLayout). The second toolbar
                        // is used only for editing an existing sticker.
                        textTabLayout1.setVisibility(View.GONE);
                        bottomTextLayout.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
    }


    /**
     * Initialize all views required
     */
    private void initViews() {
        watermarkTextView = findViewById(R.id.txtWatermark);
        topLayer = findViewById(R.id.topLayer);
        captureLayout = findViewById(R.id.captureLayout);
        mainFrameLayout = findViewById(R.id.mainFrameLayout);
        imgsquare = findViewById(R.id.imgsquare);
        imgvertical = findViewById(R.id.imgvertical);
        frameLayout = findViewById(R.id.llframe);
        mStickerView = findViewById(R.id.stickerView);
        RelativeLayout addTextLayout = findViewById(R.id.quicktextlayout);
        RelativeLayout llcontrol = findViewById(R.id.llControl);
        llFilterView = findViewById(R.id.llfilter);
        btnSave = findViewById(R.id.btnSave);
        bottomTextLayout = findViewById(R.id.bottomTextLayout);
        textTabLayout1 = findViewById(R.id.bottomTextLayout1);
        textTabLayout1.setVisibility(View.GONE);
        // getExtras is dereferenced, so the starting intent must carry a bundle. Missing keys fall
        // back to the defaults shown.
        frameName = getIntent().getExtras().getString("currentFrameName", "birthday_1_1");
        frameType = getIntent().getExtras().getInt("currentFrametype", 0);

        // The photo path comes from preferences, not from the intent.
        photoPath = PrefsManager.getPref(activity, DialogUtils2.tag);

        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvframe = findViewById(R.id.rvframe);
        rvframe.setLayoutManager(linearLayoutManager);
        filterLinearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvfilter = findViewById(R.id.rvfilter);
        rvfilter.setLayoutManager(filterLinearLayoutManager);
        rvframe = findViewById(R.id.rvframe);
        quickLayout = findViewById(R.id.quickLayout);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        imgsquare.setOnClickListener(this);
        imgvertical.setOnClickListener(this);
        // The filter strip lists ResourceCatalog.getFilterEffects, and its clicks arrive in
        // onFilterSelected.
        filterAdapter = new FilterAdapter(activity, ResourceCatalog.getFilterEffects());
        rvfilter.setAdapter(filterAdapter);
        stickerGrid = findViewById(R.id.StickergridView);
        stickerCross = findViewById(R.id.stickerCross);
        stickerCross.setOnClickListener(this);
        stickerFullLayout = findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);

        // The sticker view starts unlocked so stickers can be moved. saveAndShare locks it only
        // for the capture.
        mStickerView.setBackgroundColor(Color.WHITE);
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);

        quickLayout.setVisibility(View.GONE);
        imgsquare.setImageResource(R.drawable.ic_square_selected);
        mainFrameLayout.setOnClickListener(this);

    }

    /**
     * Builds the first text toolbar, used when new text is typed from the Text tab. It also
     * registers the sticker listener that moves a tapped text sticker into the second toolbar
     * built by initTextStickerTabs.
     */
    private void initTextEditor() {

        // setup text edit view
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addTextEditText = findViewById(R.id.addTxtEditText);
        textFullLayout = findViewById(R.id.textFullLayout);

        // setup top tabs
        ViewGroup tab = findViewById(R.id.tabTextSticker);
        View vg = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tab, false);
        tab.addView(vg);

        viewPagerTextSticker = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout viewpagertextsticker = findViewById(R.id.viewpagertextsticker);

        viewPagerTextSticker.setPagingEnabled(false);
        viewpagertextsticker.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(viewpagertextsticker.getContext());

        // Same five tabs and page order as the second toolbar in initTextStickerTabs.
        viewpagertextsticker.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView icon = tab.findViewById(R.id.imgIcon);
                TextView title = tab.findViewById(R.id.tabtext);

                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_f_cancel);
                        title.setVisibility(View.GONE);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_f_keyboard);
                        title.setText("Edit");
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.ic_f_font);
                        title.setText("Font");
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_f_color);
                        title.setText("Color");
                        break;
                    case 4:
                        icon.setImageResource(R.drawable.ic_f_advance);
                        title.setText("Advance");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tab;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPagerTextSticker.setAdapter(adapter);
        viewpagertextsticker.setViewPager(viewPagerTextSticker);
        viewPagerTextSticker.setCurrentItem(2, true);

        viewpagertextsticker.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

                switch (position) {
                    case 0:

                        // Unlike the second toolbar, cancelling here adds no sticker back. It also
                        // returns the pager to page 2 when the Edit page was current, so the next
                        // open starts on Font.
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.startAnimation(slide_down);
                            textFullLayout.setVisibility(View.GONE);
                            if (viewPagerTextSticker.getCurrentItem() == 1) {
                                TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
                                viewPagerTextSticker.setCurrentItem(2, true);
                            }
                        } else if (textTabLayout1.getVisibility() == View.VISIBLE) {
                            textTabLayout1.setVisibility(View.GONE);

                        }
                        resetBottomTabSelection();
                        break;

                    case 1:
                        // keyboard
                        TextEditFragment.enableEditText(inputMethodManager, addTextEditText);
                        break;

                    case 2:
                    case 3:
                    case 4:
                        TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
                        break;
                }

            }
        });

        // The listener keeps selectedTextSticker in step with the sticker view: deleting a text
        // sticker clears it, and an edit request sets it.
        mStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = null;
                    mStickerView.invalidate();
                }
            }

            @Override
            public void onStickerEditRequested(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // The sticker's text, typeface, colour and alpha are copied into the edit
                    // text, so addTextSticker later writes the edited values back to the same
                    // sticker.
                    selectedTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    TextEditFragment.selectedTypeface = null;
                    addTextEditText.setText(selectedTextSticker.getText().toString());
                    addTextEditText.setTypeface(selectedTextSticker.getTypeface());
                    addTextEditText.setTextColor(selectedTextSticker.getTextColor());
                    addTextEditText.getPaint().setAlpha(selectedTextSticker.getTextAlpha());
                    bottomTextLayout.setVisibility(View.GONE);
                    textTabLayout1.setVisibility(View.VISIBLE);
                    textTabLayout1.startAnimation(slide_up);
                    // Frame and filter panels are hidden so that they do not sit under the text
                    // editor.
                    setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);

                    // select without opening the keyboard
                    mStickerView.selectSticker(sticker);
                    // The pager stays hidden until Font, Color or Advance is clicked, and page 2
                    // keeps the Edit page from being current.
                    viewPagerTextSticker1.setVisibility(View.GONE);
                    viewPagerTextSticker1.setCurrentItem(2, true);
                }
            }

            @Override
            public void onStickerChanged(Sticker sticker) {
                // Only text stickers are pushed back into the sticker view when they change.
                if (sticker instanceof TextSticker) {
                    mStickerView.updateSticker(sticker);
                    mStickerView.invalidate();
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }
        });

    }

    /**
     * The up arrow is handled in onOptionsItemSelected, which forwards it to onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        ab.setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText("Frame");

    }

    private void setupSaveButton() {

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a rewarded interstitial loaded, the user is first asked whether to watch
                // it. Otherwise the image is saved at once with the watermark kept. The back-press
                // Save button repeats this choice.
                if (rewardedInterstitialAd != null) {

                    RewardItem rewardItem =
                            rewardedInterstitialAd.getRewardItem();

                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    showAdDialog(rewardAmount, rewardType);

                } else {
                    saveAndShare(false);
                }
            }
        });
    }

    /**
     * Shows the "Showing ADS" spinner for 1000 ms, then dismisses it and shows the interstitial if
     * it is still held. The ad's dismiss callback opens ShareActivity. Exceptions are printed and
     * leave the user on this screen.
     */
    public void showAdsDialog() {
        try {
            adDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils2.dismissDialog(adDialog);

                    if (interstitialAd != null) {
                        interstitialAd.show(FrameActivity.this);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * preScale(-1, 1) mirrors x, so createBitmap returns a new bitmap of the same size, mirrored
     * left to right. Returns null when the drawable holds no bitmap.
     */
    public Bitmap flipViewHorizontalDrawable(BitmapDrawable drawable) {
        Matrix flip = new Matrix();
        flip.preScale(-1.0F, 1.0F);
        Bitmap source = drawable.getBitmap();
        if (source == null) {
            return null;
        }
        // false skips bitmap filtering, which a pure mirror with no scaling does not need.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
    }

    // convert bitmap to horizontal flip
    public Bitmap flipBitmapHorizontal(Bitmap image) {
        // Applies the same mirror to a raw bitmap. image must not be null.
        Matrix flip = new Matrix();
        flip.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), flip, false);
    }

    // flip the view horizontally

    public void flipHorizontal() {
        // The drawable on screen and the working bitmap are flipped separately. The one on screen
        // may carry a filter, and the working bitmap is what later filters and frame changes use.
        // The cast requires touchImageView to hold a BitmapDrawable, as setImageBitmap gives.
        Drawable mainImageDrawable = this.touchImageView.getDrawable();
        if (flipViewHorizontalDrawable((BitmapDrawable) mainImageDrawable.getCurrent()) != null) {
            this.touchImageView.setImageBitmap(flipViewHorizontalDrawable((BitmapDrawable) mainImageDrawable.getCurrent()));
        }
        this.bitmap = flipBitmapHorizontal(this.bitmap);
    }

    // flip the view vertically
    public Bitmap flipViewVerticalDrawable(BitmapDrawable drawable) {
        // preScale(1, -1) mirrors y, turning the image upside down at the same size. Returns null
        // without a bitmap.
        Matrix flip = new Matrix();
        flip.preScale(1.0F, -1.0F);
        Bitmap source = drawable.getBitmap();
        if (source == null) {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
    }

    // convert bitmap to vertical flip

    public Bitmap flipBitmapVertical(Bitmap image) {
        Matrix flip = new Matrix();
        flip.preScale(1.0F, -1.0F);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), flip, false);
    }

    public void flipVertical() {
        // As in flipHorizontal, the shown drawable and the working bitmap are each flipped top to
        // bottom.
        Drawable mainImageDrawable = this.touchImageView.getDrawable();
        if (flipViewHorizontalDrawable((BitmapDrawable) mainImageDrawable.getCurrent()) != null) {
            this.touchImageView.setImageBitmap(flipViewVerticalDrawable((BitmapDrawable) mainImageDrawable.getCurrent()));
        }
        this.bitmap = flipBitmapVertical(this.bitmap);
    }

    /**
     * Builds an android.resource URI from the package that contains AppInfo and the numeric
     * resource id. The store entries use it as their image.
     */
    public String resourceUri(int resource) {
        return Uri.parse("android.resource://" + AppInfo.class.getPackage().getName() + "/" +
                resource).toString();
    }

    // rotate the drawable by 90 degrees

    public Bitmap rotateBitmapDrawable(BitmapDrawable drawable) {
        // postRotate(90) turns the image a quarter turn clockwise and swaps its sides, so an 800 x
        // 600 bitmap becomes 600 x 800. Returns null when the drawable holds no bitmap.
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0F);
        Bitmap source = drawable.getBitmap();
        if (source == null) {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }


    /**
     * Captures captureLayout, rescales the capture around a 1000 px side, saves it with
     * ImageUtils.saveBitmap and opens ShareActivity with the saved path. isfromads is true only
     * after a rewarded interstitial earned its reward. In that case the watermark is hidden and no
     * interstitial is shown.
     */
    public void saveAndShare(boolean isfromads) {
        isSaved = true;

        if (isfromads == true) {
            watermarkTextView.setVisibility(View.GONE);
        }

        // lock the sticker view
        if (!mStickerView.isLocked()) {
            // Locking before the capture and unlocking after it leaves the sticker view editable
            // once the image is saved.
            mStickerView.setLocked(true);
        }

        // save the image
        captureLayout.setDrawingCacheEnabled(true);
        // The drawing cache is captureLayout rendered at its pixel size. It includes the frame,
        // the photo, the stickers and the watermark while it is visible.
        Bitmap bm = captureLayout.getDrawingCache();

        // Width over height as a float. A 720 x 1080 capture gives 0.667.
        float aspectRatio = bm.getWidth() / (float) bm.getHeight();
        int width = 1000;
        int height = 1000;

        // A capture 1000 px wide or wider is kept as is. A 720 x 1080 portrait capture becomes
        // round(1000 x 0.667) = 667 x 1000. A 900 x 600 capture becomes 1000 x round(1000 / 1.5) =
        // 667. A square capture under 1000 px takes the landscape branch and becomes 1000 x 1000.
        if (bm.getWidth() >= width) {
            // save the original size
            width = bm.getWidth();
            height = bm.getHeight();
        } else {
            // adjust the width and height according to the aspect ratio
            if (bm.getWidth() < bm.getHeight()) { // Portrait
                width = Math.round(height * aspectRatio);
            } else { // Landscape
                height = Math.round(width / aspectRatio);
            }
        }

        Matrix matrix = new Matrix();
        // The two scale factors map the capture exactly onto width x height, and true turns on
        // bilinear filtering for the resize.
        matrix.postScale((float) width / bm.getWidth(), (float) height / bm.getHeight());
        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        // save the image file and get the path
        savedImagePath = ImageUtils.saveBitmap(activity, newBm, getResources().getString(R.string.save_image_name_1));

        // unlock the sticker view if it is locked
        if (mStickerView.isLocked()) {
            mStickerView.setLocked(false);
        }

        // go to the ShareActivity with the saved image path
        Intent intent;
        // An earned reward goes straight to ShareActivity. Otherwise a held interstitial is shown
        // first, and its dismiss callback opens ShareActivity with savedImagePath. With no
        // interstitial, the share screen opens directly.
        if (isfromads) {
            intent = new Intent(activity, ShareActivity.class);
        } else if (interstitialAd != null) {
            showAdsDialog();
            return;
        } else {
            intent = new Intent(activity, ShareActivity.class);
        }
        intent.putExtra(ShareConstants.storePathKey, savedImagePath);
        startActivity(intent);
    }



    // reset the selection of the bottom tabs
    public void resetBottomTabSelection() {
        // Clears only the first selected tab found, checking in order 0 to 3. The bottom tab
        // handler reads a cleared tab as a closed panel, so the next click on it opens the panel
        // again.
        if (bottomtabLayout.getTabAt(0).isSelected()) {
            bottomtabLayout.getTabAt(0).setSelected(false);
        } else if (bottomtabLayout.getTabAt(1).isSelected()) {
            bottomtabLayout.getTabAt(1).setSelected(false);
        } else if (bottomtabLayout.getTabAt(2).isSelected()) {
            bottomtabLayout.getTabAt(2).setSelected(false);
        } else if (bottomtabLayout.getTabAt(3).isSelected()) {
            bottomtabLayout.getTabAt(3).setSelected(false);
        }
    }

    // hide the sticker panel
    public void hideStickerFullLayout() {
        // Used by onBackPressed and by a sticker tap in StickerAdapter.
        stickerFullLayout.setVisibility(View.GONE);
        stickerFullLayout.startAnimation(slide_down);
    }

    // hide the text panel
    public void hideTextLayout() {
        // Belongs to the second toolbar, so it checks viewPagerTextSticker1 for the Edit page
        // before closing the keyboard.
        if (viewPagerTextSticker1.getCurrentItem() == 1) {
            TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
        }
        textFullLayout.startAnimation(slide_down);
        textFullLayout.setVisibility(View.GONE);

    }


    // hide the text panel and reset its tab
    public void hideTextLayoutAndReset() {
        // Belongs to the first toolbar and returns it to page 2, so the next open starts on Font.
        if (viewPagerTextSticker.getCurrentItem() == 1) {
            TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
        }
        textFullLayout.startAnimation(slide_down);
        textFullLayout.setVisibility(View.GONE);
        viewPagerTextSticker.setCurrentItem(2, true);
    }


    // create or update a text sticker from the text in the edit view
    public void addTextSticker(View v) {

        // Creates a text sticker from addTextEditText or, when selectedTextSticker is set,
        // rewrites that sticker with the current text and the style from TextEditFragment. In both
        // cases the editor panels close and the bottom tabs reset afterwards, even when the text
        // is empty and nothing is added.
        final View viewBackground = findViewById(R.id.viewBG);
        String text = addTextEditText.getText().toString();
        // The edit text must already be laid out. Its measured size sizes viewBG and the
        // background bitmaps, and a zero size makes the bitmap calls below throw.
        int width = addTextEditText.getMeasuredWidth();
        int height = addTextEditText.getMeasuredHeight();
        // viewBG is sized to the edit text so that a tiled pattern drawn into it matches the
        // sticker background bitmap. It is set back to wrap_content once a sticker is written.
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) viewBackground.getLayoutParams();
        backgroundParams.height = height;
        backgroundParams.width = width;
        viewBackground.setLayoutParams(backgroundParams);
        viewBackground.requestLayout();

        // Empty text skips the sticker work; only the panel closing below runs.
        if (!addTextEditText.getText().toString().equals("")) {

            if (selectedTextSticker != null) {
                // update an existing text sticker
                selectedTextSticker.setText(text);
                selectedTextSticker.setTypeface(addTextEditText.getTypeface());
                selectedTextSticker.setTextColor(addTextEditText.getCurrentTextColor());

                int backgroundColor;
                Drawable background = ContextCompat.getDrawable(activity, R.drawable.transparent_background);

                if (TextEditFragment.hasBackgroundImage) {
                    // With hasBackgroundImage set, backgroundColorChosen 0 draws the tinted
                    // stroke_bg box. Any other value treats TextEditFragment.backgroundColor as a
                    // drawable resource id and tiles it.
                    if (TextEditFragment.backgroundColorChosen == 0) { // Draw Box
                        Drawable strokeBg = activity.getResources().getDrawable(R.drawable.stroke_bg);
                        // LightingColorFilter multiplies each channel by the colour and adds the
                        // colour, capped at 255. For a channel value of 64, a white pixel becomes
                        // 64 + 64 = 128 and a black pixel becomes 64.
                        strokeBg.setColorFilter(new LightingColorFilter(backgroundColor = TextEditFragment.backgroundColor, backgroundColor));
                        int boxWidth = strokeBg.getIntrinsicWidth();
                        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without
                        // a fixed size. The clamp to 1 keeps createBitmap from failing, and the 1
                        // x 1 bitmap is then scaled to the edit text size.
                        boxWidth = boxWidth > 0 ? boxWidth : 1;

                        int boxHeight = strokeBg.getIntrinsicHeight();
                        boxHeight = boxHeight > 0 ? boxHeight : 1;

                        Bitmap bitmap = Bitmap.createBitmap(boxWidth, boxHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        strokeBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        strokeBg.draw(canvas);

                        background = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
                        // backgroundAlpha is a percentage turned into the 0 to 255 range, so 50
                        // becomes round(127.5) = 128.
                        background.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100.0f) * 255));

                    } else { // Use Pattern
                        // In pattern mode, backgroundColor holds a drawable resource id. It is
                        // decoded here and tiled in both directions as viewBG's background.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextEditFragment.backgroundColor);
                        Drawable pattern = new BitmapDrawable(getResources(), bitmap);
                        ((BitmapDrawable) pattern).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBackground.setBackgroundDrawable(pattern);

                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Laying viewBG out at its current bounds and drawing it into a bitmap of
                        // the edit text size turns the tiled pattern into a fixed image for the
                        // sticker.
                        viewBackground.layout(viewBackground.getLeft(), viewBackground.getTop(), viewBackground.getRight(), viewBackground.getBottom());
                        viewBackground.draw(canvas);
                        background = new BitmapDrawable(getResources(), bitmap);
                        background.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100.0f) * 255));
                    }
                }

                selectedTextSticker.setBackgroundDrawable(background);
                // add shadow
                selectedTextSticker.setShadowLayer(TextEditFragment.shadowRadius, TextEditFragment.shadowOffsetX, TextEditFragment.shadowOffsetY, TextEditFragment.shadowColor);
                // An existing sticker takes its alpha from the edit text's paint. A new sticker
                // takes it from TextEditFragment.textAlpha.
                selectedTextSticker.setTextAlpha(addTextEditText.getPaint().getAlpha());
                // resizeText refits the sticker after its text and typeface change.
                selectedTextSticker.resizeText();

            } else {

                Drawable background = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                int backgroundColor;
                if (TextEditFragment.hasBackgroundImage) {
                    if (TextEditFragment.backgroundColorChosen == 0) { // Draw Box
                        Drawable strokeBg = activity.getResources().getDrawable(R.drawable.stroke_bg);
                        strokeBg.setColorFilter(new LightingColorFilter(backgroundColor = TextEditFragment.backgroundColor, backgroundColor));
                        int boxWidth = strokeBg.getIntrinsicWidth();
                        boxWidth = boxWidth > 0 ? boxWidth : 1;

                        int boxHeight = strokeBg.getIntrinsicHeight();
                        boxHeight = boxHeight > 0 ? boxHeight : 1;

                        Bitmap bitmap = Bitmap.createBitmap(boxWidth, boxHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        strokeBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        strokeBg.draw(canvas);
                        background = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));

                    } else { // Use Pattern
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextEditFragment.backgroundColor);
                        Drawable pattern = new BitmapDrawable(getResources(), bitmap);
                        ((BitmapDrawable) pattern).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBackground.setBackgroundDrawable(pattern);

                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        viewBackground.layout(viewBackground.getLeft(), viewBackground.getTop(), viewBackground.getRight(), viewBackground.getBottom());
                        viewBackground.draw(canvas);
                        background = new BitmapDrawable(getResources(), bitmap);

                    }
                    // In the new-sticker path, the alpha is applied once after either background
                    // is built.
                    background.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100.0f) * 255));
                }

                newTextSticker = new TextSticker(activity);
                newTextSticker.setBackgroundDrawable(background);
                newTextSticker.setText(text);
                newTextSticker.resizeText();
                // The sticker is added before its typeface, shadow, colour and alpha are set. The
                // invalidate below redraws it with them.
                mStickerView.addSticker(newTextSticker);
                selectedTextSticker = newTextSticker;
                // text typeface
                selectedTextSticker.setTypeface(TextEditFragment.selectedTypeface == null ? addTextEditText.getTypeface() : TextEditFragment.selectedTypeface);
                // text shadow
                selectedTextSticker.setShadowLayer(TextEditFragment.shadowRadius, TextEditFragment.shadowOffsetX, TextEditFragment.shadowOffsetY, TextEditFragment.shadowColor);
                // When textColorSelected is 0, the stored textColor is used; otherwise the colour
                // comes from the edit text's current hint colour.
                selectedTextSticker.setTextColor(TextEditFragment.textColorSelected == 0 ? TextEditFragment.textColor : addTextEditText.getCurrentHintTextColor());
                // textAlpha is a percentage, so 80 becomes round(204.0) = 204 out of 255.
                selectedTextSticker.setTextAlpha(Math.round((TextEditFragment.textAlpha / 100.0f) * 255));

            }

            mStickerView.invalidate();
            // Static flag on StickerView. onCreate clears it for each new editor, and this marks
            // that text was added.
            StickerView.textAdded = true;
            // viewBG returns to wrap_content so that the next call measures from the edit text
            // again.
            viewBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            viewBackground.requestLayout();
        }

        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.startAnimation(slide_down);
            textFullLayout.setVisibility(View.GONE);
            if (viewPagerTextSticker.getCurrentItem() == 1) {
                TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
            }
            viewPagerTextSticker.setCurrentItem(2, true);

        }

        if (textTabLayout1.getVisibility() == View.VISIBLE) {
            textTabLayout1.setVisibility(View.GONE);
        }
        resetBottomTabSelection();
    }

    // show the edit menu for the photo
    public void showEditMenu(View v, final int position) {
        // Toggles the quick edit bar and binds its cancel, replace, rotate, flip and crop buttons
        // again on every call. position becomes selectedIndex, and the only caller here passes 0
        // for the single photo.
        selectedIndex = position;

        if (quickLayout.getVisibility() == View.GONE) {
            quickLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // The 30 ms duration makes the slide almost instant.
            animation.setDuration(30);
            quickLayout.setAnimation(animation);
            quickLayout.animate();
            animation.start();
        } else {
            quickLayout.setVisibility(View.GONE);
        }


        final ImageView btnCancel = findViewById(R.id.imgcancel);
        final ImageView btnReplace = findViewById(R.id.imgreplace);
        final ImageView btnRotate = findViewById(R.id.imgrotate);
        final ImageView btnFlipH = findViewById(R.id.imgflipH);
        final ImageView btnFlipV = findViewById(R.id.imgFlipV);
        final ImageView btnCrop = findViewById(R.id.imgcrop);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                quickLayout.setVisibility(View.GONE);

                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                animation.setDuration(30);
                quickLayout.setAnimation(animation);
                quickLayout.animate();
                animation.start();
                // Cancel restores the filter strip to the state recorded in isFilterviewVisible.
                llFilterView.setVisibility(isFilterviewVisible ? View.VISIBLE : View.GONE);


            }
        });

        btnReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Replace closes the filter strip, clears the tab selection and opens image
                // selection. The new photo arrives in onActivityResult under request code 259.
                if (llFilterView.getVisibility() == View.VISIBLE) {
                    llFilterView.setVisibility(View.GONE);
                    llFilterView.startAnimation(slide_down);
                }
                resetBottomTabSelection();
                openImageSelection();
                quickLayout.getVisibility();

                quickLayout.setVisibility(View.GONE);
            }
        });


        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with the flips, the shown drawable and the working bitmap are rotated
                // separately. The result of ImageUtils.rotateBitmap becomes the new working
                // bitmap.
                Drawable mainImageDrawable = touchImageView.getDrawable();

                if (rotateBitmapDrawable((BitmapDrawable) mainImageDrawable.getCurrent()) != null) {
                    touchImageView.setImageBitmap(rotateBitmapDrawable((BitmapDrawable) mainImageDrawable.getCurrent()));
                }

                bitmap = ImageUtils.rotateBitmap(bitmap);
            }
        });

        btnFlipH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFilterView.getVisibility() == View.VISIBLE) {
                    llFilterView.setVisibility(View.GONE);
                    llFilterView.startAnimation(slide_down);
                }
                flipHorizontal();
            }
        });
        btnFlipV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFilterView.getVisibility() == View.VISIBLE) {
                    llFilterView.setVisibility(View.GONE);
                    llFilterView.startAnimation(slide_down);
                }
                flipVertical();
            }
        });

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFilterView.getVisibility() == View.VISIBLE) {
                    llFilterView.setVisibility(View.GONE);
                    llFilterView.startAnimation(slide_down);
                }
                resetBottomTabSelection();
                // The bitmap on screen, including any filter, is handed to CropImageActivity
                // through a static field. Once the crop returns to onActivityResult, that
                // filtered image becomes the working bitmap.
                DialogUtils2.cropBitmap = ((BitmapDrawable) touchImageView.getDrawable().getCurrent()).getBitmap();
                Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
                startActivityForResult(intent, 4);

            }
        });

    }

    // update the visibility of the panels
    public void setPanelVisibility(int frameVisibility, int filterVisibility) {
        // Both panels are set in one call, so each caller decides the frame and filter visibility
        // together, using DialogUtils2.visibleState and hiddenState.
        frameLayout.setVisibility(frameVisibility);
        llFilterView.setVisibility(filterVisibility);
    }


    /**
     * Position 0 is the store entry. Every other position switches the shown frame and keeps the
     * frame list and adapter as they are.
     */
    @Override
    public void onFrameSelected(int position) {
        if (position == 0) {
            // The rewarded video is requested at the store tap so it may be loaded by the time the
            // user chooses to watch it.
            loadRewardedVideoAd();

            String frameToggle = prefs.getString(PrefKeys.ADS_KEY_1, "");
            // With nothing stored, the empty default also opens the library directly. Only a
            // stored ads1 shows the watch-ads dialog, and an earned reward overwrites it.
            if (frameToggle.equalsIgnoreCase("ads1")) {

                this.dialogwatchads = new Dialog(this.activity, R.style.Custom_Dialog);
                this.dialogwatchads.requestWindowFeature(1);
                this.dialogwatchads.setContentView(R.layout.dialog_watch_ads);
                this.dialogwatchads.getWindow().getAttributes().gravity = 17;
                this.dialogwatchads.show();
                this.dialogwatchads.getWindow().setLayout(-2, -2);
                // Back presses and outside touches do not close the dialog, so only its two
                // buttons do.
                this.dialogwatchads.setCancelable(false);
                this.dialogwatchads.setCanceledOnTouchOutside(false);
                this.cusdialogTitle = (TextView) this.dialogwatchads.findViewById(R.id.dialogTitle);
                this.cusdialogTitle.setText("Watch Ads To Unlock All Frames");
                this.btnShowads = (Button) this.dialogwatchads.findViewById(R.id.btnshowads);
                this.btnShowads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes right after the watch request. If the ad is still
                        // loading, the spinner from showRewardedVideoAd takes its place.
                        FrameActivity.this.showRewardedVideoAd();
                        DialogUtils2.dismissDialog(dialogwatchads);
                    }
                });
                this.cusdialogcancel = (ImageView) this.dialogwatchads.findViewById(R.id.icon_dialog_cancel);
                this.cusdialogcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils2.dismissDialog(dialogwatchads);
                    }
                });
            } else {
                Intent intent = new Intent(this.activity, LibraryFrameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 5);
            }
        } else {
            // The old frame view is removed before inflateFrameView adds the new one, so
            // mainFrameLayout holds a single frame.
            this.mainFrameLayout.removeAllViews();
            this.frameName = this.frames.get(position).getLayout();
            this.framelayoutId = getResources().getIdentifier(this.frames.get(position).getLayout(), "layout", getPackageName());
            this.frames.get(position).getId();
            this.frameType = this.frames.get(position).getType();
            this.image = this.frames.get(position).getImage();

            inflateFrameView();

        }
    }


    @Override
    public void onFilterSelected(int position) {
        // The chosen position is stored in the photo's slot, and ApplyFilterTask reads it back on
        // its background thread.
        filtervalues[this.selectedIndex] = position;
        new ApplyFilterTask().execute();
    }


    /**
     * Cancelled results are ignored. Request codes: 4 is crop, 5 is the frame library and 259 is
     * photo replacement.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // CropImageActivity hands back its result through the static croppedBitmap. When that is
        // null, the photo is left as it was.
        if (requestCode == 4) {
            if (CropImageActivity.croppedBitmap != null) {
                this.bitmap = CropImageActivity.croppedBitmap;
                this.touchImageView.setImageBitmap(this.bitmap);
            }
        } else if (requestCode == 5) {
            // The library frame arrives through LibraryFrameAdapter's static fields. The frame
            // type stored in the database overrides selectedFrameType, and the toggle preference
            // is set to match it.
            this.mainFrameLayout.removeAllViews();
            this.frameName = LibraryFrameAdapter.selectedFrameName;
            this.frameType = LibraryFrameAdapter.selectedFrameType;
            this.photoPath = PrefsManager.getPref(this.activity, DialogUtils2.tag);
            PhotoDatabase photoDatabase = new PhotoDatabase(this.activity);
            Frame mainFrame = photoDatabase.getFrameByLayout(this.frameName);
            mainFrame.getId();
            this.frameType = mainFrame.getType();
            this.framelayoutId = getResources().getIdentifier(this.frameName, "layout", getPackageName());
            this.image = mainFrame.getImage();

            this.frames.clear();
            // The store entry is not inserted here. onResume, which runs after onActivityResult
            // when this activity returns to the front, rebuilds the list with the store entry at
            // index 0.
            this.frames = photoDatabase.getFramesByType(this.frameType);
            if (this.frameType == 0) {
                this.prefsHelper.setFrameToggle(true);
            } else {
                this.prefsHelper.setFrameToggle(false);
            }
            this.frameAdapter = new FrameAdapter(this.activity, this.frames, mainFrame.getId());
            this.rvframe.setAdapter(this.frameAdapter);
            this.frameAdapter.notifyDataSetChanged();
            photoDatabase.close();
            inflateFrameView();
        } else if (requestCode == 259) {
            try {
                // The replacement photo is decoded like the first one and becomes both the shown
                // image and the working bitmap, so any earlier filter, flip or crop is dropped.
                Compressor bitmapDecoder = new Compressor(this.activity);
                bitmapDecoder.setQuality(0);
                Bitmap bitmap = bitmapDecoder.compressToBitmap(new File(DialogUtils2.tag));
                this.touchImageView.setImageBitmap(bitmap);

                this.replace_count[this.selectedIndex] = 0;
                this.touchImageView.setTag(DialogUtils2.tag);
                this.bitmap = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back closes the first open panel in this order: frame strip, sticker panel, filter strip,
     * quick edit bar, edit-existing text toolbar, text panel. With nothing open, it finishes after
     * a save or asks whether to leave without saving.
     */
    @Override
    public void onBackPressed() {
        if (this.frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.startAnimation(slide_down);
            frameLayout.setVisibility(View.GONE);
        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
            hideStickerFullLayout();
        } else if (llFilterView.getVisibility() == View.VISIBLE) {
            llFilterView.startAnimation(slide_down);
            llFilterView.setVisibility(View.GONE);
        } else if (quickLayout.getVisibility() == View.VISIBLE) {
            quickLayout.setVisibility(View.GONE);
            // The quick edit bar closes without touching the bottom tab selection.
            return;
        } else if (textTabLayout1.getVisibility() == View.VISIBLE) {
            textTabLayout1.setVisibility(View.GONE);
            mStickerView.addSticker(selectedTextSticker);
            hideTextLayout();
        } else if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textTabLayout1.getVisibility() == View.GONE) {
                hideTextLayoutAndReset();
            }
        } else if (isSaved) {
            finish();
            return;
        } else {
            // Yes leaves without saving, No stays, and Save follows the same ad choice as the save
            // button. Because the dialog is not cancelable, only these three buttons close it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity, R.style.MyDialogTheme);
            alertDialogBuilder.setMessage(getResources().getString(R.string.alert_save_image));

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    finish();
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (rewardedInterstitialAd != null) {
                        RewardItem rewardItem =
                                rewardedInterstitialAd.getRewardItem();
                        int rewardAmount = rewardItem.getAmount();
                        String rewardType = rewardItem.getType();
                        showAdDialog(rewardAmount, rewardType);
                    } else {
                        saveAndShare(false);
                    }
                }
            });

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
            return;
        }
        // Each panel-closing branch ends here, so the matching tab no longer reads as open.
        resetBottomTabSelection();
    }

    @Override
    public void onClick(View v) {

        PhotoDatabase photoDatabase;
        switch (v.getId()) {
            // The square and portrait toggles fill the strip with frames of that type, with the
            // store entry first, and store the choice through setFrameToggle. The frame on screen
            // does not change until the user picks one.
            case R.id.imgsquare:
                this.imgsquare.setImageResource(R.drawable.ic_square_selected);
                this.imgvertical.setImageResource(R.drawable.ic_portrait);
                this.prefsHelper.setFrameToggle(true);
                photoDatabase = new PhotoDatabase(this.activity);
                Frame frame = photoDatabase.getFrameByLayout(this.frameName);
                frame.getId();
                this.frameType = frame.getType();
                this.framelayoutId = getResources().getIdentifier(this.frameName, "layout", getPackageName());
                this.image = frame.getImage();

                this.frames.clear();

                Frame squareStoreEntry = new Frame(0, 0, null, resourceUri(R.drawable.ic_store), null, true);

                this.frames = photoDatabase.getFramesByType(0);
                this.frames.add(0, squareStoreEntry);
                this.frameAdapter = new FrameAdapter(this.activity, this.frames, frame.getId());
                this.rvframe.setAdapter(this.frameAdapter);
                this.frameAdapter.notifyDataSetChanged();
                photoDatabase.close();
                break;
            case R.id.imgvertical:
                this.imgsquare.setImageResource(R.drawable.ic_square);
                this.imgvertical.setImageResource(R.drawable.ic_portrait_selected);
                this.prefsHelper.setFrameToggle(false);
                photoDatabase = new PhotoDatabase(this.activity);
                Frame currentFrame = photoDatabase.getFrameByLayout(this.frameName);
                currentFrame.getId();
                this.frameType = currentFrame.getType();
                this.framelayoutId = getResources().getIdentifier(this.frameName, "layout", getPackageName());
                this.image = currentFrame.getImage();

                this.frames.clear();
                Frame portraitStoreEntry = new Frame(0, 0, null, resourceUri(R.drawable.ic_store_p), null, true);
                this.frames = photoDatabase.getFramesByType(1);
                this.frames.add(0, portraitStoreEntry);
                this.frameAdapter = new FrameAdapter(this.activity, this.frames, currentFrame.getId());
                this.rvframe.setAdapter(this.frameAdapter);
                photoDatabase.close();
                break;
            case R.id.stickerCross:
                stickerFullLayout.setVisibility(View.GONE);
                stickerFullLayout.startAnimation(slide_down);
                resetBottomTabSelection();
                break;
            // A tap on the photo opens the quick edit bar for slot 0 and closes the frame and
            // filter panels.
            case R.id.touchImageView1:
                showEditMenu(v, 0);
                setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                resetBottomTabSelection();
                break;

            default:
                return;
        }
    }

    /**
     * Preferences, the editor and prefsHelper are set before initImageProcessor, whose
     * loadFrameData uses prefsHelper. initViews runs before initImageProcessor, which needs
     * frameName, imgsquare, imgvertical and rvframe.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame1);
        this.prefs = getSharedPreferences(PrefUtils.PREF_NAME, 0);
        this.editor = this.prefs.edit();
        // Spinners for waiting on the rewarded video, the interstitial delay and filtering, used
        // by showRewardedVideoAd, showAdsDialog and ApplyFilterTask.
        this.downloadDiAlog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);
        this.prefsHelper = PrefsManager.getInstance(this.activity);
        this.prefsHelper.isFrameToggleOn();
        this.adDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        this.filterDialog = new SpotsDialog(this, "Applying Filter...", R.style.Custom);
        setupToolbar();
        initViews();
        initBottomTabs();
        initTextEditor();
        setupSaveButton();
        initImageProcessor();
        initTextStickerTabs();

        // load stickers
        new LoadStickersTask().execute();

        StickerView.textAdded = false;

        // load the rewarded interstitial ad once the ads SDK is ready
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The rewarded interstitial is requested only after the SDK reports that
                // initialization is complete.
                loadRewardedInterstitialAd();
            }
        });

        // The interstitial is requested right away, without waiting for initialization.
        loadInterstitialAd();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, and it behaves exactly like the back button.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }


    @Override
    protected void onPause() {
        // The keyboard is closed on pause, and reopened on resume, only when the text panel is
        // open on the Edit page of the first toolbar.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (viewPagerTextSticker.getCurrentItem() == 1) {
                TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
            }
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (viewPagerTextSticker.getCurrentItem() == 1) {
                TextEditFragment.enableEditText(inputMethodManager, addTextEditText);
            }
        }
        super.onResume();

        // The frame strip is rebuilt on every resume from frameName and frameType, with the store
        // entry at index 0 and the matching toggle icon. This includes the first resume after
        // onCreate and the one after a library pick in onActivityResult.
        PhotoDatabase photoDatabase = new PhotoDatabase(this.activity);
        Frame frame = photoDatabase.getFrameByLayout(this.frameName);
        this.frames.clear();
        this.frames = photoDatabase.getFramesByType(this.frameType);
        if (this.frameType == 0) {
            this.frames.add(0, new Frame(0, 0, null, resourceUri(R.drawable.ic_store), null, true));
            this.frameAdapter = new FrameAdapter(this.activity, this.frames, frame.getId());
            this.imgsquare.setImageResource(R.drawable.ic_square_selected);
            this.imgvertical.setImageResource(R.drawable.ic_portrait);
        } else {
            this.frames.add(0, new Frame(0, 0, null, resourceUri(R.drawable.ic_store_p), null, true));
            this.frameAdapter = new FrameAdapter(this.activity, this.frames, frame.getId());
            this.imgsquare.setImageResource(R.drawable.ic_square);
            this.imgvertical.setImageResource(R.drawable.ic_portrait_selected);
        }
        this.rvframe.setAdapter(this.frameAdapter);
        this.frameAdapter.notifyDataSetChanged();
        photoDatabase.close();
    }


    /**
     * Applies the filter chosen for selectedIndex to the working bitmap off the UI thread and
     * shows the result. The working bitmap is not replaced, so each filter starts from the
     * unfiltered photo instead of stacking on the last one.
     */
    public class ApplyFilterTask extends AsyncTask<Void, Integer, Void> {
        public Bitmap result = null;

        @Override
        protected Void doInBackground(Void... params) {
            // GPUImage renders the filter from ResourceCatalog into a new bitmap. result stays
            // null until this finishes.
            FrameActivity.this.gpuImage.setFilter(ResourceCatalog.createEffectFilter(FrameActivity.this.filtervalues[FrameActivity.this.selectedIndex], FrameActivity.this.activity));
            this.result = FrameActivity.this.gpuImage.getBitmapWithFilterApplied(FrameActivity.this.bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            DialogUtils2.dismissDialog(FrameActivity.this.filterDialog);
            // onPostExecute runs on the UI thread after doInBackground. There the spinner from
            // onPreExecute is dismissed and the filtered bitmap is shown.
            FrameActivity.this.touchImageView.setImageBitmap(this.result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FrameActivity.this.filterDialog.show();
        }
    }


    /**
     * Clears the path list on the UI thread, loads the sticker file paths from ResourceCatalog in
     * the background, then binds a new StickerAdapter to the grid. If loading throws, the cleared
     * list stays and the grid is empty.
     */
    public class LoadStickersTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            try {
                FrameActivity.this.stickerPaths = ResourceCatalog.getStickerPaths(FrameActivity.this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            FrameActivity.this.stickerAdapter = new StickerAdapter(FrameActivity.this.activity, FrameActivity.this.stickerPaths);
            FrameActivity.this.stickerGrid.setAdapter(FrameActivity.this.stickerAdapter);
            super.onPostExecute(unused);
        }

        @Override
        protected void onPreExecute() {
            FrameActivity.this.stickerPaths.clear();
            super.onPreExecute();
        }
    }


    /**
     * Grid adapter over sticker file paths. Each getView inflates a new cell and decodes the file
     * for its thumbnail. A tap decodes the file again, adds it to the sticker view as a
     * DrawableSticker, closes the panel and clears the Sticker tab's selection.
     */
    public class StickerAdapter extends BaseAdapter {
        ArrayList<String> paths;
        LayoutInflater mInflater;

        public StickerAdapter(Context c, ArrayList<String> paths) {
            this.paths = paths;
            this.mInflater = LayoutInflater.from(c);
            new ArrayList<>();
        }

        @Override
        public int getCount() {
            return this.paths.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the boxed position, not the path.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = this.mInflater.inflate(R.layout.adapter_sticker, viewGroup, false);
            StickerViewHolder viewHolder = new StickerViewHolder();
            viewHolder.image = view.findViewById(R.id.sticker_img);
            viewHolder.image.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position)));
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitmapDrawable drawable = new BitmapDrawable(FrameActivity.this.getResources(), BitmapFactory.decodeFile(StickerAdapter.this.paths.get(position)));
                    FrameActivity.this.mStickerView.addSticker(new DrawableSticker(drawable));
                    FrameActivity.this.hideStickerFullLayout();
                    FrameActivity.this.bottomtabLayout.getTabAt(2).setSelected(false);
                }
            });
            return view;
        }

        /**
         * Holder used only inside getView for the cell's image view.
         */
        private class StickerViewHolder {
            ImageView image;
        }
    }

}
