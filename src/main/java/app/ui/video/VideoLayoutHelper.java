/*
 * Computes the size a video view should take from the parent's measure specs, the video's pixel
 * size, its sample aspect ratio (SAR), its rotation and a resize mode. Callers set these inputs
 * and then call measure. measure stores the result in measuredWidth and measuredHeight, which the
 * caller reads afterwards. The resize modes only take effect when both specs are AT_MOST, apart
 * from mode 3. The other spec combinations follow fixed-size rules and ignore the SAR.
 */
package app.ui.video;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoLayoutHelper {
    public final WeakReference<View> viewRef;
    /**
     * Resize modes as used in measure: 0 fits inside, 1 fills and may crop, 3 takes the specs as
     * given, 4 forces 16:9, 5 forces 4:3. Any other value keeps the aspect ratio without growing
     * past the video size.
     */
    public int resizeMode = 0;
    public int videoWidth;
    public int videoHeight;
    /**
     * The SAR is applied only when both numerator and denominator are positive, and only in the
     * AT_MOST default-aspect case.
     */
    public int sarNum;
    public int sarDen;
    /**
     * Only 90 and 270 swap the specs; any other value is treated as unrotated.
     */
    public int rotation;

    public int measuredWidth;
    public int measuredHeight;

    public VideoLayoutHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;

        // For a quarter turn the specs are swapped, so the math runs in the video's own
        // orientation. The stored result is not swapped back.
        if (rotation == 90 || rotation == 270) {
            width = heightMeasureSpec;
            height = widthMeasureSpec;
        }

        // These are the fallbacks when the video size is unknown (0). getDefaultSize returns the
        // spec size for AT_MOST and EXACTLY, and the video size for UNSPECIFIED.
        int measuredWidth = View.getDefaultSize(videoWidth, width);
        int measuredHeight = View.getDefaultSize(videoHeight, height);
        // Mode 3 stores the packed spec ints as they are, mode bits included.
        if (resizeMode == 3) {
            // match parent, keep the given specs
            measuredWidth = width;
            measuredHeight = height;
        } else if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(width);
            int widthSpecSize = View.MeasureSpec.getSize(width);
            int heightSpecMode = View.MeasureSpec.getMode(height);
            int heightSpecSize = View.MeasureSpec.getSize(height);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (resizeMode) {
                    case 4: // 16:9
                        if (rotation == 90 || rotation == 270)
                            displayAspectRatio = 9.0f / 16.0f;
                        else
                            displayAspectRatio = 16.0f / 9.0f;
                        break;
                    case 5: // 4:3
                        if (rotation == 90 || rotation == 270)
                            displayAspectRatio = 3.0f / 4.0f;
                        else
                            displayAspectRatio = 4.0f / 3.0f;
                        break;
                    default:
                        // video aspect ratio, corrected by the sample aspect ratio
                        displayAspectRatio = (float) videoWidth / videoHeight;
                        if (sarNum > 0 && sarDen > 0)
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        break;
                }
                // True when the video is wider relative to its height than the available box.
                boolean widthBigger = displayAspectRatio > specAspectRatio;

                switch (resizeMode) {
                    // Example: a 1080x1920 box (ratio 0.5625) and a 16:9 video give widthBigger.
                    // The result is 1080 wide by (int)(1080 / 1.778) = 607 high.
                    case 0:
                    case 4:
                    case 5:
                        // fit inside the available space
                        if (widthBigger) {
                            measuredWidth = widthSpecSize;
                            measuredHeight = (int) (widthSpecSize / displayAspectRatio);
                        } else {
                            measuredWidth = (int) (heightSpecSize * displayAspectRatio);
                            measuredHeight = heightSpecSize;
                        }
                        break;
                    // Fill with the same box and video gives 3413 wide by 1920 high. The part
                    // beyond the box would be cropped by the parent.
                    case 1:
                        // fill the available space, the video may be cropped
                        if (widthBigger) {
                            measuredWidth = (int) (heightSpecSize * displayAspectRatio);
                            measuredHeight = heightSpecSize;
                        } else {
                            measuredWidth = widthSpecSize;
                            measuredHeight = (int) (widthSpecSize / displayAspectRatio);
                        }
                        break;
                    // Example: a 640x360 video in a 1080x1920 box stays 640x360. A 1280x720 video
                    // is capped at 1080x607.
                    default:
                        // keep the aspect, no larger than the video itself
                        if (widthBigger) {
                            measuredWidth = Math.min(videoWidth, widthSpecSize);
                            measuredHeight = (int) (measuredWidth / displayAspectRatio);
                        } else {
                            measuredHeight = Math.min(videoHeight, heightSpecSize);
                            measuredWidth = (int) (measuredHeight * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                measuredWidth = widthSpecSize;
                measuredHeight = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * measuredHeight < measuredWidth * videoHeight) {
                    // Example: a 1920x1080 exact box with a 640x480 video. Since 640*1080 <
                    // 1920*480, the width shrinks to 1080*640/480 = 1440.
                    measuredWidth = measuredHeight * videoWidth / videoHeight;
                } else if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
                    measuredHeight = measuredWidth * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                measuredWidth = widthSpecSize;
                // Integer math truncates. For example, a width of 1080 with a 1920x1080 video
                // gives a height of 607. The height is then capped only if its spec is AT_MOST.
                measuredHeight = measuredWidth * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {

                    measuredHeight = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                measuredHeight = heightSpecSize;
                measuredWidth = measuredHeight * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {

                    measuredWidth = widthSpecSize;
                }
            } else {

                // neither the width nor the height are fixed, try to use actual video size
                measuredWidth = videoWidth;
                // Reached when neither spec is EXACTLY and they are not both AT_MOST. For example,
                // height AT_MOST 500 with width UNSPECIFIED turns a 1920x1080 video into 888x500.
                measuredHeight = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
                    // too tall, decrease both width and height
                    measuredHeight = heightSpecSize;
                    measuredWidth = measuredHeight * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
                    // too wide, decrease both width and height
                    measuredWidth = widthSpecSize;
                    measuredHeight = measuredWidth * videoHeight / videoWidth;
                }
            }
        }

        // Written on every call, including when the video size is unknown and the getDefaultSize
        // fallbacks are kept.
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public void setResizeMode(int value) {
        resizeMode = value;
    }

    /**
     * Only stores the size; measure must run again for the new size to take effect.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
