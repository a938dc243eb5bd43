/*
 * Shows a list of ContactInfo entries in a RecyclerView, one item_contact row per entry with the
 * name, the number and the contact's stored photo. For each row, onBindViewHolder fills in the
 * text. It then parses the entry's id as a long to look up the photo through the contacts
 * provider, and sends a row tap to the listener with the entry and its position. The activity
 * supplies the ContentResolver. The list is kept by reference, so getItemCount follows whatever
 * the caller's list holds.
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

import com.ralmerex.video.photo.recovery.R;

import app.model.ContactInfo;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ContactViewHolder> {

    public Activity activity;
    public ArrayList<ContactInfo> contacts;
    public ContactClickListener listener;

    public interface ContactClickListener {
        void onContactClick(ContactInfo contact, int pos);
    }

    public ContactAdapter2(Activity activity, ArrayList<ContactInfo> contacts, ContactClickListener listener) {
        this.activity = activity;
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * Holders are reused, so the row first falls back to the placeholder background; otherwise a
     * previous contact's photo would stay visible. The images swap and the decoded bitmap is set
     * only when the provider returns a photo stream, so a contact without a photo keeps the
     * placeholder.
     */
    public final void loadContactPhoto(long contactId, ContactViewHolder holder) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        holder.profileImage.setVisibility(View.INVISIBLE);
        holder.backgroundImage.setVisibility(View.VISIBLE);
        if (uri == null) return;
        InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
        if (photoDataStream != null) {
            holder.backgroundImage.setVisibility(View.INVISIBLE);
            holder.profileImage.setVisibility(View.VISIBLE);
            Bitmap contactPhotoBitmap = BitmapFactory.decodeStream(photoDataStream);
            holder.profileImage.setImageBitmap(contactPhotoBitmap);
        }
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int pos) {
        holder.nameText.setText(contacts.get(pos).getName());
        holder.numberText.setText(contacts.get(pos).getNumber());
        // The id must be a decimal string, since Long.parseLong throws on anything else, including
        // null.
        loadContactPhoto(Long.parseLong(contacts.get(pos).getId()), holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, together with the entry
                // at that index.
                listener.onContactClick(contacts.get(pos), pos);
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Looks up the four views of item_contact once per holder, so binding does no repeated
     * findViewById calls.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView nameText;
        public TextView numberText;
        public ImageView profileImage;

        public ContactViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.txt_number);
            nameText = itemView.findViewById(R.id.txt_name);
            backgroundImage = itemView.findViewById(R.id.img_profile_bg);
            profileImage = itemView.findViewById(R.id.img_profile);
        }
    }
}
