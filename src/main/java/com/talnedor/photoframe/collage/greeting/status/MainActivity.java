/*
 * Runs the home screen of a photo frame, collage and greeting app. Four image buttons lead to the
 * frame, collage, status and gallery screens, and each first checks the storage permission. For
 * frame, collage and status, a loaded interstitial is shown first: the tap stores its target in
 * pendingAction, a one-second loading dialog runs, and the ad's dismissal callback starts that
 * screen. onCreate also loads a banner and fetches a list of other apps into a grid. It seeds the
 * database and copies assets in background tasks, each guarded by its own preference flag, and
 * reports the install once. The back key closes the drawer, then offers a rate dialog until the
 * user rates, and after that an exit confirmation.
 */
package com.talnedor.photoframe.collage.greeting.status;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adapters.AppListAdapter;

import com.talnedor.photoframe.collage.greeting.status.Activities.ActivityAbout;
import com.talnedor.photoframe.collage.greeting.status.Collage.ImageSelectionActivityforColg;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.AssetCopier;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ConnectionDetector;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.DialogUtils2;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PhotoDatabase;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.PrefsManager;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Frame.ImageSelectionActivityforframe;
import com.talnedor.photoframe.collage.greeting.status.Gallery.ActivityMyAlbum;
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.Models.Pattern1;
import com.talnedor.photoframe.collage.greeting.status.Status.ActivityStatus;
import com.talnedor.photoframe.collage.greeting.status.constants.PrefKeys;
import com.dwi.lib.models.AppCount;
import com.dwi.lib.models.Application;
import com.dwi.lib.models.ApplicationList;
import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiClient;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.PrefUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * The four home buttons. onCreate wires each to this activity's onClick, which dispatches on
	 * the view id.
	 */
	ImageView frameButton,collageButton,statusButton,galleryButton;
	Button rateButton;
	TextView laterButton;
	ImageView cancelButton;
	GridView moreAppsGrid;
	ScrollView scrollView;
	AppListAdapter moreAppsAdapter;
	/**
	 * Built anew on each back press while no rating is stored, so it always refers to the latest
	 * dialog.
	 */
	AlertDialog rateUsDialog;
	/**
	 * pref and editor are reassigned. onCreate points them at the PrefUtils.PREF_NAME file and
	 * onBackPressed at the rate prefs file. The rate button's listener uses the editor from the
	 * most recent back press.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	private AdView adView;
	/**
	 * Stays visible until the banner reports onAdLoaded, which hides it and shows adView in its
	 * place.
	 */
	ImageView adPlaceholder;

	/**
	 * Null until an interstitial loads, and set back to null after it is dismissed or fails to
	 * show. Whether it is non-null decides if a tap goes through the ad or opens its screen
	 * directly.
	 */
	private InterstitialAd mInterstitialAd;


	/**
	 * Alias for this, used as the Context inside anonymous classes and lambdas.
	 */
	Activity activity = this;
	/**
	 * Every button except none needs this one permission before it opens a screen; hasPermissions
	 * checks the whole array.
	 */
	String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public int REQUEST_CODE = 23;

	/*********************** Navigation Drawer Code *********************/
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;

	/**
	 * Asks the app-list API for the apps in PrefUtils.CATEGORY_ID under PrefUtils.ACCOUNT_ID. The
	 * call is enqueued, so it does not block onCreate. The grid is filled only for an HTTP 200
	 * reply with a non-null body whose status equals PrefUtils.STATUS_SUCCESS; any other reply
	 * leaves the grid as it was.
	 */
	private void loadMoreApps() {
		ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
		Call<ApplicationList> call = apiInterface.getAppListByCatId(PrefUtils.CATEGORY_ID, PrefUtils.ACCOUNT_ID);
		call.enqueue(new Callback<ApplicationList>() {
			@Override
			public void onResponse(Call<ApplicationList> call, retrofit2.Response<ApplicationList> response) {
				try {
					Log.e("Response", response + "");
					if (response.code() == HttpURLConnection.HTTP_OK) {
						if (response.body() != null) {
							if (response.body().getStatus().equals(PrefUtils.STATUS_SUCCESS)) {
								// The full result is kept in the shared static PrefUtils.appList,
								// even though the grid shows at most six apps.
								PrefUtils.appList = response.body().getResult();
								// The grid is capped at six apps. With 10 apps, subList(0, 6)
								// shows the first six; with 4 apps, all 4 are shown. subList is a
								// view of appList, not a separate list.
								if (PrefUtils.appList.size() >= 6) {
									List<Application> apps = PrefUtils.appList.subList(0, 6);
									moreAppsAdapter = new AppListAdapter(MainActivity.this, apps);
									moreAppsGrid.setAdapter(moreAppsAdapter);
									PrefUtils.adjustGridView(moreAppsGrid);

								} else {
									List<Application> apps = PrefUtils.appList;
									moreAppsAdapter = new AppListAdapter(MainActivity.this, apps);
									moreAppsGrid.setAdapter(moreAppsAdapter);
									PrefUtils.adjustGridView(moreAppsGrid);

								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception thrown while reading the reply or filling the grid is printed
					// and reported to Crashlytics instead of crashing the activity.
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}

			}

			@Override
			public void onFailure(Call<ApplicationList> call, Throwable t) {
				// A network failure is only logged, so the grid keeps whatever it showed before.
				Log.e("TAG", t.toString());
			}
		});

	}

	/************************** Permission asking methods ****************************/
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Loads an interstitial for the main-screen placement without showing it. On success it stores
	 * the ad and attaches the callback that later opens the screen named by pendingAction. In this
	 * class it is called only at the end of onCreate, so at most one ad is loaded per creation;
	 * after that ad has been used, taps open their screens directly.
	 */
	private void showInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(
				this,
				getResources().getString(R.string.main_screen_interstitial_placement),
				adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// Stored before the callback is attached; openFrame, openCollage and
						// openStatus test this field to choose between the ad and a direct start.
						mInterstitialAd = interstitialAd;

						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
								Log.d("TAG", "The ad was dismissed.");

								// Picks the screen recorded by the tap. "collage" opens the
								// collage picker with "9" images, "frame" opens the frame picker
								// with image id "1", and any other value, including "status",
								// opens the status screen with id 1. These are the same extras the
								// direct paths use.
								if (pendingAction.equalsIgnoreCase("collage")){
									Intent i = new Intent(activity, ImageSelectionActivityforColg.class);
									i.putExtra("noOfImage", "9");
									startActivity(i);
								}
								else if (pendingAction.equalsIgnoreCase("frame")){
									Intent i = new Intent(activity, ImageSelectionActivityforframe.class);
									i.putExtra(DialogUtils2.imgIdKey,"1");
									startActivity(i);
								}
								else {
									Intent newIntent = new Intent(activity, ActivityStatus.class);
									newIntent.putExtra("StatusId",1);
									startActivity(newIntent);
								}
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
								Log.d("TAG", "The ad failed to show.");
								// The tap still opens its screen, as a dismissed ad does.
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
						// A failed load leaves the field null, so every later tap opens its screen
						// at once.
						mInterstitialAd = null;
					}
				});
	}

	/********************** Instalation Count ************************/
	private void sendInstallCount() {
		ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
		// getIconBase64 runs here for the log and again for the request, so the icon is decoded
		// and encoded twice.
		Log.d("ICON"," IC : "+getIconBase64());
		Log.d("PACKAGE","NAME : "+getApplicationContext().getPackageName());
		Call<AppCount> call = apiInterface.postApplicationCount(getResources().getString(R.string.app_name), getIconBase64(), getPackageName(), PrefUtils.ACCOUNT_ID);

		call.enqueue(new Callback<AppCount>() {
			@Override
			public void onResponse(Call<AppCount> call, retrofit2.Response<AppCount> response) {
				try {
					if (response.body().getStatus().equals(PrefKeys.STATUS_SUCCESS)) {
						Log.d("Response", "App Install  : " + response.body().getMessage());
						PrefsManager.savePref(MainActivity.this, PrefKeys.INSTALL_COUNT_KEY, PrefKeys.INSTALL_COUNT_SENT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<AppCount> call, Throwable t) {
				Log.d("Install", "Failed : " + t.getMessage());
			}
		});

	}

	/**
	 * Asks only when at least one of the required permissions is missing. The tap that triggered
	 * the request does not open anything; the user taps again after granting.
	 */
	private void requestPermissions() {
		if (!hasPermissions(this, requiredPermissions)) {
			ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_CODE);
		}
	}

	/**
	 * With the permission granted, this either defers to the ad or starts the collage picker at
	 * once. Without it, the method only asks for the permission.
	 */
	public void openCollage() {
		if (hasPermissions(activity, requiredPermissions)) {
			if (mInterstitialAd != null) {
				// Set before showAdThenOpen, because the ad's dismissal callback reads it to
				// decide which screen to start.
				pendingAction = "collage";
				showAdThenOpen();
			} else {
				// Fallback quickly if ad not ready
				Intent i = new Intent(activity, ImageSelectionActivityforColg.class);
				i.putExtra("noOfImage", "9");
				startActivity(i);
			}
		} else {
			requestPermissions();
		}
	}

	public void openFrame() {
		if (hasPermissions(activity, requiredPermissions)) {
			if (mInterstitialAd != null) {
				pendingAction = "frame";
				showAdThenOpen();
			} else {
				// Fallback quickly if ad not ready
				Intent i = new Intent(activity, ImageSelectionActivityforframe.class);
				i.putExtra(DialogUtils2.imgIdKey,"1");
				startActivity(i);
			}
		} else {
			requestPermissions();
		}
	}

	/**
	 * The gallery never goes through the interstitial; only the permission check applies.
	 */
	public void openGallery() {
		if (hasPermissions(activity, requiredPermissions)) {
			Intent i = new Intent(activity, ActivityMyAlbum.class);
			startActivity(i);
		} else {
			requestPermissions();
		}
	}
	public void openStatus() {
		if (hasPermissions(activity, requiredPermissions)) {
			if (mInterstitialAd != null) {
				pendingAction = "status";
				showAdThenOpen();
			} else {
				// Fallback quickly if ad not ready
				Intent newIntent = new Intent(activity, ActivityStatus.class);
				newIntent.putExtra("StatusId",1);
				startActivity(newIntent);
			}
		} else {
			requestPermissions();
		}
	}

	/**
	 * Written by openCollage, openFrame and openStatus just before showAdThenOpen, and read by the
	 * dismissal callback set up in showInterstitialAd.
	 */
	String pendingAction = null;
	/**
	 * Comes from the launching intent. When true, onCreate never loads the interstitial, so all
	 * taps open their screens directly.
	 */
	boolean skipInterstitial = false;

	SpotsDialog loadingDialog;

	/**
	 * Shows the loading dialog and waits 1000 ms before showing the ad. The Handler is created on
	 * the UI thread, so the delayed code runs there too. The ad is shown only if the field is
	 * still non-null when the delay ends.
	 */
	public void showAdThenOpen() {
		loadingDialog.show();
		new Handler().postDelayed(() -> {
			DialogUtils2.dismissDialog(loadingDialog);
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
			}
		}, 1000);
	}


	/**************************** Icon Base64 ******************************************/
	public String getIconBase64() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_128);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos); //bm is the bitmap object
		byte[] byteArrayImage = baos.toByteArray();
		return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
	}

	@Override
	public void onBackPressed() {

		// An open drawer takes priority: the back key only closes it, and no dialog appears.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			pref = getSharedPreferences(PrefKeys.RATE_PREFS_NAME, MODE_PRIVATE);
			editor = pref.edit();

			// A missing key reads as "", so the rate dialog keeps appearing until the rate button
			// stores RATED_VALUE.
			if (pref.getString(PrefKeys.RATED_KEY, "").equals("")) {
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( this);
				dialogBuilder.setView(R.layout.custom_dialog_rateus);
				rateUsDialog = dialogBuilder.create();
				rateUsDialog.setCancelable(true);
				rateUsDialog.setCanceledOnTouchOutside(false);
				// The dialog was just created, so this check always passes. show() has to run
				// before the findViewById calls, because the dialog inflates the setView layout
				// when it is first shown.
				if (!rateUsDialog.isShowing()) {
					rateUsDialog.show();
				}
				// A transparent window background lets the custom layout's own shape show without
				// the default dialog frame.
				rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				rateButton = rateUsDialog.findViewById(R.id.btnrateus);
				laterButton = rateUsDialog.findViewById(R.id.btnlater);
				cancelButton = rateUsDialog.findViewById(R.id.btn_dialog_cancel);
				rateButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only this button records a rating. Later and cancel leave the key empty,
						// so the dialog returns on the next back press. commit writes
						// synchronously before the store opens.
						editor.putString(PrefKeys.RATED_KEY,PrefKeys.RATED_VALUE);
						editor.commit();
						DialogUtils2.dismissDialog(rateUsDialog);
						// Tries the market: scheme first; if no app handles it,
						// ActivityNotFoundException falls through to the Play web page.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
								Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
								Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
					}
				});


				laterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils2.dismissDialog(rateUsDialog);
						// Later dismisses the dialog and closes the activity, while cancel only
						// dismisses the dialog and keeps the home screen.
						finish();
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						DialogUtils2.dismissDialog(rateUsDialog);
					}
				});

			} else {
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( activity);

				dialogBuilder.setTitle(getResources().getString(R.string.alert_Title_text));
				dialogBuilder.setMessage(getResources().getString(R.string.alert_Supporting_text));
				dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Not cancelable, so the user must pick Yes, which finishes the activity, or No,
				// which only closes the dialog.
				dialogBuilder.setCancelable(false);
				dialogBuilder.show();
			}

		}
	}

	@Override
	public void onClick(View v) {

		// Routes the four home buttons; a click from any other view is ignored.
		switch (v.getId()) {
			case R.id.btnframe:
				openFrame();
				break;
			case R.id.btncollage:
				openCollage();
				break;
			case R.id.btnstatus:
				openStatus();
				break;
			case R.id.btngallery:
				openGallery();
				break;
		}
	}

	/**
	 * Sets things up in this order: layout and skip flag, views and loading dialog, the ad
	 * preference values, Mobile Ads init and banner, toolbar and buttons, the more-apps fetch,
	 * first-launch tasks, drawer, install report, and finally the interstitial load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Whether the interstitial should be skipped
		skipInterstitial = getIntent().getBooleanExtra(PrefKeys.SKIP_INTERSTITIAL, false);
		scrollView = findViewById(R.id.scrollView1);
		adPlaceholder = findViewById(R.id.placeholder);
		loadingDialog = new SpotsDialog(this, "Showing ADS...",R.style.Custom);

		pref = getSharedPreferences(PrefUtils.PREF_NAME, MODE_PRIVATE);
		editor = pref.edit();
		// These three fixed values are written again and committed on every creation.
		editor.putString(PrefKeys.ADS_KEY_1,"ads1");
		editor.putString(PrefKeys.ADS_KEY_2,"ads2");
		editor.putString(PrefKeys.ADS_KEY_3,"ads3");
		editor.commit();

		// The completion listener does nothing, and the banner request below is issued without
		// waiting for initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adView=findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adPlaceholder.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdOpened() {
			}


		});


		/*********************** Navigation Drawer Code *********************/

		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView title = findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		// The drawer icon is used as the home-up indicator; onOptionsItemSelected opens the drawer
		// when it is tapped.
		ab.setHomeAsUpIndicator(R.drawable.ic_drawer);
		ab.setDisplayHomeAsUpEnabled(true);
		title.setText(getResources().getString(R.string.app_name));

		frameButton = findViewById(R.id.btnframe);
		collageButton = findViewById(R.id.btncollage);
		statusButton = findViewById(R.id.btnstatus);
		galleryButton = findViewById(R.id.btngallery);
		moreAppsGrid = findViewById(R.id.moreAppsGridView);
		frameButton.setOnClickListener(this);
		collageButton.setOnClickListener(this);
		statusButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		loadMoreApps();
		// Uses a separate "myPref" file, and firstLaunch defaults to true when the key is absent.
		SharedPreferences prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean firstLaunch = prefs.getBoolean("firstLaunch", true);
		if (firstLaunch) {
			// AsyncTask.execute(Runnable) uses the serial executor, so the sticker copy, frame,
			// pattern and cake tasks run one after another in this order, off the main thread.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					AssetCopier.copyStickerAssets(activity);
					// The flag is written when the copy has run, so a launch cut short copies again.
					editor.putBoolean("firstLaunch", false);
					editor.commit();
				}
			});
		}
		// Runs while the stored flag is "0". Frames are inserted into PhotoDatabase and then their
		// assets are copied, both off the main thread. "1" is saved only once both are done, so a
		// launch cut short runs the work again next time; the rows of a run cut short are cleared
		// first, so none is stored twice.
		if (PrefsManager.getPref(activity, "firstLaunchForFrame").equals("0")) {
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					PhotoDatabase database = new PhotoDatabase(activity);
					database.getWritableDatabase().delete("frameInfo", null, null);
					ArrayList<Frame> frameModels = ResourceCatalog.getFrames();
					for (int i = 0; i < frameModels.size(); i++)
						database.insertFrame(frameModels.get(i));
					database.close();
					AssetCopier.copyFrameAssets(activity, "BirthdayFrame", "BirthdayFrame");
					PrefsManager.savePref(activity, "firstLaunchForFrame", "1");
				}
			});

		}
		//First Launch for Backgrounds
		if (PrefsManager.getPref(activity, "firstLaunchbackgrounds").equals("0")) {
			// Follows the frame task's steps for backgrounds: clear patterninfo, insert every
			// pattern from the catalog, close the database, copy the Pattern assets, then save
			// "1".
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					PhotoDatabase database = new PhotoDatabase(activity);
					database.getWritableDatabase().delete("patterninfo", null, null);
					ArrayList<Pattern1> models = ResourceCatalog.getPatterns(activity);
					for (int i = 0; i < models.size(); i++)
						database.insertPattern(models.get(i));
					database.close();
					AssetCopier.copyPatternAssets(activity, "Pattern", "Pattern");
					PrefsManager.savePref(activity, "firstLaunchbackgrounds", "1");
				}
			});
		}
		//First Launch for Cakes
		if (PrefsManager.getPref(activity, "firstLaunchcake").equals("0")) {
			// The same steps for cakes: clearing Cakeinfo first keeps a rerun after an interrupted
			// launch from storing the rows twice, and "1" is saved only after the copy.
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					PhotoDatabase database = new PhotoDatabase(activity);
					database.getWritableDatabase().delete("Cakeinfo", null, null);
					ArrayList<Cake> models = ResourceCatalog.getCakes(activity);
					for (int i = 0; i < models.size(); i++)
						database.insertCake(models.get(i));
					database.close();
					AssetCopier.copyCakeAssets(activity, "cake", "cake");
					PrefsManager.savePref(activity, "firstLaunchcake", "1");
				}
			});
		}



		/*********************** Navigation Drawer Code *********************/
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.navigation_view);

		// Each drawer item is marked checked, the drawer is closed, and the matching screen or
		// intent is then started.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// set item as selected to persist highlight
				menuItem.setChecked(true);
				drawerLayout.closeDrawers();

				Intent intent = null;

				switch (menuItem.getItemId()) {
					case R.id.navigation_about:
						intent = new Intent(activity, ActivityAbout.class);
						startActivity(intent);

						break;

					// Uses the same market-first, web-fallback route as the rate dialog's button.
					case R.id.navigation_review:
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
								Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
								Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
						break;

					case R.id.navigation_moreapps:
						intent = new Intent(MainActivity.this, AppAdsActivity.class);
						startActivity(intent);
						break;
					// Shares a plain-text message with the app's Play link through a chooser, so
					// the user picks the target app.
					case R.id.navigation_share:
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
						String sub = "Celebrate The Birthday & Wish The Birthday To Your Loved One Using\n" + shareBody;

						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Birthday Photo");
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sub);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));
						break;
					default:
						// Unknown items return true as well, so every selection is reported as
						// handled.
						return true;
				}
				return true;
			}
		});

		// Sent only while the stored flag reads "0" and a connection is present. Offline launches
		// skip it, and there is no retry within the same session.
		if (PrefsManager.getPref(this, PrefKeys.INSTALL_COUNT_KEY).equals("0")) {
			if(new ConnectionDetector(this).isConnected()) {
				sendInstallCount();
			}
		}

		// Loading starts last. Until it completes, mInterstitialAd is null and taps open their
		// screens without an ad.
		if (!skipInterstitial) {
			showInterstitialAd();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the home indicator is the toolbar's only
		// action.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home indicator opens the drawer; all other items go to the superclass.
		if (item.getItemId() == android.R.id.home) {
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls to the top after the next layout, so returning from another screen shows the
		// top. The listener removes itself, so later layout passes leave the scroll alone.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// Removed before scrolling, so this listener runs only for the first layout after
				// each resume.
				scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});

	}


}
