/*
 * Gives callers direct fields for the list and label views of the duplicate-header row layout, so
 * they never search the view tree again. inflate builds the row and passes it to bind, which
 * resolves both children and casts the root to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

public final class DuplicateHeaderBinding {
   public final LinearLayout root;

   public final RecyclerView recyclerView;

   public final TextView labelText;

   public DuplicateHeaderBinding(LinearLayout root, RecyclerView recyclerView, TextView labelText) {
      this.root = root;
      this.recyclerView = recyclerView;
      this.labelText = labelText;
   }

   @NonNull
   public LinearLayout getRoot() {
      return root;
   }

   // Looks up every required child view; throws naming the first one that is missing.
   public static DuplicateHeaderBinding bind(@NonNull View rootView) {
      int id;
      // The labeled block lets a failed lookup jump past the constructor to the throw below, while
      // id still holds the ID just tried, so the message names exactly that view.
      missingId: {
         id = R.id.rvDuplicate;
         RecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.tvLabel;
         TextView labelText = rootView.findViewById(id);
         if (labelText == null) {
            break missingId;
         }

         return new DuplicateHeaderBinding((LinearLayout) rootView, recyclerView, labelText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static DuplicateHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // Passing parent with attach set to false lets the inflater derive layout params from parent
      // without adding the view; adding happens below only on request, and then parent must be
      // non-null.
      View root = inflater.inflate(R.layout.row_duplicate_header, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }
}
