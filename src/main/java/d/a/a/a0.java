/*
 * Single-method contract that turns an f0 value into a Bitmap.
 */
package d.a.a;

import android.graphics.Bitmap;

public interface a0 {
    Bitmap a(f0 image);
}
