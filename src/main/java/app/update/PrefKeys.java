/*
 * Central table of string keys and constants for stored settings and intent extras, plus the
 * DeepCleanItem enum that describes the five duplicate-scan categories. Many fields are assigned
 * from another field, so several names resolve to one stored entry and share its value and type.
 * Every field is a mutable public static. Aliases copy the string once at class initialization, so
 * reassigning a base key later does not move its aliases. Loading the class also builds the two
 * vault paths, so the first access to any field touches Environment and FileUtils.
 */
package app.update;

import android.os.Environment;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;

import java.io.Serializable;

public class PrefKeys {
    public static String VIDEO_FILE_COUNT = "videofilecount";
    public static String BASIC_PLAN_PRICE = "BasicPlanPrice";
    public static String BASIC_OFFER_PRICE = "BasicOfferPrice";
    public static String APP_DOMAIN_KEY = "KEY_APP_DOMAIN";
    public static String API_KEY = "KEY_API_KEY";

    public static String DEEP_TYPE = "DEEP_TYPE";
    public static String DEEP_ARRAY = "DEEP_ARRAY";
    /**
     * These *_COUNT keys double as the deep clean step keys below, so a step flag and a count
     * stored under the same name are one entry.
     */
    public static String IMAGE_COUNT = "IMAGE_COUNT";
    public static String VIDEO_COUNT = "VIDEO_COUNT";
    public static String AUDIO_COUNT = "AUDIO_COUNT";
    public static String DOC_COUNT = "DOC_COUNT";
    public static String OTHERS_COUNT = "OTHERS_COUNT";
    // Deep clean steps done (1 once a category's scan has ended): step N unlocks tool N + 1.
    public static String STEP_1 = IMAGE_COUNT, STEP_2 = VIDEO_COUNT, STEP_3 = AUDIO_COUNT, STEP_4 = DOC_COUNT, STEP_5 = OTHERS_COUNT;
    /**
     * Each tool alias takes the previous category's step key. DUPLICATE_VIDEOS resolves through
     * STEP_1 to "IMAGE_COUNT", and ALL_OTHER_FILES resolves to "DOC_COUNT"; STEP_5 has no tool
     * alias.
     */
    public static String DUPLICATE_VIDEOS = STEP_1, DUPLICATE_AUDIOS = STEP_2, DUPLICATE_DOCUMENTS = STEP_3, ALL_OTHER_FILES = STEP_4;
    /**
     * The ADDITION_* keys are separate literals, not aliases of the *_COUNT keys, so they store
     * independent values.
     */
    public static String ADDITION_IMAGE = "ADDITION_IMAGE";
    public static String ADDITION_VIDEO = "ADDITION_VIDEO";
    public static String ADDITION_AUDIO = "ADDITION_AUDIO";
    public static String ADDITION_DOC = "ADDITION_DOC";
    public static String ADDITION_OTHERS = "ADDITION_OTHERS";

    public static String HEADER_TITLE = "HEADER_TITLE";
    public static String DUPLICATE_TITLE = "DUPLICATE_TITLE";

    public static String DATA_OPEN_RESULT = "DATA_OPEN_RESULT";
    /**
     * These three are null until assigned at run time, and as statics they hold a single pending
     * operation for the whole process.
     */
    public static String PENDING_TYPE;
    public static String PENDING_ACTION;
    public static String PENDING_SOURCE;
    /**
     * Action values rather than preference keys; a pending action is compared against these exact
     * strings.
     */
    public static String RECOVER_ACTION = "Recover";
    public static String RESTORE_ACTION = "Restore";
    public static String DELETE_ACTION = "Delete";


    public static String SOUND_ENABLED_KEY = "key_is_enable_sound";
    public static String DATA_OPEN_RESULT_LIST = "DATA_OPEN_RESULT_LIST";
    public static String FROM_PASS_KEY = "KEY_FROM_PASS";

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms.
     */
    public static Long TWELVE_HOURS_MILLIS = 43200000L;
    public static String EXIT_ACTION = "EXIT";

