/*
 * Holds, in public static String fields, which ad network each screen placement should use and
 * which unit ids each ad format should load. It fills them from two JSON arrays kept in app
 * preferences. loadAllAdConfig reads the id array first, through loadAdIdConfig and parseAdIds,
 * then the placement array, through loadAdShowConfig and setAdShowFlags. Each parser matches an
 * entry's placement name against fixed string cases and copies its values into one field, or into
 * a chain of alias fields that end up equal. When no placement array is stored, loadAdShowConfig
 * writes one hard-coded value into the placement fields instead, and a Splash caller is notified
 * once either path finishes.
 */
package ads.config;

import android.content.Context;

import com.ralmerex.video.photo.recovery.activity.Splash;
import com.jaltanix.customadstimer.models.AdTimerIdsModel;
import com.jaltanix.customadstimer.models.AdsShowModel;
import com.google.gson.Gson;

import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All state is static and nothing here resets a field before a load. A placement missing from a
 * later stored array keeps whatever an earlier load or the default branch wrote, and every reader
 * sees the latest write.
 */
public class AdConfig {
    /**
     * Placement fields. Each takes the show value of the entry whose placement name maps to it, or
     * the hard-coded default when no array is stored. The empty initial value is what a caller
     * reads before any load, or for a placement that no stored entry names.
     */
    public static String interstitialAudioActivityBackAd = "";
    public static String nativeDuplicateAd = "";
    public static String bannerRecoverRestoreCountAd = "";
    public static String interstitialAudioAlbumBackAd = "";
    public static String nativeLoaderDeletingAd = "";
    public static String bannerHomeAd = "";
    public static String interstitialDeepScanNoDataAd = "";
    public static String nativeContactAd = "";
    public static String bannerVaultHomeAd = "";
    public static String interstitialNoDataFoundAd = "";
    public static String nativeSecretNoteAd = "";
    public static String bannerImageFolderAd = "";
    public static String interstitialDeepScanAd = "";
    public static String nativeMultipleAudioGalleryAd = "";
    public static String bannerAudioFolderAd = "";
    public static String interstitialResultAd = "";
    public static String nativeMultipleHideVideoListAd = "";
    public static String bannerContactScreenAd = "";
    public static String interstitialDuplicateAd = "";
    public static String nativeAudioFolderAd = "";
    public static String bannerDocFolderAd = "";
    public static String interstitialDeepScanBackAd = "";
    public static String nativeAudioAd = "";
    public static String bannerSecretNoteAd = "";
    public static String interstitialNoDataFoundBackAd = "";
    public static String nativeContactListAd = "";
    public static String bannerSecretNoteListAd = "";
    public static String interstitialDeepCleanBackAd = "";
    public static String nativeDocFolderAd = "";
    public static String bannerDocAd = "";
    public static String interstitialResultBackAd = "";
    public static String nativeDocAd = "";
    public static String bannerAudioGalleryAd = "";
    public static String interstitialDuplicateBackAd = "";
    public static String nativeMultipleHideImageListAd = "";
    public static String bannerAudioAd = "";
    public static String interstitialPhotoAlbumBackAd = "";
    public static String nativeSecretNoteListAd = "";
    public static String bannerMultipleHideImageListAd = "";
    public static String interstitialPhotoActivityBackAd = "";
    public static String nativeImageFolderScreenAd = "";
    public static String bannerImageListAd = "";
    public static String interstitialVideoActivityBackAd = "";
    public static String nativeImageListAd = "";
    public static String bannerVideoFolderAd = "";
    public static String interstitialVideoAlbumBackAd = "";
    public static String nativeVideoFolderAd = "";
    public static String bannerMultipleHideVideoListAd = "";
    public static String interstitialImageFolderAd = "";
    public static String nativeVideoListScreenAd = "";
    public static String bannerContactListAd = "";
    public static String interstitialImageShowAd = "";
    public static String nativeLanguageAd = "";
    public static String bannerVideoListAd = "";
    public static String interstitialImageListAd = "";
    public static String nativePhotoAlbumAd = "";
    /**
     * The four reward placements are written only by the Reward_ cases and the default branch. The
     * reward unit ids live separately in rewardGoogleId1 to rewardGoogleId3, which only parseAdIds
     * fills.
     */
    public static String rewardPhotoRestoreAd = "";
    public static String interstitialAudioAd = "";
    public static String nativeVideoAlbumAd = "";
    public static String rewardVideoRestoreAd = "";
    public static String interstitialVideoPlayAd = "";
    public static String nativeAudioAlbumAd = "";
    public static String rewardAudioRestoreAd = "";
    public static String interstitialVideoListAd = "";
    public static String nativeImageFolderAd = "";
    public static String rewardContactAd = "";
    public static String interstitialContactListAd = "";
    public static String nativeVideoPlayerAd = "";
    /**
     * Fields named ...GoogleId1 to ...GoogleId3 are unit ids written only by parseAdIds. One id
     * entry fills all three of its format in order, from getGoogleId1, getGoogleId2 and
     * getGoogleId3.
     */
    public static String appOpenGoogleId1 = "";
    public static String interstitialContactEditAd = "";
    public static String nativeAudioFolderListAd = "";
    public static String appOpenGoogleId2 = "";
    public static String interstitialDocFolderAd = "";
    public static String nativeAudioListAd = "";
    public static String appOpenGoogleId3 = "";
    public static String interstitialDocAd = "";
    public static String nativeDocFolderListAd = "";
    public static String interstitialPremiumCloseAd = "";
    public static String appOpenAd = "";
    public static String interstitialSecretNoteListAd = "";
    public static String nativeVideoListAd = "";
    public static String interstitialGoogleId1 = "";
    /**
     * Separate from appOpenAd: "App_Open_Splash" and "App_Open" are distinct keys in the placement
     * array, so the splash and general app-open placements can point at different networks.
     */
    public static String appOpenSplashAd = "";
    public static String interstitialSecretEditAd = "";
    public static String bannerPhotoAlbumAd = "";
    public static String interstitialGoogleId2 = "";
    public static String interstitialSplashAd = "";
    public static String nativeMainAd = "";
    public static String bannerVideoAlbumAd = "";
    public static String interstitialGoogleId3 = "";
    public static String interstitialMainAd = "";
    public static String nativePhotoShareAd = "";
    public static String bannerAudioAlbumAd = "";
    /**
     * Keeps "00" until an Interstitial id entry supplies its timer. If no id array is stored,
     * parseAdIds never runs and "00" remains.
     */
    public static String interstitialTimer = "00";
    public static String interstitialAlbumAdapterAd = "";
    public static String nativeRecoveredAd = "";
    public static String bannerPhotoRestoreAd = "";
    /**
     * Filled only from the "Banner" id entry. The medium-rectangle and large-banner ids come from
     * their own entries, so a stored array with only "Banner" leaves those empty.
     */
    public static String bannerGoogleId1 = "";
    public static String interstitialPhotoRestoreAd = "";
    public static String nativePhotoRestoreAd = "";
    public static String bannerVideoRestoreAd = "";
    public static String bannerGoogleId2 = "";
    public static String interstitialVideoRestoreAd = "";
    public static String nativeAudioRestoreAd = "";
    public static String bannerAudioRestoreAd = "";
    public static String bannerGoogleId3 = "";
    public static String interstitialAudioRestoreAd = "";
    public static String nativeVideoRestoreAd = "";
    public static String bannerPhotoShareAd = "";
    /**
     * The large_Banner case copies the same ids into bannerAdIdFirst, bannerIdFirst and
     * deepScanBannerId. Those aliases therefore carry the large-banner ids, not the plain "Banner"
     * ids in bannerGoogleId1.
     */
    public static String largeBannerGoogleId1 = "";
    public static String interstitialAudioAlbumAd = "";
    public static String nativeVaultMainAd = "";
    public static String bannerLanguageAd = "";
    public static String largeBannerGoogleId2 = "";
    public static String interstitialDeepCleanAd = "";
    public static String nativePhotoScannerAd = "";
    public static String bannerContactAd = "";
    public static String largeBannerGoogleId3 = "";
    public static String interstitialVideoAlbumAd = "";
    public static String nativeAudioScannerAd = "";
    public static String bannerRecoveredAd = "";
    public static String bannerMediumRectangleGoogleId1 = "";
    public static String interstitialContactAd = "";
    public static String nativeVideoScannerAd = "";
    public static String bannerViewAd = "";
    public static String bannerMediumRectangleGoogleId2 = "";
    public static String interstitialPhotoShareAd = "";
    public static String nativePhotoPreparingAd = "";
    public static String bannerHowToUseAd = "";
    public static String bannerMediumRectangleGoogleId3 = "";
    public static String interstitialRecoverAdapterAd = "";
    public static String nativeVideoPreparingAd = "";
    public static String bannerPhotoScannerAd = "";
    /**
     * The Native case copies these ids into nativeAdIdFirst, nativeIdFirst and deepScanNativeId
     * (and the Second/Third and Backup/Fallback counterparts). Each alias always equals its
     * nativeGoogleId field after a parse.
     */
    public static String nativeGoogleId1 = "";
    public static String interstitialVideoAdapterAd = "";
    public static String nativeAudioPreparingAd = "";
    public static String bannerVideoScannerAd = "";
    public static String nativeGoogleId2 = "";
    public static String interstitialAudioAdapterAd = "";
    public static String nativePhotoRecoverScanAd = "";
    public static String bannerAudioScannerAd = "";
    public static String nativeGoogleId3 = "";
    public static String interstitialLanguageAd = "";
    public static String nativePhotoDeleteScanAd = "";
    public static String bannerPhotoPreparingAd = "";
    public static String rewardGoogleId1 = "";
    public static String interstitialClickPhotoAd = "";
    public static String nativeAudioRecoverScanAd = "";
    public static String bannerVideoPreparingAd = "";
    public static String rewardGoogleId2 = "";
    public static String interstitialClickVideoAd = "";
    public static String nativeAudioDeleteScanAd = "";
    public static String bannerAudioPreparingAd = "";
    public static String rewardGoogleId3 = "";
    public static String interstitialClickAudioAd = "";
    public static String nativeVideoDeleteScanAd = "";
    public static String bannerPhotoRecoverScanAd = "";
    public static String interstitialSharePhotoBackAd = "";
    public static String nativeVideoRecoverScanAd = "";
    public static String bannerAudioRecoverScanAd = "";
    public static String interstitialRestoreBackAd = "";
    public static String nativeDeleteRestoreCountAd = "";
    public static String bannerVideoRecoverScanAd = "";
    public static String interstitialRestoreToHomeAd = "";
    public static String nativeRecoverRestoreCountAd = "";
    public static String bannerPhotoDeleteScanAd = "";
    public static String interstitialRestoreViewAd = "";
    public static String bannerDeepCleanAd = "";
    public static String bannerVideoDeleteScanAd = "";
    public static String interstitialRestoreContinueAd = "";
    public static String nativeDeepScanAd = "";
    public static String bannerAudioDeleteScanAd = "";
    public static String interstitialRestoreContinueDeletedAd = "";
    public static String nativeResultAd = "";
    public static String bannerDeleteRestoreCountAd = "";

