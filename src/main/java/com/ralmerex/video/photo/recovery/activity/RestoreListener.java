/*
 * Handles the outcome of a purchase restore started from PremiumActivity. On completion it checks
 * the one-time products through the activity's billing manager, then the week, month and six-month
 * subscriptions through the app-wide billing client, and sets the premium flag on the first match.
 * Failure or no match only shows a toast.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.widget.Toast;

import com.ralmerex.video.photo.recovery.App;
import com.ralmerex.video.photo.recovery.R;

import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.sdk.billing.core.BillingManager;

    public class RestoreListener implements BillingManager.RestoreCallback {
        private final PremiumActivity premiumActivity;

        public RestoreListener(PremiumActivity premiumActivity) {
            this.premiumActivity = premiumActivity;
        }


        @Override
        public void onRestoreFailed() {
            // Shows the toast through the activity's activity field, which onCreate assigns.
            Toast.makeText(premiumActivity.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRestoreCompleted() {
            // The non-short-circuit | runs both ownership checks, and owning either product marks
            // the user premium. The subscription branches that follow have identical effects and
            // differ only in which id matched first.
            if ((PremiumActivity.getBillingProcessor(premiumActivity).isPurchased(PrefsHelper.getString(PrefKeys.REWARD_PRODUCT_ID, ""))
                    | PremiumActivity.getBillingProcessor(premiumActivity).isPurchased(PrefsHelper.getString(PrefKeys.DEFAULT_PRODUCT_ID, "")))) {
                PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
                Toast.makeText(premiumActivity.activity, premiumActivity.getResources().getString(R.string.restore_successfully), Toast.LENGTH_SHORT).show();
            } else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneWeek", ""))) {
                PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
                Toast.makeText(premiumActivity.activity, premiumActivity.getResources().getString(R.string.restore_successfully), Toast.LENGTH_SHORT).show();
            } else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneMonth", ""))) {
                PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
                Toast.makeText(premiumActivity.activity, premiumActivity.getResources().getString(R.string.restore_successfully), Toast.LENGTH_SHORT).show();
            } else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("sixMonth", ""))) {
                PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
                Toast.makeText(premiumActivity.activity, premiumActivity.getResources().getString(R.string.restore_successfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(premiumActivity.activity, premiumActivity.getResources().getString(R.string.no_anything_for_restore), Toast.LENGTH_SHORT).show();
            }
        }
    }
