/*
 * Backs a RecyclerView that lists one vault folder's contents: subfolders, images, videos, audio
 * files, documents and ad slots, with the row kind picked per position by getItemViewType. Each
 * row binds to one of five holder classes. Its click, long-click and overflow-menu handlers either
 * add or remove the item in the activity's static selectedItems list, or start an open action. An
 * open sets mediaType, then goes either through AdManager.showInterstitial or straight to
 * ItemActionHandler.onNextSource, which reads mediaType to choose the screen or dialog. Selection
 * state is split between this adapter's selectionMode flag and static menu items and views on
 * CV_Document_Folder_Activity_2_0.
 */
package app.vault.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Document_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Document_Folder_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Image_Show_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_VideoPlayer_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import ads.config.AdConfig;
import ads.config.AdShimmerHolder;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The hosting Activity has to be a CV_Document_Folder_Activity_2_0, because the menu handlers cast
 * activity to that class to open its rename, delete, move, unhide and share dialogs. Any other
 * Activity fails with a ClassCastException on those menu paths. The static members of that class
 * are read and written directly from the bind code and from the click handlers.
 */
public class VaultMediaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Number compared with selectedItems.size() after each toggle. When they are equal, the
     * activity's select-all item is retitled to unselect-all. With totalCount 5 and five selected
     * items, the title reads unselect-all; after one removal it goes back to select-all.
     */
    public int totalCount;
    /**
     * The row model, indexed by adapter position. MMedia entries become folder, image, video,
     * audio or document rows, and any other object becomes an ad slot. The reference is kept as
     * passed, so the caller must notify the adapter after changing it.
     */
    public ArrayList<Object> items;
    /**
     * Images handed to the image viewer as a whole. openImage turns a clicked row into an index in
     * this list, not an index in items.
     */
    public ArrayList<MMedia> photos;
    /**
     * Videos handed to the video player. openVideo turns a clicked row into an index in this list,
     * and onNextSource reads the entry at that index.
     */
    public ArrayList<MMedia> videos;
    public ArrayList<MMedia> mediaList;
    public LayoutInflater inflater;
    /**
     * While true, a tap toggles the row's selection instead of opening it, and the bind code hides
     * every row's more button. Long-press and the Select menu entry set it; a toggle that leaves
     * selectedItems empty clears it.
     */
    public boolean selectionMode = false;
    /**
     * Set to true whenever a folder row is bound. Nothing in this class sets it back to false.
     */
    public boolean hasFolderItems = false;
    /**
     * Count of folders currently in the selection, kept up to date by toggleFolderSelection. Move
     * and share stay hidden while it is at least one.
     */
    public int selectedFolderCount = 0;
    public int lastPosition = 0;
    /**
     * Player for the audio dialog. showAudioPlayer replaces it with a new instance each time it
     * runs, and the dialog's close, cancel and dismiss paths stop and release it.
     */
    public MediaPlayer mediaPlayer;
    // What the pending open action launches: 1 image, 2 video, 3 audio, 4 document, 5 folder
    public int mediaType;
    /**
     * Repeating seek-bar refresher created by showAudioPlayer. It is kept in a field so the
     * dialog's close, cancel and dismiss handlers can remove it from the handler queue.
     */
    public Runnable progressUpdater = null;

    /**
     * Stores the caller's lists by reference and builds the inflater from the activity, so every
     * row layout inflates with the activity's theme.
     */
    public VaultMediaAdapter2(Activity activity, ArrayList<MMedia> mediaList, ArrayList<MMedia> photos, ArrayList<MMedia> videos, ArrayList<Object> items, int totalCount) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        this.totalCount = totalCount;
        this.photos = photos;
        this.videos = videos;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Static accessor for mediaType. ItemActionHandler uses it to read the adapter's pending open
     * kind at the moment the open runs.
     */
    public static int getMediaType(VaultMediaAdapter2 adapter) {
        return adapter.mediaType;
    }

    /**
     * Row kinds are 1 folder, 3 ad slot, 4 image, 5 video, 6 audio and 7 document.
     * onCreateViewHolder and onBindViewHolder both branch on these same numbers, so a new kind
     * needs a case in all three methods.
     */
    @Override
    public int getItemViewType(int position) {
        // Anything in items that is not an MMedia, such as an ad placeholder object, falls through
        // to type 3 further down.
        if (items.get(position) instanceof MMedia) {
            MMedia mmedia = (MMedia) items.get(position);

            // The directory flag is checked before any file-name test. A folder whose name looks
            // like an image still gets a folder row.
            if (mmedia.getIsDirectory() == MMedia.DIR_FOLDER) {
                return 1;
            }
            else if(mmedia.getIsDirectory() == MMedia.DIR_FILE && mmedia.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isImageFile(mmedia.getOldFileName())){
                return 4;
            }
            else if(mmedia.getIsDirectory() == MMedia.DIR_FILE && mmedia.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isVideoFile(mmedia.getOldFileName())){
                return 5;
            }
            else if(mmedia.getIsDirectory() == MMedia.DIR_FILE && mmedia.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isAudioFile(mmedia.getOldFileName())){
                return 6;
            }else {
                // For every other file the original file name alone decides the kind. The checks
                // run in order image, video, audio, then document, and the first match wins.
                File file = new File(mmedia.getNewPath() + "/" + mmedia.getNewFileName());

                if (NetworkUtils.isImageFile(mmedia.getOldFileName())) {
                    return 4;

                } else if (NetworkUtils.isVideoFile(mmedia.getOldFileName()) || mmedia.getOldFileName().endsWith(".flv")) {
                    return 5;

                } else if (NetworkUtils.isAudioFile(mmedia.getOldFileName())) {
                    return 6;

                }  else if(NetworkUtils.isDocumentFile(mmedia.getOldFileName()) || mmedia.getOldFileName().endsWith(".txt")) {
                    return 7;

                }
                return 7;

            }

        } else{
            return 3;
        }

    }



    /**
     * Inflates the layout for a row kind. Types 4, 5, 6, 7 and 1 get their own holders. Every
     * other value, which in practice is 3 from getItemViewType, gets the ad shimmer container.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType ==4){
            return new ImageFolderHolder(inflater.inflate(R.layout.vault_imageview_folder, parent, false));
        } else if (viewType ==5) {
            return new VideoHolder(inflater.inflate(R.layout.vault_video_item_layout, parent, false));
        }
        else if(viewType == 6){
            return new AudioHolder(inflater.inflate(R.layout.hide_audio_list, parent, false));
        }
        else if(viewType == 7){
            return new DocumentHolder(inflater.inflate(R.layout.hide_doc_list, parent, false));

        }else if(viewType == 1){
            return new FolderHolder(inflater.inflate(R.layout.vault_single_item_photo, parent, false));
        }
        else {
            // Inflated from the parent's context instead of the shared inflater. The shimmer view
            // stays visible until onBindViewHolder either loads an ad into it or hides it.
            return new AdShimmerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
        }

    }

    /**
     * Fills a recycled holder for its row. Each MMedia branch sets the content, sets the selected
     * or unselected icon from selectedItems, hides the more button in selection mode and rebinds
     * the click, long-click and overflow handlers. getItemViewType is evaluated again for each
     * else-if test.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Folder rows. The title is the visible name, while the file count comes from the folder's
        // on-disk directory, named by its encrypted name.
        if (getItemViewType(position) == 1) {
            hasFolderItems = true;
            MMedia folder = (MMedia) items.get(position);

            FolderHolder folderHolder = (FolderHolder) holder;

            folderHolder.title.setText(folder.getChildFolderShowName());
            folderHolder.title.setVisibility(View.VISIBLE);
            // The folder's files live directly under FileUtils.DOCUMENT_FILE in a directory named
            // after the encrypted child name. A folder with three files shows "3 files".
            File folderDir = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + folder.getChildFolderEncryptName());
            File[] files = folderDir.listFiles();
            // listFiles returns null when the directory is missing or cannot be read. In that case
            // the count line is not written, and it keeps whatever text the recycled view held.
            if (files != null) {
                try {
                    int itemCount = files.length;
                    folderHolder.itemCount.setText(itemCount + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The lambdas capture the position from this bind. Handlers work on that index until
            // the row is bound again, which is one reason the selection paths call
            // notifyDataSetChanged after a change.
            folderHolder.itemView.setOnClickListener(v -> openFolder(folderHolder, position, v));
            folderHolder.itemView.setOnLongClickListener(v -> onFolderLongClick(folderHolder, position, v));

            // Membership is tested with the collection's contains, which compares MMedia objects
            // by equals, so the check stays correct after rows are rebound.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(folder)) {
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.unselectedIcon.setVisibility(View.VISIBLE);
            }

            // Outside selection mode the unselected circle is hidden as well. Rows then show only
            // the more button, plus the check mark for an item that is still in selectedItems.
            if (selectionMode) {
                folderHolder.moreButton.setVisibility(View.GONE);
            } else {
                folderHolder.moreButton.setVisibility(View.VISIBLE);
                folderHolder.unselectedIcon.setVisibility(View.GONE);
            }

            // Overflow menu for the folder. showFolderMenu does not open the menu while any item
            // is selected.
            folderHolder.moreButton.setOnClickListener(v -> showFolderMenu(folderHolder, position, folder, v));
        } else if (getItemViewType(position) == 4) {

            MMedia photoModel = (MMedia) items.get(position);
            ImageFolderHolder imageHolder = (ImageFolderHolder) holder;

            // Glide loads the thumbnail straight from the stored file path, made of the new
            // directory plus the new file name. The title shows the original file name instead.
            Glide.with(activity).load(photoModel.getNewPath() + "/" + photoModel.getNewFileName()).into(imageHolder.thumbnail);
            imageHolder.title.setVisibility(View.VISIBLE);
            imageHolder.title.setText(photoModel.getOldFileName());
            File file = new File(photoModel.getNewPath() + "/" + photoModel.getNewFileName());
            // File.length() returns 0 for a file that does not exist, so a missing file shows a
            // zero size rather than throwing an error.
            imageHolder.size.setText(NetworkUtils.formatFileSize(file.length()));
            imageHolder.itemView.setOnClickListener(v -> openImage(imageHolder, position, photoModel, v));
            imageHolder.itemView.setOnLongClickListener(v -> onImageLongClick(imageHolder, position, v));

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(photoModel)) {
                imageHolder.selectedIcon.setVisibility(View.VISIBLE);
                imageHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                imageHolder.selectedIcon.setVisibility(View.GONE);
                imageHolder.unselectedIcon.setVisibility(View.VISIBLE);
            }

            if (selectionMode) {
                imageHolder.moreButton.setVisibility(View.GONE);
            } else {
                imageHolder.moreButton.setVisibility(View.VISIBLE);
                imageHolder.unselectedIcon.setVisibility(View.GONE);
            }

            imageHolder.moreButton.setOnClickListener(v -> showImageMenu(imageHolder, position, v));
        } else if (getItemViewType(position) == 5) {

            MMedia video = (MMedia) items.get(position);
            File file = new File(video.getNewPath() + "/" + video.getNewFileName());

            // The duration is read synchronously on each bind with a fresh MediaMetadataRetriever.
            // Any failure, including a missing duration key that makes parseInt throw
            // NumberFormatException, leaves time at 0.
            int time = 0;
            try {
                Uri videoUri = Uri.parse(video.getNewPath() + "/" + video.getNewFileName());
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(activity, videoUri);
                String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                metaRetriever.release();

                // The retriever reports duration as a decimal string of milliseconds. For example,
                // "65000" becomes 65000.
                time = Integer.parseInt(durationText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoHolder vHolder = (VideoHolder) holder;

            Glide.with(activity)
                    .load(video.getNewPath() + "/" + video.getNewFileName())
                    .into(vHolder.thumbnail);

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(video)) {
                // The selected items list contains the data for this item, so show the overlay
                vHolder.selectedIcon.setVisibility(View.VISIBLE);
                vHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                // The selected items list does not contain the data for this item, so hide the overlay
                vHolder.unselectedIcon.setVisibility(View.VISIBLE);
                vHolder.selectedIcon.setVisibility(View.GONE);
            }
            vHolder.title.setText(video.getOldFileName());
            vHolder.size.setText(NetworkUtils.formatFileSize(file.length()));
            vHolder.itemView.setOnClickListener(v -> openVideo(vHolder, position, video, v));
            vHolder.itemView.setOnLongClickListener(v -> onVideoLongClick(vHolder, position, v));

            // The selection icons are set before this block, so the block only removes the more
            // button, or hides the unselected circle when not selecting.
            if (selectionMode) {
                vHolder.moreButton.setVisibility(View.GONE);
            } else {
                vHolder.moreButton.setVisibility(View.VISIBLE);
                vHolder.unselectedIcon.setVisibility(View.GONE);
            }

            // A zero duration, whether from failure or from a real empty clip, shows the fixed
            // text "00:00:00" instead of going through NetworkUtils.formatTime.
            if (time == 0) {
                vHolder.duration.setText("00:00:00");
            } else {
                vHolder.duration.setText(NetworkUtils.formatTime(time));
            }

            vHolder.moreButton.setOnClickListener(v -> showVideoMenu(vHolder, position, v));
        } else if (getItemViewType(position) == 6) {

            MMedia audio = (MMedia) items.get(position);

            // The embedded cover picture, if any, is decoded into a Bitmap. A file with no picture
            // gives null bytes and leaves albumArt null. An exception instead decodes the bundled
            // music drawable.
            Bitmap albumArt = null;
            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(audio.getNewPath() + "/" + audio.getNewFileName());
                byte[] albumArtBytes = metaRetriever.getEmbeddedPicture();
                metaRetriever.release();

                if (albumArtBytes != null) {
                    albumArt = BitmapFactory.decodeByteArray(albumArtBytes, 0, albumArtBytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only reached on an exception, such as a path the retriever cannot open. Then the
                // stock music image is used as the cover.
                albumArt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music);
            }


            // The duration is read with a second retriever, this time from a Uri built on the raw
            // path. Failure leaves time at 0, which formats as "00:00:00".
            int time = 0;
            try {
                Uri audioUri = Uri.parse(audio.getNewPath() + "/" + audio.getNewFileName());
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(activity, audioUri);
                String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                metaRetriever.release();

                time = Integer.parseInt(durationText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AudioHolder audioHolder = (AudioHolder) holder;

            // Glide shows the placeholder while loading and also when albumArt is null, so a track
            // without a cover still gets the music icon.
            Glide.with(activity)
                    .asBitmap()
                    .load(albumArt)
                    .placeholder(R.drawable.music)
                    .into(audioHolder.thumbnail);
            audioHolder.title.setText(audio.getOldFileName());
            // The int milliseconds are widened to long for formatDuration. For example, 3725000
            // becomes "01:02:05".
            audioHolder.duration.setText(formatDuration(Long.parseLong(String.valueOf(time))));

            audioHolder.itemView.setOnClickListener(v -> openAudio(audioHolder, position, v));
            audioHolder.itemView.setOnLongClickListener(v -> onAudioLongClick(audioHolder, position, v));

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(audio)) {
                audioHolder.selectedIcon.setVisibility(View.VISIBLE);
                audioHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                audioHolder.selectedIcon.setVisibility(View.GONE);
                audioHolder.unselectedIcon.setVisibility(View.VISIBLE);
            }

            if (selectionMode) {
                audioHolder.moreButton.setVisibility(View.GONE);
            } else {
                audioHolder.moreButton.setVisibility(View.VISIBLE);
                audioHolder.unselectedIcon.setVisibility(View.GONE);
            }

            audioHolder.moreButton.setOnClickListener(v -> showAudioMenu(audioHolder, position, v));

        } else if (getItemViewType(position) == 7) {
            MMedia document = (MMedia) items.get(position);
            DocumentHolder documentHolder = (DocumentHolder) holder;

            // The icon is chosen by a case-sensitive suffix test on the original name.
            // "report.pdf" gets the PDF icon, while "REPORT.PDF" falls through to the unknown-file
            // icon.
            if (document.getOldFileName().endsWith(".pdf")) {
                Glide.with(activity).load(R.drawable.icon_file_pdf).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".docx")) {
                Glide.with(activity).load(R.drawable.icon_file_doc).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".xlsx")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".ppt")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".pptx")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".zip")) {
                Glide.with(activity).load(R.drawable.ic_zip).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".rar")) {
                Glide.with(activity).load(R.drawable.ic_rar).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".html")) {
                Glide.with(activity).load(R.drawable.ic_html).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".css")) {
                Glide.with(activity).load(R.drawable.ic_css).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".xml")) {
                Glide.with(activity).load(R.drawable.ic_xml).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".apk")) {
                Glide.with(activity).load(R.drawable.ic_apk).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".txt")) {
                Glide.with(activity).load(R.drawable.icon_file_unknown).into(documentHolder.icon);
            } else if (document.getOldFileName().endsWith(".xls")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).into(documentHolder.icon);
            } else {
                Glide.with(activity).load(R.drawable.icon_file_unknown).into(documentHolder.icon);
            }

            documentHolder.title.setText(document.getOldFileName());

            documentHolder.itemView.setOnClickListener(v -> openDocument(documentHolder, position, document, v));
            documentHolder.itemView.setOnLongClickListener(v -> onDocumentLongClick(documentHolder, position, v));

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(document)) {
                documentHolder.selectedIcon.setVisibility(View.VISIBLE);
                documentHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                documentHolder.selectedIcon.setVisibility(View.GONE);
                documentHolder.unselectedIcon.setVisibility(View.VISIBLE);
            }

            if (selectionMode) {
                documentHolder.moreButton.setVisibility(View.GONE);
            } else {
                documentHolder.unselectedIcon.setVisibility(View.GONE);
                documentHolder.moreButton.setVisibility(View.VISIBLE);
            }

            documentHolder.moreButton.setOnClickListener(v -> showDocumentMenu(documentHolder, position, v));
        } else if(getItemViewType(position) == 3){
            // A native ad loads only when ads have not been removed in preferences and a network
            // is reachable. In every other case the shimmer placeholder is hidden, so the slot
            // collapses to an empty container.
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                // Only the "Google" ad source loads anything here. AdManager receives items and
                // the position along with the container and the shimmer view.
                if (AdConfig.adSource.equals("Google")) {
                    AdManager.loadRecyclerNativeAd(activity, ((AdShimmerHolder) holder).adContainer, ((AdShimmerHolder) holder).shimmerLayout, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.adSource, R.layout.top_on_50dp, items, position, null);
                } else {
                    ((AdShimmerHolder) holder).shimmerLayout.setVisibility(View.GONE);
                }
            } else {
                ((AdShimmerHolder) holder).shimmerLayout.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for video rows. Its view ids carry a "1" suffix because vault_video_item_layout uses
     * its own id set, unlike the other row layouts.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView duration, title, size;
        public ImageView selectedIcon, unselectedIcon, moreButton;



        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail1);
            duration = itemView.findViewById(R.id.itemLength1);
            title = itemView.findViewById(R.id.itemDisplayName1);
            size = itemView.findViewById(R.id.itemSize1);
            selectedIcon = itemView.findViewById(R.id.iv_selected1);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect1);
            moreButton = itemView.findViewById(R.id.more);
        }
    }


    /**
     * Holder for document rows: type icon, title, selection icons and overflow button, all looked
     * up once when the holder is created.
     */
    public class DocumentHolder extends RecyclerView.ViewHolder {
        public RoundedImageView icon;
        public ImageView selectedIcon, unselectedIcon, moreButton;
        public TextView title;


        public DocumentHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            title = itemView.findViewById(R.id.tv_doc_title);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holder for image rows. thumbnail shows the image itself, and size shows its formatted byte
     * length.
     */
    public class ImageFolderHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, selectedIcon, unselectedIcon;
        public TextView title, size;
        public ImageView moreButton;


        public ImageFolderHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            title = itemView.findViewById(R.id.tv_folder_title);
            size = itemView.findViewById(R.id.tv_Photo_Size);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holder for audio rows. thumbnail shows the cover art or the music placeholder, and duration
     * shows text produced by formatDuration.
     */
    public class AudioHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon, unselectedIcon;
        public TextView title, duration;
        public ImageView moreButton;


        public AudioHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            title = itemView.findViewById(R.id.tv_audio_title);
            duration = itemView.findViewById(R.id.tv_audio_length);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holder for folder rows. It is static, unlike the others, because it reads no adapter state.
     * itemCount receives the "N files" text.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon, unselectedIcon;
        public ImageView moreButton;
        public TextView title, itemCount;


        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            title = itemView.findViewById(R.id.tv_folder_title);
            itemCount = itemView.findViewById(R.id.folder_item_count);
        }
    }

    /**
     * A tap on a folder row. In selection mode it only toggles the folder. Otherwise it records
     * mediaType 5 and hands the items position to the ad flow or straight to onNextSource, which
     * opens the folder screen.
     */
    private void openFolder(FolderHolder folderHolder, int position, View v) {
        if (selectionMode) {
            toggleFolderSelection(folderHolder, position);
        } else {
            // mediaType must be set before the ad or direct call, because onNextSource reads it to
            // decide what to launch.
            mediaType = 5;
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                // The interstitial call receives the row position, preference flags for whether
                // interstitials are on and how often, the loader dialog layout, and a new
                // ItemActionHandler as its callback.
                AdManager.showInterstitial(
                        activity,
                        AdConfig.interstitialVaultAd,
                        position,
                        PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.INTERSTITIAL_COUNT, 0),
                        true,
                        new ItemActionHandler()
                );
            } else {
                // With ads removed or no network, the open happens immediately with the same
                // position the ad flow would have used.
                new ItemActionHandler().onNextSource(position);
            }

        }
    }

    /**
     * A long press starts selection mode. For folders only delete stays visible and sort is
     * hidden, then the folder is toggled into the selection.
     */
    private boolean onFolderLongClick(FolderHolder folderHolder, int position, View v) {
        selectionMode = true;
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
        toggleFolderSelection(folderHolder, position);
        // The whole list is rebound so every row drops its more button and shows selection circles
        // under the new selectionMode.
        notifyDataSetChanged();
        // Returning true consumes the long press, so the row's click listener does not also run.
        return true;
    }

    /**
     * Builds the folder overflow menu from the shared folder_rename menu, hiding the entries that
     * do not apply to folders.
     */
    private void showFolderMenu(FolderHolder folderHolder, int position, MMedia folder, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.rename);
        MenuItem unHideMenu = popupMenu.getMenu().findItem(R.id.un_hide_folder);
        MenuItem shareMenu = popupMenu.getMenu().findItem(R.id.share);
        MenuItem moveMenu = popupMenu.getMenu().findItem(R.id.move_to);


        // Unhide, share and move are hidden for folders, which leaves select, rename and delete.
        unHideMenu.setVisible(false);
        shareMenu.setVisible(false);
        moveMenu.setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleFolderMenuItem(folderHolder, position, folder, item));
        // The menu opens only when nothing is selected. During a selection the more buttons are
        // hidden anyway, and a tap reaching here does nothing.
        if (CV_Document_Folder_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }

    }

    /**
     * Handles the folder menu choice. Select enters selection mode like a long press, rename
     * defers to the activity's dialog, and delete starts a one-folder delete. The method returns
     * true for every item.
     */
    private boolean handleFolderMenuItem(FolderHolder folderHolder, int position, MMedia folder, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            toggleFolderSelection(folderHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.rename) {
            ((CV_Document_Folder_Activity_2_0) activity).showRenameDialog(folder);
        } else if (item.getItemId() == R.id.delete_folder) {
            // The shared selection is replaced with just this folder before the delete dialog
            // opens, so the dialog acts on this folder alone.
            CV_Document_Folder_Activity_2_0.selectedItems.clear();
            CV_Document_Folder_Activity_2_0.selectedItems.add(folder);
            ((CV_Document_Folder_Activity_2_0) activity).showDeleteDialog(CV_Document_Folder_Activity_2_0.selectedItems);

        }
        return true;
    }

    /**
     * A tap on an image row. In selection mode it toggles. Otherwise it finds the image's index in
     * photos by full path, so the viewer opens at the right page of the photos list.
     */
    private void openImage(ImageFolderHolder imageHolder, int position, MMedia image, View v) {
        if (selectionMode) {
            toggleImageSelection(imageHolder, position);
        } else {
            mediaType = 1;
            int imagePosition = 0;
            String imagePath = image.getNewPath() + "/" + image.getNewFileName();

            // Paths are compared as new directory plus new file name. The loop runs to the end, so
            // the last match is used, and no match leaves index 0. With photos A, B, C and a tap
            // on B, imagePosition is 1.
            for (int i = 0; i < photos.size(); i++) {
                String path = photos.get(i).getNewPath() + "/" + photos.get(i).getNewFileName();

                if (path.equals(imagePath)) {
                    imagePosition = i;
                }
            }
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,
                        AdConfig.interstitialVaultAd,
                        imagePosition,
                        PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.INTERSTITIAL_COUNT, 0),
                        true,
                        new ItemActionHandler()
                );
            } else {
                new ItemActionHandler().onNextSource(imagePosition);
            }


        }
    }

    /**
     * A long press on a media row starts selection mode with the custom action bar view and the
     * move, share and delete items, while sort and unhide are hidden.
     */
    private boolean onImageLongClick(ImageFolderHolder imageHolder, int position, View v) {
        selectionMode = true;
        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
        toggleImageSelection(imageHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Image overflow menu. It reuses the folder_rename menu with rename hidden and opens only when
     * the selection is empty.
     */
    private void showImageMenu(ImageFolderHolder imageHolder, int position, View v) {

        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem renameMenu = popupMenu.getMenu().findItem(R.id.rename);
        renameMenu.setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleImageMenuItem(imageHolder, position, item));
        if (CV_Document_Folder_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Each choice first enters selection mode and toggles this image. Because the menu opened with
     * an empty selection, the toggle adds the image, and the activity action that follows works on
     * a one-item selection. The method returns true for every item.
     */
    private boolean handleImageMenuItem(ImageFolderHolder imageHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleImageSelection(imageHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            // Share toggles the image in and calls shareSelected, but does not switch the
            // action-bar menu items as the other choices do.
            selectionMode = true;
            toggleImageSelection(imageHolder, position);
            ((CV_Document_Folder_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            // The toggle comes before showMoveDialog so the dialog sees this image in
            // selectedItems.
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleImageSelection(imageHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            // Unhide follows the same order: the image is added to the selection, then the
            // activity's unhide dialog opens.
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleImageSelection(imageHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            // Delete uses showDeleteSelectedDialog, which reads the shared selection. The folder
            // path instead uses showDeleteDialog with an explicit list.
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleImageSelection(imageHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showDeleteSelectedDialog();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * A tap on a video row. It mirrors openImage but looks the clicked video up in videos, so the
     * player gets an index into that list.
     */
    private void openVideo(VideoHolder vHolder, int position, MMedia video, View v) {
        if (selectionMode) {
            toggleVideoSelection(vHolder, position);
        } else {
            mediaType = 2;
            int videoPosition = 0;
            String videoPath = video.getNewPath() + "/" + video.getNewFileName();

            // Here the loop stops at the first matching path. No match leaves index 0, so the
            // player would open the first video in the list.
            for (int i = 0; i < videos.size(); i++) {
                String path = videos.get(i).getNewPath() + "/" + videos.get(i).getNewFileName();

                if (path.equals(videoPath)) {
                    videoPosition = i;
                    break;
                }
            }

            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,
                        AdConfig.interstitialVaultAd,
                        videoPosition,
                        PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.INTERSTITIAL_COUNT, 0),
                        true,
                        new ItemActionHandler()
                );
            } else {
                new ItemActionHandler().onNextSource(videoPosition);
            }
        }
    }

    /**
     * Same action-bar changes as the image long press. The video is then toggled into the
     * selection.
     */
    private boolean onVideoLongClick(VideoHolder vHolder, int position, View v) {
        selectionMode = true;
        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
        toggleVideoSelection(vHolder, position);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Video overflow menu, the same menu as for images: rename hidden, shown only with an empty
     * selection.
     */
    private void showVideoMenu(VideoHolder vHolder, int position, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem renameMenu = popupMenu.getMenu().findItem(R.id.rename);
        renameMenu.setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleVideoMenuItem(vHolder, position, item));
        if (CV_Document_Folder_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Same five choices and ordering as handleImageMenuItem, with the video toggled into the
     * selection before each activity dialog.
     */
    private boolean handleVideoMenuItem(VideoHolder vHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleVideoSelection(vHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            selectionMode = true;
            toggleVideoSelection(vHolder, position);
            ((CV_Document_Folder_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleVideoSelection(vHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleVideoSelection(vHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleVideoSelection(vHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showDeleteSelectedDialog();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * A tap on an audio row. Outside selection mode it sets mediaType 3 and passes the items
     * position, which showAudioPlayer later uses to read the track from items.
     */
    private void openAudio(AudioHolder audioHolder, int position, View v) {
        if (selectionMode) {
            toggleAudioSelection(audioHolder, position);
        } else {
            mediaType = 3;
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,
                        AdConfig.interstitialVaultAd,
                        position,
                        PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.INTERSTITIAL_COUNT, 0),
                        true,
                        new ItemActionHandler()
                );
            } else {
                new ItemActionHandler().onNextSource(position);
            }
        }

    }

    /**
     * Starts selection mode for an audio row with the same action-bar changes as for images and
     * videos.
     */
    private boolean onAudioLongClick(AudioHolder audioHolder, int position, View v) {
        selectionMode = true;
        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
        toggleAudioSelection(audioHolder, position);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Audio overflow menu, again folder_rename with rename hidden. It opens only when no item is
     * selected.
     */
    private void showAudioMenu(AudioHolder audioHolder, int position, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem renameMenu = popupMenu.getMenu().findItem(R.id.rename);

        renameMenu.setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleAudioMenuItem(audioHolder, position, item));
        if (CV_Document_Folder_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Same choices as the image and video handlers. The audio item is toggled into the selection
     * before share, move, unhide or delete reach the activity.
     */
    private boolean handleAudioMenuItem(AudioHolder audioHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleAudioSelection(audioHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            selectionMode = true;
            toggleAudioSelection(audioHolder, position);
            ((CV_Document_Folder_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleAudioSelection(audioHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleAudioSelection(audioHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleAudioSelection(audioHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showDeleteSelectedDialog();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * A tap on a document row. Archives are turned away before any ad is shown. Other documents go
     * through the ad flow, and onNextSource then opens them with an external app.
     */
    private void openDocument(DocumentHolder dHolder, int position, MMedia document, View v) {
        if (selectionMode) {
            toggleDocumentSelection(dHolder, position);
        } else {
            mediaType = 4;
            // The check uses the original name's case-sensitive suffix, so "a.zip" is refused here
            // while "A.ZIP" goes on to the open path.
            if (document.getOldFileName().endsWith(".zip") || document.getOldFileName().endsWith(".rar")) {
                Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
            } else {
                if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(activity)) {
                    AdManager.showInterstitial(
                            activity,
                            AdConfig.interstitialVaultAd,
                            position,
                            PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.INTERSTITIAL_COUNT, 0),
                            true,
                            new ItemActionHandler()
                    );
                } else {
                    new ItemActionHandler().onNextSource(position);
                }
            }
        }
    }

    /**
     * Starts selection mode for a document row with the same action-bar state as the other media
     * rows.
     */
    private boolean onDocumentLongClick(DocumentHolder dHolder, int position, View v) {
        selectionMode = true;
        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);

        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);

        toggleDocumentSelection(dHolder, position);
        notifyDataSetChanged();

        return true;
    }

    /**
     * Document overflow menu, the same as the media menus: rename hidden, shown only with an empty
     * selection.
     */
    private void showDocumentMenu(DocumentHolder dHolder, int position, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem renameMenu = popupMenu.getMenu().findItem(R.id.rename);
        renameMenu.setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleDocumentMenuItem(dHolder, position, item));
        if (CV_Document_Folder_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Same branch layout as the other media menu handlers. Each choice adds the document to the
     * selection before the matching activity dialog or share.
     */
    private boolean handleDocumentMenuItem(DocumentHolder dHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);

            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);

            toggleDocumentSelection(dHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            selectionMode = true;

            toggleDocumentSelection(dHolder, position);
            ((CV_Document_Folder_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);

            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);

            toggleDocumentSelection(dHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);

            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);

            toggleDocumentSelection(dHolder, position);

            ((CV_Document_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);

            CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
            CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
            CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);

            toggleDocumentSelection(dHolder, position);
            ((CV_Document_Folder_Activity_2_0) activity).showDeleteSelectedDialog();
            notifyDataSetChanged();
        }
        return true;
    }



    /**
     * Flips one audio row in or out of the shared selection. It updates that holder's icons at
     * once, retitles select-all against totalCount, and leaves selection mode when the list
     * empties. Any exception thrown inside the try block is caught and ignored.
     */
    public void toggleAudioSelection(AudioHolder audioHolder, int position) {
        MMedia model = (MMedia) items.get(position);
        try {
            audioHolder.selectedIcon.setVisibility(View.VISIBLE);
            // Each toggle method hides the activity's floating menu, which comes back only when
            // the selection becomes empty.
            CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.GONE);
            // remove(Object) drops the first element equal to model, so a second tap on a selected
            // row deselects it.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(model)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(model);
                audioHolder.selectedIcon.setVisibility(View.GONE);
                audioHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(model);
                audioHolder.selectedIcon.setVisibility(View.VISIBLE);
                audioHolder.unselectedIcon.setVisibility(View.GONE);
            }
            // Equality with totalCount switches the menu to unselect-all. With totalCount 0 and an
            // empty selection the titles also match, so the empty-selection block below runs right
            // after.
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }
            // An empty selection ends selection mode. The custom action bar view is turned off,
            // the selection actions are hidden, sort and its three options come back, and all rows
            // are rebound to show their more buttons.
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);

                CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Document version of the selection toggle. Its membership, select-all and empty-selection
     * handling match toggleAudioSelection.
     */
    public void toggleDocumentSelection(DocumentHolder dHolder, int position) {
        MMedia model = (MMedia) items.get(position);
        try {
            dHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.GONE);
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(model)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(model);
                dHolder.selectedIcon.setVisibility(View.GONE);
                dHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(model);
                dHolder.selectedIcon.setVisibility(View.VISIBLE);
                dHolder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);

                CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Folder version of the toggle. It also keeps selectedFolderCount up to date, because the move
     * and share actions are hidden while any folder is selected.
     */
    public void toggleFolderSelection(FolderHolder folderHolder, int position) {
        MMedia model = (MMedia) items.get(position);
        try {
            folderHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.GONE);
            // contains and remove receive items.get(position), the same object as model, so the
            // result matches a check on model.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(items.get(position))) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(items.get(position));
                if (model.getIsDirectory() == MMedia.DIR_FOLDER) {
                    selectedFolderCount--;
                    // When the last selected folder is removed the count drops below 1. Move and
                    // share come back and the custom action bar view is turned on. Selecting two
                    // folders and then deselecting one keeps them hidden, since the count is still
                    // 1.
                    if (selectedFolderCount < 1) {
                        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(true);
                        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(true);
                        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    }
                }
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(model);
                if (model.getIsDirectory() == MMedia.DIR_FOLDER) {
                    // A negative count is reset to 0 before incrementing, so the first folder
                    // selected afterwards counts as 1.
                    if (selectedFolderCount < 0) {
                        selectedFolderCount = 0;
                    }
                    selectedFolderCount++;
                    // Selecting a folder hides move, share and unhide and turns off the custom
                    // action bar view. Delete keeps whatever visibility it already had.
                    CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                    CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                }
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }
            // Same empty-selection reset as the other toggles, restoring the sort menu and hiding
            // the selection actions.
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);

                CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Image version of the selection toggle, with the same flow as toggleAudioSelection.
     */
    public void toggleImageSelection(ImageFolderHolder imageHolder, int position) {
        MMedia model = (MMedia) items.get(position);
        try {
            imageHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.GONE);
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(model)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(model);
                imageHolder.selectedIcon.setVisibility(View.GONE);
                imageHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(model);
                imageHolder.selectedIcon.setVisibility(View.VISIBLE);
                imageHolder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);

                CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Video version of the selection toggle, with the same flow as toggleAudioSelection.
     */
    public void toggleVideoSelection(VideoHolder vHolder, int position) {
        MMedia model = (MMedia) items.get(position);
        try {
            vHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.GONE);
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(model)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(model);
                vHolder.selectedIcon.setVisibility(View.GONE);
                vHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(model);
                vHolder.selectedIcon.setVisibility(View.VISIBLE);
                vHolder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Folder_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);

                CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }



    /**
     * Plays the audio item at this items index in a dialog with a title, play/pause button, seek
     * bar and close button. Playback starts synchronously when the file exists. A one-second
     * repeating task moves the seek bar, and the close, cancel and dismiss paths remove that task
     * and stop and release the player.
     */
    public void showAudioPlayer(int position) {
        // The Handler binds to the looper of the calling thread, which is the UI thread when
        // reached from a row tap. The seek-bar task therefore runs on the UI thread.
        final Handler handler = new Handler();
        MMedia audioModel = (MMedia) items.get(position);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView songTitle = dialog.findViewById(R.id.song_title_name);
        ImageView playPauseBtn = dialog.findViewById(R.id.play_pause_btn);
        ImageView closeButton = dialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);

        // A new player replaces the field's previous reference. The old one's dialog listeners
        // still hold their own way to it only through this field.
        mediaPlayer = new MediaPlayer();
        songTitle.setText(audioModel.getOldFileName());

        File file = new File(audioModel.getNewPath() + "/" + audioModel.getNewFileName());
        // prepare() blocks until the file is ready. When the file is missing, the player is never
        // prepared and isPlaying below is false, so the button shows the play icon.
        if (file.exists()) {
            try {
                mediaPlayer.setDataSource(audioModel.getNewPath() + "/" + audioModel.getNewFileName());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The error listener returns false, and MediaPlayer then also calls its completion
        // listener. The toast is the only visible sign of the error.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
            return false;
        });

        if (mediaPlayer.isPlaying()) {
            playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);

        }

        // Each run copies the player's position and duration, both in milliseconds, into the seek
        // bar and then schedules itself again 1000 ms later. For example, a track 2:30 long sets
        // the seek bar maximum to 150000.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        seekBar.setMax(mediaPlayer.getDuration());
                    }
                    // The rescheduling sits inside the try block, so an exception from the player
                    // before this line ends the repeating updates.
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };
        // runOnUiThread runs the first tick immediately when called on the UI thread, and later
        // ticks come from handler.postDelayed.
        activity.runOnUiThread(progressUpdater);

        // Close stops the updates, stops and releases the player, then dismisses. dismiss() also
        // fires the dismiss listener below, which repeats the cleanup inside its own try block.
        closeButton.setOnClickListener(v -> {
            try {
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
            dialog.dismiss();
        });

        // Play/pause switches on the player's current state rather than on the icon, so the button
        // stays in step with the player after seeking or an external pause.
        playPauseBtn.setOnClickListener(v -> {
            if (!mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.start();
                    playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            } else {
                mediaPlayer.pause();
                playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }
        });

        // Dragging the seek bar pauses playback while the finger is down. On release the player
        // seeks to the chosen millisecond and resumes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the reported progress back onto the same seek bar, for both user drags
                // and the one-second task.
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
                playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Seek-bar progress is in milliseconds because its maximum is the player
                    // duration, so the value passes to seekTo unchanged.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    mediaPlayer.start();
                    playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            }
        });

        // A back press or outside tap cancels the dialog. This runs the same cleanup, and the
        // following dismiss runs it again in a try block.
        dialog.setOnCancelListener(cancelledDialog -> {
            try {
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        });

        // Dismissal from any cause ends in this cleanup, so the repeating task is removed
        // whichever way the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            try {
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        });

        // Skipping show when the activity is finishing avoids attaching a window to a dying
        // activity. The player is released instead in that case.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
        }
    }


    /**
     * Splits milliseconds into hours, leftover minutes and leftover seconds, each padded to two
     * digits. For example, 3725000 ms gives 1 hour, 62−60 = 2 minutes and 3725−3720 = 5 seconds,
     * so "01:02:05". Hours above 99 print more digits.
     */
    public static String formatDuration(long milliseconds) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }
    /**
     * Callback given to AdManager.showInterstitial, and also called directly when no ad is shown.
     * It turns the pending mediaType and position into the matching screen or dialog.
     */
    public class ItemActionHandler implements AdManager.InterstitialCallback {
        public ItemActionHandler() {
        }

        /**
         * When no interstitial is available and ads are not removed, a new interstitial load
         * starts with the configured ad unit ids and timer. Nothing is opened from this method.
         */
        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                    AdManager.loadInterstitial(
                            activity,
                            AdConfig.interstitialGoogleId1,
                            AdConfig.interstitialGoogleId2,
                            AdConfig.interstitialGoogleId3,
                            AdConfig.interstitialTimer
                    );
                }
            }
        }

        /**
         * The meaning of position depends on mediaType. For 1 it indexes photos, for 2 videos, and
         * for 3, 4 and 5 items. mediaType values other than 1 to 5 open nothing.
         */
        @Override
        public void onNextSource(int position) {

            if (getMediaType(VaultMediaAdapter2.this) == 1) {
                Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
                // The image viewer gets the start index, a type of 0 and the full photos list.
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                // The ArrayList goes in as a Serializable extra, so every MMedia in it is
                // serialized when the activity starts.
                intent.putExtra("photodata", photos);
                activity.startActivity(intent);
            } else if (getMediaType(VaultMediaAdapter2.this) == 2) {
                // The player gets the chosen video's full path, its index and the whole videos
                // list.
                MMedia media = videos.get(position);

                Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
                intent.putExtra("videoPath", media.getNewPath() + "/" + media.getNewFileName());
                intent.putExtra("position", position);
                intent.putExtra("videoDataList", videos);

                activity.startActivity(intent);
            } else if (getMediaType(VaultMediaAdapter2.this) == 3) {
                // Audio plays in an in-place dialog instead of a new activity, using the items
                // position from openAudio.
                showAudioPlayer(position);
            } else if (getMediaType(VaultMediaAdapter2.this) == 4) {
                // The document is read from items, because openDocument passes the adapter
                // position and not an index into a separate list.
                MMedia documentModel = (MMedia) items.get(position);

                // APK files are refused with a toast instead of being sent to an installer.
                if (documentModel.getOldFileName().endsWith(".apk")) {
                    Toast.makeText(activity, "can't install app", Toast.LENGTH_SHORT).show();
                } else if (documentModel.getNewFileName().endsWith(".zip") || documentModel.getNewFileName().endsWith(".rar")) {
                    Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(documentModel.getNewPath() + "/" + documentModel.getNewFileName());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The read-grant flag lets the app chosen in the chooser open the content Uri
                    // without its own storage permission.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The Uri comes from the app's FileProvider with authority package name plus
                    // ".provider". The file must sit under a path that the provider is set up to
                    // share, otherwise getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "application/*");
                    // Wrapping the view intent in a chooser shows the app picker every time,
                    // instead of going straight to a default handler.
                    Intent chooser = Intent.createChooser(intent, "Select Application");
                    activity.startActivity(chooser);
                }
            } else if (getMediaType(VaultMediaAdapter2.this) == 5) {
                // A folder opens the document screen for that folder. It receives the encrypted
                // directory name for disk access and the display name for the title.
                MMedia folder = (MMedia) items.get(position);

                Intent intent = new Intent(activity, CV_Document_Activity_2_0.class);
                intent.putExtra("foldername", folder.getChildFolderEncryptName());
                intent.putExtra("folderShowName", folder.getChildFolderShowName());
                activity.startActivity(intent);
            }

        }
    }

}