    public static String FROM_VIDEO_KEY = "KEY_FROM_VIDEO";
    public static String PHOTO_KEY = "KEY_PHOTO";
    public static String EXIT_COUNT_KEY = "EXIT_COUNT";
    public static String FROM_AUDIO_KEY = "KEY_FROM_AUDIO";
    public static String FROM_PHOTO_KEY = "KEY_FROM_PHOTO";
    public static String FROM_SPLASH_KEY = "KEY_FROM_SPLASH";
    public static String FROM_RECOVER_KEY = "KEY_FROM_RECOVER";
    public static String FROM_VAULT_KEY = "KEY_FROM_VAULT";
    public static String TIMER_STARTED_KEY = "is_timer_start";
    /**
     * Seventeen aliases declared below also resolve to "is_premium_user", so all of them read and
     * write this one value.
     */
    public static String PREMIUM_USER_KEY = "is_premium_user";
    public static String OFFER_PRICE_1_KEY = "key_offer_price_1";
    public static String OFFER_PRICE_2_KEY = "key_offer_price_2";
    public static String BASE_PRICE_ID_KEY = "key_base_price_id";
    public static String PRIVACY_POLICY_URL = "privacy_policy_url";
    public static String TERMS_AND_CONDITION_URL = "terms_and_condition_url";
    public static String AD_DATA_ID = "ad_data_id";
    public static String SHOW_ADS_KEY = "show_key_of_ads";
    public static String DEEP_CLEANER_KEY = "deep_cleaner";
    public static String GALLERY_VAULT_KEY = "gallery_vault";
    public static String UPDATE_APP_KEY = "update_app";
    public static String SHOW_LOADER_IN_ADS_KEY = "show_loader_in_ads";
    public static String AD_LOADER_TIME_KEY = "ad_loader_time";

    public static String TWITTER_PACKAGE = "com.twitter.android";
    public static String WHATSAPP_PACKAGE = "com.whatsapp";


    public static String IS_GO_OUTSIDE_KEY = "is_go_outside";

    /**
     * The language code the language screen stored; absent means the device language.
     */
    public static String LANGUAGE_CODE = "language_code";

