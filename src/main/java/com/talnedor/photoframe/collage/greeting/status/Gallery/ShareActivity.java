/*
 * Shows a saved image whose path arrives in the extras under ShareConstants.storePathKey, and
 * sends it to other apps. onCreate turns the file into a FileProvider content URI once and keeps
 * it in fileUri, which all four share buttons reuse. Three buttons target fixed packages after
 * checking that the package is installed, and the fourth opens the system chooser. onCreate also
 * requests a banner ad, which is shown once loaded, and starts an asynchronous Retrofit call that
 * fills a grid with a list of apps. Exceptions in that response handler are reported to
 * Crashlytics.
 */
package com.talnedor.photoframe.collage.greeting.status.Gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ShareConstants;
import com.talnedor.photoframe.collage.greeting.status.MainActivity;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.bumptech.glide.Glide;
import com.dwi.lib.models.ApplicationList;
import com.dwi.lib.utils.ApiClient;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.adapters.TopAppsAdapter;

import java.net.HttpURLConnection;
import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Made visible from onAdLoaded once an ad arrives.
     */
    private AdView adView;

    Activity activity=this;
    String imagePath;
    GridView appGrid;
    /**
     * Content URI for the shared image, null until onCreate builds it. It is typed Parcelable
     * because putExtra(EXTRA_STREAM, ...) takes a Parcelable.
     */
    Parcelable fileUri=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setupToolbar();
        initViews();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        // Only onAdLoaded does anything, showing the banner. Closing or opening the ad needs no
        // handling here.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override

            public void onAdClosed() {
            }

            @Override

            public void onAdOpened() {
            }
        });

        // The extras and the path are dereferenced without checks, so the launching intent must
        // carry storePathKey.
        imagePath = getIntent().getExtras().getString(ShareConstants.storePathKey);
        File imagefile = new File(imagePath);

        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException here in onCreate.
        fileUri =  FileProvider.getUriForFile(activity, "com.talnedor.photoframe.collage.greeting.status.provider",imagefile);

        // Glide decodes the file off the main thread and shows the placeholder drawable until the
        // image is ready.
        Glide.with(activity).load(imagefile)
                .placeholder(R.drawable.placeholder)
                .into((ImageView) findViewById(R.id.imgShare));
        loadMoreApps();
    }

    private void initViews() {
        appGrid=findViewById(R.id.moreAppGrid);
        findViewById(R.id.btnInstagram).setOnClickListener(this);
        findViewById(R.id.btnWhatsApp).setOnClickListener(this);
        findViewById(R.id.btnFacebook).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    /**
     * Asks the app-list endpoint for PrefUtils.CATEGORY_ID and ACCOUNT_ID. enqueue runs the
     * request in the background, and on Android Retrofit delivers the callbacks on the main
     * thread, which is why the grid adapter can be set directly in onResponse.
     */
    private void loadMoreApps()
    {
        retrofit2.Call<ApplicationList> applicationResponse = ApiClient.getClient().create(ApiInterface.class).getAppListByCatId(PrefUtils.CATEGORY_ID,PrefUtils.ACCOUNT_ID);
        applicationResponse.enqueue(new Callback<ApplicationList>() {

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {
                    Log.e("Response", "" + response);
                    // The grid is filled only when the response is HTTP 200, has a non-null body
                    // and has a status equal to STATUS_SUCCESS. The body check comes before
                    // getStatus() so that a missing body is not dereferenced. Any other response
                    // leaves the grid as it was.
                    if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getStatus().equals(PrefUtils.STATUS_SUCCESS)) {

                        // Overwrites the shared static list, so other screens reading
                        // PrefUtils.appList see this result.
                        PrefUtils.appList = response.body().getResult();
                        if(PrefUtils.appList.size()>=6)
                        {
                            PrefUtils.appList.subList(0, 6);
                            appGrid.setAdapter(new TopAppsAdapter(ShareActivity.this, PrefUtils.appList));
                            PrefUtils.adjustGridView(appGrid);
                        }else {
                            appGrid.setAdapter(new TopAppsAdapter(ShareActivity.this, PrefUtils.appList));
                            PrefUtils.adjustGridView(appGrid);
                        }
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Makes this toolbar the action bar with ic_back as up, so the up tap arrives as
     * android.R.id.home. The title text is fixed as "Share".
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Share");
    }


    /**
     * Only forwards to super. The share intents are started with startActivity, so no result comes
     * back here from them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View viewClick) {
        switch (viewClick.getId()){
            case R.id.btnInstagram:
            {
                if (isAppInstalled(this.activity,"com.instagram.android"))
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareMessage);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(activity, "Instagram app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btnWhatsApp:
            {
                if (isAppInstalled(this.activity,"com.whatsapp"))
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareMessage);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(activity, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btnFacebook: {

                if (isAppInstalled(this.activity,"com.facebook.katana"))
                {
                    final Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                    facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookIntent.setType("image/jpeg");
                    facebookIntent.setPackage("com.facebook.katana");
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(facebookIntent);
                }
                else if (isAppInstalled(this.activity,"com.facebook.lite"))
                {
                    final Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                    facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    facebookIntent.setType("image/jpeg");
                    facebookIntent.setPackage("com.facebook.lite");
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(facebookIntent);
                }
                else
                {
                    Toast.makeText(activity, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            // Wrapping the intent in createChooser makes the system show its picker every time,
            // with the share message and the image attached.
            case R.id.btnShare:
            {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.shareMessage);
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot see, which maps to
     * false. On Android 11 and later, a package not covered by the app's declared
     * package-visibility queries is also reported as not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the menu_home item, which onOptionsItemSelected handles below.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item brings up MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any
     * activities above an existing MainActivity. Both cases use break, so super's result is what
     * gets returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_home:
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
