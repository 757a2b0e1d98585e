/*
 * Builds a birthday status card: a cake image from the downloaded cakes, placed on a solid-color
 * or gradient-asset background, with stickers and one text line. onCreate wires everything in a
 * fixed order: the toolbar, the views and adapters, four bottom tabs that open and close the
 * editing panels, the listeners, the square sizing of the capture area, a background sticker load
 * and the ad loads. The save button either offers a rewarded interstitial through a dialog or goes
 * straight to saveAndShare, which captures captureLayout, scales it, saves it and opens
 * ShareActivity, sometimes after an interstitial. Tapping the store row opens the cake selection,
 * behind a rewarded-video gate whose state is kept in shared preferences. statusId is the shared
 * state that decides which cake is drawn on every resume.
 */
package com.talnedor.photoframe.collage.greeting.status.Status;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talnedor.photoframe.collage.greeting.status.Activities.ActivityCakeSelection;
import com.talnedor.photoframe.collage.greeting.status.Adapters.CakeAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.CircleGradientAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.SolidColorAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.CustomViewPager1;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ImageUtils;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.RecyclerTouchListener;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ShareActivity;
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.DrawableSticker;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.StickerView;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;
import com.talnedor.photoframe.collage.greeting.status.a.AdDialogFragment;
import com.talnedor.photoframe.collage.greeting.status.a.TextEditFragment;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Also acts as the click listener for the sticker close icon and the store row, both routed
 * through onClick, and receives cake-strip taps through onCakeSelected.
 */
public class ActivityStatus extends AppCompatActivity implements CakeAdapter.OnCakeSelectedListener, View.OnClickListener {
    RecyclerView cakeRecycler;
    CakeAdapter  cakeAdapter;
    LinearLayoutManager cakeLayoutManager;
    RecyclerView colorRecycler;
    SolidColorAdapter colorAdapter;
    RecyclerView gradientRecycler;
    LinearLayoutManager colorLayoutManager;
    RecyclerView textColorRecycler;
    SolidColorAdapter textColorAdapter;
    ImageView watermark;
    LinearLayoutManager textColorLayoutManager,gradientLayoutManager;
    /**
     * Kept as a field so that anonymous listeners and ad callbacks can pass the activity as a
     * Context without writing ActivityStatus.this.
     */
    Activity activity = this;
    /**
     * Holds the same items, in the same order, as the current cakeAdapter, because onCakeSelected
     * looks up tapped positions here. bindViews and onActivityResult always replace this list and
     * the adapter together.
     */
    private ArrayList<Cake> cakes = new ArrayList();
    ArrayList<Integer> colors = new ArrayList();
    ArrayList<Integer> textColors = new ArrayList();
    ArrayList<String> gradientPaths = new ArrayList();
    /**
     * backgroundMode is set to 0 by a solid-color tap and to 1 by a gradient tap. textColor starts
     * as white and is applied to statusText only when text editing closes.
     */
    int backgroundMode,textColor=Color.parseColor("#ffffff");
    private RewardedAd rewardedVideoAd;
    private InterstitialAd shareInterstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    boolean rewardedInterstitialPending;
    Drawable  gradientDrawable,cakeDrawable;
    LinearLayout cakeLayout,colorBackgroundLayout,storeLayout,statusTextLayout,colorsLayout,gradientLayout;
    EditText addTextEdit;
    Dialog watchAdsDialog;
    LinearLayout captureLayout,topLayout;
    LinearLayout.LayoutParams captureLayoutParams;
    int widthDp;
    int heightDp;
    /**
     * The last solid color tapped. A gradient tap does not change it.
     */
    int sideDp,backgroundColor;
    int squareSize,statusId;
    LinearLayout mainViewLayout;
    ImageView cakeImage,doneIcon,dialogCancelIcon;
    Button saveButton,showAdsButton;
    EditText statusText;
    Animation slideUpAnim,slideDownAnim;
    TextView dialogTitleView;
    PhotoDatabase cakeRepository;
    CircleGradientAdapter gradientAdapter;
    Button colorButton;
    Button gradientButton;
    /**
     * Set by the rewarded video's earn callback. The dismiss callback reads it to decide between
     * unlocking the cake selection and loading a new video.
     */
    private boolean rewardedAdClicked;
    private boolean adFailedToLoad;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SpotsDialog loadingAdsDialog,showingAdsDialog;
    InputMethodManager inputMethodManager;
    RelativeLayout stickerFullLayout;
    StickerView stickerView;
    GridView stickerGrid;
    ImageView stickerCross;
    StickerAdapter stickerAdapter;
    private AssetManager assetManager;
    SmartTabLayout tabLayout;
    CustomViewPager1 viewPager;
    ArrayList<String> stickerPaths = new ArrayList();
    /**
     * Empty until the first save. ShareActivity receives it both from the direct path and from the
     * interstitial's dismiss callback, which runs later, so saveAndShare must assign it before it
     * shows the interstitial.
     */
    String savedImagePath = "";
    /**
     * Set when the rewarded interstitial pays out. When that ad is dismissed, this flag decides
     * whether the save hides the watermark.
     */
    private boolean rewardEarned;
    /**
     * Called on every tap of the store row. While an ad is already held, the call does nothing, so
     * repeated taps never start a second load.
     */
    private void loadRewardedVideoAd() {
        if (this.rewardedVideoAd == null) {
            adFailedToLoad = false;
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            // The load runs asynchronously. Its result arrives only in the callback below, so the
            // field stays null until then.
            RewardedAd.load(
                    this,
                    getResources()
                            .getString(R.string.admob_download_rewarded_video),
                    adRequest,
                    new RewardedAdLoadCallback() {

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            rewardedVideoAd = rewardedAd;

                            // The loading dialog is showing only if showRewardedVideo was called
                            // before any ad was available. In that case the new ad is played at
                            // once. Otherwise it is kept until the next call.
                            if (loadingAdsDialog.isShowing()) {
                                loadingAdsDialog.dismiss();
                                showRewardedVideo();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Dropping the reference makes the next loadRewardedVideoAd call pass
                            // its null check and try again.
                            rewardedVideoAd = null;
                            Toast.makeText(activity, "Try Again to Download...", Toast.LENGTH_LONG).show();
                            if (loadingAdsDialog.isShowing()) {
                                loadingAdsDialog.dismiss();
                            }
                            // Until the next load starts, showRewardedVideo no longer opens the
                            // loading dialog when no ad is available.
                            adFailedToLoad = true;
                        }
                    });
        }
    }
    /**
     * Builds the bottom bar. The pager pages are empty fragments, so the tabs act as buttons that
     * show the activity's own panels. The click handler relies on views that bindViews assigns, so
     * bindViews must run first.
     */
    private void setupBottomTabs() {
        ViewGroup navigationButtons = findViewById(R.id.tabBottom);
        final LayoutInflater customInflaterTop = LayoutInflater.from(this);
        // The bar is inflated without attaching it and then added by hand to the tabBottom
        // container.
        View bottomTabBar = customInflaterTop.inflate(R.layout.custom_tab_bottom_collage, navigationButtons, false);
        navigationButtons.addView(bottomTabBar);

        viewPager = findViewById(R.id.viewPagerBottom);
        tabLayout = findViewById(R.id.viewPagerBottomTab);
        // Swiping is turned off, so the pager page changes only through the tabs.
        viewPager.setPagingEnabled(false);
        tabLayout.setDividerColors(getResources().getColor(R.color.transparent));

        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());

        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Called once for each pager item. There are four items, so positions 0 to 3 get
                // an icon and a label, and any other position throws.
                View tabView = inflater.inflate(R.layout.custom_tab_bottom_single_item_collage, container, false);
                ImageView img = tabView.findViewById(R.id.img_collage);
                TextView textView = tabView.findViewById(R.id.textView);

