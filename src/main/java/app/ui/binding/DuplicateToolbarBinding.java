/*
 * Resolves the views of a toolbar layout for a caller that already holds its root, since the class
 * offers only bind and neither inflates nor exposes getRoot. Lookups run in a fixed order. The
 * first one that comes back null ends the search with a NullPointerException naming that ID, and
 * the root is cast to LinearLayout only after all five succeed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmerex.video.photo.recovery.R;

public final class DuplicateToolbarBinding {
   public final CheckBox cbDuplicate;

   public final CheckBox cbDuplicateOne;

   public final ImageView backIcon;

   public final LinearLayout toolbar;

   public final TextView titleText;

   public final LinearLayout root;

   public DuplicateToolbarBinding(LinearLayout root, CheckBox cbDuplicate, CheckBox cbDuplicateOne,
       ImageView backIcon, LinearLayout toolbar, TextView titleText) {
      this.root = root;
      this.cbDuplicate = cbDuplicate;
      this.cbDuplicateOne = cbDuplicateOne;
      this.backIcon = backIcon;
      this.toolbar = toolbar;
      this.titleText = titleText;
   }

   // Looks up every required child view; throws naming the first one that is missing.
   public static DuplicateToolbarBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = R.id.cbDuplicate;
         CheckBox checkBox = rootView.findViewById(id);
         if (checkBox == null) {
            break missingId;
         }

         // A second, separate check box with its own ID; both must be present, and if both are
         // absent only cbDuplicate is reported because it is checked first.
         id = R.id.cbDuplicateOne;
         CheckBox checkBoxOne = rootView.findViewById(id);
         if (checkBoxOne == null) {
            break missingId;
         }

         id = R.id.ivBack;
         ImageView backIcon = rootView.findViewById(id);
         if (backIcon == null) {
            break missingId;
         }

         // View.findViewById also matches the view it is called on, so llToolbar may be the root
         // itself or a descendant; either way it must be found.
         id = R.id.llToolbar;
         LinearLayout toolbar = rootView.findViewById(id);
         if (toolbar == null) {
            break missingId;
         }

         id = R.id.tvTitle;
         TextView titleText = rootView.findViewById(id);
         if (titleText == null) {
            break missingId;
         }

         // Without a getRoot method, callers reach the root through the public root field.
         return new DuplicateToolbarBinding((LinearLayout) rootView, checkBox, checkBoxOne, backIcon, toolbar, titleText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