    // Other names callers read for the values above; each is set together with the value it names.
    public static String INTERSTITIAL_ID = "", interstitialExitAd = "", interstitialImageAdapterAd = "", interstitialVaultAd = "";
    /**
     * Restore-flow aliases. Each is assigned in the same chained statement as its
     * interstitialRestore... field, both in setAdShowFlags and in the default branch, so inside
     * this class the pair is always written together. For example, restoreDeleteInterstitial
     * mirrors interstitialRestoreContinueDeletedAd.
     */
    public static String restoreBackInterstitial = "", restoreContinueInterstitial = "", restoreDeleteInterstitial = "", restoreHomeInterstitial = "", restoreViewInterstitial = "";
    /**
     * Aliases of native placements. adNetwork and nativeListAd follow nativeAudioListAd, adSource
     * follows nativeDocFolderListAd, and nativeAdNetwork follows nativeVideoPlayerAd.
     * deepScanNativeType follows nativeDeepScanAd, and the two restore...NativeNetwork fields
     * follow the restore-count natives.
     */
    public static String adNetwork = "", nativeListAd = "", adSource = "", nativeAdNetwork = "", deepScanNativeType = "", restoreDeleteNativeNetwork = "", restoreRecoverNativeNetwork = "";
    /**
     * bannerVideoAlbumAd2 mirrors bannerVideoAlbumAd. deepScanBannerType is set from the
     * Banner_DeepCleanActivity entry, together with bannerDeepCleanAd. The restore...BannerNetwork
     * fields mirror the two restore-count banners.
     */
    public static String bannerVideoAlbumAd2 = "", deepScanBannerType = "", restoreDeleteBannerNetwork = "", restoreRecoverBannerNetwork = "";
    /**
     * Interstitial id aliases. In parseAdIds, getGoogleId1 goes to interstitialGoogleId1,
     * FALLBACK_AD_PRIMARY and interstitialIdFirst; the SECONDARY/Second and TERTIARY/Third fields
     * take ids 2 and 3 the same way.
     */
    public static String FALLBACK_AD_PRIMARY = "", interstitialIdFirst = "", FALLBACK_AD_SECONDARY = "", interstitialIdSecond = "", FALLBACK_AD_TERTIARY = "", interstitialIdThird = "";
    /**
     * These three receive the Interstitial entry's getTimer value, not an id, together with
     * interstitialTimer. They start at "00" like it, so all four agree both before and after a
     * parse.
     */
    public static String FALLBACK_AD_EXTRA = "00", interstitialGoogleId4 = "00", interstitialNetwork = "00";
    /**
     * Banner id aliases fed only by the large_Banner entry: First, id and BannerId take googleId1;
     * Second and BackupId take googleId2; Third and FallbackId take googleId3.
     */
    public static String bannerAdIdFirst = "", bannerIdFirst = "", deepScanBannerId = "", bannerAdIdSecond = "", bannerIdSecond = "", deepScanBannerBackupId = "", bannerAdIdThird = "", bannerIdThird = "", deepScanBannerFallbackId = "";
    /**
     * Native id aliases fed only by the Native entry, with the same first/second/third to
     * googleId1/2/3 mapping as the banner aliases above.
     */
    public static String nativeAdIdFirst = "", nativeIdFirst = "", deepScanNativeId = "", nativeAdIdSecond = "", nativeIdSecond = "", deepScanNativeBackupId = "", nativeAdIdThird = "", nativeIdThird = "", deepScanNativeFallbackId = "";

