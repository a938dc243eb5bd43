/*
 * Builds a drawer-menu row from the item_menu_option layout and fills it through bind. setSelected
 * switches its look using the selector drawable that bind stored, so bind must run before
 * selection changes for the highlight to show.
 */
package app.ui.attrs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.video.photo.recovery.R;

/** One row of the drawer menu: an icon and a title, dimmed while not selected. */
public class SelectableView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private Drawable selector;

    public SelectableView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_menu_option, this, true);
        icon = findViewById(R.id.ivMenuIcon);
        title = findViewById(R.id.tvMenuTitle);
    }

    public void bind(String text, int iconRes, Drawable iconDrawable, Drawable selector) {
        title.setText(text);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setImageDrawable(iconDrawable);
        }
        // The icon is hidden only when neither a resource id nor a drawable was given; a non-zero
        // resource id wins over the drawable.
        icon.setVisibility(iconRes != 0 || iconDrawable != null ? VISIBLE : GONE);
        this.selector = selector;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.5f);
        // A selected row gets the stored selector as its background, and an unselected row loses
        // any background.
        setBackground(selected ? selector : null);
    }
}
