package com.ralmerex.video.photo.recovery.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmerex.video.photo.recovery.R;

import ads.config.AdConfig;
import app.update.PrefsHelper;

/**
 * Launcher. Loads the ad config, then opens the language screen until a language is chosen, else
 * Home, or the access screen while storage access is missing.
 */
public class Splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Nothing here leaves the screen; only onAdConfigLoaded moves on.
        AdConfig.loadAllAdConfig(this, true);
    }

    public void onAdConfigLoaded() {
        // The "Language" flag defaults to true, so a first run goes to the language screen.
        if (PrefsHelper.getBoolean("Language", true)) {
            startActivity(new Intent(this, LanguageActivity.class));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? !Environment.isExternalStorageManager()
                : PrefsHelper.getBoolean("Access permission", true)) {
            startActivity(new Intent(this, AccessPermissionActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Splash finishes so that Back does not return to it.
        finish();
    }
}
