package app.update;

import com.ralmerex.video.photo.recovery.R;

import java.io.Serializable;

/**
 * These strings are keys for stored preferences and extras. Changing a value leaves data saved
 * under the old key unread. The fields are not final, so a reassignment changes the key for every
 * reader.
 */
public class PrefKeys {
    public static String VIDEO_FILE_COUNT = "videofilecount";
    public static String BASIC_PLAN_PRICE = "BasicPlanPrice";
    public static String BASIC_OFFER_PRICE = "BasicOfferPrice";
    public static String APP_DOMAIN_KEY = "KEY_APP_DOMAIN";
    public static String API_KEY = "KEY_API_KEY";

    public static String DEEP_TYPE = "DEEP_TYPE";
    public static String DEEP_ARRAY = "DEEP_ARRAY";
    public static String IMAGE_COUNT = "IMAGE_COUNT";
    public static String VIDEO_COUNT = "VIDEO_COUNT";
    public static String AUDIO_COUNT = "AUDIO_COUNT";
    public static String DOC_COUNT = "DOC_COUNT";
    public static String OTHERS_COUNT = "OTHERS_COUNT";
    public static String ADDITION_IMAGE = "ADDITION_IMAGE";
    public static String ADDITION_VIDEO = "ADDITION_VIDEO";
    public static String ADDITION_AUDIO = "ADDITION_AUDIO";
    public static String ADDITION_DOC = "ADDITION_DOC";
    public static String ADDITION_OTHERS = "ADDITION_OTHERS";

    public static String HEADER_TITLE = "HEADER_TITLE";
    public static String DUPLICATE_TITLE = "DUPLICATE_TITLE";

    public static String DATA_OPEN_RESULT = "DATA_OPEN_RESULT";
    /**
     * These three have no initial value and stay null until assigned.
     */
    public static String PENDING_TYPE;
    public static String PENDING_ACTION;
    public static String PENDING_SOURCE;
    public static String RECOVER_ACTION = "Recover";
    public static String RESTORE_ACTION = "Restore";
    public static String DELETE_ACTION = "Delete";


    public static String SOUND_ENABLED_KEY = "key_is_enable_sound";
    public static String DATA_OPEN_RESULT_LIST = "DATA_OPEN_RESULT_LIST";
    public static String FROM_PASS_KEY = "KEY_FROM_PASS";

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms. This is a boxed Long, so compare it with
     * equals or by unboxing; == compares references.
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
     * Java serializes enum constants by name, so renaming a constant breaks values serialized
     * earlier.
     */
    public enum DeepCleanItem implements Serializable {

        /**
         * This is the only entry with typeFlag 0 and the only one with the same drawable for the
         * selected and unselected icon.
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

        public final int titleRes;
        public final int descriptionRes;
        public final int iconRes;
        public final int iconUnselectedRes;
        public final int backgroundRes;
        public final int defaultBackgroundRes;
        public final int resultBackgroundRes;
        public final int typeFlag;


        /**
         * All parameters are ints, so swapping two arguments still compiles and silently shows the
         * wrong resource.
         */
        DeepCleanItem(int titleRes,
                      int descriptionRes,
                      int iconRes,
                      int iconUnselectedRes,
                      int backgroundRes,
                      int defaultBackgroundRes,
                      int resultBackgroundRes,
                      int typeFlag) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.iconRes = iconRes;
            this.iconUnselectedRes = iconUnselectedRes;
            this.backgroundRes = backgroundRes;
            this.defaultBackgroundRes = defaultBackgroundRes;
            this.resultBackgroundRes = resultBackgroundRes;
            this.typeFlag = typeFlag;
        }

        /**
         * Returns a new array on each call in declaration order, so a caller can change it without
         * affecting others.
         */
        public static DeepCleanItem[] getAll() {
            return new DeepCleanItem[]{IMAGES,
                    VIDEO, AUDIO, DOCUMENT, OTHERS};
        }
    }

    /**
     * Same contents and order as MEDIA_CATEGORY_LIST but a separate array. The reference is final,
     * yet elements can still be overwritten, and a write to one array does not reach the other.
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
