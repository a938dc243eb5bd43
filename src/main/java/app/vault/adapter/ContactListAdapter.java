/*
 * Shows name/number pairs in a RecyclerView, each row with a letter avatar drawn in a color from
 * the shared generator, and hands the tapped pair to a listener supplied by the caller. Rows read
 * the contacts list by position both when they are bound and when they are clicked. The list
 * therefore has to be changed through setContacts or followed by a notify call, or a click may
 * read a different entry than the one shown.
 */
package app.vault.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

import app.ui.track.ContactItem;
import app.vault.db.ColorGenerator;
import app.vault.db.LetterDrawable;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>{
    /**
     * Each item's key is shown as the name and its value as the number; the list is held by
     * reference exactly as it was passed in.
     */
    public ArrayList<ContactItem> contacts;

    public ContactSelectListener listener;
    public String currentName,currentNumber;
    public ColorGenerator colorGenerator = ColorGenerator.DEFAULT;
    public LetterDrawable letterDrawable;

    public ContactListAdapter(ArrayList<ContactItem> contacts, ContactSelectListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * Swaps in the new list and redraws every row, because no finer-grained change notification is
     * sent.
     */
    public void setContacts(ArrayList<ContactItem> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contactlist_item, null, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.nameView.setText(contacts.get(position).getKey());
        holder.numberView.setText(contacts.get(position).getValue());
        // These are overwritten on every bind, so they hold the row bound last, not the row the
        // user picked.
        currentName = contacts.get(position).getKey();
        currentNumber = contacts.get(position).getValue();
        // Falls back to "A" when the name is null or empty; otherwise it uses the first character,
        // so "Maria" gives "M".
        String firstLetter = "A";
        if(!(currentName == null) && !currentName.isEmpty()){
            firstLetter = currentName.substring(0,1);
        }
        // A color is requested from the generator on every bind rather than stored per contact.
        int randomColor = colorGenerator.getRandomColor();
        letterDrawable = LetterDrawable.builder().build(firstLetter,randomColor);
        holder.avatarView.setImageDrawable(letterDrawable);
        // The position captured here is looked up again in onItemClick when the row is tapped.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Reads the entry at the clicked position again and passes its key and value to the listener
     * as name and number.
     */
    private void onItemClick(int position, View view) {
        String name = contacts.get(position).getKey();
        String number = contacts.get(position).getValue();
        this.listener.fillContactFields(name,number);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView,numberView;
        public ImageView avatarView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.contact_name);
            numberView = itemView.findViewById(R.id.contact_number);
            avatarView = itemView.findViewById(R.id.random_image);
        }
    }
    /**
     * Implemented by whatever receives the chosen contact, for example to fill in form fields.
     */
    public interface ContactSelectListener{
        void fillContactFields(String name, String number);
    }
}
