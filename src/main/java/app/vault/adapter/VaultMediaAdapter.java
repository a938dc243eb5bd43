/*
 * Shows a vault folder's mixed entries in a RecyclerView: subfolders, images, videos, audio,
 * documents, and ad slots for any entry that is not an MMedia. getItemViewType picks a numeric
 * kind from each entry's directory flag, content type and original file name; onCreateViewHolder
 * and onBindViewHolder must use the same numbers. A plain tap opens the entry: the handler stores
 * clickMode, then either hands OpenItemCallback to the interstitial ad call or calls its
 * onNextSource directly, and onNextSource reads clickMode to choose what to open. In selection
 * mode a tap instead toggles the entry in the static CV_Document_Activity_2_0.selectedDocs list
 * and updates that activity's static menu items, so the adapter and the activity share this state.
 * Audio plays in a dialog whose seek bar a Handler refreshes each second.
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
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class VaultMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context for inflating, Glide, toasts and starting activities; the popup menus also cast it
     * to CV_Document_Activity_2_0, so those menus only work when that activity hosts the adapter.
     */
    public Activity activity;
    public LayoutInflater inflater;

    /**
     * Entries the list shows, in display order; every adapter position and every position captured
     * by a click handler is an index into this list, except the image and video open paths, which
     * translate to imageList or videoList indexes.
     */
    public ArrayList<Object> items;
    public ArrayList<MMedia> documentList;
    /**
     * Images passed to the image viewer; an image tap searches it by path to get the viewer's
     * start index, so an image row whose path is absent here opens index 0.
     */
    public ArrayList<MMedia> imageList = new ArrayList<>();
    /**
     * Videos passed to the video player; a video tap searches it by path the same way, and
     * OpenItemCallback reads the entry at the found index.
     */
    public ArrayList<MMedia> videoList = new ArrayList<>();
    // item kind to open once the interstitial finishes: 1 image, 2 video, 3 audio, 4 document, 5 folder
    public int clickMode;
    /**
     * When true, taps toggle selection instead of opening; long presses and popup actions set it,
     * and the selection toggles clear it once selectedDocs becomes empty.
     */
    public boolean selectionMode = false;
    public int scrollOffset = 0;
    /**
     * Compared with the selection size only in toggleFolderSelection to choose the select-all
     * icon.
     */
    public int totalCount;
    public int scrollPosition = 0;
    /**
     * MediaPlayer of the audio dialog currently or last shown; each showAudioPlayer call replaces
     * it with a new instance.
     */
    public MediaPlayer player;
    /**
     * Self-reposting task that moves the audio dialog's seek bar; kept in a field so the close,
     * cancel and dismiss handlers can remove it from the Handler.
     */
    public Runnable progressUpdater = null;
    /**
     * Receives overflow-button taps on folder rows; image, video, audio and document rows show
     * their own popup menus instead.
     */
    public MoreClickListener moreListener;

    /**
     * Callback for a folder row's overflow button, given the tapped view to anchor a menu and the
     * folder entry.
     */
    public interface MoreClickListener {
        void onMoreClick(View view, MMedia item);
    }

    /**
     * The argument order differs from the field order: folderList becomes the displayed items and
     * count becomes totalCount; docList, imgList and vidList are stored as passed.
     */
    public VaultMediaAdapter(Activity activity,
                             int count,
                             ArrayList<MMedia> docList,
                             ArrayList<MMedia> imgList,
                             ArrayList<MMedia> vidList,
                             ArrayList<Object> folderList,
                             MoreClickListener listener) {
        this.activity = activity;
        this.items = folderList;
        this.totalCount = count;
        this.documentList = docList;
        this.imageList = imgList;
        this.videoList = vidList;
        this.inflater = LayoutInflater.from(activity);
        this.moreListener = listener;
    }

    @Override
    public int getItemCount() {
        // Both branches give items.size(), so items must not be null; an empty list yields no
        // rows.
        if(items.isEmpty()){
            return 0;
        }else{
            return items.size();
        }
    }

    /**
     * Codes returned: 1 folder, 4 image, 5 video, 6 audio, 7 document or any other file, 3 any
     * entry that is not an MMedia (an ad slot); the other methods switch on exactly these numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MMedia) {
            MMedia media = (MMedia) items.get(position);
            // A folder wins before any name test, so a folder named like "a.jpg" still returns 1.
            if (media.getIsDirectory() == MMedia.DIR_FOLDER) {
                return 1;
            }else if (media.getIsDirectory() == MMedia.DIR_FILE && media.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isImage(media.getOldFileName())) {
                return 4;
            }else if (media.getIsDirectory() == MMedia.DIR_FILE && media.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isVideo(media.getOldFileName())) {
                return 5;
            }else if (media.getIsDirectory() == MMedia.DIR_FILE && media.getContentType() == MMedia.DOCUMENT_CONTENT && NetworkUtils.isAudio(media.getOldFileName())) {
                return 6;
            }else {
                File file = new File((media.getNewPath()) + "/" + (media.getNewFileName()));
                if (NetworkUtils.isImage(media.getOldFileName())) {
                    return 4;
                } if (NetworkUtils.isVideo(media.getOldFileName()) || media.getOldFileName().endsWith(".flv")) {
                    return 5;
                } if (NetworkUtils.isAudio(media.getOldFileName())) {
                    return 6;
                } if (NetworkUtils.isDocument(media.getOldFileName()) || media.getOldFileName().endsWith(".txt")) {
                    return 7;
                }
                return 7;
            }
        }else
        return 3;
    }

    /**
     * View types must match getItemViewType: 4 uses FolderViewHolder as the image tile, 1 uses
     * FolderVideoViewHolder as the folder row, and type 3 plus any unknown type gets the ad
     * shimmer holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new FolderViewHolder(this.inflater.inflate(R.layout.vault_imageview_folder, parent, false));
            case 5:
                return new VideoViewHolder(this.inflater.inflate(R.layout.vault_video_item_layout, parent, false));
            case 6:
                return new AudioViewHolder(this.inflater.inflate(R.layout.hide_audio_list, parent, false));
            case 7:
                return new DocViewHolder(this.inflater.inflate(R.layout.hide_doc_list, parent, false));
            case 1:
                return new FolderVideoViewHolder(this.inflater.inflate(R.layout.vault_single_item_folder_video, parent, false));
            default:
                return new AdShimmerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
        }
    }
    /**
     * Each branch casts both the entry and the holder to the types onCreateViewHolder made for
     * that view type, then wires click, long-click and overflow handlers that capture this bind's
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            MMedia folder = (MMedia) this.items.get(position);
            FolderVideoViewHolder viewHolder = (FolderVideoViewHolder) holder;
            viewHolder.titleText.setText(folder.getChildFolderShowName());
            viewHolder.titleText.setVisibility(View.VISIBLE);
            // The count is the number of entries listFiles finds in the folder's directory under
            // FileUtils.DOCUMENT_FILE, named by the folder's encrypted name; subdirectories count
            // too, so a directory holding two files and one subfolder shows "3 files".
            File folderDir = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + folder.getChildFolderEncryptName());
            File[] files = folderDir.listFiles();
            // listFiles returns null when the path is missing or not a directory; the count text
            // is then left unchanged.
            if (files != null) {
                try {
                    viewHolder.itemCountText.setText(files.length+" files");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            viewHolder.itemView.setOnClickListener(v -> {
                onFolderClick(viewHolder,position,v);
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return onFolderLongClick(viewHolder,position,v);
            });

            // Folder rows mark selection with both the check icon and the container background
            // colour, unlike file rows, which swap two icons.
            if (CV_Document_Activity_2_0.selectedDocs.contains(folder)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }

            // This block runs after the selection block, so outside selection mode the background
            // is reset to the unselected colour even when the folder is still in selectedDocs.
            if (selectionMode) {
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.unselectIcon.setVisibility(View.GONE);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // Folder overflow taps go to the listener given to the constructor instead of a popup
            // built here.
            viewHolder.moreButton.setOnClickListener(v -> {
                onMoreClick(folder, v);
            });

        }else if (itemViewType == 4) {
            MMedia image = (MMedia) this.items.get(position);
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            // Glide loads the thumbnail straight from the stored file path built from newPath and
            // newFileName.
            Glide.with(activity).load(image.getNewPath() + "/" + image.getNewFileName()).into(viewHolder.thumbnail);
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(image.getOldFileName());
            viewHolder.titleText.setSelected(true);
            viewHolder.itemView.setOnClickListener(v -> {
                onImageClick(viewHolder,position,image,v);
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return onImageLongClick(viewHolder,position,v);
            });
            // The check icon and the empty-circle icon are kept opposite; the selectionMode block
            // below runs afterwards and hides the empty circle when not selecting.
            if (CV_Document_Activity_2_0.selectedDocs.contains(image)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }
            // In selection mode the overflow button is hidden so that a tap can only toggle the
            // row.
            if (selectionMode) {
                viewHolder.moreButton.setVisibility(View.GONE);
            }else{
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }
            viewHolder.moreButton.setOnClickListener(v -> {
                showImagePopup(viewHolder,position,v);
            });


        }else if (itemViewType == 5) {
            // The duration is read synchronously on every bind; any failure, including a missing
            // duration key making parseInt fail, leaves 0, which is shown as "00:00:00".
            MMedia videoFile = (MMedia) this.items.get(position);
            File currentFile = new File((videoFile.getNewPath()) + "/" + (videoFile.getNewFileName()));
            Uri video = Uri.parse((videoFile.getNewPath()) + "/" + (videoFile.getNewFileName()));
            int durationMillis = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The Uri comes from parsing a bare file path, so it carries no scheme; whether
                // the retriever resolves it is up to MediaMetadataRetriever, and a failure only
                // lands in the catch.
                retriever.setDataSource(activity, video);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMillis = Integer.parseInt(durationStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            Glide.with(activity).load(videoFile.getNewPath() + "/" + videoFile.getNewFileName()).into(viewHolder.thumbnail);
            
            if (CV_Document_Activity_2_0.selectedDocs.contains(videoFile)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }
            
            viewHolder.nameText.setText(videoFile.getOldFileName());
            viewHolder.nameText.setSelected(true);
            // File.length() returns 0 for a missing file, so a lost file shows a zero size instead
            // of failing.
            viewHolder.sizeText.setText(NetworkUtils.formatFileSize(currentFile.length()));

            viewHolder.itemView.setOnClickListener(v -> {
                onVideoClick(viewHolder,position,videoFile,v);
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return onVideoLongClick(viewHolder,position,v);
            });

            if (selectionMode) {
                viewHolder.moreButton.setVisibility(View.GONE);
            }else{
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }
            // A zero duration gets a fixed text; any other value is formatted by
            // NetworkUtils.formatDuration, not by this class's formatDuration.
            if (durationMillis==0){
                viewHolder.lengthText.setText("00:00:00");
            }else {
                viewHolder.lengthText.setText(NetworkUtils.formatDuration(durationMillis));
            }
            viewHolder.moreButton.setOnClickListener(v -> {
                showVideoPopup(viewHolder,position,v);
            });
        }else if (itemViewType == 6) {
            MMedia audioFile = (MMedia) this.items.get(position);
            // Cover art comes from the embedded picture; with no picture the bitmap stays null,
            // and if reading throws, the bundled music drawable is decoded instead.
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource((audioFile.getNewPath()) + "/" + (audioFile.getNewFileName()));
                byte[] data = mediaMetadataRetriever.getEmbeddedPicture();
                mediaMetadataRetriever.release();
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music);
            }
            // Same duration read as for videos, done with a separate retriever from the one used
            // for the cover art.
            int durationMillis = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Uri audioUri = Uri.parse((audioFile.getNewPath()) + "/" + (audioFile.getNewFileName()));
                retriever.setDataSource(activity, audioUri);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMillis = Integer.parseInt(durationStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            // Glide shows the music drawable as placeholder while loading the bitmap, which may be
            // null when the file has no embedded picture.
            Glide.with(activity)
                    .asBitmap()
                    .load(bitmap)
                    .placeholder(R.drawable.music)
                    .into(viewHolder.thumbnail);
            viewHolder.titleText.setText(audioFile.getOldFileName());
            viewHolder.titleText.setSelected(true);
            // Passing the int through String.valueOf and Long.parseLong only widens it to long;
            // 3,725,000 ms becomes "01:02:05".
            viewHolder.lengthText.setText(formatDuration(Long.parseLong(String.valueOf(durationMillis))));


            // Unlike the other rows, the audio tap logic is written inline, not in a separate
            // method.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        toggleAudioSelection(viewHolder, position);
                    }else {
                        // clickMode must be set before the ad call, because the callback only
                        // learns the position and reads clickMode to decide what to open.
                        setClickMode(VaultMediaAdapter.this, 3);
                        // Ads are tried only when the ads-disabled preference is false and a
                        // network is available; otherwise the item opens at once through the same
                        // callback, so both paths end in onNextSource.
                        if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                            // The audio position passed on is the items index, which
                            // showAudioPlayer reads back from items.
                            AdManager.showInterstitialAd(activity, AdConfig.interstitialDocAd, position, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_ON_OPEN,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_INTERVAL,0),new OpenItemCallback());
                        }else{
                            new OpenItemCallback().onNextSource(position);
                        }
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return onAudioLongClick(viewHolder,position,v);
            });
            if (CV_Document_Activity_2_0.selectedDocs.contains(audioFile)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }else{
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }

            if (selectionMode) {
                viewHolder.moreButton.setVisibility(View.GONE);
            }else{
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }
            viewHolder.moreButton.setOnClickListener(v -> {
                showAudioPopup(viewHolder,position,v);
            });

        }else if (itemViewType == 7) {
            MMedia documentFile = (MMedia) this.items.get(position);
            DocViewHolder viewHolder = (DocViewHolder) holder;
            // The icon is chosen by case-sensitive suffix of the original name, first match wins:
            // "Report.PDF" matches no branch and gets the generic document icon from the final
            // else.
            if (documentFile.getOldFileName().endsWith(".pdf")){
                Glide.with(activity).load(R.drawable.icon_file_pdf).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".docx")){
                Glide.with(activity).load(R.drawable.icon_file_doc).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".xlsx")){
                Glide.with(activity).load(R.drawable.icon_file_xls).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".ppt")){
                Glide.with(activity).load(R.drawable.icon_file_ppt).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".pptx")){
                Glide.with(activity).load(R.drawable.icon_file_ppt).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".zip")){
                Glide.with(activity).load(R.drawable.ic_zip).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".rar")){
                Glide.with(activity).load(R.drawable.ic_rar).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".html")){
                Glide.with(activity).load(R.drawable.ic_html).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".css")){
                Glide.with(activity).load(R.drawable.ic_css).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".xml")){
                Glide.with(activity).load(R.drawable.ic_xml).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".apk")){
                Glide.with(activity).load(R.drawable.ic_apk).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".txt")){
                Glide.with(activity).load(R.drawable.icon_file_unknown).into(viewHolder.thumbnail);
            }else if (documentFile.getOldFileName().endsWith(".xls")){
                Glide.with(activity).load(R.drawable.icon_file_xls).into(viewHolder.thumbnail);
            }else{
                Glide.with(activity).load(R.drawable.icon_file_doc).into(viewHolder.thumbnail);
            }
            viewHolder.titleText.setText(documentFile.getOldFileName());
            viewHolder.titleText.setSelected(true);

            viewHolder.itemView.setOnClickListener(v -> {
                onDocClick(viewHolder,position,documentFile,v);
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return onDocLongClick(viewHolder,position,v);
            });
            if (CV_Document_Activity_2_0.selectedDocs.contains(documentFile)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }else{
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            if (selectionMode) {
                viewHolder.moreButton.setVisibility(View.GONE);
            }else{
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            }
            viewHolder.moreButton.setOnClickListener(v -> {
                showDocumentPopup(viewHolder,position,v);
            });

        }else if (getItemViewType(position) == 3) {
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                if (AdConfig.nativeDocFolderListAd.equals("Google")) {
                    // The loader receives the whole items list and this position along with three
                    // configured ad unit ids and the 50dp layout.
                    AdManager.loadRecyclerNativeAd(activity, ((AdShimmerHolder) holder).adContainer, ((AdShimmerHolder) holder).adView, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2,AdConfig.nativeGoogleId3  ,AdConfig.nativeDocFolderListAd, R.layout.top_on_50dp,items,position, null);
                } else {
                    ((AdShimmerHolder) holder).adView.setVisibility(View.GONE);
                }
            } else {
                ((AdShimmerHolder) holder).adView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Folder taps take the same path as audio: set clickMode, then go through the interstitial or
     * straight to onNextSource with the items position.
     */
    private void onFolderClick(FolderVideoViewHolder viewHolder,int position,View v){
        if (selectionMode) {
            toggleFolderSelection(viewHolder, position);
        }else {
            // Written straight to the field; the other handlers use the static setClickMode helper
            // to the same effect.
            clickMode = 5;
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitialAd(activity, AdConfig.interstitialDocAd, position, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_ON_OPEN,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_INTERVAL,0),new OpenItemCallback());
            }else{
                new OpenItemCallback().onNextSource(position);
            }
        }
    }
    /**
     * Enters selection mode and switches the host's static toolbar items to the select, move and
     * share actions while hiding sweep-delete and the sort options.
     */
    private boolean onFolderLongClick(FolderVideoViewHolder viewHolder,int position,View v){
        selectionMode=true;
        CV_Document_Activity_2_0.selectItem.setVisible(true);
        CV_Document_Activity_2_0.moveItem.setVisible(true);
        CV_Document_Activity_2_0.shareItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateItem.setVisible(false);
        // The toggle runs before the full rebind, so when the rows are redrawn selectedDocs
        // already holds this folder and every row shows its selection icons.
        toggleFolderSelection(viewHolder,position);
        notifyDataSetChanged();
        return true;
    }
    /**
     * Outside selection mode the viewer needs an index into imageList, not the adapter position,
     * because items also holds folders, other files and ad slots.
     */
    private void onImageClick(FolderViewHolder viewHolder,int position,MMedia image,View v){
        if (selectionMode) {
            toggleImageSelection(viewHolder,position);
        }else {
            setClickMode(this, 1);
            String filePath = (image.getNewPath()) + "/" + (image.getNewFileName());
            int pos = 0;
            // The loop has no break, so with duplicate paths the last match wins; with no match
            // pos stays 0 and the first image in imageList opens.
            for (int i = 0; i < imageList.size(); i++) {
                if ((imageList.get(i).getNewPath() + "/" + imageList.get(i).getNewFileName()).equals(filePath)) {
                    pos = i;
                }
            }
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitialAd(activity, AdConfig.interstitialDocAd, pos, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_ON_OPEN,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_INTERVAL,0),new OpenItemCallback());
            }else{
                new OpenItemCallback().onNextSource(pos);
            }
        }
    }

    /**
     * Starts selection mode with this image selected; notifyDataSetChanged rebinds every row so
     * all of them switch to their selection icons.
     */
    private boolean onImageLongClick(FolderViewHolder viewHolder,int position,View v){
        selectionMode=true;
        toggleImageSelection(viewHolder,position);
        notifyDataSetChanged();
        return true;
    }
    /**
     * Mirrors onImageClick but searches videoList and stops at the first matching path.
     */
    private void onVideoClick(VideoViewHolder viewHolder,int position,MMedia videoFile,View v){
        if (selectionMode) {
            toggleVideoSelection(viewHolder,position);
        }else {
            setClickMode(this, 2);
            // Defaults to 0, so a video not found in videoList opens the first video; onNextSource
            // then reads videoList at this index.
            final int[] pos = {0};
            String filePath = (videoFile.getNewPath()) + "/" + (videoFile.getNewFileName());
            for (int i = 0; i < videoList.size(); i++) {
                if ((videoList.get(i).getNewPath() + "/" + videoList.get(i).getNewFileName()).equals(filePath)) {
                    pos[0] = i;
                    break;
                }
            }

            if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitialAd(activity, AdConfig.interstitialDocAd, pos[0], PrefsHelper.getBoolean(PrefKeys.SHOW_AD_ON_OPEN,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_INTERVAL,0),new OpenItemCallback());
            }else{
                new OpenItemCallback().onNextSource(pos[0]);
            }
        }
    }
    private boolean onVideoLongClick(VideoViewHolder viewHolder,int position,View v){
        selectionMode=true;
        toggleVideoSelection(viewHolder, position);
        notifyDataSetChanged();
        return true;
    }
    /**
     * Same entry into selection mode as for images and videos, toggling this audio row.
     */
    private boolean onAudioLongClick(AudioViewHolder viewHolder,int position,View v){
        selectionMode=true;
        toggleAudioSelection(viewHolder, position);
        notifyDataSetChanged();
        return true;
    }
    /**
     * Outside selection mode, archives are refused here by their original name before any ad is
     * shown.
     */
    private void onDocClick(DocViewHolder viewHolder,int position,MMedia documentFile,View v){
        if (selectionMode) {
            toggleDocSelection(viewHolder,position);
        }else {

            // clickMode is set even when the archive toast stops the open, which does no harm
            // because no callback runs afterwards.
            setClickMode(this, 4);
            if (documentFile.getOldFileName().endsWith(".zip") || documentFile.getOldFileName().endsWith(".rar")){
                Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
            }else{
                if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false) && NetworkUtils.isNetworkAvailable(activity)) {
                    // Documents pass the items position, which onNextSource reads back from items.
                    AdManager.showInterstitialAd(activity, AdConfig.interstitialDocAd, position, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_ON_OPEN,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_INTERVAL,0),new OpenItemCallback());
                }else{
                    new OpenItemCallback().onNextSource(position);
                }
            }
        }

    }
    private boolean onDocLongClick(DocViewHolder viewHolder,int position,View v){
        selectionMode=true;
        toggleDocSelection(viewHolder, position);
        notifyDataSetChanged();
        return true;
    }
    /**
     * Forwards to the constructor's listener; a null listener would throw here on the first folder
     * overflow tap.
     */
    private void onMoreClick(MMedia item, View view) {
        moreListener.onMoreClick(view, item);
    }
    /**
     * The menu is the folder menu with rename hidden; every action first makes this image the
     * selection and then asks the host activity to act on selectedDocs.
     */
    private void showImagePopup(FolderViewHolder viewHolder,int position,View v){
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.folder_rename, popup.getMenu());
        popup.getMenu().findItem(R.id.rename).setVisible(false);
        popup.setOnMenuItemClickListener(item -> {
            // Toggling before the activity call matters: the activity works on selectedDocs, so
            // the image has to be added first.
            if (item.getItemId() == R.id.select) {
                selectionMode = true;
                toggleImageSelection(viewHolder, position);
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.share) {
                selectionMode = true;
                toggleImageSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).shareSelected();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.move_to) {
                selectionMode = true;
                toggleImageSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showMoveDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.un_hide_folder) {
                selectionMode = true;
                toggleImageSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showUnhideDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.delete_folder) {
                selectionMode = true;
                toggleImageSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showDeleteDialog();
                notifyDataSetChanged();
            }
            return true;
        });
        // The popup is built every time but only shown when nothing is selected, which also means
        // each toggle in its actions adds the item and never removes it.
        if (CV_Document_Activity_2_0.selectedDocs.isEmpty()) {
            popup.show();
        }
    }
    /**
     * Same menu and order of steps as showImagePopup, applied to an audio row.
     */
    private void showAudioPopup(AudioViewHolder viewHolder,int position,View v){
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.folder_rename, popup.getMenu());
        popup.getMenu().findItem(R.id.rename).setVisible(false);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.select) {
                selectionMode = true;
                toggleAudioSelection(viewHolder, position);
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.share) {
                selectionMode = true;
                toggleAudioSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).shareSelected();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.move_to) {
                selectionMode = true;
                toggleAudioSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showMoveDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.un_hide_folder) {
                selectionMode = true;
                toggleAudioSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showUnhideDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.delete_folder) {
                selectionMode = true;
                toggleAudioSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showDeleteDialog();
                notifyDataSetChanged();
            }
            return true;
        });
        if (CV_Document_Activity_2_0.selectedDocs.isEmpty()) {
            popup.show();
        }
    }
    /**
     * Same menu and order of steps as showImagePopup, applied to a document row.
     */
    private void showDocumentPopup(DocViewHolder viewHolder,int position,View v){
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.folder_rename, popup.getMenu());
        popup.getMenu().findItem(R.id.rename).setVisible(false);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.select) {
                selectionMode = true;
                toggleDocSelection(viewHolder, position);
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.share) {
                selectionMode = true;
                toggleDocSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).shareSelected();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.move_to) {
                selectionMode = true;
                toggleDocSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showMoveDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.un_hide_folder) {
                selectionMode = true;
                toggleDocSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showUnhideDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.delete_folder) {
                selectionMode = true;
                toggleDocSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showDeleteDialog();
                notifyDataSetChanged();
            }
            return true;
        });
        if (CV_Document_Activity_2_0.selectedDocs.isEmpty()) {
            popup.show();
        }
    }
    /**
     * Same menu and order of steps as showImagePopup, applied to a video row.
     */
    private void showVideoPopup(VideoViewHolder viewHolder,int position,View v){
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.folder_rename, popup.getMenu());
        popup.getMenu().findItem(R.id.rename).setVisible(false);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.select) {
                selectionMode = true;
                toggleVideoSelection(viewHolder, position);
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.share) {
                selectionMode = true;
                toggleVideoSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).shareSelected();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.move_to) {
                selectionMode = true;
                toggleVideoSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showMoveDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.un_hide_folder) {
                selectionMode = true;
                toggleVideoSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showUnhideDialog();
                notifyDataSetChanged();
            }
            else if (item.getItemId() == R.id.delete_folder) {
                selectionMode = true;
                toggleVideoSelection(viewHolder, position);
                ((CV_Document_Activity_2_0) activity).showDeleteDialog();
                notifyDataSetChanged();
            }
            return true;
        });
        if (CV_Document_Activity_2_0.selectedDocs.isEmpty()) {
            popup.show();
        }
    }

    /**
     * Holder for image rows (view type 4); it binds the views of the image tile layout.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView moreButton, unselectIcon, selectedIcon;
        public RoundedImageView thumbnail;
        public FolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleText = view.findViewById(R.id.tv_folder_title);
            moreButton = view.findViewById(R.id.more);
        }
    }
    /**
     * Holder for video rows; the ids with a "1" suffix come from the video item layout.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView sizeText, lengthText;
        public TextView nameText;
        public ImageView moreButton, unselectIcon, selectedIcon;
        public RoundedImageView thumbnail;
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.itemThumbnail1);
            lengthText = view.findViewById(R.id.itemLength1);
            nameText = view.findViewById(R.id.itemDisplayName1);
            sizeText = view.findViewById(R.id.itemSize1);
            selectedIcon = view.findViewById(R.id.iv_selected1);
            unselectIcon = view.findViewById(R.id.iv_unselect1);
            moreButton = view.findViewById(R.id.more);
        }
    }
    /**
     * Holder for audio rows, inflated from the hidden-audio list layout.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, lengthText;
        public ImageView unselectIcon, selectedIcon, moreButton;
        public RoundedImageView thumbnail;
        public AudioViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleText = view.findViewById(R.id.tv_audio_title);
            lengthText = view.findViewById(R.id.tv_audio_length);
            moreButton = view.findViewById(R.id.more);
        }
    }
    /**
     * Holder for document rows; unlike the other holders it is an inner class, so each instance
     * also refers to its adapter.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbnail;
        public TextView titleText;
        public ImageView unselectIcon, selectedIcon, moreButton;
        public DocViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleText = view.findViewById(R.id.tv_doc_title);
            moreButton = view.findViewById(R.id.more);
        }
    }
    /**
     * Holder for folder rows (view type 1); only this holder has a container whose background
     * marks selection, plus a file-count text.
     */
    public static class FolderVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, itemCountText;
        public ImageView moreButton, unselectIcon, selectedIcon;
        public LinearLayout selectedContainer;
        public RoundedImageView thumbnail;
        public FolderVideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            moreButton = view.findViewById(R.id.more);
            selectedContainer = view.findViewById(R.id.is_selected);
            titleText = view.findViewById(R.id.tv_folder_title);
            itemCountText = view.findViewById(R.id.folder_item_count);
        }
    }

    /**
     * Static setter used by the tap handlers; it returns the value it stored.
     */
    public static int setClickMode(VaultMediaAdapter adapter, int clickMode) {
        adapter.clickMode = clickMode;
        return clickMode;
    }
    public static int getClickMode(VaultMediaAdapter adapter) {
        return adapter.clickMode;
    }
    /**
     * Ad callback shared by every open path; onNextSource decides what to open from the adapter's
     * current clickMode, so a tap handler must set clickMode before creating or calling it.
     */
    public class OpenItemCallback implements AdManager.InterstitialCallback {
        @Override
        public void onNextSource(int position) {
            if (clickMode == 1) {
                // Opens the image viewer at position with the whole imageList; putExtra takes the
                // list as Serializable, so its elements must be serializable for the intent to be
                // delivered.
                Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                intent.putExtra("photodata", imageList);
                activity.startActivity(intent);
            }else if (clickMode == 2) {
                // The video path is rebuilt from the videoList entry, and the full list goes along
                // so the player can move between videos.
                MMedia videoData = videoList.get(position);
                Intent videoIntent = new Intent(activity, CV_VideoPlayer_Activity.class);
                videoIntent.putExtra("videoPath", (videoData.getNewPath()) + "/" + (videoData.getNewFileName()));
                videoIntent.putExtra("position", position);
                videoIntent.putExtra("videoDataList",videoList);
                activity.startActivity(videoIntent);
            }else if (clickMode == 3) {
                showAudioPlayer(position);
            }else if (clickMode == 4) {
                // The original name decides the APK refusal, while the archive check here uses the
                // stored new name.
                MMedia document = (MMedia) items.get(position);
                if (document.getOldFileName().endsWith(".apk")){
                    Toast.makeText(activity, activity.getString(R.string.cant_install_app), Toast.LENGTH_SHORT).show();
                }else if (document.getNewFileName().endsWith(".zip") || document.getNewFileName().endsWith(".rar")){
                    Toast.makeText(activity, activity.getString(R.string.cant_open_file), Toast.LENGTH_SHORT).show();
                }else{
                    // Other documents are shared through FileProvider with authority package name
                    // + ".provider", which must match the provider the app declares; getUriForFile
                    // throws if the file lies outside that provider's configured paths.
                    File file = new File(document.getNewPath()+"/"+document.getNewFileName());
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // The read grant lets the chosen app read the content Uri; the wildcard MIME
                    // type lets the chooser offer any app that accepts application types.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(photoURI, "application/*");
                    Intent chooser = Intent.createChooser(intent, "Select Application");
                    activity.startActivity(chooser);
                }

            }else if (clickMode == 5) {
                // Folders open a new CV_Document_Activity_2_0 for the subfolder, identified by its
                // encrypted name and shown under its display name.
                MMedia folder = (MMedia) items.get(position);
                Intent intent = new Intent(activity, CV_Document_Activity_2_0.class);
                intent.putExtra("foldername", folder.getChildFolderEncryptName());
                intent.putExtra("folderShowName", folder.getChildFolderShowName());
                activity.startActivity(intent);
            }
        }

        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED,false)) {
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }
    }

    /**
     * Adds or removes the folder in selectedDocs, recolours the row, swaps the floating menu for
     * the button bar, and sets the select icon by comparing the count with totalCount.
     */
    public void toggleFolderSelection(FolderVideoViewHolder viewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            CV_Document_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Document_Activity_2_0.selectedDocs.contains(item)) {
                CV_Document_Activity_2_0.selectedDocs.remove(item);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }  else {
                CV_Document_Activity_2_0.selectedDocs.add(item);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // An empty selection restores the floating menu and rebinds this row; the later block
            // with the same test then leaves selection mode.
            if (CV_Document_Activity_2_0.selectedDocs.size() == 0 ) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_unselect));
            }
            // Reaching totalCount returns early, so with totalCount 3 the third selected folder
            // sets the select icon and skips the exit block below, which cannot apply anyway since
            // the selection is not empty.
            if (CV_Document_Activity_2_0.selectedDocs.size() == totalCount) {
                CV_Document_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_select));
                return;
            } else {
                CV_Document_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_unselect));
            }
            // Leaving selection mode restores the sort and sweep-delete items, hides the selection
            // actions and rebinds every row.
            if (CV_Document_Activity_2_0.selectedDocs.size()==0) {
                selectionMode = false;
                CV_Document_Activity_2_0.selectItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(false);
                CV_Document_Activity_2_0.shareItem.setVisible(false);
                CV_Document_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Document_Activity_2_0.sortNameItem.setVisible(true);
                CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Document_Activity_2_0.sortDateItem.setVisible(true);
                viewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.getLocalizedMessage();
        }

    }

    /**
     * Adds or removes the document in selectedDocs, swaps the row's two icons, and on adding shows
     * the move, share and delete actions and hides sort.
     */
    public void toggleDocSelection(DocViewHolder viewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Document_Activity_2_0.selectedDocs.contains(item)) {
                CV_Document_Activity_2_0.selectedDocs.remove(item);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }  else {
                CV_Document_Activity_2_0.selectedDocs.add(item);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(true);
                CV_Document_Activity_2_0.shareItem.setVisible(true);
                CV_Document_Activity_2_0.deleteItem.setVisible(true);
                CV_Document_Activity_2_0.sortByItem.setVisible(false);

            }
            // The select-all title compares with items.size(), which counts every entry including
            // folders and ad slots; with 5 entries of which 4 are selected the title stays "select
            // all".
            if (CV_Document_Activity_2_0.selectedDocs.size() == items.size()) {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            // An empty selection leaves selection mode, hides every selection action, restores the
            // floating menu and sort items, and rebinds all rows.
            if (CV_Document_Activity_2_0.selectedDocs.size()==0) {
                selectionMode = false;
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.selectItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(false);
                CV_Document_Activity_2_0.shareItem.setVisible(false);
                CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Document_Activity_2_0.deleteItem.setVisible(false);
                CV_Document_Activity_2_0.sortByItem.setVisible(true);
                CV_Document_Activity_2_0.sortNameItem.setVisible(true);
                CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Document_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Same steps as toggleDocSelection, applied to an audio row's holder.
     */
    public void toggleAudioSelection(AudioViewHolder viewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Document_Activity_2_0.selectedDocs.contains(item)) {
                CV_Document_Activity_2_0.selectedDocs.remove(item);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }  else {
                CV_Document_Activity_2_0.selectedDocs.add(item);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(true);
                CV_Document_Activity_2_0.shareItem.setVisible(true);
                CV_Document_Activity_2_0.deleteItem.setVisible(true);
                CV_Document_Activity_2_0.sortByItem.setVisible(false);

            }
            if (CV_Document_Activity_2_0.selectedDocs.size() == items.size()) {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Activity_2_0.selectedDocs.size()==0) {
                selectionMode = false;
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.selectItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(false);
                CV_Document_Activity_2_0.shareItem.setVisible(false);
                CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Document_Activity_2_0.deleteItem.setVisible(false);
                CV_Document_Activity_2_0.sortByItem.setVisible(true);
                CV_Document_Activity_2_0.sortNameItem.setVisible(true);
                CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Document_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.getMessage();
        }

    }

    /**
     * Same steps as toggleDocSelection, applied to an image row's holder.
     */
    public void toggleImageSelection(FolderViewHolder viewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Document_Activity_2_0.selectedDocs.contains(item)) {
                CV_Document_Activity_2_0.selectedDocs.remove(item);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }  else {
                CV_Document_Activity_2_0.selectedDocs.add(item);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(true);
                CV_Document_Activity_2_0.shareItem.setVisible(true);
                CV_Document_Activity_2_0.deleteItem.setVisible(true);
                CV_Document_Activity_2_0.sortByItem.setVisible(false);

            }
            if (CV_Document_Activity_2_0.selectedDocs.size() == items.size()) {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Activity_2_0.selectedDocs.size()==0) {
                selectionMode = false;
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.selectItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(false);
                CV_Document_Activity_2_0.shareItem.setVisible(false);
                CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Document_Activity_2_0.deleteItem.setVisible(false);
                CV_Document_Activity_2_0.sortByItem.setVisible(true);
                CV_Document_Activity_2_0.sortNameItem.setVisible(true);
                CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Document_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Same steps as toggleDocSelection, applied to a video row's holder.
     */
    public void toggleVideoSelection(VideoViewHolder viewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Document_Activity_2_0.selectedDocs.contains(item)) {
                CV_Document_Activity_2_0.selectedDocs.remove(item);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }  else {
                CV_Document_Activity_2_0.selectedDocs.add(item);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(true);
                CV_Document_Activity_2_0.shareItem.setVisible(true);
                CV_Document_Activity_2_0.deleteItem.setVisible(true);
                CV_Document_Activity_2_0.sortByItem.setVisible(false);

            }
            if (CV_Document_Activity_2_0.selectedDocs.size() == items.size()) {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Document_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            if (CV_Document_Activity_2_0.selectedDocs.size() == 0) {
                selectionMode = false;
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Document_Activity_2_0.unhideItem.setVisible(false);
                CV_Document_Activity_2_0.selectItem.setVisible(false);
                CV_Document_Activity_2_0.moveItem.setVisible(false);
                CV_Document_Activity_2_0.shareItem.setVisible(false);
                CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Document_Activity_2_0.deleteItem.setVisible(false);
                CV_Document_Activity_2_0.sortByItem.setVisible(true);
                CV_Document_Activity_2_0.sortNameItem.setVisible(true);
                CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Document_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Static accessor returning the adapter's imageList itself, typed as a raw ArrayList.
     */
    public static ArrayList getImageList(VaultMediaAdapter adapter) {
        return adapter.imageList;
    }

    /**
     * Splits milliseconds into hours, the minutes left over after whole hours, and the seconds
     * left over after whole minutes; 3,725,000 ms gives h 1, m 62 - 60 = 2, s 3725 - 3720 = 5, so
     * "01:02:05"; hours are not capped, so 100 hours prints "100:00:00".
     */
    public static String formatDuration(long duration){
        long h = TimeUnit.MILLISECONDS.toHours(duration);
        long m = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
        long s = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        return String.format("%02d:%02d:%02d",h,m,s);
    }
    /**
     * Opens a dialog that plays items[position] at once, with a seek bar refreshed each second and
     * play/pause and close controls; the player and refresh task live in fields, so a second call
     * replaces them.
     */
    public void showAudioPlayer(int position) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread with one, as the click path on the UI thread does.
        Handler handler = new Handler();
        MMedia audio = (MMedia) items.get(position);
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        if(dialog.getWindow() != null){
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView titleText = dialog.findViewById(R.id.song_title_name);
        ImageView playPauseButton = dialog.findViewById(R.id.play_pause_btn);
        ImageView closeButton = dialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);
        player = new MediaPlayer();
        titleText.setText(audio.getOldFileName());
        File file = new File(audio.getNewPath()+"/"+audio.getNewFileName());
        // The player is only prepared and started when the file exists; otherwise it stays idle,
        // isPlaying is false, and the play button's start fails inside its try.
        if (file.exists()){
            try {
                player.setDataSource((audio.getNewPath()+"/"+audio.getNewFileName()));
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returning false lets MediaPlayer go on to its completion handling after the toast.
        player.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(activity,activity.getString(R.string.audio_not_supported),Toast.LENGTH_SHORT).show();
            return false;
        });
        // The initial button icon reflects whether start succeeded above.
        if (player.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
        }else{
            playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    // Max is set from getDuration on every tick, so the bar's range is in
                    // milliseconds and matches getCurrentPosition.
                    if (player != null) {
                        seekBar.setProgress(player.getCurrentPosition());
                        seekBar.setMax(player.getDuration());
                    }
                    // Reposting itself every 1000 ms keeps the bar moving until a close, cancel or
                    // dismiss handler removes it from the handler.
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };
        // This starts the first update right away. Later updates come from handler.
        activity.runOnUiThread(progressUpdater);

        // Stops the refresh first so the task does not touch a released player, then stops and
        // releases the player and dismisses the dialog if it is still on screen.
        closeButton.setOnClickListener(v -> {
            handler.removeCallbacks(progressUpdater);
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.getLocalizedMessage();
            }
            player.release();
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()){
                dialog.dismiss();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between start and pause and sets the matching icon; start on an
                // unprepared player throws IllegalStateException, which is caught here.
                if (!player.isPlaying()) {
                    try {
                        player.start();
                        playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
                    } catch (IllegalStateException e) {
                        e.getLocalizedMessage();
                    }

                }else{
                    player.pause();
                    playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar changedBar, int progress, boolean fromUser) {
                // Only writes the same progress back to the bar; the player is not moved until the
                // user lets go.
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar touchedBar) {
                // Pausing while the thumb is dragged stops the one-second refresh from pulling the
                // thumb back to the playing position.
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
                playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar touchedBar) {
                try {
                    // Bar progress is in milliseconds, so it can be passed to seekTo directly
                    // before resuming playback.
                    player.seekTo(touchedBar.getProgress());
                    player.start();
                    playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            }
        });

        // Cancelling by back press or outside touch frees the player the same way the close button
        // does; exceptions from a player that is already released are caught.
        dialog.setOnCancelListener((cancelledDialog) -> {
            try {
                handler.removeCallbacks(progressUpdater);
                player.stop();
                player.release();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        });
        // When the activity is finishing the dialog is never shown, so the refresh and the player
        // are released here because no close or dismiss handler will run.
        if (!activity.isFinishing()){
            dialog.show();
        } else {
            handler.removeCallbacks(progressUpdater);
            player.release();
        }
        // The dismiss listener is set after show but is read at dismissal time, so it also runs
        // after the close button's dismiss, where stop on the already released player throws and
        // is caught.
        dialog.setOnDismissListener(dismissedDialog -> {
            try {
                handler.removeCallbacks(progressUpdater);
                player.stop();
                player.release();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        });
    }
    /**
     * Static accessor returning the adapter's videoList itself, typed as a raw ArrayList.
     */
    public static ArrayList getVideoList(VaultMediaAdapter adapter) {
        return adapter.videoList;
    }


}
