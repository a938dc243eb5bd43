/*
 * Lists saved contacts as cards with call and message icons. Tapping a card opens the add-contact
 * activity with type 1 and the contact as "data", either directly or after an optional
 * interstitial. Long-press starts a selection mode held in a static flag. Picks are stored in the
 * contact activity's static selectedContacts, and its static menu items and add button are
 * toggled. Because the flag is static, every ContactAdapter instance shares it, and it outlives
 * any one instance.
 */
package app.vault.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Add_Contact_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Contact_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<MContactDetail> contacts;
    public CV_Contact_Activity_2_0 activity;
    /**
     * Static, so it is shared by all instances and not reset when the adapter is rebuilt. Only
     * toggleSelection clears it, once the selection empties.
     */
    public static boolean selectionMode = false;

    public ContactAdapter(CV_Contact_Activity_2_0 activity, ArrayList<MContactDetail> contacts) {
        this.activity = activity;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(inflater.inflate(R.layout.single_item_contact, parent, false));
    }

    /**
     * In selection mode a tap toggles the card; otherwise it opens the contact. No debounce
     * applies here.
     */
    private void handleItemClick(ContactViewHolder holder, int position, View view) {
        if (selectionMode) {
            toggleSelection(holder, position);
        } else if (PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false) || !NetworkUtils.isNetworkAvailable(activity)) {
            // no interstitial: open the contact directly
            ContactAdCallback callback = new ContactAdCallback();
            callback.onNextSource(position);
        } else {
            AdManager.showInterstitial(activity, AdConfig.interstitialContactListAd, position, PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                    R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_INTERVAL, 0), true, new ContactAdCallback());
        }
    }

    public class ContactAdCallback implements AdManager.InterstitialCallback {
        public ContactAdCallback() {}

        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false)) {
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }

        @Override
        public void onNextSource(int position) {
            // type 1 and the contact under "data" are what the add-contact screen receives for an
            // existing entry.
            Intent intent = new Intent(activity, CV_Add_Contact_Activity_2_0.class);
            intent.putExtra("type", 1);
            intent.putExtra("data", contacts.get(position));
            activity.startActivity(intent);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place a call. It
     * does nothing in selection mode, and a failure such as no dialer app is swallowed.
     */
    private void callContact(int position, View view) {
        if (!selectionMode) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contacts.get(position).getContactNumber()));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    private void smsContact(int position, View view) {
        // The wait dialog appears even in selection mode, when no SMS intent is sent. It is not
        // cancelable and is closed by the delayed runnable below.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getResources().getString(R.string.please_wait1));
        progressDialog.show();

        if (!selectionMode) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // Uri.encode escapes the number, so "+1 555" becomes "smsto:%2B1%20555".
                intent.setData(Uri.parse(String.valueOf(new StringBuilder().append("smsto:")
                        .append(Uri.encode(String.valueOf(contacts.get(position).getContactNumber()))))));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }

        // Dismissed 2000 ms later on the thread that created the Handler, if it is still showing.
        new Handler().postDelayed(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        holder.cardView.setOnClickListener(view -> handleItemClick(holder, position, view));

        holder.nameText.setText(contacts.get(position).getContactName());
        holder.numberText.setText(String.valueOf(contacts.get(position).getContactNumber()));

        // contains uses MContactDetail equality.
        if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(position))) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.unselectIcon.setVisibility(View.GONE);
        } else {
            holder.unselectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Outside selection mode the empty-circle icon is hidden; the check icon still follows
        // selectedContacts.
        if (!selectionMode) {
            holder.unselectIcon.setVisibility(View.GONE);
        }

        // Enters selection mode, toggles this card, shows only the delete action, and rebinds all
        // cards. Returning false reports the long press as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionMode = true;
                toggleSelection(holder, position);
                CV_Contact_Activity_2_0.searchItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Contact_Activity_2_0.selectToggleItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteContactsItem.setVisible(true);
                notifyDataSetChanged();
                return false;
            }
        });

        holder.callIcon.setOnClickListener(view -> callContact(position, view));
        holder.messageIcon.setOnClickListener(view -> smsContact(position, view));
    }

    /**
     * Adds or removes the contact at position in the shared selection and updates its icons. An
     * empty selection restores the normal menu and leaves selection mode.
     */
    public void toggleSelection(ContactViewHolder holder, int position) {
        try {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // Hidden on every toggle and shown again only when the selection becomes empty.
            CV_Contact_Activity_2_0.addContactButton.setVisibility(View.GONE);

            if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(position))) {
                CV_Contact_Activity_2_0.selectedContacts.remove(contacts.get(position));
                holder.selectIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Contact_Activity_2_0.selectedContacts.add(contacts.get(position));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);
            }

            // For example, with 3 contacts all selected the title becomes unselect all; with 2 it
            // reads select all.
            if (CV_Contact_Activity_2_0.selectedContacts.size() == contacts.size()) {
                CV_Contact_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Contact_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }

            // An empty selection restores search and the add button, hides the selection actions,
            // clears the static flag, and rebinds so check icons clear.
            if (CV_Contact_Activity_2_0.selectedContacts.size() == 0) {
                CV_Contact_Activity_2_0.addContactButton.setVisibility(View.VISIBLE);
                CV_Contact_Activity_2_0.searchItem.setVisible(true);
                CV_Contact_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Contact_Activity_2_0.selectToggleItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteContactsItem.setVisible(false);
                selectionMode = false;
                notifyDataSetChanged();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Holds the card views found once per inflated layout.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView nameText, numberText;
        public ImageView messageIcon, callIcon, selectIcon, unselectIcon;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.contact_back);
            nameText = itemView.findViewById(R.id.tv_contact_name);
            numberText = itemView.findViewById(R.id.tv_contact_number);
            messageIcon = itemView.findViewById(R.id.iv_contact_message);
            callIcon = itemView.findViewById(R.id.iv_contact_call);
            selectIcon = itemView.findViewById(R.id.iv_contact_select);
            unselectIcon = itemView.findViewById(R.id.iv_contact_unselect);
        }
    }
}
