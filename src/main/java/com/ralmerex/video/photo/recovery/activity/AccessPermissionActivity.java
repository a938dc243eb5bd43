/*
 * Asks for storage access, then forwards the user to the screen the launching intent requested. On
 * Android 11 and later, the allow button opens the all-files-access settings screen, and
 * onActivityResult continues only if access was granted. On older versions, runtime storage
 * permissions are requested, and onRequestPermissionsResult either continues or reacts to a denial
 * with a toast or a settings dialog. navigateNext may first send users who are not premium to the
 * premium screen, then checks the intent flags in a fixed order.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.config.AdConfig;

import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.audio.AudioScannerActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotoScannerActivity;
import com.ralmerex.video.photo.recovery.activity.video.VideoScannerActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.PasswordActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.PasswordDoneActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.VaultMainActivity;

import app.ads.AdManager;
import app.ads.util.Logger;

public class AccessPermissionActivity
  extends AppCompatActivity
{
  public Button allowButton;
  /**
   * These destination flags come from intent extras. In navigateNext the first true one wins, in
   * this order: vault, recovered, password, video, audio, photo. If none is set, Home opens.
   */
  public boolean openVideo = false;
  public boolean openAudio = false;
  public boolean openPhoto = false;
  /**
   * Used only to decide whether to show the splash ad in onCreate; navigation does not read it.
   */
  public boolean showPremium = false;
  public boolean openVault = false;
  public boolean openRecovered = false;
  public boolean openPassword = false;
  
  /**
   * Both the settings path and the runtime-permission path use request code 301, which the two
   * result callbacks test for.
   */
  private void requestStoragePermission(View view)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    {
      try
      {
        // The first intent targets this package's own all-files-access page. If starting it
        // throws, the general all-files-access settings screen without a package is opened
        // instead.
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
        startActivityForResult(intent, 301);
        return;
      }
      catch (Exception e)
      {
        Intent fallbackIntent = new Intent();
        fallbackIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        startActivityForResult(fallbackIntent, 301);
        return;
      }
    }
    // Below Android 11, both branches request the same two permissions with code 301; they differ
    // only in how an exception is logged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      try
      {
        PermissionUtils.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 301);
        return;
      }
      catch (Exception e)
      {
        Logger.log("","");
        return;
      }
    }
    try
    {
      PermissionUtils.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 301);
      return;
    }
    catch (Exception e)
    {
      Log.e("1000500", "" + e.getMessage());
    }
  }

  /**
   * Builds a full-width dialog with a transparent background that shows the given message. "No"
   * only closes it. "Yes" opens this app's details page with startActivity rather than for a
   * result, so coming back from that page triggers no navigation by itself.
   */
  public final void showPermissionDialog(String permissionMessage) {
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.custom_dialog_permission);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    TextView cancelDialog = dialog.findViewById(R.id.tv_no);
    TextView okDialog = dialog.findViewById(R.id.tv_yes);
    TextView txtDetails = dialog.findViewById(R.id.tv_details);
    txtDetails.setText(permissionMessage);
    if (cancelDialog != null)
      cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
              if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            }
          });
    if (okDialog != null)
      okDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
              if (dialog != null && dialog.isShowing() && !AccessPermissionActivity.this.isFinishing())
                dialog.dismiss();
              Intent intent = new Intent();
              intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
              intent.setData(Uri.fromParts("package", AccessPermissionActivity.this.getPackageName(), null));
              AccessPermissionActivity.this.startActivity(intent);
            }
          });
    dialog.show();
  }
  
  /**
   * The premium gate applies only to users who are not premium and have a positive PremiumCount.
   * Example: with PremiumCount 3 and count_show_premium_screen 1, the count becomes 2 and the
   * premium screen opens; once the count reaches 3, the gate is skipped. Every other branch clears
   * "Access permission" before leaving, and every branch finishes this activity.
   */
  public void navigateNext() {
	 if(!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && PrefsHelper.getInt("PremiumCount",0)>0 && PrefsHelper.getInt("count_show_premium_screen",0)<PrefsHelper.getInt("PremiumCount",0)) {
        PrefsHelper.putInt("count_show_premium_screen",PrefsHelper.getInt("count_show_premium_screen",0)+1);
    	startActivity((new Intent(this, PremiumActivity.class)).putExtra(PrefKeys.FROM_SPLASH_KEY, true));
    	finish();
    }
    else if (this.openVault) {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity((new Intent(this, VaultMainActivity.class)));
      finish();
    } else if (openRecovered) {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity(new Intent(this, RecoverdDataActivity.class).putExtra("view", 0));
      finish();
    } else if (this.openPassword) {
      PrefsHelper.putBoolean("Access permission", false);
      // enter_password false opens password setup with reset false; true opens
      // PasswordDoneActivity.
      if (!PrefsHelper.getBoolean("enter_password", false)) {
        startActivity(new Intent(this, PasswordActivity.class).putExtra("reset", false));
        finish();
      } else {
        startActivity(new Intent(this, PasswordDoneActivity.class));
        finish();
      } 
    } else if (this.openVideo) {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity(new Intent(this, VideoScannerActivity.class).putExtra("Scaltype", 1));
      finish();
    } else if (this.openAudio) {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity(new Intent(this, AudioScannerActivity.class).putExtra("Scaltype", 2));
      finish();
    } else if (this.openPhoto) {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity(new Intent(this, PhotoScannerActivity.class).putExtra("Scaltype", 0));
      finish();
    } else {
      PrefsHelper.putBoolean("Access permission", false);
      startActivity(new Intent(this, HomeActivity.class));
      finish();
    } 
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Continues only on Android 11 or later with all-files access granted. A denied return leaves
    // the user on this screen to try again.
    if (requestCode == 301 &&
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && 
      Environment.isExternalStorageManager())
      navigateNext();
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_access_permission);
    // Without extras, every flag stays false, so navigateNext goes to the premium screen or to
    // Home.
    if (getIntent().getExtras() != null) {
      this.showPremium = getIntent().getExtras().getBoolean(PrefKeys.FROM_SPLASH_KEY, false);
      this.openVault = getIntent().getExtras().getBoolean(PrefKeys.FROM_VAULT_KEY, false);
      this.openRecovered = getIntent().getExtras().getBoolean(PrefKeys.FROM_RECOVER_KEY, false);
      this.openPassword = getIntent().getExtras().getBoolean(PrefKeys.FROM_PASS_KEY, false);
      this.openVideo = getIntent().getExtras().getBoolean(PrefKeys.FROM_VIDEO_KEY, false);
      this.openAudio = getIntent().getExtras().getBoolean(PrefKeys.FROM_AUDIO_KEY, false);
      this.openPhoto = getIntent().getExtras().getBoolean(PrefKeys.FROM_PHOTO_KEY, false);
      // The splash ad is shown only when the user arrives from the splash screen and the config
      // value is "Google".
      if(showPremium && AdConfig.appOpenSplashAd.equals("Google"))
        AdManager.showSplash(this,new LinearLayout(this), AdConfig.appOpenSplashAd);
    } 
    this.allowButton = findViewById(R.id.btn_allow);
    this.allowButton.setOnClickListener(view -> requestStoragePermission(view));
  }
  
  /**
   * When the permissions are granted, navigation continues. When both results are DENIED, the
   * settings dialog appears only if no rationale is due. Example: [DENIED, DENIED] with no
   * rationale shows the dialog, while [DENIED, DENIED] with a rationale shows nothing. Any other
   * outcome, including an empty result array, shows the "Permission denied" toast.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 301) {
      if (PermissionUtils.hasPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" })) {
        navigateNext();
      } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_DENIED || grantResults[1] != PackageManager.PERMISSION_DENIED) {
        Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
      } else {
        // Both denied and no rationale to show: the user has to enable the permission in settings.
        boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
        if (!showRationale)
          showPermissionDialog("Require storage permission.\n\n Select Permission -> Enable Permission");
      } 
    } 
  }
}