                switch (position) {
                    case 0:
                        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_cake));
                        textView.setText("Cake");
                        break;
                    case 1:
                        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg));
                        textView.setText("BG");
                        break;
                    case 2:
                        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        textView.setText("Sticker");
                        break;
                    case 3:
                        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        textView.setText("Edit");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tabView;
            }
        });
        // Four items are needed so that the tab layout creates exactly the four tabs that
        // createTabView and the click handler handle.
        FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
        pagerItems.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));

        FragmentPagerItemAdapter myPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Tabs 0 and 1 always show their panel. Tabs 2 and 3 toggle, and use the tab view's own
        // selected flag as the toggle state.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    case 0:
                        // Because of the else-if, at most one of the text and sticker panels is
                        // closed by this tap. If both were visible, only the text panel would
                        // close.
                        if (statusTextLayout.getVisibility() == View.VISIBLE) {
                            statusTextLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        // The first argument sets the cake panel's visibility and the second sets
                        // the background panel's, so tab 0 shows cakes and hides backgrounds.
                        setPanelVisibility(DialogUtils2.visibleState, DialogUtils2.hiddenState);
                        break;
                    case 1:
                        if (statusTextLayout.getVisibility() == View.VISIBLE) {
                            statusTextLayout.setVisibility(View.GONE);
                        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.visibleState);
                        break;
                    case 2:
                        if (statusTextLayout.getVisibility() == View.VISIBLE) {
                            statusTextLayout.setVisibility(View.GONE);
                        }
                        // The first tap opens the sticker panel and marks the tab selected. The
                        // next tap closes it. The sticker close icon, a sticker pick and the back
                        // key clear the flag, so the tab opens the panel again after any of them.
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            stickerFullLayout.setVisibility(View.VISIBLE);
                            tabLayout.getTabAt(position).setSelected(true);
                        } else {
                            stickerFullLayout.setVisibility(View.GONE);
                            tabLayout.getTabAt(position).setSelected(false);
                        }
                        setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                        break;
                    case 3:
                        if (stickerFullLayout.getVisibility() == View.VISIBLE) {
                            stickerFullLayout.setVisibility(View.GONE);
                        }
                        // Opening shows the previous status text as a hint and enables the input
                        // field. Closing copies the typed text and applies the chosen color, the
                        // same as the done icon and the back key.
                        if (!tabLayout.getTabAt(position).isSelected()) {
                            tabLayout.getTabAt(position).setSelected(true);
                            statusTextLayout.setVisibility(View.VISIBLE);
                            if (!statusText.getText().toString().isEmpty()) {
                                addTextEdit.setHint(statusText.getText());
                            }
                            TextEditFragment.enableEditText(inputMethodManager,addTextEdit);
                        } else {
                            tabLayout.getTabAt(position).setSelected(false);
                            TextEditFragment.disableEditText(inputMethodManager,addTextEdit);
                            statusTextLayout.setVisibility(View.GONE);
                            // An empty field leaves the current status text in place, so closing
                            // without typing never erases it.
                            if (!addTextEdit.getText().toString().isEmpty()) {
                                statusText.setText(addTextEdit.getText());
                            }
                            statusText.setTextColor(textColor);
                        }
                        setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                        break;
                    default:
                        break;

                }

            }
        });
    }
    /**
     * setSupportActionBar runs first, so getSupportActionBar returns the toolbar's action bar,
     * which then gets the back arrow that onOptionsItemSelected handles.
     */
    private void setupToolbar() {
            setSupportActionBar(findViewById(R.id.toolbar));

        /*Active Back Button on Action Bar*/
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView title = findViewById(R.id.txtToolbarTitle);
        title.setText("Birthday Card");
    }

    /**
     * Uses views and adapters that bindViews assigns, so it must run after bindViews. onCreate
     * keeps that order.
     */
    private  void setupListeners(){
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // With a rewarded interstitial loaded, the dialog shows that ad's reward amount
                 // and type. With none loaded, the card is saved at once with the watermark
                 // visible.
                 if (rewardedInterstitialAd != null) {
                        RewardItem rewardItem = rewardedInterstitialAd.getRewardItem();
                        final int rewardAmount = rewardItem.getAmount();
                        final String rewardType = rewardItem.getType();
                    showAdDialog(rewardAmount,rewardType);
                    }else {
                        saveAndShare(false);
                    }
            }
        });

        // position indexes into colors, the same list colorAdapter displays, so the color applied
        // is the one tapped.
        colorRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mainViewLayout.setBackgroundColor(colors.get(position));
                colorAdapter.setSelectedIndex(position);
                backgroundMode = 0;
                backgroundColor = colors.get(position);
            }
        }));

        textColorRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The new color shows at once on the input field and its hint. statusText takes it
                // only when editing closes.
                addTextEdit.setTextColor(textColors.get(position));
                addTextEdit.setHintTextColor(textColors.get(position));
                textColor = textColors.get(position);
                textColorAdapter.setSelectedIndex(position);
            }
        }));

        // The sub-panels swap, with animations, only when the gradient panel is showing. Tapping
        // Color while colors are already shown only restyles the two buttons.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorButton.setBackgroundResource(R.drawable.roundedbutton);
                colorButton.setTextColor(getResources().getColor(R.color.white));
                gradientButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                gradientButton.setTextColor(getResources().getColor(R.color.white));
                if (gradientLayout.getVisibility() == View.VISIBLE){
                    gradientLayout.startAnimation(slideDownAnim);
                    gradientLayout.setVisibility(View.GONE);
                    colorsLayout.startAnimation(slideUpAnim);
                    colorsLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The mirror of the Color button: the sub-panels swap only when the color panel is
        // visible.
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gradientButton.setBackgroundResource(R.drawable.roundedbutton);
                gradientButton.setTextColor(getResources().getColor(R.color.white));
                colorButton.setBackgroundResource(R.drawable.roundedbuttonunselected);
                colorButton.setTextColor(getResources().getColor(R.color.white));

                if (colorsLayout.getVisibility() == View.VISIBLE){
                    colorsLayout.startAnimation(slideDownAnim);
                    colorsLayout.setVisibility(View.GONE);
                    gradientLayout.startAnimation(slideUpAnim);
                    gradientLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The tapped name is looked up in gradientPaths and opened under the gradient asset
        // folder. The decoded bitmap becomes the background of mainViewLayout.
        gradientRecycler.addOnItemTouchListener(new RecyclerTouchListener(activity, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundMode = 1;
                InputStream ims = null;
                try {
                    Log.d("gradientpath","gradient/" + gradientPaths.get(position));
                    ims = assetManager.open("gradient/" + gradientPaths.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap imgBitmap = BitmapFactory.decodeStream(ims);
                // The stream is closed in a separate try, so a failure while closing does not stop
                // the background from being applied.
                try {
                    if (ims != null) ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                gradientDrawable = new BitmapDrawable(getResources(),imgBitmap);
                mainViewLayout.setBackground(gradientDrawable);
                // The adapter takes the selection as the position converted to text.
                // notifyDataSetChanged redraws every circle so the highlight moves.
                gradientAdapter.setSelectedIndex(String.valueOf(position));
                gradientAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Binds views and fills the strips. It reads the StatusId extra from the launching intent and
     * loads that cake from cakeRepository, so onCreate must create the repository before calling
     * this.
     */
    private void bindViews(){
        watermark = findViewById(R.id.txtWatermark);
        cakeRecycler = findViewById(R.id.rvcake);
        colorRecycler = findViewById(R.id.rvColor1);
        gradientRecycler = findViewById(R.id.rvGradient);
        saveButton = findViewById(R.id.btnSave);
        captureLayout = findViewById(R.id.captureLayout);
        topLayout = findViewById(R.id.topLayout);
        cakeLayout = findViewById(R.id.llcake);
        colorBackgroundLayout =  findViewById(R.id.llColorBackground);
        textColorRecycler =  findViewById(R.id.rvtextcolor);
        storeLayout =  findViewById(R.id.llstore);
        storeLayout.setOnClickListener(this);
        mainViewLayout =  findViewById(R.id.mainViewLayout);
        cakeImage = findViewById(R.id.imgviewcake);
        statusText = findViewById(R.id.editText);
        statusTextLayout = findViewById(R.id.statustextLayout);
        // The text, gradient and sticker panels start hidden. Only tab taps, the double tap or the
        // sub-panel buttons show them.
        statusTextLayout.setVisibility(View.GONE);
        doneIcon = findViewById(R.id.icondone);
        colorButton = findViewById(R.id.btnColor);
        gradientButton = findViewById(R.id.btnGradient);
        colorsLayout = findViewById(R.id.colorslayout);
        gradientLayout = findViewById(R.id.llGradientBackground);
        gradientLayout.setVisibility(View.GONE);

        cakeLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        cakeRecycler.setLayoutManager(cakeLayoutManager);
        colorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        textColorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        textColorRecycler.setLayoutManager(textColorLayoutManager);
        gradientRecycler.setLayoutManager(gradientLayoutManager);


        // Index 10 is both preselected and used as the first background, so this list must hold at
        // least 11 colors.
        colors = ResourceCatalog.getAccentColors();
        ResourceCatalog.getShadeColors(10);
        colorAdapter = new SolidColorAdapter(activity,colors);
        mainViewLayout.setBackgroundColor(colors.get(10));
        colorAdapter.setSelectedIndex(10);
        colorRecycler.setAdapter(colorAdapter);

        // Index 19 only sets the highlight. textColor stays white until a text-color tap changes
        // it.
        textColors = ResourceCatalog.getAccentColors();

        textColorAdapter = new SolidColorAdapter(activity, textColors);
        textColorRecycler.setAdapter(textColorAdapter);
        textColorAdapter.setSelectedIndex(19);

        // The names listed in the gradient asset folder are later opened under "gradient/" when a
        // circle is tapped.
        gradientPaths = ResourceCatalog.listAssetFiles(activity, "gradient");
        gradientAdapter = new CircleGradientAdapter(activity,gradientPaths);
        gradientRecycler.setAdapter(gradientAdapter);
        addTextEdit = findViewById(R.id.addTxtEditText);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        slideUpAnim= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
        stickerGrid = findViewById(R.id.StickergridView);
        stickerView = findViewById(R.id.stickerView);
        stickerCross = findViewById(R.id.stickerCross);
        stickerCross.setOnClickListener(this);
        stickerFullLayout = findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // ARGB_8888 asks for full 32-bit color when the cake image is decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // getExtras must not be null here. If the key is missing, getInt returns 0, and that id is
        // passed to getCakeById.
        statusId = getIntent().getExtras().getInt("StatusId");
        Cake cake = cakeRepository.getCakeById(statusId);
        Bitmap bitmap = BitmapFactory.decodeFile(cake.getImage(), options);
        cakeImage.setImageDrawable(cakeDrawable = new BitmapDrawable(getResources(), bitmap));


        cakes = cakeRepository.getDownloadedCakes();
        // The adapter receives the current cake's id, so it can mark that cake in the strip.
        cakeAdapter = new CakeAdapter(activity, cakes, cake.getId());
        cakeRecycler.setAdapter(cakeAdapter);

        // onTouch always returns true, so statusText never handles touches itself. The only way to
        // edit it is a double tap, which opens the text panel.
        statusText.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(ActivityStatus.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {

                    return false;
                }
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Repeats the opening path of tab 3: panels hidden, input enabled, the first
                    // selected tab among 0 to 2 cleared, tab 3 marked, and the old text shown as a
                    // hint.
                    setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                    TextEditFragment.enableEditText(inputMethodManager,addTextEdit);
                    if(tabLayout.getTabAt(0).isSelected()){
                        tabLayout.getTabAt(0).setSelected(false);
                    }else if(tabLayout.getTabAt(1).isSelected()){
                        tabLayout.getTabAt(1).setSelected(false);
                    }else if(tabLayout.getTabAt(2).isSelected()){
                        tabLayout.getTabAt(2).setSelected(false);
                    }
                    tabLayout.getTabAt(3).setSelected(true);
                    statusTextLayout.setVisibility(View.VISIBLE);
                    if (!statusText.getText().toString().isEmpty()){
                        addTextEdit.setHint(statusText.getText());
                    }
                    return  super.onDoubleTap(e);
                }

            });
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Repeats the closing path of tab 3. deselectTab clears only the first selected tab, so
        // tab 3 is also cleared explicitly.
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPanelVisibility(DialogUtils2.hiddenState, DialogUtils2.hiddenState);
                TextEditFragment.disableEditText(inputMethodManager,addTextEdit);
                deselectTab();
                tabLayout.getTabAt(3).setSelected(false);
                statusTextLayout.setVisibility(View.GONE);
                if (!addTextEdit.getText().toString().isEmpty()){
                    statusText.setText(addTextEdit.getText());
                }
                statusText.setTextColor(textColor);
            }
        });
    }

    /**
     * Watching plays the rewarded interstitial, whose dismissal saves the card. Skipping saves at
     * once with the watermark.
     */
    private void showAdDialog(final int rewardAmount, final String rewardType) {
        AdDialogFragment fragment = AdDialogFragment.newInstance(rewardAmount,rewardType);
        fragment.setListener(new AdDialogFragment.AdDialogListener() {
            @Override
            public void onWatchAd() {
                showRewardedInterstitial();
            }

            @Override
            public void onSkipAd() {
                saveAndShare(false);
            }
        });
        fragment.show(getSupportFragmentManager(), "AdDialogFragment");
    }

    /**
     * Called once, from onCreate. The callbacks clear the field after the ad is dismissed or fails
     * to show, so once one interstitial has been used, later saves take the direct share path.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,
                    getResources()
                            .getString(R.string.fb_google_interstitial_status_ads_3),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            shareInterstitialAd = interstitialAd;
                            shareInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    shareInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Reads savedImagePath when the ad is dismissed, which is
                                    // after saveAndShare has stored the new path.
                                    Intent intent = new Intent(activity, ShareActivity.class);
                                    intent.putExtra(ShareConstants.storePathKey, savedImagePath);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    shareInterstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    // Share still opens, as a dismissed ad does.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            shareInterstitialAd = null;
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a load only when no ad is held. It runs after MobileAds initialization and again
     * after each rewarded interstitial ends.
     */
    private void loadRewardedInterstitial() {
        if (rewardedInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(
                    this,
                    getString(R.string.Admob_Rewarded_Interstitial_ID),
                    adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            rewardedInterstitialAd = ad;
                            rewardedInterstitialPending = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            rewardedInterstitialAd = null;
                            rewardedInterstitialPending = false;
                        }
                    }
            );
        }
    }

    // Shows a rewarded interstitial ad.
    private void showRewardedInterstitial() {
        // With no ad, the method returns without saving, so choosing to watch in the dialog then
        // does nothing.
        if (rewardedInterstitialAd == null) {
            return;
        }

        // Setting the callback ensures you are notified
        // when the ad is shown or dismissed from the screen.
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedInterstitialAd = null;
                // A reward earned during the ad saves the card without the watermark. Otherwise
                // the watermark stays.
                if (rewardEarned) {
                    saveAndShare(true);
                } else {
                    saveAndShare(false);
                }
                // Starts loading the next ad for the following save. It runs after the field has
                // been cleared, so the null check in loadRewardedInterstitial passes.
                loadRewardedInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                rewardedInterstitialAd = null;
                saveAndShare(false);
                loadRewardedInterstitial(); // retry
            }
        });

        // The listener only records the reward. Saving waits for the dismiss callback above.
        rewardedInterstitialAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                rewardEarned = true; // Got reward!
            }
        });
    }


    /**
     * Captures captureLayout as it is drawn, scales it up to at least 1000 px on its longer side,
     * saves it and opens sharing. The sticker view is locked only for the capture and unlocked
     * afterwards. hideWatermark true hides the watermark view before the capture.
     */
    public void saveAndShare(boolean hideWatermark) {

        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }

        if (hideWatermark) {
            watermark.setVisibility(View.GONE);
        }

        statusText.setCursorVisible(false);
        // Turning on the drawing cache lets getDrawingCache return captureLayout as a bitmap.
        captureLayout.setDrawingCacheEnabled(true);

        Bitmap rawBitmap = captureLayout.getDrawingCache();

        // Width divided by height. For example, 600 by 800 gives 0.75.
        float aspectRatio = (float) rawBitmap.getWidth() / rawBitmap.getHeight();

        int maxSize = 1000;
        int finalWidth = maxSize;
        int finalHeight = maxSize;

        // Captures already 1000 px wide or wider keep their size, so the scale below is 1. For
        // example, 1080 by 1080 stays 1080 by 1080.
        if (rawBitmap.getWidth() >= maxSize) {
            finalWidth = rawBitmap.getWidth();
            finalHeight = rawBitmap.getHeight();
        } else {
            // Portrait: the height becomes 1000. For example, 600 by 800 gives a width of
            // round(1000 × 0.75) = 750, so the output is 750 by 1000.
            if (rawBitmap.getWidth() < rawBitmap.getHeight()) {
                finalWidth = Math.round(maxSize * aspectRatio);
                finalHeight = maxSize;
            } else {
                // Landscape or square: the width becomes 1000. For example, 720 by 720 has ratio
                // 1, so the output is 1000 by 1000, a scale of about 1.389.
                finalWidth = maxSize;
                finalHeight = Math.round(maxSize / aspectRatio);
            }
        }

        // The x and y factors map the raw size onto finalWidth and finalHeight. The filter flag in
        // createBitmap smooths the enlarged pixels.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale((float) finalWidth / (float) rawBitmap.getWidth(),
                (float) finalHeight / (float) rawBitmap.getHeight());

        Bitmap scaledBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);

        // The returned path is kept in savedImagePath, the field that both share paths read.
        savedImagePath = ImageUtils.saveBitmap(
                activity,
                scaledBitmap,
                getResources().getString(R.string.save_image_name_3)
        );

        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }

        // Without a reward, share through the interstitial ad when one is loaded
        if (!hideWatermark && shareInterstitialAd != null) {
            // ShareActivity is then started from the interstitial's dismiss or show-failure
            // callback, not here.
            showInterstitialThenShare();
        } else {
            // Used when the reward removed the watermark or when no interstitial is loaded. In
            // both cases sharing opens at once.
            Intent shareIntent = new Intent(activity, ShareActivity.class);
            shareIntent.putExtra(ShareConstants.storePathKey, savedImagePath);
            startActivity(shareIntent);
        }

    }

    /**
     * Fills the sticker grid with the sticker paths. On any exception the list stays empty and the
     * grid shows no items.
     */
    public class LoadStickersTask extends AsyncTask<String, Void, Void> {
        /**
         * Runs on a worker thread and replaces stickerPaths with a new list. onPreExecute has
         * already cleared the old list on the UI thread.
         */
        @Override
        protected Void doInBackground(String... params) {
            try{
                stickerPaths = ResourceCatalog.getStickerPaths(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the load. It builds the adapter from whatever
            // stickerPaths holds, which is an empty list if the load threw.
            stickerAdapter = new StickerAdapter(activity,stickerPaths);
            stickerGrid.setAdapter(stickerAdapter);
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            stickerPaths.clear();
            super.onPreExecute();
        }
    }


    /**
     * Shows one image per path in the sticker grid. A tap adds that image to stickerView as a new
     * sticker.
     */
    public class StickerAdapter extends BaseAdapter {
        ArrayList<String> paths;
        LayoutInflater inflater;
        public StickerAdapter(final Context context, ArrayList<String> paths) {
            this.paths = paths;
            inflater = LayoutInflater.from(context);
        }
        /**
         * The count equals the number of paths, so the grid shows exactly one cell per sticker
         * file.
         */
        public int getCount() {
            return this.paths.size();
        }
        /**
         * Returns the position itself, boxed, and not the path at that position.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int pos, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A fresh cell is inflated and the file decoded on every call. convertView is not
            // reused.
            convertView = this.inflater.inflate(R.layout.adapter_sticker, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView =  convertView.findViewById(R.id.sticker_img);

            Bitmap bitmap = BitmapFactory.decodeFile(this.paths.get(pos));
            viewHolder.imageView.setImageBitmap(bitmap);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The file is decoded again on each tap, so every added sticker gets its own
                    // drawable.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(pos));
                    Drawable d = new BitmapDrawable(getResources(), bitmap);

                    stickerView.addSticker(
                            new DrawableSticker(d)
                    );

                    // Picking a sticker closes the panel and clears the sticker tab, so the next
                    // tab tap opens the panel again.
                    hideStickerLayout();
                    deselectTab();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            private ViewHolder() {
            }
        }
    }

    /**
     * Handles only the sticker close icon and the store row. Any other id falls through the switch
     * and nothing happens.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            // Clearing tab 2's flag keeps the toggle in setupBottomTabs in step: the next tap on
            // that tab reopens the panel.
            case R.id.stickerCross:
                stickerFullLayout.setVisibility(View.GONE);
                stickerFullLayout.startAnimation(slideDownAnim);
                tabLayout.getTabAt(2).setSelected(false);
                break;

            case R.id.llstore:

                // The video starts loading on every store tap, whether or not the gate dialog is
                // shown.
                loadRewardedVideoAd();
                // Only the stored value "ads2", in any letter case, shows the watch-ads gate. Any
                // other value, including the empty default when the key is missing, opens the cake
                // selection directly.
                if(prefs.getString(PrefKeys.ADS_KEY_2, "").equalsIgnoreCase("ads2")) {

                    watchAdsDialog = new Dialog(activity, R.style.Custom_Dialog);
                    watchAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    watchAdsDialog.setContentView(R.layout.dialog_watch_ads);
                    // Gravity is set before show and the size after show, so the dialog appears
                    // centered with a wrap-content size.
                    watchAdsDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                    watchAdsDialog.show();
                    watchAdsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    watchAdsDialog.setCancelable(false);
                    watchAdsDialog.setCanceledOnTouchOutside(false);

                    dialogTitleView = (TextView) watchAdsDialog.findViewById(R.id.dialogTitle);
                    dialogTitleView.setText("Watch Ads To Unlock All Cake");

                    showAdsButton = (Button) watchAdsDialog.findViewById(R.id.btnshowads);
                    showAdsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the video, or opens the loading dialog while one loads, and
                            // then closes the gate dialog.
                            showRewardedVideo();
                            DialogUtils2.dismissDialog(watchAdsDialog);
                        }
                    });

                    dialogCancelIcon = (ImageView)watchAdsDialog.findViewById(R.id.icon_dialog_cancel);
                    dialogCancelIcon .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils2.dismissDialog(watchAdsDialog);
                        }
                    });

                }
                else {

                    Intent i = new Intent(activity, ActivityCakeSelection.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 5 is the one onActivityResult checks before swapping the cake.
                    startActivityForResult(i, 5);
                }
                break;



        }
    }

    /**
     * Clears only the first selected tab found, checking 0, then 1, then 2, then 3. A second
     * selected tab would stay marked.
     */
    public void deselectTab(){
        if(tabLayout.getTabAt(0).isSelected()){
            tabLayout.getTabAt(0).setSelected(false);
        }else if(tabLayout.getTabAt(1).isSelected()){
            tabLayout.getTabAt(1).setSelected(false);
        }else if(tabLayout.getTabAt(2).isSelected()){
            tabLayout.getTabAt(2).setSelected(false);
        }else if(tabLayout.getTabAt(3).isSelected()){
            tabLayout.getTabAt(3).setSelected(false);
        }
    }

    /**
     * Hides the panel with a slide-down animation. It leaves the tab flag alone, so callers clear
     * the flag themselves.
     */
    public void hideStickerLayout() {
        stickerFullLayout.setVisibility(View.GONE);
        stickerFullLayout.startAnimation(slideDownAnim);
    }
    /**
     * Both values go straight to setVisibility: the first to the cake panel, the second to the
     * background panel.
     */
    public void setPanelVisibility(int cakeState, int backgroundState) {
        cakeLayout.setVisibility(cakeState);
        colorBackgroundLayout.setVisibility(backgroundState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Returning from the cake selection with RESULT_OK swaps in the chosen cake. If the
        // StatusId extra is missing, the default id 1 is used.
        if (requestCode == 5) {

            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            statusId = data.getIntExtra("StatusId", 1);
            Cake cake = cakeRepository.getCakeById(statusId);
            bitmap = BitmapFactory.decodeFile(cake.getImage(), options);
            cakeImage.setImageDrawable(cakeDrawable = new BitmapDrawable(getResources(), bitmap));

            // The list and the adapter are rebuilt together, so positions passed to onCakeSelected
            // still index the right cakes.
            cakes = cakeRepository.getDownloadedCakes();
            cakeAdapter = new CakeAdapter(activity, cakes, cake.getId());
            cakeRecycler.setAdapter(cakeAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each press closes one panel, checked in the order cake, background, sticker, text. Only when
     * every panel is closed does it ask whether to leave. The first three cases then reach
     * deselectTab, while the text case clears tab 3 itself and returns.
     */
    @Override
    public void onBackPressed() {
        if (cakeLayout.getVisibility() == View.VISIBLE) {
            cakeLayout.setVisibility(View.GONE);
        } else if (colorBackgroundLayout.getVisibility() == View.VISIBLE) {
            colorBackgroundLayout.setVisibility(View.GONE);
        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
            hideStickerLayout();
        } else if(statusTextLayout.getVisibility() == View.VISIBLE){
            TextEditFragment.disableEditText(inputMethodManager,addTextEdit);
            statusTextLayout.setVisibility(View.GONE);
            tabLayout.getTabAt(3).setSelected(false);
            if (!addTextEdit.getText().toString().isEmpty()){
                statusText.setText(addTextEdit.getText());
            }
            statusText.setTextColor(textColor);
            return;
        }else {
            // The dialog cannot be cancelled, so the user must choose. Yes finishes the activity
            // and No only closes the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            alertDialogBuilder.setMessage(R.string.alert_save_image)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
            return;
        }
        deselectTab();
    }


    /**
     * The toolbar's back arrow goes through onBackPressed, so it follows the same close-one-panel
     * rules as the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
        }
        return false;
    }
    /**
     * The asset manager, cakeRepository and prefs are created before bindViews reads them. The ad
     * dialogs are created before any ad callback can use them. The rewarded interstitial loads
     * only after MobileAds reports initialization, while the plain interstitial starts loading at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_status);
        assetManager = getAssets();
        cakeRepository = new PhotoDatabase(activity);
        prefs = getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        loadingAdsDialog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);
        showingAdsDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);

        setupToolbar();
        bindViews();
        setupBottomTabs();
        setupListeners();
        sizeCaptureLayout();
        new LoadStickersTask().execute();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardedInterstitial();
            }
        });

        loadInterstitialAd();
    }

    /**
     * position indexes the cakes list that the current adapter shows. Updating statusId makes
     * onResume redraw this cake rather than the one first opened.
     */
    @Override
    public void onCakeSelected(int position) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(cakes.get(position).getImage(), options);
        cakeImage.setImageDrawable(cakeDrawable = new BitmapDrawable(getResources(), bitmap));
        statusId = cakes.get(position).getId();
        cakeAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes the cake image for statusId again on every resume. statusId must already be set,
     * from the intent in bindViews, a strip tap or onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // onResume also runs after onCreate on the first start, so the cake that bindViews decoded
        // is decoded a second time then.
        Cake cake = cakeRepository.getCakeById(statusId);
        bitmap = BitmapFactory.decodeFile(cake.getImage(), options);
        cakeImage.setImageDrawable(cakeDrawable = new BitmapDrawable(getResources(), bitmap));
    }


    /**
     * Makes captureLayout a square as wide as the smaller side of topLayout. The listener removes
     * itself on its first call, so the sizing runs once, after the first layout pass has measured
     * topLayout.
     */
    private void sizeCaptureLayout(){
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pixels are turned into whole dp, dropping the fraction. For example, 1080 by
                // 1500 px at density 2.625 gives 411 by 571 dp.
                widthDp = (int) (topLayout.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                heightDp = (int) (topLayout.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);
                // The smaller side is used for both dimensions. In the example, 411 dp is chosen.
                if(widthDp < heightDp){
                    sideDp = widthDp;
                    squareSize = widthDp;
                }else{
                    sideDp = heightDp;
                    squareSize = heightDp;
                }
                // dp are turned back into pixels and truncated. 411 dp at 2.625 gives 1078 px, so
                // the square can be a pixel or two smaller than topLayout's width.
                int sidePx = (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, sideDp, activity.getResources().getDisplayMetrics());
                int squarePx = (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, squareSize, activity.getResources().getDisplayMetrics());
                captureLayoutParams = new LinearLayout.LayoutParams(sidePx, squarePx);
                captureLayout.setLayoutParams(captureLayoutParams);
            }
        });
    }
    /**
     * Shows the "Showing ADS" spinner for 1000 ms, then closes it and shows the interstitial. The
     * interstitial's own callbacks then open ShareActivity.
     */
    public void showInterstitialThenShare(){
        try {
                showingAdsDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils2.dismissDialog(showingAdsDialog);
                        shareInterstitialAd.show(activity);
                    }
                }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With an ad loaded, it is played. Without one, and with no load failure, the loading dialog
     * opens and the load callback plays the video when ready. After a failed load, until the next
     * one starts, the call does nothing.
     */
    private void showRewardedVideo() {
        if (this.rewardedVideoAd != null) {
            // Dismissing after earning the reward stores the unlock and opens the cake selection.
            // Dismissing without earning it starts loading a new video.
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedVideoAd = null;
                    // Earning the reward stores "ads12" under ADS_KEY_2. The llstore check
                    // compares against "ads2", so the watch-ads gate is skipped from then on and
                    // the cake selection opens with request code 5.
                    if (rewardedAdClicked) {
                        prefsEditor.putString(PrefKeys.ADS_KEY_2, "ads12");
                        prefsEditor.commit();

                        Intent i = new Intent(activity, ActivityCakeSelection.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(i, 5);
                    } else
                        loadRewardedVideoAd();
                }


                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    rewardedVideoAd = null;

                }

                @Override
                public void onAdShowedFullScreenContent() {

                }
            });


            // The earn listener only sets a flag. All the follow-up work happens in the dismiss
            // callback above.
            this.rewardedVideoAd.show(
                    this,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            rewardedAdClicked = true;
                        }
                    });
        } else if (!adFailedToLoad) {
            loadingAdsDialog.show();
       }
    }
}