    /**
     * Parses adShow as a JSON array of AdsShowModel. For each entry in array order, it copies
     * getShow() into the field or fields its placement name maps to. A name repeated in the array
     * is overwritten by its last occurrence. A null placement name throws NullPointerException
     * from the String switch; fields set by earlier entries stay set and the Splash callback is
     * skipped.
     */
    public static void setAdShowFlags(Context context, String adShow, boolean fromSplash) {
        // Gson builds the typed array straight from the JSON text. Text that is not valid JSON
        // makes fromJson throw before any field is touched.
        AdsShowModel[] dataArray = new Gson().fromJson(adShow, AdsShowModel[].class);
        // The list exists only for this loop and is not kept anywhere.
        List<AdsShowModel> dataList = new ArrayList<>(Arrays.asList(dataArray));
        for (int i = 0; i < dataList.size(); i++) {
            // Matching is exact and case-sensitive. For example, "Native_Image_Folder_Screen" sets
            // nativeImageFolderScreenAd, while "Native_image_folder_screen" sets
            // nativeImageFolderAd. A key whose spelling differs in the stored JSON silently
            // reaches default.
            switch (dataList.get(i).getPlacementName()) {
                case "Native_MainFragment":
                    nativeMainAd = dataList.get(i).getShow();
                    break;
                case "Native_LanguageActivity":
                    nativeLanguageAd = dataList.get(i).getShow();
                    break;
                case "Native_PhotoShareActivity":
                    nativePhotoShareAd = dataList.get(i).getShow();
                    break;
                case "Native_PhotoAlbumActivity":
                    nativePhotoAlbumAd = dataList.get(i).getShow();
                    break;
                case "Native_VideoAlbumActivity":
                    nativeVideoAlbumAd = dataList.get(i).getShow();
                    break;
                case "Native_AudioAlbumActivity":
                    nativeAudioAlbumAd = dataList.get(i).getShow();
                    break;
                case "Native_recovered_activity":
                    nativeRecoveredAd = dataList.get(i).getShow();
                    break;
                case "Native_photo_photo_restore_activity":
                    nativePhotoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Native_audio_restore_activity":
                    nativeAudioRestoreAd = dataList.get(i).getShow();
                    break;
                case "Native_video_restore_activity":
                    nativeVideoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Native_Vault_Main_Activity":
                    nativeVaultMainAd = dataList.get(i).getShow();
                    break;
                case "Native_Video_Preparing_Activity":
                    nativeVideoPreparingAd = dataList.get(i).getShow();
                    break;
                case "Native_Photo_Preparing_Activity":
                    nativePhotoPreparingAd = dataList.get(i).getShow();
                    break;
                case "Native_Audio_Preparing_Activity":
                    nativeAudioPreparingAd = dataList.get(i).getShow();
                    break;
                case "Native_PhotoScannerActivity":
                    nativePhotoScannerAd = dataList.get(i).getShow();
                    break;
                case "Native_AudioScannerActivity":
                    nativeAudioScannerAd = dataList.get(i).getShow();
                    break;
                case "Native_VideoScannerActivity":
                    nativeVideoScannerAd = dataList.get(i).getShow();
                    break;
                case "Native_Photo_Recover_Scan_Dialog":
                    nativePhotoRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Photo_Delete_Scan_Dialog":
                    nativePhotoDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Audio_Recover_Scan_Dialog":
                    nativeAudioRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Audio_Delete_Scan_Dialog":
                    nativeAudioDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Video_Delete_Scan_Dialog":
                    nativeVideoDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Video_Recover_Scan_Dialog":
                    nativeVideoRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Native_Delete_Restorecount_Activity":
                    // Chained assignment writes one show value to both fields. If the entry's show
                    // is "X", nativeDeleteRestoreCountAd and restoreDeleteNativeNetwork both
                    // become "X", which keeps the alias in step with the placement.
                    nativeDeleteRestoreCountAd = restoreDeleteNativeNetwork = dataList.get(i).getShow();
                    break;
                case "Native_Recover_Restorecount_Activity":
                    nativeRecoverRestoreCountAd = restoreRecoverNativeNetwork = dataList.get(i).getShow();
                    break;
                case "Native_Image_Folder_Screen":
                    nativeImageFolderScreenAd = dataList.get(i).getShow();
                    break;
                case "Native_image_folder_screen":
                    nativeImageFolderAd = dataList.get(i).getShow();
                    break;
                case "Native_video_player_activity":
                    // This key also feeds nativeAdNetwork, so any reader of that alias gets the
                    // video-player native placement's value.
                    nativeVideoPlayerAd = nativeAdNetwork = dataList.get(i).getShow();
                    break;
                case "Native_Audio_Folder_Screen":
                    nativeAudioFolderAd = dataList.get(i).getShow();
                    break;
                case "Native_audio_list_screen":
                    // One value fans out to three fields: nativeAudioListAd, adNetwork and
                    // nativeListAd.
                    nativeAudioListAd = adNetwork = nativeListAd = dataList.get(i).getShow();
                    break;
                case "Native_Doc_Folder_Screen":
                    nativeDocFolderAd = dataList.get(i).getShow();
                    break;
                case "Native_Doc_Screen":
                    nativeDocAd = dataList.get(i).getShow();
                    break;
                // Pairs with "Native_video_list_screen" below; the two differ only in letter case
                // and fill different fields, nativeVideoListScreenAd and nativeVideoListAd.
                case "Native_Video_List_Screen":
                    nativeVideoListScreenAd = dataList.get(i).getShow();
                    break;
                case "Native_video_list_screen":
                    nativeVideoListAd = dataList.get(i).getShow();
                    break;
                case "Native_DeepScanActivity":
                    // Also sets deepScanNativeType, the alias read under the deep-scan name.
                    nativeDeepScanAd = deepScanNativeType = dataList.get(i).getShow();
                    break;
                case "Native_ResultActivity":
                    nativeResultAd = dataList.get(i).getShow();
                    break;
                case "Native_DuplicateActivity":
                    nativeDuplicateAd = dataList.get(i).getShow();
                    break;
                case "Native_LoaderDeleting":
                    nativeLoaderDeletingAd = dataList.get(i).getShow();
                    break;
                case "Native_Contact_Screen":
                    nativeContactAd = dataList.get(i).getShow();
                    break;
                case "Native_Secret_Note_Screen":
                    nativeSecretNoteAd = dataList.get(i).getShow();
                    break;
                case "Native_Multiple_Audio_Gallery_Screen":
                    nativeMultipleAudioGalleryAd = dataList.get(i).getShow();
                    break;
                case "Native_Multiple_Hide_Video_List_Screen":
                    nativeMultipleHideVideoListAd = dataList.get(i).getShow();
                    break;
                case "Native_audio_folder_list_screen":
                    nativeAudioFolderListAd = dataList.get(i).getShow();
                    break;
                case "Native_Audio_Screen":
                    nativeAudioAd = dataList.get(i).getShow();
                    break;
                case "Native_Contact_List_Screen":
                    nativeContactListAd = dataList.get(i).getShow();
                    break;
                case "Native_doc_folder_list_screen":
                    // adSource shares this value, so it tracks the doc folder list native
                    // placement.
                    nativeDocFolderListAd = adSource = dataList.get(i).getShow();
                    break;
                case "Native_Multiple_Hide_Image_List_Screen":
                    nativeMultipleHideImageListAd = dataList.get(i).getShow();
                    break;
                case "Native_Secret_Note_List_Screen":
                    nativeSecretNoteListAd = dataList.get(i).getShow();
                    break;
                case "Native_Image_List_Screen":
                    nativeImageListAd = dataList.get(i).getShow();
                    break;
                case "Native_Video_Folder_Screen":
                    nativeVideoFolderAd = dataList.get(i).getShow();
                    break;
                case "Banner_Home_Activity":
                    bannerHomeAd = dataList.get(i).getShow();
                    break;
                case "Banner_audio_folder_screen":
                    bannerAudioFolderAd = dataList.get(i).getShow();
                    break;
                case "Banner_video_folder_screen":
                    bannerVideoFolderAd = dataList.get(i).getShow();
                    break;
                case "Banner_VideoAlbumActivity":
                    // Both video album banner fields receive the same value, here and in the
                    // default branch.
                    bannerVideoAlbumAd = bannerVideoAlbumAd2 = dataList.get(i).getShow();
                    break;
                case "Banner_PhotoAlbumActivity":
                    bannerPhotoAlbumAd = dataList.get(i).getShow();
                    break;
                case "Banner_PhotoRestoreActivity":
                    bannerPhotoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Banner_RecoveredActivity":
                    bannerRecoveredAd = dataList.get(i).getShow();
                    break;
                case "Banner_AudioAlbumActivity":
                    bannerAudioAlbumAd = dataList.get(i).getShow();
                    break;
                case "Banner_AudioRestoreActivity":
                    bannerAudioRestoreAd = dataList.get(i).getShow();
                    break;
                // The key is matched with the spelling "Banner_VideorRestoreActivity". An entry
                // named without the extra letter reaches default, and bannerVideoRestoreAd keeps
                // its earlier value.
                case "Banner_VideorRestoreActivity":
                    bannerVideoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Banner_Vault_Home_Activity":
                    bannerVaultHomeAd = dataList.get(i).getShow();
                    break;
                case "Banner_ContactActivity":
                    bannerContactAd = dataList.get(i).getShow();
                    break;
                case "Banner_ViewActivity":
                    bannerViewAd = dataList.get(i).getShow();
                    break;
                case "Banner_HowToUseActivity":
                    bannerHowToUseAd = dataList.get(i).getShow();
                    break;
                case "Banner_Language_Activity":
                    bannerLanguageAd = dataList.get(i).getShow();
                    break;
                case "Banner_PhotoScannerActivity":
                    bannerPhotoScannerAd = dataList.get(i).getShow();
                    break;
                case "Banner_VideoScannerActivity":
                    bannerVideoScannerAd = dataList.get(i).getShow();
                    break;
                case "Banner_AudioScannerActivity":
                    bannerAudioScannerAd = dataList.get(i).getShow();
                    break;
                case "Banner_Photo_Preparing_Activity":
                    bannerPhotoPreparingAd = dataList.get(i).getShow();
                    break;
                case "Banner_Video_Preparing_Activity":
                    bannerVideoPreparingAd = dataList.get(i).getShow();
                    break;
                case "Banner_Audio_Preparing_Activity":
                    bannerAudioPreparingAd = dataList.get(i).getShow();
                    break;
                case "Banner_Photo_Delete_Scan_Dialog":
                    bannerPhotoDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Photo_Recover_Scan_Dialog":
                    bannerPhotoRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Audio_Recover_Scan_Dialog":
                    bannerAudioRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Audio_Delete_Scan_Dialog":
                    bannerAudioDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Video_Recover_Scan_Dialog":
                    bannerVideoRecoverScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Video_Delete_Scan_Dialog":
                    bannerVideoDeleteScanAd = dataList.get(i).getShow();
                    break;
                case "Banner_Delete_RestoreCount_Activity":
                    // The delete and recover restore-count banners each feed their own
                    // ...BannerNetwork alias, mirroring the native restore-count cases above.
                    bannerDeleteRestoreCountAd = restoreDeleteBannerNetwork = dataList.get(i).getShow();
                    break;
                case "Banner_Recover_RestoreCount_Activity":
                    bannerRecoverRestoreCountAd = restoreRecoverBannerNetwork = dataList.get(i).getShow();
                    break;
                case "Banner_DeepCleanActivity":
                    // This deep-clean banner entry is also the only source of deepScanBannerType.
                    bannerDeepCleanAd = deepScanBannerType = dataList.get(i).getShow();
                    break;
                case "Banner_PhotoShareActivity":
                    bannerPhotoShareAd = dataList.get(i).getShow();
                    break;
                case "Banner_image_folder_screen":
                    bannerImageFolderAd = dataList.get(i).getShow();
                    break;
                case "Banner_contact_screen":
                    bannerContactScreenAd = dataList.get(i).getShow();
                    break;
                case "Banner_doc_folder_screen":
                    bannerDocFolderAd = dataList.get(i).getShow();
                    break;
                // The key reads "Banner_secret_not_screen" and must match the stored name exactly
                // to set bannerSecretNoteAd.
                case "Banner_secret_not_screen":
                    bannerSecretNoteAd = dataList.get(i).getShow();
                    break;
                case "Banner_secret_note_list_screen":
                    bannerSecretNoteListAd = dataList.get(i).getShow();
                    break;
                case "Banner_doc_screen":
                    bannerDocAd = dataList.get(i).getShow();
                    break;
                case "Banner_audio_gallery_screen":
                    bannerAudioGalleryAd = dataList.get(i).getShow();
                    break;
                case "Banner_audio_screen":
                    bannerAudioAd = dataList.get(i).getShow();
                    break;
                case "Banner_multiple_hide_image_list_screen":
                    bannerMultipleHideImageListAd = dataList.get(i).getShow();
                    break;
                case "Banner_image_list_screen":
                    bannerImageListAd = dataList.get(i).getShow();
                    break;
                case "Banner_multiple_hide_video_list_screen":
                    bannerMultipleHideVideoListAd = dataList.get(i).getShow();
                    break;
                case "Banner_Contact_List_Screen":
                    bannerContactListAd = dataList.get(i).getShow();
                    break;
                case "Banner_Video_list_Screen":
                    bannerVideoListAd = dataList.get(i).getShow();
                    break;
                case "Reward_PhotoRestoreActivity":
                    rewardPhotoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Reward_VideoRestoreActivity":
                    rewardVideoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Reward_AudioRestoreActivity":
                    rewardAudioRestoreAd = dataList.get(i).getShow();
                    break;
                case "Reward_ContactActivity":
                    rewardContactAd = dataList.get(i).getShow();
                    break;
                case "App_Open":
                    appOpenAd = dataList.get(i).getShow();
                    break;
                case "App_Open_Splash":
                    appOpenSplashAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Splash":
                    interstitialSplashAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_MainFragment":
                    interstitialMainAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_AlbumAdapter":
                    interstitialAlbumAdapterAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_PhotoRestoreActivity":
                    interstitialPhotoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Audio_Album_Back":
                    interstitialAudioAlbumBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Deep_Clean_Back":
                    interstitialDeepCleanBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_AudioRestoreActivity":
                    interstitialAudioRestoreAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Video_Album_Back":
                    interstitialVideoAlbumBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_VideoRestoreActivity":
                    interstitialVideoRestoreAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ContactActivity":
                    interstitialContactAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_PhotoShareActivity":
                    interstitialPhotoShareAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Recoverdadapter":
                    // The key is spelled "Interstitial_Recoverdadapter". It sets both
                    // interstitialRecoverAdapterAd and interstitialImageAdapterAd.
                    interstitialRecoverAdapterAd = interstitialImageAdapterAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_VideoAdapter":
                    interstitialVideoAdapterAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_AudioAdapter":
                    interstitialAudioAdapterAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_LanguageActivity":
                    interstitialLanguageAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ClickPhoto_Activity":
                    interstitialClickPhotoAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ClickVideo_Activity":
                    interstitialClickVideoAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ClickAudio_Activity":
                    interstitialClickAudioAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Share_Photo_back":
                    interstitialSharePhotoBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Restore_back_Activity":
                    // Each restore-flow interstitial case also writes its restore...Interstitial
                    // alias in the same statement.
                    interstitialRestoreBackAd = restoreBackInterstitial = dataList.get(i).getShow();
                    break;
                case "Interstitial_Deep_Scan_Activity":
                    interstitialDeepScanAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Result_Activity":
                    interstitialResultAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Restore_To_Home_Activity":
                    interstitialRestoreToHomeAd = restoreHomeInterstitial = dataList.get(i).getShow();
                    break;
                case "Interstitial_Deep_Scan_No_Data_Activity":
                    interstitialDeepScanNoDataAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_No_Data_found_Activity":
                    interstitialNoDataFoundAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Restore_View_Activity":
                    interstitialRestoreViewAd = restoreViewInterstitial = dataList.get(i).getShow();
                    break;
                case "Interstitial_Duplicate_Activity":
                    interstitialDuplicateAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Restore_Continue":
                    interstitialRestoreContinueAd = restoreContinueInterstitial = dataList.get(i).getShow();
                    break;
                case "Interstitial_Restore_Continue_Deleted":
                    interstitialRestoreContinueDeletedAd = restoreDeleteInterstitial = dataList.get(i).getShow();
                    break;
                case "Interstitial_Audio_Activity_Back":
                    interstitialAudioActivityBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_No_Data_Found_Back":
                    interstitialNoDataFoundBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Deep_Scan_Back":
                    interstitialDeepScanBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Result_Back":
                    interstitialResultBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Duplicate_Back":
                    interstitialDuplicateBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Photo_Album_Back":
                    interstitialPhotoAlbumBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Photo_Activity_Back":
                    interstitialPhotoActivityBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Video_Activity_Back":
                    interstitialVideoActivityBackAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ImageFolderActivity":
                    interstitialImageFolderAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ImageShowActivity":
                    // interstitialExitAd takes this image-show value, so readers of either name
                    // see one placement.
                    interstitialImageShowAd = interstitialExitAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ImageListActivity":
                    // INTERSTITIAL_ID is written here alongside interstitialImageListAd and
                    // nowhere else in this class apart from the default branch.
                    interstitialImageListAd = INTERSTITIAL_ID = dataList.get(i).getShow();
                    break;
                case "Interstitial_AudioActivity":
                    interstitialAudioAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_VideoPlayActivity":
                    interstitialVideoPlayAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_VideoListActivity":
                    interstitialVideoListAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ContactListActivity":
                    interstitialContactListAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_ContactEditActivity":
                    interstitialContactEditAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_DocFolderActivity":
                    // interstitialVaultAd shares the doc folder interstitial's value.
                    interstitialDocFolderAd = interstitialVaultAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_DocActivity":
                    interstitialDocAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_SecretNoteListActivity":
                    interstitialSecretNoteListAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_SecretEditActivity":
                    interstitialSecretEditAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_Premium_CloseActivity":
                    interstitialPremiumCloseAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_DeepCleanActivity":
                    interstitialDeepCleanAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_VideoAlbumActivity":
                    interstitialVideoAlbumAd = dataList.get(i).getShow();
                    break;
                case "Interstitial_AudioAlbumActivity":
                    interstitialAudioAlbumAd = dataList.get(i).getShow();
                    break;
                // Names with no case, including placements this class has no field for, are
                // skipped rather than rejected, so the stored array may carry extra entries.
                default:
                    break;
            }
        }
        // Runs after the loop, so Splash sees every field this array sets. With fromSplash true,
        // context must be a Splash or the cast throws ClassCastException; callers passing false
        // get no callback.
        if (fromSplash)
            ((Splash) context).onAdConfigLoaded();
    }

