/*
 * Builds the flag list by pairing the flagIcon typed array with the flagName string array, index
 * by index.
 */
package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.ralmerex.video.photo.recovery.R;

import java.util.ArrayList;
import java.util.List;

public class FlagLoader {

    public static List<FlagItem> loadFlags(Context context) {
        List<FlagItem> flagList = new ArrayList<>();

        @SuppressLint("Recycle") TypedArray icons = context.getResources().obtainTypedArray(R.array.flagIcon);
        String[] names = context.getResources().getStringArray(R.array.flagName);

        // The loop length comes from the icon array, so the name array must be at least as long or
        // names[i] throws; an icon entry that is not a resource gets resId -1.
        for (int i = 0; i < icons.length(); i++) {
            FlagItem item = new FlagItem();
            item.resId = icons.getResourceId(i, -1);
            item.name = names[i];
            flagList.add(item);
        }

        return flagList;
    }
}
