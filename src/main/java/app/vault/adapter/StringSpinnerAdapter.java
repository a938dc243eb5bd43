/*
 * Feeds a list of strings to a spinner. Count, items and ids come from the list passed in, not
 * from ArrayAdapter's own storage, and each closed-state view is inflated from a custom layout.
 */
package app.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmerex.video.photo.recovery.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    public ArrayList<String> items;
    public LayoutInflater inflater;
    public Context context;

    public StringSpinnerAdapter(Context context, ArrayList<String> items) {
        // Only the layout goes to the superclass; ArrayAdapter's dropdown rows use it together
        // with the getItem override below, so that layout must be a TextView.
        super(context, R.layout.support_simple_spinner_dropdown_item);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call.
        View view = inflater.inflate(R.layout.vault_single_item_spinner, parent, false);

        TextView spinnerItem = view.findViewById(R.id.spinner_item);
        spinnerItem.setText(items.get(position));

        return view;
    }
}
