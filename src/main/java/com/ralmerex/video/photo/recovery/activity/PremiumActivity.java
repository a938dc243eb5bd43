/*
 * Shows a paywall with three subscription plans and a one-time offer, and runs the purchase,
 * restore and exit flows. onCreate binds views, wires clicks, then builds a BillingManager and
 * starts loading prices. Price callbacks fill the plan cards, work out discount percentages
 * against the weekly price, and enable each card as its price arrives. A reward deadline, stored
 * in preferences as formatted text, decides whether the one-time buy uses the reward product or
 * the default one, and it drives an on-screen countdown. Purchase, close and back paths record
 * premium and pending restore or delete flags in PrefsHelper before leaving.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ralmerex.video.photo.recovery.App;
import com.ralmerex.video.photo.recovery.R;

import app.ui.attrs.BaseActivity;
import app.update.PrefKeys;
import app.update.AppSetup;
import app.update.PrefsHelper;
import app.ads.AdManager;
import ads.config.AdConfig;
import app.sdk.billing.core.BillingManager;
import app.sdk.billing.core.PurchaseDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receives purchase callbacks from the BillingManager it creates in initBilling. Of its four
 * handler methods, only onProductPurchased has a body.
 */
public class PremiumActivity extends BaseActivity implements BillingManager.BillingHandler {

    /**
     * Assigned in initBilling and used for one-time purchases and ownership or subscription
     * checks. Prices themselves come from the app-wide billing client.
     */
    public BillingManager billingProcessor;
    public TextView hoursText, secondsText, minutesText;
    public TextView basicOfferText, basicOfferPrice, basicPlanPrice;
    public Activity activity;
    public ImageView closeButton;
    public RelativeLayout weekCard, oneMonthCard, sixMonthCard;
    public RelativeLayout sixMonthTagLayout,oneMonthTagLayout;
    public SpinKitView basicOfferLoader, basicPriceLoader;
    public RadioButton sixMonthRadio;
    public RadioButton oneMonthRadio;
    public RadioButton weekRadio;
    public LinearLayout sixMonthLayout;
    public LinearLayout oneMonthLayout;
    public LinearLayout weekOfferLayout;
    /**
     * Time of the last accepted Continue tap, in SystemClock.elapsedRealtime milliseconds. Repeat
     * taps within 1500 ms of it are dropped.
     */
    public long mLastClickTime = 0;

    public LinearLayout basicPlanLayout, basicPurchaseLayout, continueLayout, restoreLayout;
    public LinearLayout timerLayout;

    public  TextView tv1MonthsOffer,tv6MonthsOffer,tvPriceWeek,tv6PriceMonth
            ,tv6WeekPrice,tv1PriceMonth,tv1WeekPrice;
    /**
     * Amounts reported by the price callbacks in loadOffers. The weekly amount is the baseline for
     * the monthly and six-month discounts, so it must be set before those are computed.
     */
    public float weekPriceActual;
    public float oneMonthActualPrice;
    public float sixMonthActualPrice;
    /**
     * Read from the intent extras in onCreate. They decide where navigateAfterPurchase goes and
     * which pending flag gets recorded.
     */
    public boolean isFromHome;
    public boolean strRestore, strDelete;
    // 1 = six months, 2 = one month, 3 = week
    public int selectedPlan = 2;

    /**
     * Static accessor that RestoreListener uses to reach this activity's billing manager for
     * one-time product checks.
     */
    public static BillingManager getBillingProcessor(PremiumActivity premiumActivity) {
        return premiumActivity.billingProcessor;
    }

