/*
 * Shows the files already restored into the restore directory, split into photo, video and audio
 * pages. onCreate lists that directory once and sorts each file into one of three lists by the
 * MIME type from BaseActivity.getMimeType. It then hands those lists to a three-page ViewPager
 * whose pages show either a three-column grid or a not-found panel. The three category cards and
 * the page-change listener given to the pager all call selectTab, which highlights one category,
 * moves the pager and refills allItems from the matching list. The lists must be filled before the
 * pager adapter is set, because each page reads its list's size when it is built.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.BaseActivity;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.adapter.MediaAdapter;
import com.ralmerex.video.photo.recovery.ads.AdUtils;
import com.ralmerex.video.photo.recovery.model.FileItem;
import com.ralmerex.video.photo.recovery.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

public class RecoveredActivity extends BaseActivity {
    private MediaAdapter audioAdapter;
    private CardView audioCard;
    private ImageView audioIcon;
    private TextView audioLabel;

    /**
     * Each category list starts empty and is only appended to by scanDirectory, which onCreate
     * calls once; a second scan would add every file again.
     */
    ArrayList<FileItem> audioItems = new ArrayList<>();
    /**
     * Holds the items of the category currently selected; it is created in onCreate, so selectTab
     * must not run before that point.
     */
    ArrayList<FileItem> allItems;
    private MediaAdapter photoAdapter;

    private CardView pictureCard;


    private ImageView photoIcon;

    private TextView photoLabel;


    private ViewPager viewPager;

    private TabLayout tabLayout;

    private TextView titleText;
    
    private MediaAdapter videoAdapter;
    private CardView videoCard;
    private ImageView videoIcon;
    private TextView videoLabel;

    ArrayList<FileItem> videoItems = new ArrayList<>();
    
    ArrayList<FileItem> photoItems = new ArrayList<>();
    private String selectedType;
    private RestoredPagerAdapter pagerAdapter;
    private String title;

    ArrayList<String> imagePaths;

    FrameLayout adContainer;



    /**
     * Lists the entries of directoryName and appends each one to audioItems, videoItems or
     * photoItems. An entry with a null MIME type, or one matching none of the three words, is
     * skipped. The item path is directoryName plus the file name with no separator added, so the
     * directory string must already end in one. A null or empty listing leaves every list
     * untouched and saves nothing. Any exception is printed, and the items added before it stay in
     * the lists.
     */
    private void scanDirectory(String directoryName) {
        this.imagePaths = new ArrayList<>();
        ArrayList<String> file_name_Array = new ArrayList<>();
        try {

            File[] fList = new File(directoryName).listFiles();
            if (fList != null && fList.length != 0) {
                for (File file : fList) {
                    String path = directoryName + file.getName();
                    String mimeType = BaseActivity.getMimeType(file);
                    if (mimeType != null) {
                        // The words are tested in the order audio, video, image, so a type
                        // containing more than one is filed under the first match.
                        if (mimeType.contains("audio")) {
                            audioItems.add(new FileItem(path, mimeType));
                        } else if (mimeType.contains("video")) {
                            videoItems.add(new FileItem(path, mimeType));
                        } else if (mimeType.contains("image")) {
                            photoItems.add(new FileItem(path, mimeType));
                        }
                    }
                    file_name_Array.add(file.getName());
                }
                saveList(this.imagePaths, "Arraylist_imagespath");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Makes one category current: position 0 is photos, 1 is videos and 2 is audio, the same order
     * as the pager pages; any other value falls through to photos. All three indicators are dimmed
     * first so that only the chosen one ends up highlighted. The title is then reset, the pager
     * moved, and allItems refilled. For example, selectTab(1) leaves allItems holding exactly the
     * entries of videoItems.
     */
    private void selectTab(int position) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.b();
        }
        resetTabIcons();
        // Cleared before refilling so allItems never mixes entries from two categories.
        this.allItems.clear();
        updateTitle();
        this.viewPager.setCurrentItem(position);

        if (position == 2) {

            this.audioIcon.setImageResource(R.drawable.icon_audio);
            this.audioLabel.setTextColor(getResources().getColor(R.color.text_title));
            this.allItems.addAll(this.audioItems);
            return;
        }else if(position==1){
            this.videoLabel.setTextColor(getResources().getColor(R.color.text_title));
            this.videoIcon.setImageResource(R.drawable.icon_video);
            this.allItems.addAll(this.videoItems);
        }
        else{
            this.photoLabel.setTextColor(getResources().getColor(R.color.text_title));
            this.photoIcon.setImageResource(R.drawable.icon_photo);
            this.allItems.addAll(this.photoItems);
        }

    }

    /**
     * Puts all three category indicators in the unselected state, with square icons and the
     * description text colour; selectTab calls it before highlighting one.
     */
    private void resetTabIcons() {

        this.photoIcon.setImageResource(R.drawable.icon_square_photo);
        this.audioIcon.setImageResource(R.drawable.icon_square_audio);
        this.videoIcon.setImageResource(R.drawable.icon_square_video);
        this.photoLabel.setTextColor(getResources().getColor(R.color.text_desc));
        this.audioLabel.setTextColor(getResources().getColor(R.color.text_desc));
        this.videoLabel.setTextColor(getResources().getColor(R.color.text_desc));
    }




    private void loadAd() {
        AdUtils.loadBanner(this, this.adContainer);
    }

    /**
     * Formats Recover_data with an empty argument, so its placeholder contributes nothing, and
     * shows the result in the toolbar; titleText must already be bound, as onCreate does before
     * the first call.
     */
    private void updateTitle() {
        this.title = String.format(getString(R.string.Recover_data), new Object[]{""});
        this.titleText.setText(this.title);
    }

    /**
     * Supplies three pager pages in the fixed order photo, video, audio, matching the indexes
     * selectTab uses. Each page is its own inflated view, and that view is also returned as the
     * page key.
     */
    public class RestoredPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * Read from the outer activity's strings when the adapter is constructed, which onCreate
         * does after super.onCreate; its length fixes the page count at three.
         */
        private final String[] titles = {RecoveredActivity.this.getString(R.string.pic), RecoveredActivity.this.getString(R.string.video_title), RecoveredActivity.this.getString(R.string.audio_title)};

        public RestoredPagerAdapter(Context context2) {
            this.context = context2;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewItem = this.inflater.inflate(R.layout.restored_viewpager, view, false);
            RecyclerView recyclerView = (RecyclerView) viewItem.findViewById(R.id.restored_rv);
            ImageView imageView = (ImageView) viewItem.findViewById(R.id.restored_im_not_found);
            LinearLayout linearLayout = (LinearLayout) viewItem.findViewById(R.id.restored_lout_not_found);
            if (position == 0) {
                recyclerView.setVisibility(RecoveredActivity.this.photoItems.size() > 0 ? View.VISIBLE : View.GONE);
                linearLayout.setVisibility(RecoveredActivity.this.photoItems.size() > 0 ? View.GONE : View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_photo_not_found);
                RecoveredActivity activity = RecoveredActivity.this;
                activity.photoAdapter = new MediaAdapter(this.context, activity.photoItems, R.layout.item_recovered);
                recyclerView.setAdapter(RecoveredActivity.this.photoAdapter);
            } else if (position == 1) {
                recyclerView.setVisibility(RecoveredActivity.this.videoItems.size() > 0 ? View.VISIBLE : View.GONE);
                linearLayout.setVisibility(RecoveredActivity.this.videoItems.size() > 0 ? View.GONE : View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_video_not_found);
                RecoveredActivity activity = RecoveredActivity.this;
                activity.videoAdapter = new MediaAdapter(this.context, activity.videoItems, R.layout.item_recovered);
                recyclerView.setAdapter(RecoveredActivity.this.videoAdapter);
            } else if (position == 2) {
                recyclerView.setVisibility(RecoveredActivity.this.audioItems.size() > 0 ? View.VISIBLE : View.GONE);
                linearLayout.setVisibility(RecoveredActivity.this.audioItems.size() > 0 ? View.GONE : View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_audio_not_found);
                RecoveredActivity activity = RecoveredActivity.this;
                activity.audioAdapter = new MediaAdapter(this.context, activity.audioItems, R.layout.item_recovered);
                recyclerView.setAdapter(RecoveredActivity.this.audioAdapter);
            }
            // Every page gets a three-column grid, set after its adapter.
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
            recyclerView.setNestedScrollingEnabled(false);
            // The container must receive the view here; destroyItem removes the same view again.
            view.addView(viewItem);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Saves the string produced from list under the key name in the default shared preferences.
     * apply writes asynchronously, so the value may not be on disk yet when this method returns.
     */
    public void saveList(ArrayList<String> list, String name) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.putString(name, new b.c.c.e().a(list));
        prefsEditor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
    }

    @Override
    @SuppressLint({"ResourceType"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recovered);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        updateTitle();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholdersH);
        this.viewPager = (ViewPager) findViewById(R.id.restored_view_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.restored_tab_lout);


        // Created here, before any click can arrive, because selectTab clears and refills it.
        this.allItems = new ArrayList<>();
        loadAd();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.videoCard = (CardView) findViewById(R.id.view_hide_video);
        this.pictureCard = (CardView) findViewById(R.id.view_hide_pictures);
        this.audioCard = (CardView) findViewById(R.id.view_hide_audio);

        this.photoIcon = (ImageView) findViewById(R.id.restored_im_photo);
        this.audioIcon = (ImageView) findViewById(R.id.restored_im_audio);
        this.videoIcon = (ImageView) findViewById(R.id.restored_im_video);


        this.photoLabel = (TextView) findViewById(R.id.restored_tv_photo);
        this.audioLabel = (TextView) findViewById(R.id.restored_tv_audio);
        this.videoLabel = (TextView) findViewById(R.id.restored_tv_video);


        // Each card records its category type and selects its page index: video 1, audio 2,
        // pictures 0.
        this.videoCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecoveredActivity.this.selectedType = "video";
                RecoveredActivity.this.selectTab(1);
            }
        });
        this.audioCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecoveredActivity.this.selectedType = "audio";
                RecoveredActivity.this.selectTab(2);
            }
        });

        this.pictureCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecoveredActivity.this.selectedType = "image";
                RecoveredActivity.this.selectTab(0);
            }
        });
        this.viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RecoveredActivity.this.selectTab(position);
            }
        });

        // Fills the three category lists from the restore directory before the pager adapter
        // exists.
        scanDirectory(PathUtils.getRestoreDir((Context) this));
        this.pagerAdapter = new RestoredPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Linked after setAdapter so the tabs take their labels from getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