    // The names below read values stored under the keys above: a purchase writes one premium flag,
    // the ad config one loader switch and time, and AccessPermissionActivity reads its FROM_* extras.
    public static String IS_PREMIUM = PREMIUM_USER_KEY, PREMIUM = PREMIUM_USER_KEY, premiumKey = PREMIUM_USER_KEY,
            purchasedKey = PREMIUM_USER_KEY, ADS_DISABLED = PREMIUM_USER_KEY, ADS_REMOVED = PREMIUM_USER_KEY,
            AD_FREE = PREMIUM_USER_KEY, KEY_ADS_REMOVED = PREMIUM_USER_KEY, KEY_REMOVE_ADS = PREMIUM_USER_KEY,
            NO_ADS = PREMIUM_USER_KEY, PREF_REMOVE_ADS = PREMIUM_USER_KEY, REMOVE_ADS = PREMIUM_USER_KEY,
            adsRemoved = PREMIUM_USER_KEY, adsRemovedKey = PREMIUM_USER_KEY, removeAds = PREMIUM_USER_KEY,
            removeAdsKey = PREMIUM_USER_KEY, IS_IN_APP_AD = PREMIUM_USER_KEY;
    /**
     * All fourteen names resolve to "show_loader_in_ads", so a write through any one is seen by
     * the others. Because they share one entry, every reader must use the same value type as the
     * writer, or SharedPreferences throws ClassCastException.
     */
    public static String AD_ENABLED = SHOW_LOADER_IN_ADS_KEY, AD_LOADER_ENABLED = SHOW_LOADER_IN_ADS_KEY,
            INTERSTITIAL_ENABLED = SHOW_LOADER_IN_ADS_KEY, INTERSTITIAL_FLAG = SHOW_LOADER_IN_ADS_KEY,
            IS_LOADER_AD = SHOW_LOADER_IN_ADS_KEY, SHOW_AD_LOADER = SHOW_LOADER_IN_ADS_KEY,
            SHOW_AD_ON_OPEN = SHOW_LOADER_IN_ADS_KEY, SHOW_CLOSE_AD = SHOW_LOADER_IN_ADS_KEY,
            SHOW_INTERSTITIAL_AD = SHOW_LOADER_IN_ADS_KEY, EXIT_AD_ENABLED = SHOW_LOADER_IN_ADS_KEY,
            dialogAdEnabledKey = SHOW_LOADER_IN_ADS_KEY, showAdLoader = SHOW_LOADER_IN_ADS_KEY,
            showLoaderKey = SHOW_LOADER_IN_ADS_KEY, trackRevenue = SHOW_LOADER_IN_ADS_KEY;
    /**
     * All fifteen names resolve to "ad_loader_time", so whether a name suggests a delay, an
     * interval or a count, each one reads and writes the same single value.
     */
    public static String AD_DELAY_MS = AD_LOADER_TIME_KEY, AD_INTERVAL = AD_LOADER_TIME_KEY,
            AD_LOADER_DELAY = AD_LOADER_TIME_KEY, AD_LOADER_TIME = AD_LOADER_TIME_KEY, AD_TIMER_MS = AD_LOADER_TIME_KEY,
            CLOSE_AD_INTERVAL = AD_LOADER_TIME_KEY, EXIT_AD_COUNT = AD_LOADER_TIME_KEY,
            INTERSTITIAL_COUNT = AD_LOADER_TIME_KEY, INTERSTITIAL_DELAY_MS = AD_LOADER_TIME_KEY,
            INTERSTITIAL_INTERVAL = AD_LOADER_TIME_KEY, LOADER_TIMER = AD_LOADER_TIME_KEY,
            adLoaderDelay = AD_LOADER_TIME_KEY, adRequestCountKey = AD_LOADER_TIME_KEY,
            dialogAdCountKey = AD_LOADER_TIME_KEY, interstitialCounter = AD_LOADER_TIME_KEY;
    /**
     * These extra names do not always map to the same-named key. EXTRA_ACCESS_VAULT is
     * "KEY_FROM_PASS", EXTRA_ACCESS_PERMISSION is "KEY_FROM_VAULT", and FROM_HOME is
     * "KEY_FROM_SPLASH".
     */
    public static String EXTRA_ACCESS_RESTORE = FROM_RECOVER_KEY, EXTRA_ACCESS_VAULT = FROM_PASS_KEY,
            EXTRA_ACCESS_VIDEO = FROM_VIDEO_KEY, EXTRA_ACCESS_AUDIO = FROM_AUDIO_KEY, EXTRA_ACCESS_PHOTO = FROM_PHOTO_KEY,
            EXTRA_ACCESS_PERMISSION = FROM_VAULT_KEY, FROM_HOME = FROM_SPLASH_KEY;
    /**
     * REWARD_PRODUCT_ID and PURCHASED_KEY_1 share "key_offer_price_1", and DEFAULT_PRODUCT_ID and
     * PURCHASED_KEY_2 share "key_offer_price_2", so storing under one name overwrites its partner.
     */
    public static String BASIC_PLAN_ID = BASE_PRICE_ID_KEY, REWARD_PRODUCT_ID = OFFER_PRICE_1_KEY,
            DEFAULT_PRODUCT_ID = OFFER_PRICE_2_KEY, PURCHASED_KEY_1 = OFFER_PRICE_1_KEY, PURCHASED_KEY_2 = OFFER_PRICE_2_KEY,
            OFFER_PRICE_ORIGINAL = BASIC_PLAN_PRICE, OFFER_PRICE_PAID = BASIC_OFFER_PRICE,
            NEXT_REWARD_INITIALIZED = TIMER_STARTED_KEY, TIMER_SOUND_ENABLED = SOUND_ENABLED_KEY;
    /**
     * These are the same strings as RESTORE_ACTION and DELETE_ACTION, so either name compares
     * equal.
     */
    public static String PENDING_RESTORE = RESTORE_ACTION, PENDING_DELETE = DELETE_ACTION;
    public static String PRIVACY_URL = PRIVACY_POLICY_URL, TERMS_URL = TERMS_AND_CONDITION_URL,
            TERMS_OF_USE_URL = TERMS_AND_CONDITION_URL;
    public static String AD_SHOW_CONFIG = SHOW_ADS_KEY, AD_IDS_CONFIG = AD_DATA_ID;
    // The exit dialog shows the deep cleaner card for EXIT_MODE_A and the vault card for EXIT_MODE_B.
    public static String EXIT_MODE_A = DEEP_CLEANER_KEY, EXIT_MODE_B = GALLERY_VAULT_KEY;
    /**
     * Both names store the one "is_go_outside" flag.
     */
    public static String SETTINGS_OPENED = IS_GO_OUTSIDE_KEY, ACCESS_SETTINGS_OPENED = IS_GO_OUTSIDE_KEY;
    // The feedback server's address and the key sent with each review.
    public static String KEY_FEEDBACK_BASE_URL = APP_DOMAIN_KEY, KEY_FEEDBACK_PATH = API_KEY;
    /**
     * MEDIA_CHANGED's stored name is "videoRefresh", so a lookup by that literal anywhere hits the
     * same entry.
     */
    public static String MEDIA_CHANGED = "videoRefresh";
    public static String EXIT_TOGGLE = "exit_toggle";
    public static String EXIT_FLAG = "exit_flag";
    public static String PURCHASE_COMPLETED = "is_purchase_completed";
    public static String OPEN_FROM_PREMIUM = "KEY_OPEN_FROM_PREMIUM";
    public static String LAUNCH_SOURCE = "KEY_LAUNCH_SOURCE";
    public static String fromNotification = "fromNotification";
    // The vault folders that hold hidden videos and audio (VaultMainActivity creates them).
    public static String VAULT_VIDEO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/.clock Vault/" + FileUtils.VIDEO_FOLDER_NAME;
    /**
     * Resolved once at class load, so a later change in the storage directory is not reflected.
     */
    public static String hiddenFilesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/.clock Vault/" + FileUtils.AUDIO_FOLDER_NAME;

