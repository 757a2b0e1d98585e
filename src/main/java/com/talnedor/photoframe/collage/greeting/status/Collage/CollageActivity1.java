/*
 * Builds a photo collage from the image paths passed in the launching intent and saves it for
 * sharing. onCreate wires the views. LoadImagesTask then decodes one bitmap per path off the main
 * thread and inflates the first collage layout for that count, so slot i uses index i in bitmaps,
 * imagePaths and imageViews. The panels for layout, spacing, radius, padding, background, ratio,
 * per-slot edits, stickers and text all change that shared state, and selectedIndex names the slot
 * being edited. saveAndShare renders captureLayout to a file and opens ShareActivity, either
 * directly or after a Google Mobile Ads interstitial.
 */
package com.talnedor.photoframe.collage.greeting.status.Collage;

import id.zelory.compressor.Compressor;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Activities.CropImageActivity;
import com.talnedor.photoframe.collage.greeting.status.Adapters.CollageAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.FilterAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.GradientAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.PatternAdapter1;
import com.talnedor.photoframe.collage.greeting.status.Adapters.RatioAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.SolidColorAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.CustomDragShadowBuilder;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.CustomViewPager1;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ImageUtils;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ItemCallback;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PorterShapeImageView;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.RecyclerTouchListener;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.RoundedCornerLayout;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.Models.Collage;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;
import com.talnedor.photoframe.collage.greeting.status.Models.Ratio;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.DrawableSticker;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.Sticker;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.StickerView;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.TextSticker;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadException;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadListener;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadManager;
import com.talnedor.photoframe.collage.greeting.status.download.DownloadRequest;
import com.talnedor.photoframe.collage.greeting.status.a.AdDialogFragment;
import com.talnedor.photoframe.collage.greeting.status.a.TextEditFragment;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;
import com.talnedor.photoframe.collage.greeting.status.tabs.EmptyFragment;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is its own listener for slot and panel clicks, seek bars, collage, filter and
 * pattern selection, pattern download requests and press-scale touches, so most adapters and views
 * receive `this` rather than separate listener objects.
 */
public class CollageActivity1 extends AppCompatActivity implements CollageAdapter.OnCollageSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ItemCallback<Pattern1>, FilterAdapter.FilterListener, PatternAdapter1.OnPatternSelectedListener, View.OnTouchListener {
    /**
     * Shared two-decimal formatter used by formatDownloadSize, so megabyte figures always show two
     * decimals, e.g. 1.5 becomes "1.50".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private AssetManager assets;
    /**
     * Context alias for anonymous listeners, adapters and inner tasks, where `this` would refer to
     * the inner object.
     */
    Activity activity = this;
    LinearLayoutManager backgroundLayoutManager;
    RelativeLayout bottomTextLayout;
    RelativeLayout stickerEditLayout;
    Button showAdsButton;
    /**
     * Working bitmaps, one per slot in selection order. Rotate, flip, crop and replace write here,
     * ApplyFilterTask reads its source from here, and a drag-drop swaps entries together with
     * imagePaths.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Drawable of the last gradient or pattern chosen. onCollageSelected puts it back on the new
     * frame while backgroundMode is 1.
     */
    Drawable backgroundDrawable;
    /**
     * The layout params object of captureLayout itself. applyRatio edits its width and height and
     * then sets it back on captureLayout so the change takes effect.
     */
    LinearLayout.LayoutParams captureLayoutParams;
    /**
     * The view that saveAndShare renders to a bitmap, so whatever it contains, including stickers
     * and the watermark, ends up in the saved image.
     */
    LinearLayout captureLayout;

    ArrayList<Collage> collages = new ArrayList<>();
    RecyclerView collageRecycler;
    CollageAdapter collageAdapter;
    LinearLayoutManager collageLayoutManager;
    RelativeLayout collageRelative;
    RelativeLayout controlLayer;

    SolidColorAdapter colorAdapter;
    ArrayList<Integer> colorList = new ArrayList<>();
    LinearLayout colorLayout;
    LinearLayoutManager colorLayoutManager;
    RecyclerView colorRecycler;
    /**
     * Corner radius for every slot, applied when a layout is inflated and when a new collage is
     * selected. The radius seek bar updates it.
     */
    int cornerRadius = 10;
    /**
     * One rounded frame per slot, found through frameIds, so the array length equals imageCount.
     */
    RoundedCornerLayout[] roundedCorners;
    /**
     * Kept across layout changes: inflateCollageLayout reapplies both values to each newly
     * inflated collage, so the user's adjustments survive switching layouts.
     */
    int collageSpacing = 6;
    int collagePadding = 6;

    TextView dialogTitleView;
    ImageView dialogCancelIcon;

    /**
     * A rewarded interstitial. While it is non-null, the Save button and the back dialog's Save
     * option offer the ad dialog instead of saving at once.
     */
    private RewardedInterstitialAd interstitialAd;
    boolean interstitialLoading;
    /**
     * GPUImage instance shared by every filter run. ApplyFilterTask sets the chosen filter on it
     * before each use, and loadImageBitmaps replaces it.
     */
    GPUImage gpuFilter;
    LinearLayout gradientLayout;
    RecyclerView gradientRecycler;
    GradientAdapter gradientAdapter;
    /**
     * File names under the "gradient" asset folder. Position i in gradientRecycler opens
     * "gradient/" plus entry i.
     */
    ArrayList<String> gradientNames = new ArrayList<>();

    /**
     * Number of slots, taken from the size of the intent's path list. Every per-slot loop is
     * bounded by it, and it must not exceed nine, the length of frameIds, relIds and imageAddIds.
     */
    int imageCount;
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Per-slot flag set to 0 on inflation, replacement and crop.
     */
    int[] imageFilterFlags;
    /**
     * Margins of each slot's rounded frame. This is filled only for layoutType 1, where slots sit
     * inside a LinearLayout.
     */
    LinearLayout.LayoutParams[] imageLayoutParams;
    /**
     * Used by applyImageMargins. inflateCollageLayout then calls applyCollageSpacing, which sets
     * the same margins or paddings, so collageSpacing is the value that remains.
     */
    int imageMargin = 6;

    InputMethodManager inputMethodManager;
    ImageView paddingButton;
    /**
     * Null means the next Done in addTextSticker creates a new text sticker. Non-null means Done
     * rewrites this sticker in place.
     */
    TextSticker currentTextSticker = null;

    RatioAdapter ratioAdapter;
    ArrayList<Ratio> ratios = new ArrayList<>();

    PatternAdapter1 patternAdapter;
    ArrayList<Pattern1> patterns = new ArrayList<>();

    SolidColorAdapter shadeAdapter;

    RecyclerView shadeRecycler;

    FilterAdapter filterAdapter;

    /**
     * Path of the last saved collage image. The share interstitial's callbacks read it to open
     * ShareActivity after the ad closes.
     */
    String savedPath = "";

    /**
     * Set when the rewarded video grants its reward. On dismissal it decides whether the
     * preference flag is written or the ad is reloaded.
     */
    private boolean rewardedAdShown = false;
    /**
     * The plain InterstitialAd shown after a non-rewarded save.
     */
    private InterstitialAd shareInterstitialAd;
    SpotsDialog adProgressDialog;
    /**
     * True once saveAndShare has run. After that, back leaves the activity without asking to save.
     */
    private boolean shareReady = false;
    private boolean scrolling;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set when the rewarded video fails to load. From then on showRewardedVideoAd no longer opens
     * the waiting dialog.
     */
    private boolean rewardedLoadFailed = false;
    /**
     * Waiting dialog for the rewarded video. onAdLoaded shows the ad only if this dialog is still
     * on screen.
     */
    SpotsDialog rewardedDialog;
    /**
     * Set when the rewarded interstitial grants its reward. It is passed to saveAndShare on
     * dismissal, so a rewarded save hides the watermark.
     */
    private boolean pendingShare = false;
    Dialog watchAdsDialog;
    private RewardedAd rewardedVideoAd;

    /**
     * Starts with a white background, matching the white stickerView background set in initViews.
     * onCollageSelected applies it while backgroundMode is 0.
     */
    public CollageActivity1() {
        this.backgroundColor = Color.parseColor("#ffffff");
    }

