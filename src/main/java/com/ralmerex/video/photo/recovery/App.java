/*
 * Sets up the application. attachBaseContext installs MultiDex. onCreate then initializes
 * preferences, Firebase, item utilities, the app-open ad manager and the billing client, and
 * creates the listener list last. mInstance is assigned in onCreate, so getInstance returns the
 * running application from that point on.
 */
package com.ralmerex.video.photo.recovery;

import android.content.Context;

import app.helpers.ItemUtils;
import app.update.PrefsHelper;
import app.ui.attrs.BaseActivity;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ralmerex.video.photo.recovery.Ads.AppOpenManagerTopOn;

import app.ads.util.Logger;
import lib.billing.core.BillingClient;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
  public static List<BaseActivity> listeners;
  
  public static App mInstance;
  
  public BillingClient billingClient;
  
  /**
   * If called before onCreate, creates a fresh App that the system has not attached; after
   * onCreate it returns the running instance.
   */
  public static App getInstance() {
    if (mInstance == null)
      mInstance = new App(); 
    return mInstance;
  }
  
  /**
   * listeners is created only at the end of onCreate, so adding a listener before then throws
   * NullPointerException.
   */
  public void addListener(BaseActivity listener) {
    listeners.add(listener);
  }
  
  @Override
  public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    MultiDex.install(this);
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    mInstance = this;
    PrefsHelper.init(getApplicationContext());
    com.google.firebase.FirebaseApp.initializeApp(this);
    ItemUtils.init(mInstance);
    // The manager is not stored here; it stays reachable through the callbacks it registers on
    // this application and on the process lifecycle.
    new AppOpenManagerTopOn(this);
    this.billingClient = new BillingClient(
      this,
      getResources().getString(R.string.LICENCE_KEY), 
      getResources().getString(R.string.MERCHANT_ID), 
      null);
    Logger.setDebug(false);
    listeners = new ArrayList<>();
  }
  
  public void removeListener(BaseActivity listener) {
    listeners.remove(listener);
  }
}
