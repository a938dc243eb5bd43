/*
 * Holds final references to every child of one duplicate row, so code that fills a row reads
 * fields instead of calling findViewById each time. inflate creates the row unattached, optionally
 * adds it to a parent, and delegates to bind. bind resolves the children in a fixed order and
 * stops at the first absent one. Once all are found it casts the root to LinearLayout, which
 * throws ClassCastException if the layout root is another type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;

public final class DuplicateRowBinding {
   public final CheckBox checkBox;

   public final RoundedImageView image;

   public final ImageView playIcon;

   public final ImageView selectBackground;

   public final ImageView thumbnail;

   public final RelativeLayout selectLayout;

   public final TextView nameText;

   public final TextView pathText;

   public final TextView sizeText;

   public final LinearLayout root;

   public DuplicateRowBinding(LinearLayout root, CheckBox checkBox, RoundedImageView image,
       ImageView playIcon, ImageView selectBackground, ImageView thumbnail, RelativeLayout selectLayout,
       TextView nameText, TextView pathText, TextView sizeText) {
      this.root = root;
      this.checkBox = checkBox;
      this.image = image;
      this.playIcon = playIcon;
      this.selectBackground = selectBackground;
      this.thumbnail = thumbnail;
      this.selectLayout = selectLayout;
      this.nameText = nameText;
      this.pathText = pathText;
      this.sizeText = sizeText;
   }

   @NonNull
   public LinearLayout getRoot() {
      return root;
   }

   // Looks up every required child view; throws naming the first one that is missing.
   public static DuplicateRowBinding bind(@NonNull View rootView) {
      int id;
      // The lookup order decides which ID is reported. If both ivPlay and tvSize are absent, id is
      // set to ivPlay's ID, its lookup returns null and the break happens there. tvSize is never
      // checked, so only ivPlay appears in the message.
      missingId: {
         id = R.id.cbDuplicate;
         CheckBox checkBox = rootView.findViewById(id);
         if (checkBox == null) {
            break missingId;
         }

         id = R.id.ivImageVideo;
         // findViewById is generic, so the cast to RoundedImageView happens at this assignment; a
         // view with this ID but a different type throws ClassCastException rather than breaking
         // out.
         RoundedImageView image = rootView.findViewById(id);
         if (image == null) {
            break missingId;
         }

         id = R.id.ivPlay;
         ImageView playIcon = rootView.findViewById(id);
         if (playIcon == null) {
            break missingId;
         }

         id = R.id.ivSelectBg;
         ImageView selectBackground = rootView.findViewById(id);
         if (selectBackground == null) {
            break missingId;
         }

         id = R.id.ivThumb;
         ImageView thumbnail = rootView.findViewById(id);
         if (thumbnail == null) {
            break missingId;
         }

         id = R.id.rlSelectBg;
         RelativeLayout selectLayout = rootView.findViewById(id);
         if (selectLayout == null) {
            break missingId;
         }

         id = R.id.tvName;
         TextView nameText = rootView.findViewById(id);
         if (nameText == null) {
            break missingId;
         }

         id = R.id.tvPath;
         TextView pathText = rootView.findViewById(id);
         if (pathText == null) {
            break missingId;
         }

         id = R.id.tvSize;
         TextView sizeText = rootView.findViewById(id);
         if (sizeText == null) {
            break missingId;
         }

         // Reached only when all nine lookups returned non-null, so every field of the new binding
         // is non-null.
         return new DuplicateRowBinding((LinearLayout) rootView, checkBox, image, playIcon, selectBackground,
             thumbnail, selectLayout, nameText, pathText, sizeText);
      }
      // getResourceName turns the int ID into its full package:id/name string for a readable
      // message; it throws Resources.NotFoundException if these resources do not know the ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static DuplicateRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // The row gets layout params from parent but is not attached by the inflater; with
      // attachToParent true it is added here, which needs a non-null parent.
      View root = inflater.inflate(R.layout.row_duplicate, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }
}