    /**
     * Premium users leave at once. Everyone else goes through AdManager's interstitial, using the
     * close-ad flag and interval from preferences, and leaves only through onSkip, since onShown
     * does nothing here.
     */
    @Override
    public void onBackPressed() {
        // Pauses the countdown sound started in loadPricesAndTimer so it stops before this screen
        // is left.
        if (timerSound != null&&timerSound.isPlaying())
            timerSound.pause();
        if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
            navigateAfterPurchase();
        else
            AdManager.showInterstitialWithFallback(this,
                    AdConfig.interstitialPremiumCloseAd,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_CLOSE_AD, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.CLOSE_AD_INTERVAL, 0),
                    true,
                    new AdManager.FallbackCallback() {
                        @Override
                        public void onSkip() {
                            navigateAfterPurchase();
                            // After navigating, preloads the next interstitial with the three
                            // Google unit ids and the timer from AdConfig.
                            AdManager.loadInterstitial(activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer);
                        }

                        @Override
                        public void onShown() {
                        }
                    });
    }

    /**
     * Coming from home, this opens HomeActivity without finishing this activity. Otherwise a
     * premium user who came for a restore or a delete gets the matching pending flag saved before
     * finish, and a non-premium user just finishes. When the user is premium and neither extra was
     * set, no branch acts.
     */
    public void navigateAfterPurchase() {
        if (isFromHome) {
            startActivity(new Intent(PremiumActivity.this, HomeActivity.class));
        } else if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
            Log.e("5060", "else if");
            if (strRestore) {
                Log.e("5060", "else if strRestore");
                PrefsHelper.putBoolean(PrefKeys.PENDING_RESTORE, true);
                finish();
            } else if (strDelete) {
                Log.e("5060", "else if strDelete");
                PrefsHelper.putBoolean(PrefKeys.PENDING_DELETE, true);
                finish();
            }
        } else {
            Log.e("5060", "else");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        activity = this;
        AppSetup.applyLocale(this);
        // The extras are optional; without them all three flags keep their default of false.
        if (getIntent().getExtras() != null) {
            isFromHome = getIntent().getExtras().getBoolean(PrefKeys.FROM_HOME, false);
            strRestore = getIntent().getExtras().getBoolean("Restore");
            strDelete = getIntent().getExtras().getBoolean("Delete");
        }
        // Order matters: bindViews fills the view fields that setupLegalLinks and
        // setClickListeners use. initBilling comes last because its price callbacks write into
        // those views.
        bindViews();
        setupLegalLinks();
        setClickListeners();
        initBilling();
    }

    public final void setClickListeners() {

        // Each radio button and its surrounding layout route to the same selectOffer value, so
        // tapping either one selects the plan.
        closeButton.setOnClickListener(this::onCloseClick);
        sixMonthRadio.setOnClickListener(this::onSixMonthRadioClick);
        sixMonthLayout.setOnClickListener(this::onSixMonthLayoutClick);
        oneMonthRadio.setOnClickListener(this::onOneMonthRadioClick);
        oneMonthLayout.setOnClickListener(this::onOneMonthLayoutClick);
        weekRadio.setOnClickListener(this::onWeekRadioClick);
        weekOfferLayout.setOnClickListener(this::onWeekLayoutClick);

        basicPurchaseLayout.setOnClickListener(this::onBuyClick);
        continueLayout.setOnClickListener(this::onContinueClick);
        restoreLayout.setOnClickListener(this::onRestoreClick);
    }

    /**
     * Records the pending restore or delete flag before running the back flow. This saves the flag
     * even on the non-premium path, where navigateAfterPurchase would only finish.
     */
    private void onCloseClick(View v) {
        if (strRestore) {
            PrefsHelper.putBoolean(PrefKeys.PENDING_RESTORE, true);
        } else if (strDelete) {
            PrefsHelper.putBoolean(PrefKeys.PENDING_DELETE, true);
        }
        onBackPressed();
    }

    private void onSixMonthRadioClick(View v) {
        selectOffer(1);
    }

    private void onSixMonthLayoutClick(View v) {
        selectOffer(1);
    }

    private void onOneMonthRadioClick(View v) {
        selectOffer(2);
    }

    private void onOneMonthLayoutClick(View v) {
        selectOffer(2);
    }

    private void onWeekRadioClick(View v) {
        selectOffer(3);
    }

    private void onWeekLayoutClick(View v) {
        selectOffer(3);
    }

    /**
     * While the reward countdown still has positive seconds left, this buys the reward product id;
     * otherwise it buys the default product id. An already owned product only shows a toast. Both
     * ids read as an empty string when unset.
     */
    private void onBuyClick(View v) {
        if (getRewardRemainingSeconds() > 0) {
            if (!billingProcessor.isPurchased(PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, ""))) {
                billingProcessor.purchase(activity, PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, ""));
            } else {
                Toast.makeText(activity, "This product already purchased.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!billingProcessor.isPurchased(PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, ""))) {
                billingProcessor.purchase(activity, PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, ""));
            } else {
                Toast.makeText(activity, "This product already purchased.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onContinueClick(View v) {
        // Debounce: taps at 10000 ms and 11200 ms differ by 1200, so the second returns early and
        // a quick double tap starts only one subscription request.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // Subscription ids come from the preference keys "sixMonth", "oneMonth" and "oneWeek". An
        // already active subscription shows the activated message instead of subscribing again.
        switch (selectedPlan) {

            case 1:

                if (billingProcessor.isSubscribed(PrefsHelper.getString("sixMonth", ""))) {
                    Toast.makeText(this, R.string.activated_subscription_msg, Toast.LENGTH_SHORT).show();
                } else {
                    billingProcessor.subscribe(activity, PrefsHelper.getString("sixMonth", ""));
                }


                break;


            case 2:

                if (billingProcessor.isSubscribed(PrefsHelper.getString("oneMonth", ""))) {
                    Toast.makeText(this, R.string.activated_subscription_msg, Toast.LENGTH_SHORT).show();
                } else {
                    billingProcessor.subscribe(activity, PrefsHelper.getString("oneMonth", ""));
                }
                break;


            case 3:
                if (billingProcessor.isSubscribed(PrefsHelper.getString("oneWeek", ""))) {
                    Toast.makeText(this, R.string.activated_subscription_msg, Toast.LENGTH_SHORT).show();
                } else {
                    billingProcessor.subscribe(activity, PrefsHelper.getString("oneWeek", ""));
                }
                break;
        }
    }

    private void onRestoreClick(View v) {
        // Restore runs through the app-wide billing client; RestoreListener then checks ownership
        // and sets the premium flag.
        App.getInstance().billingClient.restorePurchases(new RestoreListener(this));
    }

    private void openPrivacyPage(String url, View v) {
        Intent webViewIntent = new Intent(PremiumActivity.this, WebViewActivity.class);
        webViewIntent.putExtra("URL", url);
        startActivity(webViewIntent);
    }

    private void openTermsPage(String url, View v) {
        Intent webViewIntent = new Intent(PremiumActivity.this, WebViewActivity.class);
        webViewIntent.putExtra("URL", url);
        startActivity(webViewIntent);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseDetails details) {
        try {
            Log.e("5060", "try");

            PrefsHelper.putBoolean(PrefKeys.PURCHASE_COMPLETED, true);
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
            if (strRestore) {
                PrefsHelper.putBoolean(PrefKeys.PENDING_RESTORE, true);
            } else if (strDelete) {
                PrefsHelper.putBoolean(PrefKeys.PENDING_DELETE, true);
            }
            Toast.makeText(activity, getResources().getString(R.string.congratulation_premium_msg), Toast.LENGTH_LONG).show();


            // LocalBroadcastManager delivers only to receivers registered with it in this process;
            // finish follows, so those receivers are notified before this screen closes.
            Intent intent = new Intent("premium_purchase");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            finish();


        } catch (Exception exception) {
            Log.e("5060", "catch" + exception.getMessage());
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }


    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Clears all three radios and resets every background to gray first, so only one plan looks
     * selected, then highlights the chosen one. Any value other than 1 or 2 selects the week plan.
     * plan is unboxed for the comparison, so a null value throws NullPointerException.
     */
    public final void selectOffer(Integer plan) {
        Log.e("5050", "checkUnCheckOffer: ");
        oneMonthRadio.setChecked(false);
        sixMonthRadio.setChecked(false);
        weekRadio.setChecked(false);

        sixMonthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gray_bg_20sdp, activity.getTheme()));
        oneMonthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gray_bg_20sdp, activity.getTheme()));
        weekOfferLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.gray_bg_20sdp, activity.getTheme()));

        if (plan == 1) {
            Log.e("5050", "checkUnCheckOffer: " + plan);
            selectedPlan = 1;
            sixMonthRadio.setChecked(true);
            sixMonthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.blue_gradient_border_20sdp, activity.getTheme()));
        } else if (plan == 2) {
            Log.e("5050", "checkUnCheckOffer: " + plan);
            selectedPlan = 2;
            oneMonthRadio.setChecked(true);
            oneMonthLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.blue_gradient_border_20sdp, activity.getTheme()));
        } else {
            Log.e("5050", "checkUnCheckOffer: " + plan);
            selectedPlan = 3;
            weekRadio.setChecked(true);
            weekOfferLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.blue_gradient_border_20sdp, activity.getTheme()));
        }
    }

    /**
     * Created only in loadPricesAndTimer, when the sound preference is on and neither one-time
     * product is owned. It stays null otherwise, hence the null check in onBackPressed.
     */
    public MediaPlayer timerSound;
    /**
     * The weekly price is fetched first, and the monthly and six-month requests are issued only
     * from its success callback, because their discounts are computed from weekPriceActual. Each
     * card stays disabled, as setupLegalLinks left it, until its own price arrives. A failed
     * weekly load shows weekCard and issues no further plan requests.
     */
    public final void loadOffers() {
        App.getInstance().billingClient.loadOfferPrice(PrefsHelper.getString("oneWeek", ""), new BillingManager.PriceListener() {
            @Override
            public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {
                weekPriceActual = (float) amount;
                tvPriceWeek.setText(priceText + "/ Week");
                weekOfferLayout.setEnabled(true);
                weekOfferLayout.setVisibility(View.VISIBLE);
                weekCard.setVisibility(View.GONE);

                    App.getInstance().billingClient.loadOfferPrice(PrefsHelper.getString("oneMonth", ""), new BillingManager.PriceListener() {

                        @Override
                        public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {

                            tv1PriceMonth.setText(priceText + "/ Month");
                            oneMonthActualPrice = (float) amount;
                            // Compares the monthly plan with four weekly payments, rounded. A week
                            // of 2.00 gives 8.00; a month of 6.00 gives (8.00 − 6.00) × 100 / 8.00
                            // = 25, shown as "25%". The per-week text is the monthly amount
                            // divided by 4, here 1.50, printed with two decimals after the
                            // currency prefix.
                            float weekTotalPrice = weekPriceActual * 4;
                            String perWeekText = String.format(Locale.getDefault(), fullPriceWithCurrency + "%.02f per week", oneMonthActualPrice / 4);
                            tv1WeekPrice.setText(perWeekText);
                            Integer discount = Math.round(((weekTotalPrice - oneMonthActualPrice) * 100)
                                    / weekTotalPrice);
                            tv1MonthsOffer.setText(discount + "%");
                            String totalPriceWithCurrency = String.format(Locale.getDefault(), fullPriceWithCurrency + "%.02f", weekTotalPrice);
                            oneMonthLayout.setEnabled(true);
                            oneMonthLayout.setVisibility(View.VISIBLE);
                            oneMonthTagLayout.setVisibility(View.VISIBLE);
                            oneMonthCard.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String productId) {
                            oneMonthCard.setVisibility(View.GONE);
                        }
                    });

                    App.getInstance().billingClient.loadOfferPrice(PrefsHelper.getString("sixMonth", ""), new BillingManager.PriceListener() {
                        @Override
                        public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {

                            tv6PriceMonth.setText(priceText + "/6 Months");
                            sixMonthActualPrice = (float) amount;
                            // Same comparison over 24 weeks: a week of 2.00 gives 48.00, and six
                            // months at 30.00 gives 37.5, which Math.round turns into 38.
                            float weekTotalPrice = weekPriceActual * 24;
                            String perWeekText = String.format(Locale.getDefault(), fullPriceWithCurrency + "%.02f per week", sixMonthActualPrice / 24);
                            tv6WeekPrice.setText(perWeekText);
                            Integer discount = Math.round(((weekTotalPrice - sixMonthActualPrice) * 100)
                                    / weekTotalPrice);
                            tv6MonthsOffer.setText(discount + "%");
                            String totalPriceWithCurrency = String.format(Locale.getDefault(), fullPriceWithCurrency + "%.02f", weekTotalPrice);
                            sixMonthLayout.setEnabled(true);
                            sixMonthLayout.setVisibility(View.VISIBLE);
                            sixMonthTagLayout.setVisibility(View.VISIBLE);
                            sixMonthCard.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String productId) {
                        }
                    });
                    }



            @Override
            public void onError(String productId) {
                weekCard.setVisibility(View.VISIBLE);
            }
        });

        // With no basic plan id, the basic section is hidden. Otherwise its price is loaded and
        // the amount stored as OFFER_PRICE_ORIGINAL, which the offer callbacks in
        // loadPricesAndTimer read back.
        if (PrefsHelper.getString(PrefKeys.BASIC_PLAN_ID, "").equals("")) {
            basicPlanLayout.setVisibility(View.GONE);

        } else {
            basicPlanLayout.setVisibility(View.VISIBLE);
            App.getInstance().billingClient.loadProductPrice(PrefsHelper.getString(PrefKeys.BASIC_PLAN_ID, ""), new BillingManager.PriceListener() {
                @Override
                public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {

                    basicPriceLoader.setVisibility(View.GONE);
                    basicPlanPrice.setVisibility(View.VISIBLE);
                    basicPlanPrice.setText(priceText);
                    PrefsHelper.putFloat(PrefKeys.OFFER_PRICE_ORIGINAL, Float.parseFloat(String.valueOf(amount)));
                }

                @Override
                public void onError(String productId) {
                }
            });

        }
    }

    public TextView termsText, privacyText;

    /**
     * Starts the countdown, then loads the offer price: the reward product while time remains, the
     * default product otherwise. The timer sound plays only when enabled in preferences and
     * neither one-time product is already owned.
     */
    public final void loadPricesAndTimer() {
        startCountdown();
        if (getRewardRemainingSeconds() > 0) {
            if (PrefsHelper.getBoolean(PrefKeys.TIMER_SOUND_ENABLED, false) && billingProcessor != null
                    && (!billingProcessor.isPurchased(PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, "")))
                    && (!billingProcessor.isPurchased(PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, "")))) {
                timerSound = MediaPlayer.create(this, R.raw.sound_timer);
                if (timerSound != null) {
                    timerSound.start();
                }
            }
            App.getInstance().billingClient.loadProductPrice(PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, ""), new BillingManager.PriceListener() {
                @Override
                public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {

                    basicOfferLoader.setVisibility(View.GONE);
                    basicOfferPrice.setVisibility(View.VISIBLE);
                    basicOfferPrice.setText(priceText);
                    PrefsHelper.putFloat(PrefKeys.OFFER_PRICE_PAID, Float.parseFloat(String.valueOf(amount)));
                    // Paid amount over the stored OFFER_PRICE_ORIGINAL, truncated: 3.00 against
                    // 10.00 gives 30. The original price comes from a separate request in
                    // loadOffers, and this code sets no order between the two callbacks, so
                    // whatever value is stored at this moment is used.
                    Integer discount = Float.valueOf(PrefsHelper.getFloat(PrefKeys.OFFER_PRICE_PAID, 0) * 100 /
                            PrefsHelper.getFloat(PrefKeys.OFFER_PRICE_ORIGINAL, 0)).intValue();

                    basicOfferText.setText(discount + "%");
                }

                @Override
                public void onError(String productId) {
                }
            });
        } else {
            App.getInstance().billingClient.loadProductPrice(PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, ""), new BillingManager.PriceListener() {
                @Override
                public void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency) {

                    basicOfferLoader.setVisibility(View.GONE);
                    basicOfferPrice.setVisibility(View.VISIBLE);
                    basicOfferPrice.setText(priceText);
                    PrefsHelper.putFloat(PrefKeys.OFFER_PRICE_PAID, Float.parseFloat(String.valueOf(amount)));
                    Integer discount = Float.valueOf(PrefsHelper.getFloat(PrefKeys.OFFER_PRICE_PAID, 0) * 100 /
                            PrefsHelper.getFloat(PrefKeys.OFFER_PRICE_ORIGINAL, 0)).intValue();

                    basicOfferText.setText(discount + "%");
                }

                @Override
                public void onError(String productId) {
                }
            });
        }
    }

    /**
     * Runs one CountDownTimer for the remaining reward seconds, ticking once a second. With zero
     * or negative time, no timer starts and the timer row is never made visible here.
     */
    public final void startCountdown() {

        Long rewardSeconds = getRewardRemainingSeconds();
        if (rewardSeconds > 0) {
            new CountDownTimer(rewardSeconds * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into clock fields: 3725 s gives 1 h, 2 min and 5
                    // s, shown as "01:02:05". Hours are taken modulo 24.
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds % 3600 / 60;
                    long secs = seconds % 60;
                    long hours = seconds / 3600 % 24;
                    timerLayout.setVisibility(View.VISIBLE);

                    hoursText.setText(String.format(Locale.getDefault(), "%02d", hours));

                    minutesText.setText(String.format(Locale.getDefault(), "%02d", minutes));

                    secondsText.setText(String.format(Locale.getDefault(), "%02d", secs));
                }


                @Override
                public void onFinish() {
                }
            }.start();
        }
    }


    /**
     * Stores now plus 86400 seconds (one day) as text under "time_to_next_reward", in the
     * "yy/MM/dd HH:mm:ss" pattern. getRewardRemainingSeconds parses it with the same pattern and
     * locale, so the two must stay in step.
     */
    public final void saveNextRewardTime() {
        Calendar rewardTime = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        rewardTime.add(Calendar.SECOND, Integer.parseInt("86400"));
        PrefsHelper.putString("time_to_next_reward", dateFormat.format(rewardTime.getTime()));
    }

    /**
     * The manager is built before any price or timer work because loadPricesAndTimer and the click
     * handlers query it. The one-day reward deadline is written once, only for non-premium users;
     * NEXT_REWARD_INITIALIZED keeps reopening the screen from pushing it back. The offer row and
     * timer need all three ids; if any is empty, the basic section is hidden, overriding
     * loadOffers, and no timer starts.
     */
    public final void initBilling() {

        billingProcessor = new BillingManager(PremiumActivity.this, getResources().getString(R.string.LICENCE_KEY), getResources().getString(R.string.MERCHANT_ID), this);

        loadOffers();
        if (PrefsHelper.getString(PrefKeys.BASIC_PLAN_ID, "").equals("") || PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, "").equals("")
                || PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, "").equals("")) {
            basicPlanLayout.setVisibility(View.GONE);
        } else {
            basicPlanLayout.setVisibility(View.VISIBLE);
            if (!PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false) && !PrefsHelper.getBoolean(PrefKeys.NEXT_REWARD_INITIALIZED, false)) {
                PrefsHelper.putBoolean(PrefKeys.NEXT_REWARD_INITIALIZED, true);
                saveNextRewardTime();
            }
            loadPricesAndTimer();
        }
    }

    // Seconds left until the stored reward time; 0 when either date cannot be parsed.
    public final Long getRewardRemainingSeconds() {
        // The current time is formatted and parsed back so both dates share the same seconds
        // precision. The result goes negative once the deadline has passed, and callers treat that
        // like zero by testing for a positive value. With no stored deadline, the default "0" does
        // not match the pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        Calendar currentTime = Calendar.getInstance();
        String currDT = dateFormat.format(currentTime.getTime());
        Date d1 = null, d2 = null;
        try {
            d1 = dateFormat.parse(currDT);
            d2 = dateFormat.parse(PrefsHelper.getString("time_to_next_reward", "0"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d2 != null && d1 != null) {
            long diffInMillis = d2.getTime() - d1.getTime();
            return diffInMillis / 1000;
        }
        return 0L;
    }


    /**
     * Ends with selectOffer(1), so the six-month plan starts selected and the field default of 2
     * is replaced before any click.
     */
    public final void bindViews() {
        basicOfferLoader = findViewById(R.id.skvBasicOffer);
        basicPriceLoader = findViewById(R.id.skvBasicPrice);
        weekCard = findViewById(R.id.cpb1Week);
        oneMonthTagLayout = findViewById(R.id.rl1Tag);
        oneMonthCard = findViewById(R.id.cpb1Month);
        sixMonthTagLayout = findViewById(R.id.rl6tag);
        sixMonthCard = findViewById(R.id.cpb6Month);
        continueLayout = findViewById(R.id.llContinue);
        restoreLayout = findViewById(R.id.tvRestore);
        termsText = findViewById(R.id.tvTerms);
        privacyText = findViewById(R.id.tvPrivacy);
        timerLayout = findViewById(R.id.llTimer);
        hoursText = findViewById(R.id.tvHours);
        minutesText = findViewById(R.id.tvMinutes);
        secondsText = findViewById(R.id.tvSeconds);
        tv1MonthsOffer = findViewById(R.id.tv1MonthsOffer);
        tv6MonthsOffer = findViewById(R.id.tv6MonthsOffer);
        basicOfferText = findViewById(R.id.tvBasicOffer);
        tv6PriceMonth = findViewById(R.id.tv6PriceMonth);
        tv6WeekPrice = findViewById(R.id.tv6WeekPrice);
        tv1PriceMonth = findViewById(R.id.tv1PriceMonth);
        tv1WeekPrice = findViewById(R.id.tv1WeekPrice);
        tvPriceWeek = findViewById(R.id.tvPriceWeek);
        basicPlanPrice = findViewById(R.id.tvBasicPlanPrice);
        basicOfferPrice = findViewById(R.id.tvBasicOfferPrice);
        closeButton = findViewById(R.id.ivClose);
        basicPlanLayout = findViewById(R.id.llBasicPlan);
        basicPurchaseLayout = findViewById(R.id.llBasicPurchase);
        sixMonthLayout = findViewById(R.id.ll6Months);
        oneMonthLayout = findViewById(R.id.ll1Months);
        weekOfferLayout = findViewById(R.id.llWeek);
        sixMonthRadio = findViewById(R.id.rb6MonthsOffer);
        oneMonthRadio = findViewById(R.id.rb1MonthsOffer);
        weekRadio = findViewById(R.id.rbWeekOffer);

        selectOffer(1);
    }

    /**
     * Disables the three plan cards until loadOffers enables them on a successful price load.
     * Privacy and terms links are attached only when their URLs are non-empty, so an unset URL
     * leaves the text with no click action.
     */
    public final void setupLegalLinks() {

        sixMonthLayout.setEnabled(false);
        oneMonthLayout.setEnabled(false);
        weekOfferLayout.setEnabled(false);

        String privacyUrl = PrefsHelper.getString(PrefKeys.PRIVACY_POLICY_URL, "");
        String termsUrl = PrefsHelper.getString(PrefKeys.TERMS_OF_USE_URL, "");

        if (privacyUrl != null && !privacyUrl.equals("")) {
            privacyText.setOnClickListener(v -> openPrivacyPage(privacyUrl, v));
        }

        if (termsUrl != null && !termsUrl.equals("")) {
            termsText.setOnClickListener(v -> openTermsPage(termsUrl, v));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppSetup.applyLocale(newBase));
    }
}
