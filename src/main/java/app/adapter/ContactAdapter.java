/*
 * Binds each ContactInfo to a row with its name, number and photo, where the photo is read from
 * the Contacts provider on the calling thread during bind. The photo view is shown only when the
 * provider returns a stream for the contact; otherwise the background placeholder view stays
 * visible. The id string of each ContactInfo is parsed as the numeric contact id used to build the
 * provider Uri.
 */
package app.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ContactInfo;

import com.ralmerex.video.photo.recovery.R;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    public ArrayList<ContactInfo> items;
    public Activity activity;

    public ContactAdapter(Activity activity, ArrayList<ContactInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Builds the Contacts content Uri for the id and decodes the provider's photo stream straight
     * into the holder.
     */
    public final void loadContactPhoto(long contactId, ContactHolder holder) {
        ContentResolver contentResolver = this.activity.getContentResolver();
        Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream photoDataStream = null;
        // Resetting visibility first keeps a recycled row from showing the previous contact's
        // photo when this contact has none.
        holder.img_profile.setVisibility(View.INVISIBLE);
        holder.img_profile_bg.setVisibility(View.VISIBLE);
        if (contactPhotoUri != null) {
            // openContactPhotoInputStream returns null when the contact has no photo, which leaves
            // the placeholder in place.
            photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactPhotoUri);
            if (photoDataStream != null) {
                Bitmap photo = BitmapFactory.decodeStream(photoDataStream);
                holder.img_profile_bg.setVisibility(View.INVISIBLE);
                holder.img_profile.setVisibility(View.VISIBLE);
                holder.img_profile.setImageBitmap(photo);
            }
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactHolder holder, final int position) {
        holder.tv_name.setText(items.get(position).getName());
        holder.txt_number.setText(items.get(position).getNumber());
        // Long.parseLong throws NumberFormatException if the id is not a decimal number, for
        // example an empty string.
        loadContactPhoto(Long.parseLong(items.get(position).getId()), holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ContactHolder extends RecyclerView.ViewHolder {
        public ImageView img_profile;
        public ImageView img_profile_bg;
        public TextView tv_name;
        public TextView txt_number;

        public ContactHolder(View itemView) {
            super(itemView);
            this.txt_number = itemView.findViewById(R.id.txt_number);
            this.tv_name = itemView.findViewById(R.id.txt_name);
            this.img_profile_bg = itemView.findViewById(R.id.img_profile_bg);
            this.img_profile = itemView.findViewById(R.id.img_profile);
        }
    }
}
