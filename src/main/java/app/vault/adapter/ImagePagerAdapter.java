/*
 * Pages through media files full-screen in a ViewPager, building one zoomable image view per page
 * and removing it when the pager discards that page. Touch events from every page go to one shared
 * gesture detector. Its single-tap handler shows or hides the toolbar passed in, and its other
 * callbacks leave the gesture unclaimed.
 */
package app.vault.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {


    public Context context;
    public ArrayList<MMedia> mediaList;
    public Toolbar toolbar;
    public GestureDetector gestureDetector;

    public ImagePagerAdapter(Context context,ArrayList<MMedia> mediaList,Toolbar toolbar){
        this.context = context;
        this.mediaList = mediaList;
        this.toolbar = toolbar;
        // gestureListener is declared further down, but field initializers run before the
        // constructor body, so it is already non-null here.
        this.gestureDetector = new GestureDetector(context, gestureListener);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works by identity because instantiateItem returns the inflated view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.vault_single_item_slide_image, container, false);
        ZoomageView imageView = view.findViewById(R.id.imageView);


        // Joins the stored folder and file name with "/", so folder "/a/b" and name "c.jpg" load
        // "/a/b/c.jpg".
        String imagePath=mediaList.get(position).getNewPath()+"/"+mediaList.get(position).getNewFileName();
        Glide.with(context)
                .load(imagePath).into(imageView);
        imageView.setZoomable(true);

        // Because onDown returns false, the detector does not claim the gesture, so the zoom
        // view's own touch handling still runs for pinch and pan.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Call the GestureDetector to handle the touch event
                return gestureDetector.onTouchEvent(event);
            }
        });
        container.addView(view);
        return view;
    }

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false keeps the detector from consuming the touch stream, so the image
            // view can still zoom.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Toggle the visibility of the toolbar
            if (toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.GONE);
            } else if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            // Returns false so the tap is not reported as consumed.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
}
