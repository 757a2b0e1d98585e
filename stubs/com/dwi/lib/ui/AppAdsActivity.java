package com.dwi.lib.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dwi.lib.models.Category;
import com.dwi.lib.utils.PrefUtils;

import app.fragments.AppCategoryFragment;

/**
 * Stand-in for the "more apps" library's AppAdsActivity (com.dwi.lib): the more-apps screen, which
 * shows the app's category of the service, PrefUtils.CATEGORY_ID, in AppCategoryFragment.
 */
public class AppAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More Apps");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AppCategoryFragment.newInstance(
                            new Category(PrefUtils.CATEGORY_ID, "More Apps")))
                    .commit();
        }
    }
}
