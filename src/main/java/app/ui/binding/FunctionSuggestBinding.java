/*
 * Binds a suggestion card whose layout root is itself a CardView. The root is cast up front and
 * stored as both cardView and root, so the two fields are one object. Six further children are
 * then looked up in order, and the first missing one raises a NullPointerException naming its ID.
 * inflate creates the card unattached, optionally adds it to a parent, and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralmerex.video.photo.recovery.R;

public final class FunctionSuggestBinding {
   public final CardView cardView;

   public final ImageView lock;

   public final ImageView logo;

   public final LottieAnimationView actionAnimation;

   public final RelativeLayout actionLayout;

   public final TextView descriptionText;

   public final TextView nameText;

   public final CardView root;

   public FunctionSuggestBinding(CardView root, CardView cardView, ImageView lock, ImageView logo,
       LottieAnimationView actionAnimation, RelativeLayout actionLayout, TextView descriptionText, TextView nameText) {
      this.root = root;
      this.cardView = cardView;
      this.lock = lock;
      this.logo = logo;
      this.actionAnimation = actionAnimation;
      this.actionLayout = actionLayout;
      this.descriptionText = descriptionText;
      this.nameText = nameText;
   }

   @NonNull
   public CardView getRoot() {
      return root;
   }

   // The root view itself is the card; the remaining children are looked up and must all exist.
   public static FunctionSuggestBinding bind(@NonNull View rootView) {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException even when every child exists.
      CardView cardView = (CardView) rootView;
      int id;
      missingId: {
        id = R.id.ivLock;
        ImageView lock = rootView.findViewById(id);
        if (lock == null) {
          break missingId;
        }

        id = R.id.ivLogo;
        ImageView logo = rootView.findViewById(id);
        if (logo == null) {
          break missingId;
        }

        id = R.id.lavAction;
        // The generic findViewById casts at assignment, so a view with this ID that is not a
        // LottieAnimationView throws ClassCastException instead of reaching the break.
        LottieAnimationView actionAnimation = rootView.findViewById(id);
        if (actionAnimation == null) {
          break missingId;
        }

        id = R.id.rlAction;
        RelativeLayout actionLayout = rootView.findViewById(id);
        if (actionLayout == null) {
          break missingId;
        }

        id = R.id.tvDescription;
        TextView descriptionText = rootView.findViewById(id);
        if (descriptionText == null) {
          break missingId;
        }

        // tvName is resolved only inside this card's tree, so the same ID used in another layout
        // does not clash.
        id = R.id.tvName;
        TextView nameText = rootView.findViewById(id);
        if (nameText == null) {
          break missingId;
        }

        // Example: if tvDescription were absent, id would hold its ID at the break and tvName
        // would never be tried; this return is reached only when all six lookups succeed.
        return new FunctionSuggestBinding((CardView) rootView, cardView, lock, logo,
            actionAnimation, actionLayout, descriptionText, nameText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static FunctionSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // Inflated against parent for layout params but not attached; attaching happens below only
      // when requested and then needs a non-null parent.
      View root = inflater.inflate(R.layout.row_function_suggest, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }
}