    /**
     * Fills the placement fields from the stored array if one exists, otherwise from the
     * hard-coded value. When fromSplash is true, both paths notify Splash exactly once: via
     * setAdShowFlags on the stored path, and at the end of the else branch otherwise.
     */
    public static void loadAdShowConfig(Context context, boolean fromSplash) {
        // Initializes PrefsHelper with this context before the read. No other method in this class
        // calls init.
        PrefsHelper.init(context);
        String adShow = PrefsHelper.getString(PrefKeys.AD_SHOW_CONFIG, "");
        // A missing key returns the default passed above and takes the else branch. Any non-empty
        // stored string goes to setAdShowFlags and must parse as the placement array.
        if (!adShow.equals("")) {
            AdConfig.setAdShowFlags(context, adShow, fromSplash);
        } else {
            // Nothing stored yet: every placement falls back to Google
            appOpenAd = "Google";
            appOpenSplashAd = "Google";
            interstitialSplashAd = "Google";
            interstitialMainAd = "Google";
            interstitialAlbumAdapterAd = "Google";
            interstitialPhotoRestoreAd = "Google";
            interstitialAudioAlbumAd = "Google";
            interstitialDeepCleanAd = "Google";
            interstitialAudioRestoreAd = "Google";
            interstitialVideoAlbumAd = "Google";
            interstitialVideoRestoreAd = "Google";
            interstitialContactAd = "Google";
            interstitialPhotoShareAd = "Google";
            interstitialRecoverAdapterAd = interstitialImageAdapterAd = "Google";
            interstitialVideoAdapterAd = "Google";
            interstitialAudioAdapterAd = "Google";
            interstitialLanguageAd = "Google";
            interstitialClickPhotoAd = "Google";
            interstitialClickVideoAd = "Google";
            interstitialClickAudioAd = "Google";
            interstitialSharePhotoBackAd = "Google";
            // Default writes repeat the parser's chained assignments, so alias fields such as
            // restoreBackInterstitial get the same value on this path. A placement added to the
            // switch without a matching line here stays empty at first launch with nothing stored.
            interstitialRestoreBackAd = restoreBackInterstitial = "Google";
            interstitialDeepScanAd = "Google";
            interstitialResultAd = "Google";
            interstitialRestoreToHomeAd = restoreHomeInterstitial = "Google";
            interstitialDeepScanNoDataAd = "Google";
            interstitialNoDataFoundAd = "Google";
            interstitialRestoreViewAd = restoreViewInterstitial = "Google";
            interstitialDuplicateAd = "Google";
            interstitialRestoreContinueAd = restoreContinueInterstitial = "Google";
            interstitialRestoreContinueDeletedAd = restoreDeleteInterstitial = "Google";
            interstitialAudioActivityBackAd = "Google";
            interstitialAudioAlbumBackAd = "Google";
            interstitialNoDataFoundBackAd = "Google";
            interstitialDeepScanBackAd = "Google";
            interstitialDeepCleanBackAd = "Google";
            interstitialResultBackAd = "Google";
            interstitialDuplicateBackAd = "Google";
            interstitialPhotoAlbumBackAd = "Google";
            interstitialPhotoActivityBackAd = "Google";
            interstitialVideoActivityBackAd = "Google";
            interstitialVideoAlbumBackAd = "Google";
            interstitialPremiumCloseAd = "Google";
            interstitialImageFolderAd = "Google";
            interstitialImageShowAd = interstitialExitAd = "Google";
            interstitialImageListAd = INTERSTITIAL_ID = "Google";
            interstitialAudioAd = "Google";
            interstitialVideoPlayAd = "Google";
            interstitialVideoListAd = "Google";
            interstitialContactListAd = "Google";
            interstitialContactEditAd = "Google";
            interstitialDocFolderAd = interstitialVaultAd = "Google";
            interstitialDocAd = "Google";
            interstitialSecretNoteListAd = "Google";
            interstitialSecretEditAd = "Google";

            // Native placements. The deep-scan banner line below also sets deepScanBannerType,
            // which the parser sets only from Banner_DeepCleanActivity.
            nativeMainAd = "Google";
            nativePhotoScannerAd = "Google";
            nativeAudioScannerAd = "Google";
            nativeVideoScannerAd = "Google";
            nativePhotoShareAd = "Google";
            nativeLanguageAd = "Google";
            nativePhotoAlbumAd = "Google";
            nativeVideoAlbumAd = "Google";
            nativeAudioAlbumAd = "Google";
            nativeRecoveredAd = "Google";
            nativePhotoRestoreAd = "Google";
            nativeAudioRestoreAd = "Google";
            nativeVideoRestoreAd = "Google";
            nativeVaultMainAd = "Google";
            nativeVideoPreparingAd = "Google";
            nativePhotoPreparingAd = "Google";
            nativeAudioPreparingAd = "Google";
            nativePhotoRecoverScanAd = "Google";
            nativePhotoDeleteScanAd = "Google";
            nativeAudioRecoverScanAd = "Google";
            nativeAudioDeleteScanAd = "Google";
            nativeVideoDeleteScanAd = "Google";
            nativeVideoRecoverScanAd = "Google";
            nativeDeleteRestoreCountAd = restoreDeleteNativeNetwork = "Google";
            nativeRecoverRestoreCountAd = restoreRecoverNativeNetwork = "Google";
            nativeImageFolderAd = "Google";
            nativeVideoPlayerAd = nativeAdNetwork = "Google";
            nativeAudioFolderListAd = "Google";
            nativeAudioListAd = adNetwork = nativeListAd = "Google";
            nativeDocFolderListAd = adSource = "Google";
            nativeVideoListAd = "Google";
            bannerDeepCleanAd = deepScanBannerType = "Google";
            nativeDeepScanAd = deepScanNativeType = "Google";
            nativeResultAd = "Google";
            nativeDuplicateAd = "Google";
            nativeLoaderDeletingAd = "Google";
            nativeContactAd = "Google";
            nativeSecretNoteAd = "Google";
            nativeMultipleAudioGalleryAd = "Google";
            nativeMultipleHideVideoListAd = "Google";
            nativeAudioFolderAd = "Google";
            nativeAudioAd = "Google";
            nativeContactListAd = "Google";
            nativeDocFolderAd = "Google";
            nativeDocAd = "Google";
            nativeMultipleHideImageListAd = "Google";
            nativeSecretNoteListAd = "Google";
            nativeImageFolderScreenAd = "Google";
            nativeImageListAd = "Google";
            nativeVideoFolderAd = "Google";
            nativeVideoListScreenAd = "Google";

            // Banner placements. None of the unit id fields are touched on this path; they keep
            // what loadAdIdConfig left.
            bannerHomeAd = "Google";
            bannerVideoAlbumAd = bannerVideoAlbumAd2 = "Google";
            bannerPhotoAlbumAd = "Google";
            bannerPhotoRestoreAd = "Google";
            bannerRecoveredAd = "Google";
            bannerAudioAlbumAd = "Google";
            bannerAudioRestoreAd = "Google";
            bannerVaultHomeAd = "Google";
            bannerVideoRestoreAd = "Google";
            bannerContactAd = "Google";
            bannerViewAd = "Google";
            bannerHowToUseAd = "Google";
            bannerLanguageAd = "Google";
            bannerPhotoScannerAd = "Google";
            bannerVideoScannerAd = "Google";
            bannerAudioScannerAd = "Google";
            bannerPhotoPreparingAd = "Google";
            bannerVideoPreparingAd = "Google";
            bannerAudioPreparingAd = "Google";
            bannerPhotoDeleteScanAd = "Google";
            bannerPhotoRecoverScanAd = "Google";
            bannerAudioRecoverScanAd = "Google";
            bannerAudioDeleteScanAd = "Google";
            bannerVideoRecoverScanAd = "Google";
            bannerVideoDeleteScanAd = "Google";
            bannerDeleteRestoreCountAd = restoreDeleteBannerNetwork = "Google";
            bannerRecoverRestoreCountAd = restoreRecoverBannerNetwork = "Google";
            bannerPhotoShareAd = "Google";
            bannerImageFolderAd = "Google";
            bannerAudioFolderAd = "Google";
            bannerContactScreenAd = "Google";
            bannerDocFolderAd = "Google";
            bannerSecretNoteAd = "Google";
            bannerSecretNoteListAd = "Google";
            bannerDocAd = "Google";
            bannerAudioGalleryAd = "Google";
            bannerAudioAd = "Google";
            bannerMultipleHideImageListAd = "Google";
            bannerImageListAd = "Google";
            bannerVideoFolderAd = "Google";
            bannerMultipleHideVideoListAd = "Google";
            bannerContactListAd = "Google";
            bannerVideoListAd = "Google";


            // Reward placements come last; after them the callback below fires once.
            rewardPhotoRestoreAd = "Google";
            rewardVideoRestoreAd = "Google";
            rewardAudioRestoreAd = "Google";
            rewardContactAd = "Google";
            // Same Splash contract as in setAdShowFlags: the context must be a Splash when
            // fromSplash is true.
            if (fromSplash)
                ((Splash) context).onAdConfigLoaded();
        }
    }