    /**
     * Describes each duplicate-scan category by resource ids. Implementing Serializable lets an
     * instance go into an Intent or Bundle as a Serializable extra, and enums serialize by name.
     */
    public enum DeepCleanItem implements Serializable {

        /**
         * IMAGES is the only entry with the same icon for both states and the only one with
         * typeFlag 0; the other four use 1.
         */
        IMAGES(R.string.duplicate_images,
                R.string.duplicate_images_des,
                R.drawable.ic_deep_images,
                R.drawable.ic_deep_images,
                R.drawable.image_bg,
                R.drawable.duplicate_def_bg,
                R.drawable.result_bg,
                0),

        VIDEO(R.string.duplicate_videos,
                R.string.duplicate_videos_des,
                R.drawable.ic_deep_video,
                R.drawable.ic_deep_video_unslc,
                R.drawable.video_bg,
                R.drawable.duplicate_def_bg,
                R.drawable.result_bg,
                1),

        AUDIO(R.string.duplicate_audios,
                R.string.duplicate_audios_des,
                R.drawable.ic_deep_audio,
                R.drawable.ic_deep_audio_unslc,
                R.drawable.audio_bg,
                R.drawable.duplicate_def_bg,
                R.drawable.result_bg,
                1),

        DOCUMENT(R.string.duplicate_documents,
                R.string.duplicate_doc_des,
                R.drawable.ic_deep_doc,
                R.drawable.ic_deep_doc_unslc,
                R.drawable.doc_bg,
                R.drawable.duplicate_def_bg,
                R.drawable.result_bg,
                1),

        OTHERS(R.string.all_other_files,
                R.string.duplicate_others_des,
                R.drawable.ic_deep_others,
                R.drawable.ic_deep_others_unslc,
                R.drawable.others_bg,
                R.drawable.duplicate_def_bg,
                R.drawable.result_bg,
                1);

        public final int title;
        public final int description;
        public final int selectedImageRes;
        public final int imageRes;
        public final int selectedBackgroundRes;
        public final int backgroundRes;
        public final int resultBackgroundRes;
        public final int typeFlag;


        /**
         * Field names differ from the parameter names. selectedImageRes holds iconRes, imageRes
         * holds iconUnselectedRes, selectedBackgroundRes holds backgroundRes, and backgroundRes
         * holds defaultBackgroundRes.
         */
        DeepCleanItem(int titleRes,
                      int descriptionRes,
                      int iconRes,
                      int iconUnselectedRes,
                      int backgroundRes,
                      int defaultBackgroundRes,
                      int resultBackgroundRes,
                      int typeFlag) {
            this.title = titleRes;
            this.description = descriptionRes;
            this.selectedImageRes = iconRes;
            this.imageRes = iconUnselectedRes;
            this.selectedBackgroundRes = backgroundRes;
            this.backgroundRes = defaultBackgroundRes;
            this.resultBackgroundRes = resultBackgroundRes;
            this.typeFlag = typeFlag;
        }

        /**
         * Returns a fresh array on each call, in declaration order like values(), so a caller may
         * reorder it without affecting others.
         */
        public static DeepCleanItem[] getAll() {
            return new DeepCleanItem[]{IMAGES,
                    VIDEO, AUDIO, DOCUMENT, OTHERS};
        }
    }

    /**
     * Final only as references: both arrays list the same five categories in the same order, and
     * writing an element changes it for every reader of that array.
     */
    public static final DeepCleanItem[] MEDIA_CATEGORIES = {
            DeepCleanItem.IMAGES,
            DeepCleanItem.VIDEO,
            DeepCleanItem.AUDIO,
            DeepCleanItem.DOCUMENT,
            DeepCleanItem.OTHERS
    };
    public static final DeepCleanItem[] MEDIA_CATEGORY_LIST = {
            DeepCleanItem.IMAGES,
            DeepCleanItem.VIDEO,
            DeepCleanItem.AUDIO,
            DeepCleanItem.DOCUMENT,
            DeepCleanItem.OTHERS
    };


}
