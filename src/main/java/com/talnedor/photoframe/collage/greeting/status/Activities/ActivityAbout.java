/*
 * Fills a fixed about screen: the toolbar becomes the action bar with a back arrow and its own
 * title view, the name comes from resources and the version from the package manager, and the
 * arrow closes the screen.
 */
package com.talnedor.photoframe.collage.greeting.status.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnedor.photoframe.collage.greeting.status.R;

/**
 * The about screen the drawer opens: the app's name and version, with a back button in the
 * toolbar.
 */
public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The title is written into the toolbar's own toolbar_title view, so the action bar's
        // default title is hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("About");
        ((TextView) findViewById(R.id.txtAppName)).setText(R.string.app_name);
        // The version is read at run time from this app's package entry; if the lookup fails,
        // txtVersion keeps whatever text the layout gives it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.txtVersion)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