    /**
     * Parses the stored id array only when it is non-empty. With nothing stored, no id field
     * changes: they stay "" at first load, and the timer group stays "00". It neither notifies
     * Splash nor calls PrefsHelper.init.
     */
    public static void loadAdIdConfig() {
        String adId = PrefsHelper.getString(PrefKeys.AD_IDS_CONFIG, "");
        if (!adId.equals("")) {
            AdConfig.parseAdIds(adId);
        }

    }

    /**
     * Ids load before placements. By the time loadAdShowConfig fires onAdConfigLoaded, the unit id
     * fields already hold the stored ids, so Splash can use both sets.
     */
    public static void loadAllAdConfig(Context context, boolean fromSplash) {
        AdConfig.loadAdIdConfig();
        AdConfig.loadAdShowConfig(context, fromSplash);
    }

    // The names some callers use for loadAllAdConfig.
    public static void init(Context context, boolean fromSplash) {
        loadAllAdConfig(context, fromSplash);
    }

    public static void initAds(Context context, boolean fromSplash) {
        loadAllAdConfig(context, fromSplash);
    }

    public static void loadConfig(Context context, boolean fromSplash) {
        loadAllAdConfig(context, fromSplash);
    }

    /**
     * Parses adIds as a JSON array of AdTimerIdsModel. Each entry's getGoogleId1 to getGoogleId3
     * are copied, in that order, into the first, second and third fields of the format its
     * placement name selects. Only the Interstitial entry also contributes getTimer. As in
     * setAdShowFlags, a repeated name's last entry wins, unknown names are skipped, and a null
     * name throws NullPointerException.
     */
    public static void parseAdIds(String adIds) {
        AdTimerIdsModel[] dataArray = new Gson().fromJson(adIds, AdTimerIdsModel[].class);
        List<AdTimerIdsModel> dataList = new ArrayList<>(Arrays.asList(dataArray));
        for (int i = 0; i < dataList.size(); i++) {
            switch (dataList.get(i).getPlacementName()) {
                case "Banner":
                    bannerGoogleId1 = dataList.get(i).getGoogleId1();
                    bannerGoogleId2 = dataList.get(i).getGoogleId2();
                    bannerGoogleId3 = dataList.get(i).getGoogleId3();
                    break;
                case "Banner_Medium_Rectangle":
                    bannerMediumRectangleGoogleId1 = dataList.get(i).getGoogleId1();
                    bannerMediumRectangleGoogleId2 = dataList.get(i).getGoogleId2();
                    bannerMediumRectangleGoogleId3 = dataList.get(i).getGoogleId3();
                    break;
                // The lowercase l is part of the key; matching is exact, so "Large_Banner" would
                // reach default.
                case "large_Banner":
                    // Each line fans one id out to four fields. For example, getGoogleId2 lands in
                    // largeBannerGoogleId2, bannerAdIdSecond, bannerIdSecond and
                    // deepScanBannerBackupId.
                    largeBannerGoogleId1 = bannerAdIdFirst = bannerIdFirst = deepScanBannerId = dataList.get(i).getGoogleId1();
                    largeBannerGoogleId2 = bannerAdIdSecond = bannerIdSecond = deepScanBannerBackupId = dataList.get(i).getGoogleId2();
                    largeBannerGoogleId3 = bannerAdIdThird = bannerIdThird = deepScanBannerFallbackId = dataList.get(i).getGoogleId3();
                    break;
                case "Interstitial":
                    interstitialGoogleId1 = FALLBACK_AD_PRIMARY = interstitialIdFirst = dataList.get(i).getGoogleId1();
                    interstitialGoogleId2 = FALLBACK_AD_SECONDARY = interstitialIdSecond = dataList.get(i).getGoogleId2();
                    interstitialGoogleId3 = FALLBACK_AD_TERTIARY = interstitialIdThird = dataList.get(i).getGoogleId3();
                    // The timer value replaces "00" in interstitialTimer and in its three aliases
                    // at once, so they stay equal.
                    interstitialTimer = FALLBACK_AD_EXTRA = interstitialGoogleId4 = interstitialNetwork = dataList.get(i).getTimer();
                    break;
                case "Native":
                    // Same fan-out as large_Banner: getGoogleId1 reaches nativeGoogleId1,
                    // nativeAdIdFirst, nativeIdFirst and deepScanNativeId.
                    nativeGoogleId1 = nativeAdIdFirst = nativeIdFirst = deepScanNativeId = dataList.get(i).getGoogleId1();
                    nativeGoogleId2 = nativeAdIdSecond = nativeIdSecond = deepScanNativeBackupId = dataList.get(i).getGoogleId2();
                    nativeGoogleId3 = nativeAdIdThird = nativeIdThird = deepScanNativeFallbackId = dataList.get(i).getGoogleId3();
                    break;
                case "Reward":
                    rewardGoogleId1 = dataList.get(i).getGoogleId1();
                    rewardGoogleId2 = dataList.get(i).getGoogleId2();
                    rewardGoogleId3 = dataList.get(i).getGoogleId3();
                    break;
                // The id array uses "AppOpen" without an underscore, unlike the placement array's
                // "App_Open". The two arrays have separate key sets.
                case "AppOpen":
                    appOpenGoogleId1 = dataList.get(i).getGoogleId1();
                    appOpenGoogleId2 = dataList.get(i).getGoogleId2();
                    appOpenGoogleId3 = dataList.get(i).getGoogleId3();
                    break;
                // Unmatched id entries leave every id field unchanged.
                default:
                    break;
            }
        }


    }
}