    /**
     * Builds the six-tab bottom bar: Collage, Adjust, BG, Sticker, Text, Ratio. Its pages are
     * empty fragments, so the tabs act only as buttons that toggle panels in the activity layout.
     * It reads slideUpAnim, textFullLayout, stickerFullLayout and the text views, so initViews and
     * setupTextStickerTabs must have assigned them before any tab is tapped.
     */
    private void setupBottomTabs() {
        ViewGroup tabBottom = findViewById(R.id.tabBottom);
        tabBottom.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom_collage, tabBottom, false));

        CustomViewPager1 viewPagerBottom = findViewById(R.id.viewPagerBottom);
        tabLayout = findViewById(R.id.viewPagerBottomTab);

        // Paging is off, so the pager never changes on a swipe. Only tab clicks react, through the
        // listener below.
        viewPagerBottom.setPagingEnabled(false);
        tabLayout.setDividerColors(getResources().getColor(R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.custom_tab_bottom_single_item_collage, container, false);
                ImageView icon = tabView.findViewById(R.id.img_collage);
                TextView text = tabView.findViewById(R.id.textView);

                switch (position) {
                    case 0: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid)); text.setText("Collage"); break;
                    case 1: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_adjust)); text.setText("Adjust"); break;
                    case 2: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg)); text.setText("BG"); break;
                    case 3: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker)); text.setText("Sticker"); break;
                    case 4: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_text)); text.setText("Text"); break;
                    case 5: icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ratio)); text.setText("Ratio"); break;
                    default: throw new IllegalStateException("Invalid position: " + position);
                }
                return tabView;
            }
        });

        // Six identical empty pages exist only so SmartTabLayout draws six tabs. The visible
        // controls are separate panels toggled by setPanelVisibility.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        viewPagerBottom.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        tabLayout.setViewPager(viewPagerBottom);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    // The tab's selected state serves as a toggle. The first tap shows this tab's
                    // panel and marks it selected, and the second tap hides all five panels and
                    // clears the mark. resetTabSelection clears the mark when a panel is closed
                    // elsewhere.
                    case 0: // Collage
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        // Only the first visible overlay, text before sticker, is closed, because
                        // the panel shares the screen area with them.
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            // The argument order is collage, adjust, background (layoutRelative),
                            // ratio, filter, so exactly one panel is shown here.
                            setPanelVisibility(DialogUtils2.visibleState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        break;
                    case 1: // Adjust
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.visibleState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        break;

                    case 2: // BG
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.visibleState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        break;

                    // The sticker grid is a full overlay of its own and does not use controlLayer.
                    // The text overlay is closed first so the two never stack.
                    case 3: // Stickers
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            stickerFullLayout.setVisibility(View.VISIBLE);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            stickerFullLayout.setVisibility(View.GONE);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        break;

                    case 4: // Text
                        if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            // A new text sticker starts without a background image until one is
                            // picked in the text editor.
                            TextEditFragment.hasBackgroundImage = false;
                            textFullLayout.setVisibility(View.VISIBLE);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            textFullLayout.setVisibility(View.GONE);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        // Whether the overlay opened or closed, the editor is cleared and
                        // currentTextSticker is dropped, so the next Done adds a new sticker. The
                        // add-text bar replaces the edit bar.
                        TextEditFragment.resetEditText(textEditText, activity);
                        currentTextSticker = null;
                        stickerEditLayout.setVisibility(View.GONE);
                        bottomTextLayout.setVisibility(View.VISIBLE);
                        break;

                    case 5: // Ratio
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.visibleState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        break;
                }
            }
        });
    }

    RecyclerView filterRecycler;
    LinearLayoutManager filterLayoutManager;
    LinearLayout filterLayout;
    int selectedIndex;
    GridView stickerGrid;
    ArrayList<String> stickerPaths = new ArrayList<>();
    StickerAdapter stickerAdapter;

    SpotsDialog progressDialog;
    ImageView radiusButton;
    SeekBar radiusSeekBar;
    SeekBar spacingSeekBar;
    SeekBar paddingSeekBar;

    RelativeLayout layoutRelative;
    PhotoDatabase patternRepository;
    LinearLayout topLayout;
    Animation slideUpAnim;
    Animation slideDownAnim;

    int backgroundMode = 0;
    int backgroundColor;

    /**
     * Clears only the lowest-index selected tab, checking 0 through 5 in order. Afterwards a tap
     * on that tab opens its panel again instead of closing it.
     */
    public void resetTabSelection() {
        if (tabLayout.getTabAt(0).isSelected()) {
            tabLayout.getTabAt(0).setSelected(false);
        } else if (tabLayout.getTabAt(1).isSelected()) {
            tabLayout.getTabAt(1).setSelected(false);
        } else if (tabLayout.getTabAt(2).isSelected()) {
            tabLayout.getTabAt(2).setSelected(false);
        } else if (tabLayout.getTabAt(3).isSelected()) {
            tabLayout.getTabAt(3).setSelected(false);
        } else if (tabLayout.getTabAt(4).isSelected()) {
            tabLayout.getTabAt(4).setSelected(false);
        } else if (tabLayout.getTabAt(5).isSelected()) {
            tabLayout.getTabAt(5).setSelected(false);
        }
    }

    /**
     * For layoutType 1, margins are set on each rounded frame's LinearLayout params. For other
     * types, padding is set on each slot's RelativeLayout. Either way the value is imageMargin on
     * all four sides. inflateCollageLayout must have filled the matching array first.
     */
    private void applyImageMargins() {
        if (layoutType == 1) {
            for (int i = 0; i < imageCount; i++) {
                imageLayoutParams[i].setMargins(
                        imageMargin, imageMargin, imageMargin, imageMargin
                );
                roundedCorners[i].setLayoutParams(imageLayoutParams[i]);
            }
        } else {
            for (int i = 0; i < imageCount; i++) {
                paddingLayouts[i].setPadding(
                        imageMargin, imageMargin, imageMargin, imageMargin
                );
            }
        }
    }

    @BindView(R.id.rvBackground)
    RecyclerView rvBackground;
    LinearLayoutManager shadeLayoutManager;
    LinearLayoutManager gradientLayoutManager;
    LinearLayoutManager ratioLayoutManager;
    RecyclerView ratioRecycler;
    Button saveButton;
    ImageView txtWatermark;
    LinearLayout quickLayout;

    /**
     * Finds the views, builds the recycler adapters and reads the selected paths. onCreate calls
     * it before LoadImagesTask and setupListeners, which both use these fields, and after
     * patternRepository is created, which it queries.
     */
    private void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        txtWatermark = findViewById(R.id.txtWatermark);
        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        captureLayout = findViewById(R.id.captureLayout);
        mainViewLayout = findViewById(R.id.mainViewLayout);
        topLayout = findViewById(R.id.topLayout);
        controlLayer = findViewById(R.id.controllayer);

        // The capture area starts as a square the width of the screen, e.g. 1080 x 1080 on a 1080
        // px wide display. applyRatio resizes it later.
        captureLayoutParams = (LinearLayout.LayoutParams) captureLayout.getLayoutParams();
        captureLayoutParams.width = screenWidth;
        captureLayoutParams.height = screenWidth;

        collageRecycler = findViewById(R.id.rvCollage);
        rvBackground = findViewById(R.id.rvBackground);
        gradientRecycler = findViewById(R.id.rvGradient);
        ratioRecycler = findViewById(R.id.rvratio);
        saveButton = findViewById(R.id.btnSave);

        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        colorRecycler = findViewById(R.id.rvColor1);
        shadeRecycler = findViewById(R.id.rvColor2);


        collageLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        backgroundLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        shadeLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ratioLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        collageRecycler.setLayoutManager(collageLayoutManager);
        rvBackground.setLayoutManager(backgroundLayoutManager);
        colorRecycler.setLayoutManager(colorLayoutManager);
        shadeRecycler.setLayoutManager(shadeLayoutManager);
        gradientRecycler.setLayoutManager(gradientLayoutManager);
        ratioRecycler.setLayoutManager(ratioLayoutManager);

        // Shades start with the list for accent index 0. A click on a colour replaces them.
        colorList = ResourceCatalog.getAccentColors();
        shadeColors = ResourceCatalog.getShadeColors(0);

        colorAdapter = new SolidColorAdapter(activity, colorList);
        colorAdapter.setSelectedIndex(19);
        colorRecycler.setAdapter(colorAdapter);

        shadeAdapter = new SolidColorAdapter(activity, shadeColors);
        shadeRecycler.setAdapter(shadeAdapter);

        // Lists the gradient asset folder once. Row positions map straight to these names.
        gradientNames = ResourceCatalog.listAssetFiles(activity, "gradient");

        gradientAdapter = new GradientAdapter(activity, gradientNames);
        gradientRecycler.setAdapter(gradientAdapter);

        patternAdapter = new PatternAdapter1(activity);
        // The adapter reports download taps back here through onItemSelected.
        patternAdapter.setDownloadListener(this);

        // Pattern rows come from the local database. onPatternSelected treats adapter positions 0
        // and 1 as the colour and gradient entries and every later position as a pattern image.
        patterns = patternRepository.getPatterns();

        patternAdapter.setPatterns(patterns);

        rvBackground.setAdapter(patternAdapter);
        rvBackground.addOnScrollListener(new PageScrollListener());
        stickerView = findViewById(R.id.stickerView);
        gpuFilter = new GPUImage(activity);

        // Requires the launching intent to carry extras with "selectedImgList". The list's size
        // becomes imageCount and fixes the number of slots.
        imagePaths = getIntent().getExtras().getStringArrayList("selectedImgList");

        imageCount = imagePaths.size();
        collageRelative = findViewById(R.id.rlcollage);
        backgroundRelative = findViewById(R.id.rlbackground);
        layoutRelative = findViewById(R.id.rllayout);
        ratioLayout = findViewById(R.id.rlratio);
        filterLayout = findViewById(R.id.llfilter);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        filterRecycler = findViewById(R.id.rvfilter);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(activity, ResourceCatalog.getFilterEffects());
        filterRecycler.setAdapter(filterAdapter);

        // The list is emptied and then replaced by a new one from ResourceCatalog, whose order
        // matches the case indexes in applyRatio.
        ratios.clear();
        ratios = ResourceCatalog.getRatios();
        ratioAdapter = new RatioAdapter(activity, ratios);
        ratioRecycler.setAdapter(ratioAdapter);

        quickLayout = findViewById(R.id.quickLayout);
        adjustLayout = findViewById(R.id.llAdjustLayout);
        gradientLayout = findViewById(R.id.llGradientBackground);
        colorLayout = findViewById(R.id.llColorBackground);

        spacingButton = findViewById(R.id.llAdjustSpacing);
        radiusButton = findViewById(R.id.llAdjustRadius);
        paddingButton = findViewById(R.id.llAdjustPadding);

        paddingButton.setOnClickListener(this);

        radiusButton.setOnClickListener(this);

        spacingButton.setOnClickListener(this);

        spacingSeekBar = findViewById(R.id.sbSpacing);
        radiusSeekBar = findViewById(R.id.sbRadius);
        paddingSeekBar = findViewById(R.id.sbPadding);

        spacingSeekBar.setOnSeekBarChangeListener(this);

        radiusSeekBar.setOnSeekBarChangeListener(this);
        paddingSeekBar.setOnSeekBarChangeListener(this);

        stickerGrid = findViewById(R.id.StickergridView);

        stickerCross = findViewById(R.id.stickerCross);
        stickerCross.setOnClickListener(this);

        stickerFullLayout = findViewById(R.id.stickerFullLayout);

        stickerFullLayout.setVisibility(View.GONE);
        stickerView.setBackgroundColor(Color.WHITE);
        // The sticker view starts unlocked for editing. saveAndShare locks it only for the capture
        // and unlocks it afterwards.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        bottomTextLayout = findViewById(R.id.bottomTextLayout);
        stickerEditLayout = findViewById(R.id.bottomTextLayout1);
        // The sticker edit bar stays hidden until onStickerEditRequested shows it for an existing
        // text sticker.
        stickerEditLayout.setVisibility(View.GONE);

        topLayout.setOnClickListener(this);

        // The Collage panel is the one shown at start, matching the first bottom tab.
        setPanelVisibility(DialogUtils2.visibleState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
    }

    /**
     * Builds the five-tab editor used for adding text and registers the sticker listener that
     * switches into edit mode. All five pages are TextEditFragment. Tab 0 closes the overlay, tab
     * 1 opens the keyboard and tabs 2 to 4 hide it.
     */
    private void setupTextStickerTabs() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textEditText = findViewById(R.id.addTxtEditText);
        textFullLayout = findViewById(R.id.textFullLayout);
        ViewGroup tabTextSticker = findViewById(R.id.tabTextSticker);
        tabTextSticker.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabTextSticker, false));
        textPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout textTabLayout = findViewById(R.id.viewpagertextsticker);
        textPager.setPagingEnabled(false);
        textTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));
        textTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(activity, R.color.transparent));
        final LayoutInflater inflater = LayoutInflater.from(textTabLayout.getContext());
        textTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView imgIcon = tabView.findViewById(R.id.imgIcon);
                TextView tabtext = tabView.findViewById(R.id.tabtext);
                switch (position) {
                    case 0: imgIcon.setImageResource(R.drawable.ic_f_cancel); tabtext.setVisibility(View.GONE); break;
                    case 1: imgIcon.setImageResource(R.drawable.ic_f_keyboard); tabtext.setText("Edit"); break;
                    case 2: imgIcon.setImageResource(R.drawable.ic_f_font); tabtext.setText("Font"); break;
                    case 3: imgIcon.setImageResource(R.drawable.ic_f_color); tabtext.setText("Color"); break;
                    case 4: imgIcon.setImageResource(R.drawable.ic_f_advance); tabtext.setText("Advance"); break;
                    default: throw new IllegalStateException("Invalid position: " + position);
                }
                return tabView;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        textPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        textTabLayout.setViewPager(textPager);
        // Opens on the Font page, index 2. Every close path resets to this page so the keyboard
        // page is never the first one shown.
        textPager.setCurrentItem(2, true);

        textTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    // Closing from the Edit page hides the keyboard before returning to Font. If
                    // the text overlay is already hidden, the sticker edit bar is closed instead.
                    case 0:
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.startAnimation(slideDownAnim);
                            textFullLayout.setVisibility(View.GONE);
                            if (textPager.getCurrentItem() == 1) {
                                TextEditFragment.disableEditText(inputMethodManager, textEditText);
                                textPager.setCurrentItem(2, true);
                            }
                        } else if (stickerEditLayout.getVisibility() == View.VISIBLE) {
                            stickerEditLayout.setVisibility(View.GONE);
                        }
                        resetTabSelection();
                        break;
                    case 1:
                        TextEditFragment.enableEditText(inputMethodManager, textEditText);
                        break;

                    case 2:
                    case 3:
                    case 4:
                        TextEditFragment.disableEditText(inputMethodManager, textEditText);
                        break;
                }
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Clears the edit target when a text sticker is removed, so a later Done creates a
                // new sticker instead of changing the deleted one.
                if (sticker instanceof TextSticker) {
                    currentTextSticker = null;
                    stickerView.invalidate(); // Refresh the StickerView to update it
                }
            }

            @Override
            public void onStickerEditRequested(Sticker sticker) {
                // Copies the sticker's text, typeface, colour and alpha into the shared EditText.
                // addTextSticker reads them back from there on Done, so the edit starts from the
                // sticker's current look.
                if (sticker instanceof TextSticker) {
                    currentTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    // Clears any typeface picked earlier, so it cannot leak into the sticker being
                    // edited.
                    TextEditFragment.selectedTypeface = null;
                    textEditText.setText(currentTextSticker.getText().toString());
                    textEditText.setTypeface(currentTextSticker.getTypeface());
                    textEditText.setTextColor(currentTextSticker.getTextColor());
                    textEditText.getPaint().setAlpha(currentTextSticker.getTextAlpha());
                    bottomTextLayout.setVisibility(View.GONE);
                    stickerEditLayout.setVisibility(View.VISIBLE);
                    stickerEditLayout.startAnimation(slideUpAnim);
                    stickerView.selectSticker(sticker);
                    // Hidden until a Font, Color or Advance tab is tapped, then shown again by
                    // setupStickerEditTabs.
                    stickerEditPager.setVisibility(View.GONE);
                    stickerEditPager.setCurrentItem(2, true);
                }
            }

            @Override
            public void onStickerChanged(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.updateSticker(sticker);
                    stickerView.invalidate(); // Refresh the StickerView to update it
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }
        });
    }

    /**
     * The back arrow in the toolbar is routed through onOptionsItemSelected to onBackPressed, so
     * it follows the same close order as the hardware back button.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        ab.setDisplayHomeAsUpEnabled(true);

        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("Collage");
    }

    /**
     * Highlights one icon, the first visible argument in the order spacing, radius, padding, and
     * sets each seek bar's visibility from its argument. The click handler passes exactly one
     * visible state, so one bar shows at a time.
     */
    private void updateAdjustButtons(int spacingVisibility, int radiusVisibility, int paddingVisibility) {
        if (spacingVisibility == View.VISIBLE) {
            spacingButton.setColorFilter(getResources().getColor(R.color.home_header_background_color));
            radiusButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
            paddingButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
        } else if (radiusVisibility == View.VISIBLE) {
            radiusButton.setColorFilter(getResources().getColor(R.color.home_header_background_color));
            spacingButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
            paddingButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
        } else if (paddingVisibility == View.VISIBLE) {
            paddingButton.setColorFilter(getResources().getColor(R.color.home_header_background_color));
            spacingButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
            radiusButton.setColorFilter(getResources().getColor(R.color.footer_btn_normal_color));
        }

        spacingSeekBar.setVisibility(spacingVisibility);
        radiusSeekBar.setVisibility(radiusVisibility);
        paddingSeekBar.setVisibility(paddingVisibility);
    }

    /**
     * Builds a request from the pattern's own name and URL into patternDir and hands progress to a
     * PatternDownloadListener tied to the adapter position. patternDir must be set first, as
     * onItemSelected does. Any failure while building is only logged.
     */
    private void downloadPattern(int position, String downloadUrl, Pattern1 pattern) {
        try {
            DownloadRequest.DownloadRequestBuilder requestBuilder = new DownloadRequest.DownloadRequestBuilder();
            requestBuilder.setName(pattern.getName());
            requestBuilder.setUrl(pattern.getUrl());

            // Set the storage directory for the download request
            requestBuilder.setFolder(patternDir);

            DownloadRequest downloadRequest = requestBuilder.build();
            DownloadManager.getInstance().download(downloadRequest, downloadUrl, new PatternDownloadListener(position, pattern));
        } catch (Exception e) {
            Log.d("msg", e.getMessage());
        }
    }

    /**
     * Clears the scrolling flag when the background list comes to rest.
     */
    class PageScrollListener extends RecyclerView.OnScrollListener {
        PageScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The flag is cleared only when scrolling comes to rest.
            if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
            }
        }
    }

    /**
     * Turns download events into status, progress and size values on the Pattern1 model. When the
     * row at position is on screen, it also updates that row's views directly instead of notifying
     * the adapter.
     */
    class PatternDownloadListener implements DownloadListener {
        private Pattern1 pattern;
        private int position;

        public PatternDownloadListener(int position, Pattern1 pattern) {
            this.pattern = pattern;
            this.position = position;
        }

        @Override
        public void onStarted() {
            pattern.setStatus(1);
            if (isPatternVisible(this.position)) {
                getPatternViewHolder(this.position);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            pattern.setStatus(3);
            if (isPatternVisible(this.position)) {
                getPatternViewHolder(this.position);
            }
        }

        @Override
        public void onProgress(long bytesDownloaded, long totalBytes, int progress) {
            // For example, 524288 of 2097152 bytes gives "0.50M/2.00M" on the model, while the
            // visible row shows only the percentage.
            String perSize = formatDownloadSize(bytesDownloaded, totalBytes);
            pattern.setProgress(progress);
            pattern.setDownloadPerSize(perSize);
            pattern.setStatus(3);

            if (isPatternVisible(this.position)) {
                PatternAdapter1.AppViewHolder holder = getPatternViewHolder(this.position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            pattern.setStatus(6);
            // The file is expected under patternDir with the same name the request was built with
            // in onItemSelected.
            File downloadedFile = new File(patternDir, pattern.getName());

            // The database row is updated only when the file exists. The in-memory model is marked
            // downloaded with this path either way.
            if (downloadedFile.isFile() && downloadedFile.exists()) {
                patternRepository.updatePatternImage(pattern.getId(), downloadedFile.getAbsolutePath());
            }

            pattern.setDownloaded(true);
            pattern.setImage(downloadedFile.getAbsolutePath());
            if (isPatternVisible(this.position)) {
                PatternAdapter1.AppViewHolder holder = getPatternViewHolder(this.position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                // Hides the progress overlay and the download badge so the row shows the finished
                // pattern.
                holder.progressBar_Layout.setVisibility(View.GONE);
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(DownloadException exception) {
            pattern.setStatus(5);
            pattern.setDownloadPerSize("");

            if (isPatternVisible(this.position)) {
                PatternAdapter1.AppViewHolder holder = getPatternViewHolder(this.position);
                holder.tvDownloadPerSize.setText("");
            }
            // Only the size text is cleared. The progress bar keeps its last value.
            exception.printStackTrace();
        }

        @Override
        public void onCancelled() {
            pattern.setStatus(0);
            pattern.setDownloadPerSize("");

            if (isPatternVisible(this.position)) {
                PatternAdapter1.AppViewHolder holder = getPatternViewHolder(this.position);
                holder.tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            pattern.setStatus(4);
            if (isPatternVisible(this.position)) {
                getPatternViewHolder(this.position);
            }
        }
    }

    /**
     * Linear search of imagePaths over the first imageCount entries. It returns the first match
     * for a duplicated path and 0 when nothing matches, e.g. paths [a, b, a] and "a" give 0, and
     * "z" also gives 0.
     */
    private int indexOfImage(String newImagePath) {
        for (int i = 0; i < imageCount; i++) {
            if (imagePaths.get(i).equals(newImagePath)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null when that position has no bound view, so callers check isPatternVisible first.
     */
    private PatternAdapter1.AppViewHolder getPatternViewHolder(int position) {
        return (PatternAdapter1.AppViewHolder) rvBackground.findViewHolderForAdapterPosition(position);
    }

    // Helper method to format the download size for display
    private String formatDownloadSize(long bytesDownloaded, long totalBytes) {
        // Both figures are divided by 1048576 (bytes per MiB), e.g. 3145728 bytes becomes "3.00M".
        return decimalFormat.format(bytesDownloaded / 1048576.0f) + "M/" +
                decimalFormat.format(totalBytes / 1048576.0f) + "M";
    }

    /**
     * Uses the list's visible range. With rows 4 to 9 on screen, position 7 gives true and 12
     * gives false. When nothing is laid out both ends are -1, so no real position matches.
     */
    private boolean isPatternVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvBackground.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Check if the position is within the range of visible items
        return firstVisibleItemPosition <= position && position <= lastVisibleItemPosition;
    }

    /**
     * The sticker most recently created by addTextSticker, which then also becomes
     * currentTextSticker.
     */
    TextSticker newTextSticker;

    /**
     * Second five-tab text pager, shown with stickerEditLayout when an existing text sticker is
     * edited (see onStickerEditRequested).
     */
    private void setupStickerEditTabs() {
        // Same tab icons and page types as the add-text pager. Here, though, tab 0 returns the
        // edited sticker to the sticker view, and tabs 2 to 4 reveal the pager that
        // onStickerEditRequested hid.
        ViewGroup tabTextSticker1 = findViewById(R.id.tabTextSticker1);
        tabTextSticker1.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker1, tabTextSticker1, false));
        stickerEditPager = findViewById(R.id.viewPagerTextSticker1);
        SmartTabLayout stickerEditTabLayout = findViewById(R.id.viewpagertextsticker1);

        stickerEditPager.setPagingEnabled(false);
        stickerEditTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));
        stickerEditTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(activity, R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(stickerEditTabLayout.getContext());

        stickerEditTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView imgIcon = tabView.findViewById(R.id.imgIcon);
                TextView tabtext = tabView.findViewById(R.id.tabtext);


                switch (position) {
                    case 0:
                        imgIcon.setImageResource(R.drawable.ic_f_cancel);
                        tabtext.setVisibility(View.GONE);
                        break;
                    case 1:
                        imgIcon.setImageResource(R.drawable.ic_f_keyboard);
                        tabtext.setText("Edit");
                        break;
                    case 2:
                        imgIcon.setImageResource(R.drawable.ic_f_font);
                        tabtext.setText("Font");
                        break;
                    case 3:
                        imgIcon.setImageResource(R.drawable.ic_f_color);
                        tabtext.setText("Color");
                        break;
                    case 4:
                        imgIcon.setImageResource(R.drawable.ic_f_advance);
                        tabtext.setText("Advance");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tabView;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));

        stickerEditPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        stickerEditTabLayout.setViewPager(stickerEditPager);
        // Starts on Font, the page onStickerEditRequested also selects.
        stickerEditPager.setCurrentItem(2, true);

        stickerEditTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    case 0:
                        if (textFullLayout.getVisibility() == View.VISIBLE) {
                            textFullLayout.startAnimation(slideDownAnim);
                            textFullLayout.setVisibility(View.GONE);
                            if (stickerEditPager.getCurrentItem() == 1) {
                                TextEditFragment.disableEditText(inputMethodManager, textEditText);
                            }
                        }
                        if (stickerEditLayout.getVisibility() == View.VISIBLE) {
                            stickerEditLayout.setVisibility(View.GONE);
                        }
                        // The edited sticker is passed back to stickerView, as onBackPressed does
                        // when closing the edit bar.
                        stickerView.addSticker(currentTextSticker);
                        resetTabSelection();
                        break;
                    case 1:
                        TextEditFragment.enableEditText(inputMethodManager, textEditText);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        TextEditFragment.disableEditText(inputMethodManager, textEditText);
                        // The pager appears only once a Font, Color or Advance tab is tapped,
                        // after being hidden on entry to edit mode.
                        stickerEditPager.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void loadImageBitmaps() {
        // The filter engine is rebuilt here on the background thread before any slot is shown.
        gpuFilter = new GPUImage(activity);
        bitmaps = new ArrayList<>(imageCount);
        // filterIndexes holds the filter index chosen for each slot. onFilterSelected writes it
        // and ApplyFilterTask reads it.
        filterIndexes = new int[imageCount];
        for (int i = 0; i < imageCount; i++) {
            try {
                // A null path adds nothing to bitmaps; a failed decode adds an empty bitmap.
                // inflateCollageLayout and the per-slot edits read bitmaps by slot index, so they
                // expect exactly one bitmap per path.
                if (imagePaths.get(i) != null) {
                    // Each image gets its own Compressor. The result goes into bitmaps in path
                    // order, so index i keeps matching imagePaths index i.
                    Compressor compressor = new Compressor(this);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressor.setQuality(0);
                    bitmaps.add(compressor.compressToBitmap(new File(imagePaths.get(i))));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Decode failures are reported to Crashlytics, and a 1 x 1 placeholder keeps the
                // slot count intact.
                FirebaseCrashlytics.getInstance().recordException(e);
                bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        }
    }

    /**
     * Runs loadImageBitmaps off the main thread behind a blocking dialog, then on the main thread
     * builds the collage list for imageCount and inflates its first entry.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so nothing that needs frameLayout or
            // imageViews can be tapped before the first layout exists.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This will run on a background thread
            loadImageBitmaps();  // Load images in the background
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This will run on the main thread after background task is done
            super.onPostExecute(result);

            // Layouts offered depend on the image count. The first layout in the list is what the
            // user sees first, so ResourceCatalog must return at least one entry for that count.
            collages.clear();
            collages = ResourceCatalog.getCollages(imageCount);
            collageAdapter = new CollageAdapter(activity, collages);
            collageRecycler.setAdapter(collageAdapter);

            // Inflate layout after images are loaded
            layoutRes = collages.get(0).getLayout();
            layoutType = collages.get(0).getType();
            inflateCollageLayout();

            DialogUtils2.dismissDialog(progressDialog);  // Dismiss the progress dialog
        }
    }

    /**
     * One view per slot. Each holds its path as a tag, which the drop handler turns back into a
     * slot index.
     */
    PorterShapeImageView[] imageViews;
    /**
     * Per-slot containers used for spacing when layoutType is not 1.
     */
    RelativeLayout[] paddingLayouts;
    RelativeLayout backgroundRelative;
    RelativeLayout ratioLayout;
    LinearLayout adjustLayout;
    ImageView spacingButton;

    /**
     * Layout type and resource of the current collage. Type 1 spaces slots with margins, other
     * types with container padding.
     */
    int layoutType;
    int layoutRes;
    LinearLayout mainViewLayout;
    View mainView;
    /**
     * The mainFrame inside the inflated collage. Backgrounds and outer padding go here. It is null
     * until the first layout is inflated.
     */
    LinearLayout frameLayout;
    /**
     * Slot i of every collage layout uses frameIds[i], relIds[i] and imageAddIds[i], so each
     * layout must define these IDs for all its slots.
     */
    int[] frameIds = {
            R.id.frame1,
            R.id.frame2,
            R.id.frame3,
            R.id.frame4,
            R.id.frame5,
            R.id.frame6,
            R.id.frame7,
            R.id.frame8,
            R.id.frame9
    };

    int[] relIds = {
            R.id.rel1,
            R.id.rel2,
            R.id.rel3,
            R.id.rel4,
            R.id.rel5,
            R.id.rel6,
            R.id.rel7,
            R.id.rel8,
            R.id.rel9
    };
    int[] imageAddIds = {
            R.id.image_add1,
            R.id.image_add2,
            R.id.image_add3,
            R.id.image_add4,
            R.id.image_add5,
            R.id.image_add6,
            R.id.image_add7,
            R.id.image_add8,
            R.id.image_add9
    };

    /**
     * Inflates layoutRes into mainViewLayout and binds the first imageCount slots to bitmaps and
     * paths, then sets up drag-swapping and reapplies margins, padding and spacing. It only adds
     * views, so callers changing layouts must clear mainViewLayout first, as onCollageSelected
     * does. The slots show the entries in bitmaps, which hold rotate, flip, crop and replace
     * results but not filter output.
     */
    private void inflateCollageLayout() {
        mainView = getLayoutInflater().inflate(layoutRes, mainViewLayout, false);
        mainViewLayout.addView(mainView);

        frameLayout = mainView.findViewById(R.id.mainFrame);
        imageFilterFlags = new int[imageCount];
        imageViews = new PorterShapeImageView[imageCount];
        roundedCorners = new RoundedCornerLayout[imageCount];

        for (int i = 0; i < imageCount; i++) {
            // Filter flags start at 0 for every slot of the new layout.
            imageFilterFlags[i] = 0;
            imageViews[i] = mainView.findViewById(imageAddIds[i]);
            roundedCorners[i] = mainView.findViewById(frameIds[i]);
            roundedCorners[i].setCornerRadius(cornerRadius);
            roundedCorners[i].setBackgroundColor(Color.TRANSPARENT);
        }

        for (int i = 0; i < imageCount; i++) {
            imageViews[i].setImageBitmap(bitmaps.get(i));
            // The path tag lets the drop handler find the slot index through indexOfImage after
            // slots have been swapped.
            imageViews[i].setTag(imagePaths.get(i));
            imageViews[i].setOnClickListener(this);
        }

        // Setup click listeners for image views
        for (int i = 0; i < imageCount; i++) {
            imageViews[i].setOnClickListener(this);
        }

        // Type 1 slots are LinearLayout children whose margins set spacing. Other types wrap each
        // slot in a RelativeLayout whose padding does the same.
        if (layoutType == 1) {
            imageLayoutParams = new LinearLayout.LayoutParams[imageCount];
            for (int i = 0; i < imageCount; i++) {
                imageLayoutParams[i] = (LinearLayout.LayoutParams) roundedCorners[i].getLayoutParams();
            }
        } else {
            paddingLayouts = new RelativeLayout[imageCount];
            for (int i = 0; i < imageCount; i++) {
                paddingLayouts[i] = mainView.findViewById(relIds[i]);
            }
        }

        setupDragListeners();

        // Margins are applied first and applyCollageSpacing then overwrites them, so the stored
        // spacing wins. The outer padding goes on frameLayout.
        applyImageMargins();
        applyCollagePadding(collagePadding);
        applyCollageSpacing(collageSpacing);
    }

    /**
     * Shade row for the current accent colour, replaced when another accent is chosen.
     */
    ArrayList<Integer> shadeColors = new ArrayList<>();
    StickerView stickerView;
    ImageView stickerCross;
    RelativeLayout stickerFullLayout;
    LinearLayout textFullLayout;
    EditText textEditText;
    /**
     * Folder for downloaded patterns. onItemSelected sets it before each download, and
     * downloadPattern and onCompleted both read it.
     */
    File patternDir;
    SmartTabLayout tabLayout;
    /**
     * Screen width in pixels, the base for every capture size in applyRatio.
     */
    int screenWidth;
    int[] filterIndexes;

    public void addTextSticker(View view) {
        // viewBG is a helper view sized to the text so a tiled background can be drawn at exactly
        // the text's size.
        View viewBG = findViewById(R.id.viewBG);

        String stickerText = textEditText.getText().toString();
        // Measured size of the EditText. Both background bitmaps are built at this size so the
        // sticker's background matches its text box.
        int textWidth = textEditText.getMeasuredWidth();
        int textHeight = textEditText.getMeasuredHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBG.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        viewBG.setLayoutParams(params);
        viewBG.requestLayout();

        // Empty text adds or changes nothing, but the overlays below still close.
        if (!textEditText.getText().toString().equals("")) {
            // Edit path: the existing sticker takes its text, typeface and colour from the
            // EditText that onStickerEditRequested filled.
            if (currentTextSticker != null) {
                currentTextSticker.setText(stickerText);
                currentTextSticker.setTypeface(textEditText.getTypeface());
                currentTextSticker.setTextColor(textEditText.getCurrentTextColor());

                Drawable transparentDrawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                if (TextEditFragment.hasBackgroundImage) {
                    // With choice 0, stroke_bg is tinted with backgroundColor as both multiply and
                    // add colour, drawn at its own size (at least 1 x 1 px) and stretched to the
                    // text size. Otherwise backgroundColor is used as a drawable resource, tiled
                    // across viewBG and copied off it.
                    if (TextEditFragment.backgroundColorChosen == 0) {
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_bg);
                        drawable.setColorFilter(new LightingColorFilter(TextEditFragment.backgroundColor, TextEditFragment.backgroundColor));
                        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, textWidth, textHeight, true);
                        transparentDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                        // Alpha is stored as a percentage and mapped to 0 to 255, e.g. 40 becomes
                        // round(0.4 * 255) = 102.
                        transparentDrawable.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100f) * 255));
                    } else {
                        Bitmap layoutBitmap = BitmapFactory.decodeResource(getResources(), TextEditFragment.backgroundColor);
                        BitmapDrawable layoutDrawable = new BitmapDrawable(getResources(), layoutBitmap);
                        layoutDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(layoutDrawable);

                        Bitmap tempBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas tempCanvas = new Canvas(tempBitmap);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(tempCanvas);
                        transparentDrawable = new BitmapDrawable(getResources(), tempBitmap);
                        transparentDrawable.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100f) * 255));
                    }
                }

                currentTextSticker.setBackgroundDrawable(transparentDrawable);
                currentTextSticker.setShadowLayer(
                        TextEditFragment.shadowRadius,
                        TextEditFragment.shadowOffsetX,
                        TextEditFragment.shadowOffsetY,
                        TextEditFragment.shadowColor
                );
                // On the edit path the alpha comes from the EditText paint, which
                // onStickerEditRequested loaded from the sticker.
                currentTextSticker.setTextAlpha(textEditText.getPaint().getAlpha());
                // Resizing after every property change keeps the sticker bounds fitted to the new
                // text and typeface.
                currentTextSticker.resizeText();
            } else {
                Drawable transparentDrawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                if (TextEditFragment.hasBackgroundImage) {
                    if (TextEditFragment.backgroundColorChosen == 0) {
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_bg);
                        drawable.setColorFilter(new LightingColorFilter(TextEditFragment.backgroundColor, TextEditFragment.backgroundColor));
                        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, textWidth, textHeight, true);
                        transparentDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                    } else {
                        Bitmap layoutBitmap = BitmapFactory.decodeResource(getResources(), TextEditFragment.backgroundColor);
                        BitmapDrawable layoutDrawable = new BitmapDrawable(getResources(), layoutBitmap);
                        layoutDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(layoutDrawable);

                        Bitmap tempBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas tempCanvas = new Canvas(tempBitmap);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(tempCanvas);
                        transparentDrawable = new BitmapDrawable(getResources(), tempBitmap);
                    }
                    transparentDrawable.setAlpha(Math.round((TextEditFragment.backgroundAlpha / 100f) * 255));
                }

                // New path: the sticker is added to the view before its typeface, shadow, colour
                // and alpha are set, and currentTextSticker then points at it for later edits.
                newTextSticker = new TextSticker(activity);
                newTextSticker.setBackgroundDrawable(transparentDrawable);
                newTextSticker.setText(stickerText);
                newTextSticker.resizeText();
                stickerView.addSticker(newTextSticker);

                currentTextSticker = newTextSticker;
                // A typeface picked in the Font page wins. Otherwise the EditText's current
                // typeface is used.
                Typeface selectedTypeface = TextEditFragment.selectedTypeface == null
                        ? textEditText.getTypeface()
                        : TextEditFragment.selectedTypeface;
                currentTextSticker.setTypeface(selectedTypeface);
                currentTextSticker.setShadowLayer(
                        TextEditFragment.shadowRadius,
                        TextEditFragment.shadowOffsetX,
                        TextEditFragment.shadowOffsetY,
                        TextEditFragment.shadowColor
                );

                // With choice 0, the editor's stored text colour is used. Otherwise the EditText's
                // hint colour is used.
                if (TextEditFragment.textColorSelected == 0) {
                    currentTextSticker.setTextColor(TextEditFragment.textColor);
                } else {
                    currentTextSticker.setTextColor(textEditText.getCurrentHintTextColor());
                }
                // Text alpha is also a percentage, e.g. 100 gives 255 and 50 gives round(127.5) =
                // 128.
                currentTextSticker.setTextAlpha(Math.round((TextEditFragment.textAlpha / 100f) * 255));
            }

            stickerView.invalidate();
            // Global flag recording that at least one text sticker has been added. onCreate resets
            // it to false.
            StickerView.textAdded = true;

            // viewBG returns to wrap-content once its rendering has been copied, so it does not
            // keep the text's size.
            viewBG.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            viewBG.requestLayout();
        }
        // Closes the overlay and returns the pager to Font, first hiding the keyboard if the Edit
        // page was open.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.startAnimation(slideDownAnim);
            textFullLayout.setVisibility(View.GONE);
            if (textPager.getCurrentItem() == 1) {
                TextEditFragment.disableEditText(inputMethodManager, textEditText);
            }
            textPager.setCurrentItem(2, true);
        }
        if (stickerEditLayout.getVisibility() == View.VISIBLE) {
            stickerEditLayout.setVisibility(View.GONE);
        }
        resetTabSelection();
    }

    /**
     * Remembers the tapped slot in selectedIndex and toggles the quick-action bar. Every call
     * rebinds all seven bar buttons, and each button acts on selectedIndex at the moment it is
     * clicked, not on the slot that opened the bar.
     */
    public void showImageOptions(View view, int index) {
        selectedIndex = index;
        if (quickLayout.getVisibility() == View.GONE) {
            quickLayout.setVisibility(View.VISIBLE);
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // The slide is shortened to 30 ms so the bar appears almost at once.
            slideUp.setDuration(30L);
            quickLayout.setAnimation(slideUp);
            quickLayout.animate();
            slideUp.start();
        } else {
            quickLayout.setVisibility(View.GONE);
        }
        ImageView imgcancel = findViewById(R.id.imgcancel);
        ImageView imgreplace = findViewById(R.id.imgreplace);
        ImageView imgfilter = findViewById(R.id.imgfilter);
        ImageView imgrotate = findViewById(R.id.imgrotate);
        ImageView imgflipH = findViewById(R.id.imgflipH);
        ImageView imgFlipV = findViewById(R.id.imgFlipV);
        ImageView imgcrop = findViewById(R.id.imgcrop);
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cancel) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                quickLayout.setVisibility(View.GONE);
                Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                slideDown.setDuration(30L);
                quickLayout.setAnimation(slideDown);
                quickLayout.animate();
                slideDown.start();
            }
        });
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View filter) {
                // The filter button opens the control layer with only the filter panel visible.
                controlLayer.setVisibility(View.VISIBLE);
                controlLayer.startAnimation(slideUpAnim);
                setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.visibleState);
            }
        });
        imgreplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View replace) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                // The picker result returns through onActivityResult with request code 259.
                openImagePicker();
                quickLayout.setVisibility(View.GONE);
            }
        });
        imgrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View rotate) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                // The first rotateBitmap call only checks for a bitmap, and a second call builds
                // the one shown. The displayed image keeps any filter it had, while bitmaps gets
                // its own unfiltered 90-degree turn, so later filters and layout changes start
                // from the rotated source.
                Drawable drawable = imageViews[selectedIndex].getDrawable();
                if (rotateBitmap((BitmapDrawable) drawable.getCurrent()) != null) {
                    imageViews[selectedIndex].setImageBitmap(rotateBitmap((BitmapDrawable) drawable.getCurrent()));
                }
                bitmaps.set(selectedIndex, ImageUtils.rotateBitmap(bitmaps.get(selectedIndex)));
            }
        });
        imgflipH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View flipH) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                flipCurrentHorizontal();
            }
        });
        imgFlipV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View flipV) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                flipCurrentVertical();
            }
        });
        imgcrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnim);
                }
                Drawable drawable = imageViews[selectedIndex].getDrawable();
                // The bitmap travels to CropImageActivity through a static field, and the crop
                // returns the same way through CropImageActivity.croppedBitmap.
                DialogUtils2.cropBitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
                Intent i = new Intent(getApplicationContext(), CropImageActivity.class);
                startActivityForResult(i, 4);
            }
        });
    }

    /**
     * Non-OK results return before anything changes and before super.onActivityResult runs. Code
     * 259 replaces the selected slot from the path in DialogUtils2.tag, and code 4 installs the
     * cropped bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 259:
                // The picker reports the chosen file through the static
                // DialogUtils2.tag, not through the result intent.
                imagePaths.set(selectedIndex, DialogUtils2.tag);
                Compressor compressor = new Compressor(this);
                compressor.setQuality(0);
                try {
                    Bitmap resizedBitmap = compressor.compressToBitmap(new File(imagePaths.get(selectedIndex)));
                    imageViews[selectedIndex].setImageBitmap(resizedBitmap);
                    // The new image starts unfiltered, so its flag is reset and bitmaps gets the
                    // fresh decode as the source for later edits.
                    imageFilterFlags[selectedIndex] = 0;
                    imageViews[selectedIndex].setTag(imagePaths.get(selectedIndex));
                    bitmaps.set(selectedIndex, resizedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                if (CropImageActivity.croppedBitmap != null) {
                    imageViews[selectedIndex].setImageBitmap(CropImageActivity.croppedBitmap);
                    imageFilterFlags[selectedIndex] = 0;
                    // The crop result also replaces the slot's source bitmap, so later filters
                    // work on the cropped image.
                    bitmaps.set(selectedIndex, CropImageActivity.croppedBitmap);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * preScale(-1, 1) mirrors left to right, and createBitmap with the matrix shifts the result
     * back into positive coordinates. It returns null when the drawable has no bitmap.
     */
    public Bitmap flipHorizontal(BitmapDrawable srcDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap bitmap = srcDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Same mirror for a plain bitmap, without a null check.
     */
    public Bitmap flipHorizontal(Bitmap srcBitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
    }

    /**
     * Flips both the displayed drawable and the stored source, so the flip survives layout changes
     * and later filters.
     */
    public void flipCurrentHorizontal() {
        Drawable drawable = imageViews[selectedIndex].getDrawable();
        if (flipHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedIndex].setImageBitmap(flipHorizontal((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedIndex, flipHorizontal(bitmaps.get(selectedIndex)));
    }

    /**
     * preScale(1, -1) mirrors top to bottom. It returns null when the drawable has no bitmap.
     */
    public Bitmap flipVertical(BitmapDrawable srcDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap bitmap = srcDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public Bitmap flipVertical(Bitmap srcBitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
    }

    /**
     * Flips both the displayed image and the stored source vertically.
     */
    public void flipCurrentVertical() {
        Drawable drawable = imageViews[selectedIndex].getDrawable();
        if (flipHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedIndex].setImageBitmap(flipVertical((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedIndex, flipVertical(bitmaps.get(selectedIndex)));
    }

    /**
     * Closes the first open layer in this order: sticker grid, gradient panel, colour panel,
     * control layer, quick bar, sticker edit bar. With none open and the text overlay hidden, it
     * leaves the activity, asking to save first unless a save already happened. Otherwise it
     * closes the text overlay.
     */
    @Override
    public void onBackPressed() {
        if (stickerFullLayout.getVisibility() == View.VISIBLE) {
            hideStickerView();
        } else if (gradientLayout.getVisibility() == View.VISIBLE) {
            gradientLayout.startAnimation(slideDownAnim);
            gradientLayout.setVisibility(View.GONE);
            backgroundRelative.startAnimation(slideUpAnim);
            backgroundRelative.setVisibility(View.VISIBLE);
        } else if (colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.startAnimation(slideDownAnim);
            colorLayout.setVisibility(View.GONE);
            backgroundRelative.startAnimation(slideUpAnim);
            backgroundRelative.setVisibility(View.VISIBLE);
        } else if (controlLayer.getVisibility() == View.VISIBLE) {
            controlLayer.startAnimation(slideDownAnim);
            // INVISIBLE keeps the control layer's space in the layout, so the collage does not
            // jump when it hides.
            controlLayer.setVisibility(View.INVISIBLE);
            resetTabSelection();
        } else if (quickLayout.getVisibility() == View.VISIBLE) {
            quickLayout.setVisibility(View.GONE);
        } else if (stickerEditLayout.getVisibility() == View.VISIBLE) {
            stickerEditLayout.setVisibility(View.GONE);
            stickerView.addSticker(currentTextSticker);
            hideTextLayout();
            resetTabSelection();
        } else if (textFullLayout.getVisibility() != View.VISIBLE) {
            // After a save, back exits without a prompt.
            if (shareReady) {
                finish();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                alertDialog.setMessage(R.string.alert_save_image);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Save behaves like the Save button: it offers the ad dialog when a rewarded
                // interstitial is loaded and otherwise saves directly.
                alertDialog.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (CollageActivity1.this.interstitialAd != null) {
                            RewardItem rewardItem = CollageActivity1.this.interstitialAd.getRewardItem();
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            CollageActivity1.this.showAdDialog(rewardAmount, rewardType);
                        } else {
                            CollageActivity1.this.saveAndShare(false);
                        }
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } else {
            if (stickerEditLayout.getVisibility() == View.GONE) {
                hideTextLayoutOnly();
            }
            resetTabSelection();
        }
    }


    /**
     * The sticker grid's close button is handled first. The three adjust buttons switch seek bars
     * and return, and a tap on the top area only closes the quick bar. A slot tap opens options
     * for that slot and then hides every control panel. Unknown IDs do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.stickerCross) {
            stickerFullLayout.setVisibility(View.GONE);
            stickerFullLayout.startAnimation(slideDownAnim);
            resetTabSelection();
            return;
        }
        switch (id) {
            case R.id.llAdjustPadding:
                updateAdjustButtons(DialogUtils2.hiddenState, DialogUtils2.hiddenState, DialogUtils2.visibleState);
                return;
            case R.id.llAdjustRadius:
                updateAdjustButtons(DialogUtils2.hiddenState, DialogUtils2.visibleState, DialogUtils2.hiddenState);
                return;
            case R.id.llAdjustSpacing:
                updateAdjustButtons(DialogUtils2.visibleState, DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                return;
            case R.id.topLayout:
                if (quickLayout.getVisibility() == View.VISIBLE) {
                    quickLayout.setVisibility(View.GONE);
                }
                return;
            case R.id.image_add1:
                showImageOptions(view, 0);
                break;
            case R.id.image_add2:
                showImageOptions(view, 1);
                break;
            case R.id.image_add3:
                showImageOptions(view, 2);
                break;
            case R.id.image_add4:
                showImageOptions(view, 3);
                break;
            case R.id.image_add5:
                showImageOptions(view, 4);
                break;
            case R.id.image_add6:
                showImageOptions(view, 5);
                break;
            case R.id.image_add7:
                showImageOptions(view, 6);
                break;
            case R.id.image_add8:
                showImageOptions(view, 7);
                break;
            case R.id.image_add9:
                showImageOptions(view, 8);
                break;
            default:
                return;
        }
        // Opening a slot's options hides all control panels and clears the tab mark so the next
        // tab tap reopens its panel.
        int hide = DialogUtils2.hiddenState;
        setPanelVisibility(hide, hide, hide, hide, hide);
        resetTabSelection();
    }

    /**
     * postRotate(90) turns the image clockwise and swaps its sides, e.g. 400 x 300 becomes 300 x
     * 400. It returns null when the drawable has no bitmap.
     */
    public Bitmap rotateBitmap(BitmapDrawable srcDrawable) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap bitmap = srcDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    private void openImagePicker() {
        Intent intent = new Intent(activity, ImageSelectionActivityforColg.class);
        // Asks the picker for one image, passed as the string "1". The choice comes back as
        // request code 259.
        intent.putExtra("noOfImage", "1");
        startActivityForResult(intent, 259);
    }

    /**
     * Stores the value and sets it on all four sides of each slot, as margins for type 1 or
     * container padding otherwise. Neighbouring slots add their values, e.g. 10 gives 20 px
     * between two slots. It needs the arrays built by inflateCollageLayout.
     */
    public void applyCollageSpacing(int spacing) {
        collageSpacing = spacing;
        for (int i = 0; i < imageCount; i++) {
            if (layoutType == 1) {
                imageLayoutParams[i].setMargins(spacing, spacing, spacing, spacing);
                roundedCorners[i].setLayoutParams(imageLayoutParams[i]);
            } else {
                paddingLayouts[i].setPadding(spacing, spacing, spacing, spacing);
            }
        }
    }

    /**
     * Stores the value and pads the whole collage frame. Before the first layout exists,
     * frameLayout is null, so only the stored value changes and inflateCollageLayout applies it
     * later.
     */
    private void applyCollagePadding(int padding) {
        collagePadding = padding;
        try {
            if (frameLayout != null) {
                frameLayout.setPadding(padding, padding, padding, padding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index i is the ratioRecycler position. Sizes derive from screenWidth with integer maths,
     * e.g. on 1080 px case 1 gives 864 x 1080, case 3 gives 810 x 1080 and case 6 gives 1080 x
     * 540. Other indexes leave the size unchanged but still reapply it.
     */
    public void applyRatio(int ratioIndex) {
        switch (ratioIndex) {
            case 0:
                captureLayoutParams.width = captureLayoutParams.height = screenWidth;
                break;
            case 1:
                captureLayoutParams.width = screenWidth * 4 / 5;
                captureLayoutParams.height = screenWidth;
                break;
            case 2:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 4 / 5;
                break;
            case 3:
                captureLayoutParams.width = screenWidth * 3 / 4;
                captureLayoutParams.height = screenWidth;
                break;
            case 4:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 3 / 4;
                break;
            case 5:
                captureLayoutParams.width = screenWidth * 1 / 2;
                captureLayoutParams.height = screenWidth;
                break;
            case 6:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 1 / 2;
                break;

        }


        captureLayout.setLayoutParams(captureLayoutParams);
        captureLayout.invalidate();
    }

    public void saveAndShare(boolean rewarded) {
        // Set before anything else, so back no longer asks to save even if the ad path takes over
        // below.
        shareReady = true;
        if (rewarded) {
            // A rewarded save hides the watermark before capture, and nothing here shows it again.
            txtWatermark.setVisibility(View.GONE);
        }
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = captureLayout.getDrawingCache();
        float aspect = (float) drawingCache.getWidth() / drawingCache.getHeight();
        // Captures narrower than 1000 px are scaled so the longer side becomes 1000 px
        int width = drawingCache.getWidth();
        int targetWidth = 1000;
        int targetHeight;
        // Captures 1000 px wide or more keep their size. A tall 720 x 900 capture (aspect 0.8)
        // becomes 800 x 1000, and a wide 720 x 576 capture (aspect 1.25) becomes 1000 x 800.
        if (width >= 1000) {
            targetWidth = drawingCache.getWidth();
            targetHeight = drawingCache.getHeight();
        } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
            targetWidth = Math.round(1000 * aspect);
            targetHeight = 1000;
        } else {
            targetHeight = Math.round(1000 / aspect);
        }
        Matrix matrix = new Matrix();
        // Scale factors map the cached size to the target size, e.g. 1000 / 720 = 1.389 on both
        // axes for the 720 x 576 case.
        matrix.postScale((float) targetWidth / drawingCache.getWidth(), (float) targetHeight / drawingCache.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(),
                matrix, true);
        // savedPath must be set before the share interstitial is shown, because that ad's
        // dismissal and show-failure callbacks read it to open ShareActivity.
        savedPath = ImageUtils.saveBitmap(activity, bitmap, getResources().getString(R.string.save_image_name_2));
        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }
        Intent intent;
        if (rewarded) {
            intent = new Intent(activity, ShareActivity.class);
        } else {
            // For a non-rewarded save with a share interstitial loaded, the image is already
            // saved. ShareActivity is opened from the ad's dismissal or show-failure callback
            // instead of here.
            if (shareInterstitialAd != null) {
                showShareInterstitial();
                return;
            }
            intent = new Intent(activity, ShareActivity.class);
        }
        intent.putExtra(ShareConstants.storePathKey, savedPath);
        startActivity(intent);
    }

    /**
     * Clears the old layout and inflates the chosen one from the same bitmaps, so rotations,
     * flips, crops and swaps carry over, while displayed filter results, which live only in the
     * image views, do not. The background is then restored from backgroundMode and the corner
     * radius reapplied.
     */
    @Override
    public void onCollageSelected(int position) {
        mainViewLayout.removeAllViews();
        layoutRes = collages.get(position).getLayout();
        layoutType = collages.get(position).getType();
        inflateCollageLayout();

        // Apply background and corner rounding
        if (backgroundMode == 1) {
            frameLayout.setBackgroundDrawable(backgroundDrawable);
        } else {
            frameLayout.setBackgroundColor(backgroundColor);
        }
        for (int i = 0; i < imageCount; i++) {
            roundedCorners[i].setCornerRadius(cornerRadius);
            roundedCorners[i].invalidate();
        }

        applyCollageSpacing(collageSpacing);
    }

    /**
     * sbPadding drives applyCollageSpacing, sbSpacing drives applyCollagePadding and sbRadius sets
     * the corner radius. Radius changes wait until slots exist.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbPadding:
                collageSpacing = progress;
                applyCollageSpacing(progress);
                break;
            case R.id.sbRadius:
                cornerRadius = progress;
                for (int i = 0; i < imageCount; i++) {
                    if (roundedCorners != null) {
                        roundedCorners[i].setCornerRadius(cornerRadius);
                        roundedCorners[i].invalidate();
                    }
                }
                break;
            case R.id.sbSpacing:
                collagePadding = progress;
                applyCollagePadding(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Visibility of the five control panels in a fixed argument order: collage list, adjust bars,
     * background list, ratio list, filter list.
     */
    private void setPanelVisibility(int collageVisibility, int adjustVisibility, int layoutVisibility,
                                    int ratioVisibility, int filterVisibility) {
        collageRelative.setVisibility(collageVisibility);
        adjustLayout.setVisibility(adjustVisibility);
        layoutRelative.setVisibility(layoutVisibility);
        ratioLayout.setVisibility(ratioVisibility);
        filterLayout.setVisibility(filterVisibility);
    }

    /**
     * Positions 0 and 1 open the solid-colour and gradient sub-panels in place of the background
     * list. Any other position decodes the pattern's image file, makes it the frame background and
     * switches backgroundMode to 1 so layout changes keep it.
     */
    @Override
    public void onPatternSelected(Pattern1 pattern, int position) {
        if (position == 0) {
            colorLayout.startAnimation(slideUpAnim);
            colorLayout.setVisibility(View.VISIBLE);
            backgroundRelative.startAnimation(slideDownAnim);
            backgroundRelative.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            gradientLayout.startAnimation(slideUpAnim);
            gradientLayout.setVisibility(View.VISIBLE);
            colorLayout.startAnimation(slideDownAnim);
            colorLayout.setVisibility(View.GONE);
            backgroundRelative.setVisibility(View.INVISIBLE);
            backgroundRelative.startAnimation(slideDownAnim);
        } else {
            // Mode 1 tells onCollageSelected to reapply backgroundDrawable instead of
            // backgroundColor.
            this.backgroundMode = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bgBitmap = BitmapFactory.decodeFile(pattern.getImage(), options);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bgBitmap);
            backgroundDrawable = bitmapDrawable;
            frameLayout.setBackground(bitmapDrawable);
            patternAdapter.setSelectedPosition(position);
            patternAdapter.notifyDataSetChanged();
        }
    }

    CustomViewPager1 stickerEditPager;
    CustomViewPager1 textPager;

    /**
     * Records the choice for the current slot, then filters that slot's source bitmap on a
     * background thread. Because the source is the stored bitmap, filters replace one another
     * instead of stacking.
     */
    @Override
    public void onFilterSelected(int position) {
        // Update filter index for selected image
        filterIndexes[selectedIndex] = position;

        // Apply filter to bitmap
        new ApplyFilterTask().execute();
    }

    /**
     * Resets stickerEditPager to the Font page; hideTextLayoutOnly resets textPager instead.
     */
    public void hideTextLayout() {
        if (textPager.getCurrentItem() == 1) {
            TextEditFragment.disableEditText(inputMethodManager, textEditText);
        }

        textFullLayout.startAnimation(slideDownAnim);
        textFullLayout.setVisibility(View.GONE);
        // Leaves the edit pager on Font, the page onStickerEditRequested expects.
        stickerEditPager.setCurrentItem(2, true);
    }

    public void hideTextLayoutOnly() {
        if (textPager.getCurrentItem() == 1) {
            TextEditFragment.disableEditText(inputMethodManager, textEditText);
        }

        textFullLayout.startAnimation(slideDownAnim);
        textFullLayout.setVisibility(View.GONE);
        // Leaves the add-text pager on Font, its opening page.
        textPager.setCurrentItem(2, true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Shrinks the view to 60% on a press, and restores full size on release or cancel.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.6f).scaleY(0.6f);
                // Returning true on the press keeps the following up and cancel events coming to
                // this listener, so the view can be restored.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1.0f).scaleY(1.0f);
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled here.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // All pattern downloads pause when the activity is destroyed; they go on while it is only
        // in the background.
        super.onDestroy();
        DownloadManager.getInstance().pauseAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initViews reads them, and the progress dialog
        // exists before LoadImagesTask shows it. LoadImagesTask's result is delivered on the main
        // thread only after onCreate returns, so the listeners and tabs set up below are ready by
        // then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage1);
        ButterKnife.bind(this);

        assets = getAssets();
        // initViews reads patterns from this repository, so it must exist first.
        patternRepository = new PhotoDatabase(activity);
        setupToolbar();
        initViews();

        progressDialog = new SpotsDialog(this, "Please Wait Create Grid...", R.style.Custom);
        adProgressDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        rewardedDialog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);

        // Image decoding starts now. The activity's own progress dialog blocks interaction until
        // the first layout is inflated.
        new LoadImagesTask().execute();
        prefs = getSharedPreferences(PrefUtils.PREF_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setupListeners();
        setupBottomTabs();
        setupTextStickerTabs();
        setupStickerEditTabs();

        // Stickers load alongside the images and fill the sticker grid when done.
        new LoadStickersTask().execute();
        StickerView.textAdded = false;
        // The rewarded interstitial is requested only after the ads SDK reports it is initialised.
        // The share interstitial is requested straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadInterstitialAd();
            }
        });
        loadShareInterstitial();
    }

    /**
     * Shows the reward offer. Watching plays the rewarded interstitial, whose dismissal saves.
     * Skipping saves at once without the reward.
     */
    private void showAdDialog(int rewardAmount, String rewardType) {
        AdDialogFragment dialogFragment = AdDialogFragment.newInstance(rewardAmount, rewardType);

        dialogFragment.setListener(new AdDialogFragment.AdDialogListener() {
            @Override
            public void onWatchAd() {
                showInterstitialAd();
            }

            @Override
            public void onSkipAd() {
                saveAndShare(false);
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    /**
     * Requests the interstitial shown after a plain save. Apart from onCreate it is never
     * requested, so once shown or failed, later plain saves go straight to ShareActivity. Load
     * errors only leave the field null.
     */
    private void loadShareInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,
                    getResources().getString(R.string.fb_google_interstitial_collage_ads_2),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // This InterstitialAd is the one shown after a plain save. It is
                            // single-use, so it is cleared on dismissal or failure, and either
                            // leads on to ShareActivity.
                            shareInterstitialAd = ad;
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    shareInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent i = new Intent(activity, ShareActivity.class);
                                    i.putExtra(ShareConstants.storePathKey, savedPath);
                                    startActivity(i);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    shareInterstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    // Share still opens, as a dismissed ad does.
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
                            shareInterstitialAd = null;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShareInterstitial() {
        try {
            adProgressDialog.show();
            // The "Showing ADS" dialog stays up for one second. shareInterstitialAd is checked
            // again when the delay ends because a callback may have cleared it in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils2.dismissDialog(adProgressDialog);
                    if (shareInterstitialAd != null) {
                        shareInterstitialAd.show(CollageActivity1.this);
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a rewarded interstitial only when none is held, so repeated calls do not replace a
     * loaded ad.
     */
    private void loadInterstitialAd() {
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(
                    this,
                    getString(R.string.Admob_Rewarded_Interstitial_ID),
                    adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialLoading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                            interstitialLoading = false;
                        }
                    }
            );
        }
    }

    /**
     * Plays the held rewarded interstitial. On dismissal it saves with pendingShare and loads
     * another ad. If it fails to show, it only reloads, so nothing is saved. pendingShare is not
     * cleared here, so after one reward later dismissals also save as rewarded.
     */
    private void showInterstitialAd() {
        RewardedInterstitialAd ad = interstitialAd;
        if (ad == null) {
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                saveAndShare(pendingShare);
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        interstitialAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The reward arrives before dismissal, so the save triggered by dismissal already
                // sees it.
                pendingShare = true;
            }
        });
    }

    /**
     * Requests a rewarded video only when none is held. A load that finishes while the waiting
     * dialog is up closes the dialog and plays the ad at once. A failure shows a toast and stops
     * further waiting dialogs.
     */
    private void loadRewardedVideoAd() {
        if (rewardedVideoAd == null) {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            RewardedAd.load(this,
                    getResources().getString(R.string.admob_download_rewarded_video), adRequest1, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            CollageActivity1.this.rewardedVideoAd = ad;
                            if (rewardedDialog.isShowing()) {
                                rewardedDialog.dismiss();
                                showRewardedVideoAd();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedVideoAd = null;
                            Toast.makeText(activity, "Try Again to Download...", Toast.LENGTH_LONG).show();
                            if (rewardedDialog.isShowing()) {
                                rewardedDialog.dismiss();
                            }
                            rewardedLoadFailed = true;
                        }
                    });
        }
    }

    /**
     * With an ad held, plays it. Without one, opens the waiting dialog unless loading has failed,
     * and loadRewardedVideoAd's onAdLoaded then plays it.
     */
    private void showRewardedVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedVideoAd = null;
                    if (rewardedAdShown) {
                        // After a rewarded view, this preference value is stored under ADS_KEY_3
                        // and committed at once. A dismissal without the reward requests another
                        // ad instead.
                        prefsEditor.putString(PrefKeys.ADS_KEY_3, "ads13");
                        prefsEditor.commit();
                    } else {
                        loadRewardedVideoAd();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedVideoAd = null;
                }
            });
            rewardedVideoAd.show(CollageActivity1.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardedAdShown = true;
                }
            });
        } else {
            if (!rewardedLoadFailed) {
                rewardedDialog.show();
            }
        }
    }

    /**
     * Wires the Save button and the gradient, colour, shade and ratio rows. It runs after
     * initViews because all of these views and adapters are created there.
     */
    public void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    // Reward data extract karo
                    RewardItem rewardItem = interstitialAd.getRewardItem();
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    // Dialog dikhao
                    showAdDialog(rewardAmount, rewardType);
                } else {
                    saveAndShare(false);
                }
            }
        });

        gradientRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Mode 1 makes later layout changes reapply this gradient drawable.
                backgroundMode = 1;
                InputStream gradient = null;
                try {
                    Log.d("gradientpath", "gradient/" + gradientNames.get(pos));
                    gradient = assets.open("gradient/" + gradientNames.get(pos));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The asset stream is decoded and then closed before the drawable is built.
                Bitmap bitmap = BitmapFactory.decodeStream(gradient);
                try {
                    if (gradient != null) gradient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
                frameLayout.setBackground(backgroundDrawable);
                gradientAdapter.setSelectedIndex(String.valueOf(pos));
                gradientAdapter.notifyDataSetChanged();
            }
        }));

        colorRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Solid colours set backgroundMode 0, so later layout changes reapply
                // backgroundColor.
                frameLayout.setBackgroundColor(colorList.get(pos));
                colorAdapter.setSelectedIndex(pos);
                backgroundMode = 0;
                backgroundColor = colorList.get(pos);
                // White and black have no shade list, so the shade row keeps its previous shades.
                // ResourceCatalog.getShadeColors takes the colour's index, not its value.
                if (colorList.get(pos) != Color.parseColor("#ffffff") && colorList.get(pos) != Color.parseColor("#000000")) {
                    shadeColors = ResourceCatalog.getShadeColors(pos);
                    shadeAdapter = new SolidColorAdapter(activity, shadeColors);
                    shadeRecycler.setAdapter(shadeAdapter);
                }
            }
        }));

        shadeRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                backgroundMode = 0;
                // Shades also count as solid colours and are kept in backgroundColor for later
                // layout changes.
                backgroundColor = shadeColors.get(pos);
                frameLayout.setBackgroundColor(shadeColors.get(pos));
                shadeAdapter.setSelectedIndex(pos);
            }
        }));

        ratioRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The row position is the ratio case index in applyRatio.
                applyRatio(pos);
                ratioAdapter.setSelectedPosition(pos);
                ratioAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Clears the path list on the main thread, collects sticker file paths in the background and
     * attaches a new adapter when done. A failure in the background leaves the list empty, and the
     * grid is still given an adapter.
     */
    public class LoadStickersTask extends AsyncTask<String, Void, Void> {
        LoadStickersTask() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                stickerPaths = ResourceCatalog.getStickerPaths(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            stickerAdapter = new StickerAdapter(activity, stickerPaths);
            stickerGrid.setAdapter(stickerAdapter);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            stickerPaths.clear();
            super.onPreExecute();
        }
    }

    /**
     * Grid adapter over sticker file paths. It ignores convertView, so each row inflates a fresh
     * view and decodes its file on every call.
     */
    public class StickerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<String> paths;

        public StickerAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.paths.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the row position itself.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StickerViewHolder holder = new StickerViewHolder();
            View view = this.inflater.inflate(R.layout.adapter_sticker, parent, false);
            holder.imageView = view.findViewById(R.id.sticker_img);
            Bitmap bitmap = BitmapFactory.decodeFile(this.paths.get(position));
            holder.imageView.setImageBitmap(bitmap);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is decoded again at full size for the sticker. Adding it closes the
                    // grid and clears the Sticker tab mark.
                    Bitmap stickerBitmap = BitmapFactory.decodeFile(paths.get(position));
                    BitmapDrawable stickerDrawable = new BitmapDrawable(getResources(), stickerBitmap);
                    stickerView.addSticker(new DrawableSticker(stickerDrawable));
                    hideStickerView();
                    tabLayout.getTabAt(3).setSelected(false);
                }
            });
            return view;
        }

        private class StickerViewHolder {
            ImageView imageView;

            private StickerViewHolder() {
            }
        }
    }

    public void hideStickerView() {
        stickerFullLayout.setVisibility(View.GONE);
        stickerFullLayout.startAnimation(this.slideDownAnim);
    }

    /**
     * Long-pressing a slot starts a drag that carries the view as local state. Dropping it on
     * another slot swaps the two images and swaps the matching entries in bitmaps and imagePaths,
     * with indexes found from the path tags. Call it after imageViews is filled.
     */
    public void setupDragListeners() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.startDrag(ClipData.newPlainText("test", "drag:"), new CustomDragShadowBuilder(view), view, 0);
                    return true;
                }
            });

            imageViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    try {
                        PorterShapeImageView draggedImage = (PorterShapeImageView) dragEvent.getLocalState();
                        PorterShapeImageView targetImage = (PorterShapeImageView) view;
                        // DRAG_STARTED falls through to the check below. It accepts the drag for
                        // every slot except the dragged one, so a slot cannot be dropped on
                        // itself.
                        switch (dragEvent.getAction()) {
                            case DragEvent.ACTION_DRAG_STARTED:
                                break;
                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;
                            case DragEvent.ACTION_DROP:
                                String targetTag = targetImage.getTag().toString();
                                String draggedTag = draggedImage.getTag().toString();
                                Log.i("TagPosition", "bitmap-" + indexOfImage(targetTag) + " bitmap1-" + indexOfImage(draggedTag));

                                // Tags are swapped using the strings read above, so the index
                                // lookups below still use the paths as they were before the drop.
                                targetImage.setTag(draggedTag);
                                draggedImage.setTag(targetTag);

                                // For example, dragging slot 0 (path a) onto slot 2 (path c) gives
                                // targetIndex 2 and draggedIndex 0, so bitmaps and imagePaths swap
                                // entries 0 and 2.
                                int targetIndex = indexOfImage(targetTag);
                                int draggedIndex = indexOfImage(draggedTag);
                                Bitmap targetBitmap = ((BitmapDrawable) targetImage.getDrawable()).getBitmap();
                                Bitmap draggedBitmap = ((BitmapDrawable) draggedImage.getDrawable()).getBitmap();
                                targetImage.setImageBitmap(draggedBitmap);
                                draggedImage.setImageBitmap(targetBitmap);
                                Collections.swap(bitmaps, targetIndex, draggedIndex);
                                Collections.swap(imagePaths, targetIndex, draggedIndex);
                                return true;
                            case DragEvent.ACTION_DRAG_ENDED:
                                // On a failed drop the dragged slot sets its own bitmap again,
                                // which redraws it unchanged.
                                if (!dragEvent.getResult()) {
                                    draggedImage.setImageBitmap(((BitmapDrawable) draggedImage.getDrawable()).getBitmap());
                                }
                                return true;
                            case DragEvent.ACTION_DRAG_ENTERED:
                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;
                            default:
                                return false;
                        }
                        if (draggedImage == targetImage) {
                            return false;
                        } else {
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            });


        }

    }

    /**
     * Called when a download is requested for a pattern row. A rewarded video is always requested
     * first. When the stored ADS_KEY_3 value matches case-insensitively, an unlock dialog is shown
     * and nothing downloads. Otherwise the pattern downloads into the app's internal "Pattern"
     * folder.
     */
    @Override
    public void onItemSelected(View view, int position, Pattern1 pattern) {
        loadRewardedVideoAd();
        if (prefs.getString(PrefKeys.ADS_KEY_3, "").equalsIgnoreCase("ads3")) {
            watchAdsDialog = new Dialog(activity, R.style.Custom_Dialog);
            watchAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchAdsDialog.setContentView(R.layout.dialog_watch_ads);
            watchAdsDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            watchAdsDialog.show();
            watchAdsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            watchAdsDialog.setCancelable(false);
            watchAdsDialog.setCanceledOnTouchOutside(false);
            dialogTitleView = watchAdsDialog.findViewById(R.id.dialogTitle);
            // The dialog's button plays the rewarded video and closes the dialog. The cancel icon
            // only closes it.
            dialogTitleView.setText("Watch Ads To Unlock All BG");

            showAdsButton = watchAdsDialog.findViewById(R.id.btnshowads);
            showAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardedVideoAd();
                    DialogUtils2.dismissDialog(watchAdsDialog);
                }
            });
            dialogCancelIcon = watchAdsDialog.findViewById(R.id.icon_dialog_cancel);
            dialogCancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils2.dismissDialog(watchAdsDialog);
                }
            });

        } else {
            // Name and URL are both built from the id at this position, e.g. id 7 gives
            // pattern_7_bg.jpg. onCompleted looks for that same name in patternDir.
            pattern.setName("pattern_" + patterns.get(position).getId() + "_bg.jpg");
            pattern.setUrl("https://patterns.example/app/BirthdayPhotoFrame/Pattern/pattern_" + patterns.get(position).getId() + "_bg.jpg");
            this.patternDir = new File(String.valueOf(getFilesDir()), "Pattern");
            if (!this.patternDir.exists()) {
                // A single-level mkdir is enough, because the parent is the app's files directory.
                this.patternDir.mkdir();
            }
            downloadPattern(position,
                    pattern.getUrl(),
                    pattern
            );
        }
    }

    /**
     * Filters the selected slot's stored source bitmap with the filter index saved in
     * filterIndexes.
     */
    public class ApplyFilterTask extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own spinner, separate from the activity's progressDialog field of the same
         * name.
         */
        ProgressDialog progressDialog;
        public Bitmap result = null;

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reads selectedIndex in the background and again in onPostExecute. The spinner cannot
            // be cancelled, which keeps the user from switching slots while the filter runs.
            gpuFilter.setFilter(ResourceCatalog.createEffectFilter(filterIndexes[selectedIndex], activity));
            result = gpuFilter.getBitmapWithFilterApplied(bitmaps.get(selectedIndex));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // Only the image view shows the result. bitmaps keeps the unfiltered source, so a
            // later filter, rotate or flip starts again from that source.
            imageViews[selectedIndex].setImageBitmap(this.result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setMessage("Applying Filter...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
