/*
 * Builds and runs a five-star app-rating dialog. showRateDialog inflates the layout, binds views
 * into public fields, loads Lottie star animations and starts a timed intro in which RateHandler
 * plays the stars in turn and then resets them. Star taps, handled by StarClickListener, cancel
 * that intro, set the rating field and call updateRatingUi to swap the emoji, texts and button
 * state. The rate button sends a five-star rating to the store page and any lower rating to a
 * feedback dialog, whose submit posts the review through Retrofit. The rating, the cached
 * animations and the host activity are instance state shared by all these paths, while the rating
 * dialog itself sits in a static field.
 */
package app.rating;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.subModel;

import app.api.RatingApi;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RateAppDialog {


    /**
     * Host passed to showRateDialog. openPlayStore and showFeedbackDialog read it, so they need
     * showRateDialog to have run first.
     */
    public Activity activity;

    /**
     * The view fields below are bound by findViewById in showRateDialog and stay null until then.
     * updateRatingUi and the click listeners dereference them without checks.
     */
    public TextView tipText;
    public TextView resultTip1;
    public TextView resultTip2;
    public AppCompatTextView bestWeCanText;
    public AppCompatButton rateButton;

    public ImageView emojiImage;
    public ImageView handImage;

    /**
     * Stars in display order. star5 gets its own animation file and the rotation wobble in
     * resetStars.
     */
    public LottieAnimationView star1;
    public LottieAnimationView star2;
    public LottieAnimationView star3;
    public LottieAnimationView star4;
    public LottieAnimationView star5;


    /**
     * Set true by the first resetStars call and never cleared in this class, so the reset and
     * wobble run at most once per instance.
     */
    public boolean starsAnimated;
    /**
     * Current rating from 0 to 5. A value of 0 means nothing is chosen, and the rate button stays
     * disabled.
     */
    public int rating = 0;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this object. Message codes 0 to 5 drive the intro sequence.
     */
    public Handler starHandler = new RateHandler(this);
    /**
     * These three animations are created lazily on first use and then reused rather than rebuilt.
     */
    public ObjectAnimator rotationAnimator;
    public ScaleAnimation scaleAnimation;
    public AlphaAnimation alphaAnimation;
    /**
     * Static, so a later showRateDialog on any instance replaces it. The rate button's listener
     * reads this field at click time, not the dialog it was wired to.
     */
    public static Dialog rateDialog;


    // Sends the feedback to the server whose address is stored in the preferences
    public final void postFeedback(final Dialog dialog, SpinKitView spinKitView, int appId, int rate, String deviceName, String review) {
        // The spinner stays visible until one of the callbacks below hides it.
        spinKitView.setVisibility(View.VISIBLE);
        // The base URL and the api key (KEY_FEEDBACK_PATH) come from the preferences with "" as the
        // default. The base URL must be set before this call for the request to reach a server.
        new Retrofit.Builder()
                .baseUrl(PrefsHelper.getString(PrefKeys.KEY_FEEDBACK_BASE_URL, ""))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()


                .create(RatingApi.class)
                .sendFeedback(PrefsHelper.getString(PrefKeys.KEY_FEEDBACK_PATH, ""), new subModel(appId, rate, deviceName, review))
                .enqueue(new Callback<subModel>() {
                    // Callbacks arrive through the main-looper executor set on the builder, so the
                    // view changes in them run on the UI thread.
                    @Override
                    public void onFailure(Call<subModel> call, Throwable t) {
                        Log.e("5060", "error  :" + t.getMessage());

                        spinKitView.setVisibility(View.GONE);
                        // Dismisses only while the feedback dialog is still on screen.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Retrofit calls this for any HTTP status, error codes included, and the body
                    // is not read. A failed status and a success therefore end the same way:
                    // spinner hidden and dialog closed.
                    @Override
                    public void onResponse(Call<subModel> call, Response<subModel> response) {

                        spinKitView.setVisibility(View.GONE);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });


    }


    /**
     * Null-safe and cancels only a running animation, so it can be called on stars that never
     * started.
     */
    public static void stopStarAnimation(LottieAnimationView star) {
        if (star != null && star.isAnimating()) {
            star.cancelAnimation();
        }
    }

    /**
     * A repeat count of 0 makes each playAnimation call play the file once. Stars 1 to 4 share
     * this file, while star5 is loaded separately in showRateDialog.
     */
    public static void loadStarAnimation(LottieAnimationView star) {
        star.setImageAssetsFolder("anim_res/");
        star.setAnimation("anim_star_1to4.json");
        star.setRepeatCount(0);
    }

    // 复位
    public static void resetStars(RateAppDialog dialog) {
        // The guard makes every call after the first a no-op, including the reset sent at the end
        // of the intro if a tap already reset the stars.
        if (!dialog.starsAnimated) {
            dialog.starsAnimated = true;
            stopStarAnimation(dialog.star1);
            stopStarAnimation(dialog.star2);
            stopStarAnimation(dialog.star3);
            stopStarAnimation(dialog.star4);
            stopStarAnimation(dialog.star5);
            // Empties every star before the wobble starts. star5 uses its own empty drawable.
            dialog.star1.setImageResource(R.drawable.rate_star_empty);
            dialog.star2.setImageResource(R.drawable.rate_star_empty);
            dialog.star3.setImageResource(R.drawable.rate_star_empty);
            dialog.star4.setImageResource(R.drawable.rate_star_empty);
            dialog.star5.setImageResource(R.drawable.rate_star_empty_5);

            dialog.star5.setImageResource(R.drawable.rate_star_empty_5);
            ObjectAnimator starAnimator = dialog.rotationAnimator;
            if (starAnimator == null) {
                // Rotates star5 through 0, -50, 50 and back to 0 degrees. With the bounce
                // interpolator over 800 ms, it ends upright.
                starAnimator = ObjectAnimator.ofFloat(
                        dialog.star5,
                        "rotation",
                        0, -50, 50, 0
                );
                dialog.rotationAnimator = starAnimator;
            }
            starAnimator.setInterpolator(new BounceInterpolator());
            starAnimator.setDuration(800); // ms
            starAnimator.start();
        }
    }

    /**
     * Reads dialog.rating and rewrites the emoji, tip texts and rate button. A rating of 0
     * restores the unrated prompt and returns early, without the emoji animation.
     */
    public static void updateRatingUi(RateAppDialog dialog, Context context) {

        String tips1 = "";
        String tips2 = "";
        String buttonText = "";
        String bestText = "";

        if (dialog.rating == 0) {
            dialog.emojiImage.setImageResource(R.drawable.rate_emoji_rate_4);

            dialog.tipText.setVisibility(View.VISIBLE);
            dialog.tipText.setText(context.getResources().getString(R.string.rate_des3));
            dialog.resultTip1.setVisibility(View.INVISIBLE);
            dialog.resultTip2.setVisibility(View.INVISIBLE);
            dialog.rateButton.setEnabled(false);
            // 0x88ffffff is white with alpha 0x88, roughly half opaque, marking the button as
            // disabled. The rated path below restores opaque white.
            dialog.rateButton.setTextColor(0x88ffffff);
            return;
        }

        // Ratings 1 to 3 share the same texts and differ only in emoji. A rating of 4 switches to
        // the positive tips, and only 5 points the button at the store and hides the hand image.
        switch (dialog.rating) {
            case 1: {
                tips1 = context.getString(R.string.rate_msg_no);
                tips2 = context.getString(R.string.rate_give_feedback);
                buttonText = context.getString(R.string.rate);
                bestText = context.getString(R.string.rate_the_best_we_can_get);
                dialog.handImage.setVisibility(View.VISIBLE);
                dialog.emojiImage.setImageResource(R.drawable.rate_emoji_1star);
                break;
            }
            case 2: {
                tips1 = context.getString(R.string.rate_msg_no);
                tips2 = context.getString(R.string.rate_give_feedback);
                buttonText = context.getString(R.string.rate);
                bestText = context.getString(R.string.rate_the_best_we_can_get);
                dialog.handImage.setVisibility(View.VISIBLE);
                dialog.emojiImage.setImageResource(R.drawable.rate_emoji_2star);
                break;
            }
            case 3: {
                tips1 = context.getString(R.string.rate_msg_no);
                tips2 = context.getString(R.string.rate_give_feedback);
                buttonText = context.getString(R.string.rate);
                bestText = context.getString(R.string.rate_the_best_we_can_get);
                dialog.handImage.setVisibility(View.VISIBLE);
                dialog.emojiImage.setImageResource(R.drawable.rate_emoji_3star);
                break;
            }
            case 4: {
                tips1 = context.getString(R.string.rate_like_you_too);
                tips2 = context.getString(R.string.rate_feedback_msg);
                buttonText = context.getString(R.string.rate);
                bestText = context.getString(R.string.rate_the_best_we_can_get);
                dialog.handImage.setVisibility(View.VISIBLE);
                dialog.emojiImage.setImageResource(R.drawable.rate_emoji_4star);
                break;
            }
            case 5: {
                tips1 = context.getString(R.string.rate_like_you_too);
                tips2 = context.getString(R.string.rate_feedback_msg);
                buttonText = context.getString(R.string.rate_on_google_play);
                bestText = context.getString(R.string.rate_plz_leave_review_on_google);
                dialog.handImage.setVisibility(View.GONE);
                dialog.emojiImage.setImageResource(R.drawable.rate_emoji_5star);
                break;
            }
        }

        dialog.resultTip1.setText(tips1);
        dialog.resultTip2.setText(tips2);
        dialog.bestWeCanText.setText(bestText);
        dialog.rateButton.setText(buttonText);

        // Both animations are built once, stored on the dialog object and reused by every later
        // rating change.
        if (dialog.scaleAnimation == null) {
            dialog.scaleAnimation = new ScaleAnimation(
                    0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        if (dialog.alphaAnimation == null) {
            dialog.alphaAnimation = new AlphaAnimation(0.1f, 1);
        }
        // Passing false lets each child keep its own interpolator. setDuration on the set gives
        // both children 200 ms, so the emoji grows from half size at 10% opacity to full size and
        // opacity around its centre.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(dialog.scaleAnimation);
        set.addAnimation(dialog.alphaAnimation);
        set.setDuration(200);
        dialog.emojiImage.startAnimation(set);

        dialog.tipText.setVisibility(View.INVISIBLE);
        dialog.resultTip1.setVisibility(View.VISIBLE);
        dialog.resultTip2.setVisibility(View.VISIBLE);

        dialog.rateButton.setEnabled(true);
        dialog.rateButton.setTextColor(0xffffffff);
    }

    /**
     * Plays the given star and schedules the next step with a message code equal to rating, so
     * after star N the handler plays star N+1. For example, rating 2 sends code 2, which plays
     * star3 400 ms later. Rating 5 waits 1000 ms and sends code 5, which resets the stars. Ratings
     * above 5 do nothing.
     */
    public static void playStarAnimation(RateAppDialog dialog, LottieAnimationView star, int rating) {
        if (rating <= 5) {
            star.playAnimation();
            if (rating < 5) {
                dialog.starHandler.sendEmptyMessageDelayed(rating, 400);
            } else {
                dialog.starHandler.sendEmptyMessageDelayed(rating, 1000);
            }
        }
    }

    /**
     * One listener serves all five stars and tells them apart by view id.
     */
    public class StarClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Dropping pending messages stops the intro chain so it cannot overwrite the user's
            // choice. resetStars then cancels any star still playing; after its first run it does
            // nothing, so only the message clearing remains.
            starHandler.removeCallbacksAndMessages(null);
            resetStars(RateAppDialog.this);
            int id = view.getId();
            if (id == R.id.lav_star1) {
                // Tapping the star that matches the current rating steps the rating down by one
                // and empties only that star. A second tap on star 1 therefore returns to 0 and
                // the unrated prompt.
                if (rating == 1) {
                    rating = 0;
                    star1.setImageResource(R.drawable.rate_star_empty);

                } else {
                    // Any other tap sets the rating to the tapped star and redraws all five. For
                    // example, tapping star 3 at rating 5 fills stars 1 to 3 and empties 4 and 5.
                    rating = 1;
                    star1.setImageResource(R.drawable.rate_star_fill);
                    star2.setImageResource(R.drawable.rate_star_empty);
                    star3.setImageResource(R.drawable.rate_star_empty);
                    star4.setImageResource(R.drawable.rate_star_empty);
                    star5.setImageResource(R.drawable.rate_star_empty_5);
                }
                updateRatingUi(RateAppDialog.this, view.getContext());
            } else if (id == R.id.lav_star2) {
                if (rating == 2) {
                    rating = 1;
                    star2.setImageResource(R.drawable.rate_star_empty);
                } else {
                    rating = 2;
                    star1.setImageResource(R.drawable.rate_star_fill);
                    star2.setImageResource(R.drawable.rate_star_fill);
                    star3.setImageResource(R.drawable.rate_star_empty);
                    star4.setImageResource(R.drawable.rate_star_empty);
                    star5.setImageResource(R.drawable.rate_star_empty_5);
                }
                updateRatingUi(RateAppDialog.this, view.getContext());
            } else if (id == R.id.lav_star3) {
                if (rating == 3) {
                    rating = 2;
                    star3.setImageResource(R.drawable.rate_star_empty);
                } else {
                    rating = 3;
                    star1.setImageResource(R.drawable.rate_star_fill);
                    star2.setImageResource(R.drawable.rate_star_fill);
                    star3.setImageResource(R.drawable.rate_star_fill);
                    star4.setImageResource(R.drawable.rate_star_empty);
                    star5.setImageResource(R.drawable.rate_star_empty_5);
                }
                updateRatingUi(RateAppDialog.this, view.getContext());
            } else if (id == R.id.lav_star4) {
                if (rating == 4) {
                    rating = 3;
                    star4.setImageResource(R.drawable.rate_star_empty);
                } else {
                    rating = 4;
                    star1.setImageResource(R.drawable.rate_star_fill);
                    star2.setImageResource(R.drawable.rate_star_fill);
                    star3.setImageResource(R.drawable.rate_star_fill);
                    star4.setImageResource(R.drawable.rate_star_fill);
                    star5.setImageResource(R.drawable.rate_star_empty_5);
                }
                updateRatingUi(RateAppDialog.this, view.getContext());
            } else if (id == R.id.lav_star5) {
                if (rating == 5) {
                    rating = 4;
                    star5.setImageResource(R.drawable.rate_star_empty);
                } else {
                    rating = 5;
                    star1.setImageResource(R.drawable.rate_star_fill);
                    star2.setImageResource(R.drawable.rate_star_fill);
                    star3.setImageResource(R.drawable.rate_star_fill);
                    star4.setImageResource(R.drawable.rate_star_fill);
                    star5.setImageResource(R.drawable.rate_star_fill);
                }
                updateRatingUi(RateAppDialog.this, view.getContext());
            }
        }
    }

    // Plays the star animations one after another, then resets the stars
    public final class RateHandler extends Handler {
        /**
         * RateHandler is an inner class, so it reaches star1 to star5 through the enclosing
         * instance while passing outer to the static helpers.
         */
        public final RateAppDialog outer;

        public RateHandler(RateAppDialog outer) {
            this.outer = outer;
        }

        @Override
        public final void handleMessage(Message message) {
            // Codes 0 to 4 play star1 to star5. Counting from showRateDialog, star1 plays at 400
            // ms, each next star 400 ms later up to star5 at 2000 ms, and code 5 resets the stars
            // at 3000 ms.
            switch (message.what) {
                case 0:
                    playStarAnimation(outer, star1, 1);
                    break;
                case 1:
                    playStarAnimation(outer, star2, 2);
                    break;
                case 2:
                    playStarAnimation(outer, star3, 3);
                    break;
                case 3:
                    playStarAnimation(outer, star4, 4);
                    break;
                case 4:
                    playStarAnimation(outer, star5, 5);
                    break;
                case 5:
                    resetStars(outer);
            }
        }
    }

    /**
     * Stores the host and binds every view field the other methods rely on, then wires the
     * listeners. The dialog is shown only if the host is not finishing.
     */
    public final void showRateDialog(final Activity host) {
        this.activity = host;
        rateDialog = new Dialog(host, R.style.ThemeWithCorners2);
        rateDialog.setContentView(R.layout.pm_rateapp_dialog1);
        tipText = rateDialog.findViewById(R.id.rate_tip);
        resultTip1 = rateDialog.findViewById(R.id.rate_result_tip1);
        resultTip2 = rateDialog.findViewById(R.id.rate_result_tip2);
        bestWeCanText = rateDialog.findViewById(R.id.txtBestWeCan);
        rateButton = rateDialog.findViewById(R.id.btn_rate);
        // Starts disabled. updateRatingUi enables it once a rating above 0 is chosen.
        rateButton.setEnabled(false);
        rateButton.setText(host.getString(R.string.rate).toUpperCase());
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a rating of 5 goes to the store, and ratings 1 to 4 go to the feedback
                // dialog. A rating of 0 cannot reach here, because updateRatingUi keeps the button
                // disabled for it.
                if (rating > 4) {
                    if (rateDialog != null && rateDialog.isShowing()) {
                        rateDialog.dismiss();
                    }
                    openPlayStore();
                    // Records 1 under the "rate" key. The cancel and submit paths of the feedback
                    // dialog write the same value.
                    PrefsHelper.putInt("rate", 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("Rate", "rate");
                    FirebaseAnalytics.getInstance(host).logEvent("Rate", bundle);

                } else {
                    // Skips opening the feedback dialog when the host activity is finishing.
                    if (!host.isFinishing()) {
                        if (rateDialog != null && rateDialog.isShowing()) {
                            rateDialog.dismiss();

                        }
                        showFeedbackDialog();

                    }

                }
            }
        });

        emojiImage = rateDialog.findViewById(R.id.ivRateEmoJi);
        handImage = rateDialog.findViewById(R.id.rate_hand);
        star1 = rateDialog.findViewById(R.id.lav_star1);
        star2 = rateDialog.findViewById(R.id.lav_star2);
        star3 = rateDialog.findViewById(R.id.lav_star3);
        star4 = rateDialog.findViewById(R.id.lav_star4);
        star5 = rateDialog.findViewById(R.id.lav_star5);

        // If loading an animation throws, the exception is swallowed and the intro message is
        // never sent. The stars then stay static but the click listeners below are still attached.
        try {
            loadStarAnimation(star1);
            loadStarAnimation(star2);
            loadStarAnimation(star3);
            loadStarAnimation(star4);
            star5.setImageAssetsFolder("anim_res/");
            star5.setAnimation("anim_rate_star.json");
            star5.setRepeatCount(0);

            // Starts the intro: code 0 plays star1 after 400 ms, and the handler chains the rest.
            starHandler.sendEmptyMessageDelayed(0, 400);

        } catch (Exception e)
        {


        }

        // A single listener instance is shared, so all stars update the same rating field.
        StarClickListener listener = new StarClickListener();
        star1.setOnClickListener(listener);
        star2.setOnClickListener(listener);
        star3.setOnClickListener(listener);
        star4.setOnClickListener(listener);
        star5.setOnClickListener(listener);

        if (!host.isFinishing()) {
            rateDialog.show();
        }
    }

    public void openPlayStore() {
        Intent openStoreIntent = new Intent(Intent.ACTION_VIEW);
        // Builds a market link from the host's package name, which needs the activity stored by
        // showRateDialog.
        openStoreIntent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
        // The store is opened only if some activity can handle the market link, so startActivity
        // cannot throw ActivityNotFoundException here. With no handler, the click just closes the
        // dialog.
        if (this.activity.getPackageManager().queryIntentActivities(openStoreIntent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            this.activity.startActivity(openStoreIntent);
        }
    }

    /**
     * Builds a separate feedback dialog on the stored host activity. Its submit posts the current
     * rating together with the typed review.
     */
    public void showFeedbackDialog() {

        final Dialog feedbackDialog = new Dialog(this.activity, R.style.ThemeWithCorners2);
        feedbackDialog.setContentView(R.layout.pf_user_feedback);
        final TextView cancel = feedbackDialog.findViewById(R.id.txtCancel);
        final TextView submit = feedbackDialog.findViewById(R.id.txtSubmit);
        final SpinKitView spinKitView = feedbackDialog.findViewById(R.id.skvRate);
        final EditText reviewInput = feedbackDialog.findViewById(R.id.editfeedback);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling still records the "rate" flag, the same as submitting.
                PrefsHelper.putInt("rate", 1);
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    feedbackDialog.dismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String review;
                    // Blank or whitespace-only input is sent as the literal text "null". Any other
                    // input is sent trimmed.
                    if (reviewInput.getText().toString().trim().equals("")) {
                        review = "null";
                    } else {
                        review = reviewInput.getText().toString().trim();
                    }
                    Bundle bundle = new Bundle();
                    // Only the analytics copy is lowercased; the server receives the trimmed text
                    // as typed.
                    bundle.putString("REVIEW", review.toLowerCase());
                    FirebaseAnalytics.getInstance(activity).logEvent("Review", bundle);
                    PrefsHelper.putInt("rate", 1);
                    // Joins brand and model with an underscore, so brand B and model M give "B_M".
                    String deviceName = Build.BRAND + "_" + Build.MODEL;
                    // Any exception thrown while postFeedback builds or enqueues the request ends
                    // in the catch below, so the click handler itself never throws.
                    RateAppDialog.this.postFeedback(feedbackDialog, spinKitView, 49, rating, deviceName, review);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        feedbackDialog.show();

        if (!this.activity.isFinishing()) {
            feedbackDialog.show();
        }
    }
}
