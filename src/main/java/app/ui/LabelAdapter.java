/*
 * Feeds a list of text labels to an AdapterView as SelectableView rows. It keeps rows, a
 * position-indexed table of the views currently bound, so that selectOnly can set the selected
 * state of every visible row at once. getView also clears focus from the activity's focused view
 * on every call, so the Context passed in must be an Activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.attrs.widget.SelectableView;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> labels = new ArrayList<String>();
    /**
     * Holds one slot per adapter position, null where no view is bound; a recycled view appears at
     * most once.
     */
    public ArrayList<SelectableView> rows = new ArrayList<>();
    public int[] ids;
    /**
     * Sets the row at position to select and every other row to the opposite, so select false
     * selects every row except position. Indexes are the adapter positions the rows are bound to.
     */
    public void selectOnly(int position, boolean select) {
        for (int k=0; k<rows.size(); k++) {
            if (rows.get(k) == null) continue;
            if (k == position) {
                rows.get(k).setSelected(select);
            } else {
                rows.get(k).setSelected(!select);
            }
        }
    }

    public LabelAdapter(ArrayList<String> labels, int[] ids, Context context) {
        this.labels = labels;
        this.ids = ids;
        this.context = context;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableView row;
        String label = labels.get(position);
         // The cast throws ClassCastException if the context is not an Activity.
         View currentFocus = ((Activity) context).getCurrentFocus();
         if(currentFocus != null)
            currentFocus.clearFocus();

        if(convertView == null)
            row = new SelectableView(parent.getContext());
        else
            row = (SelectableView)convertView;
        row.bind(label, 0, null, null);
        // When a view is recycled, its old slot is cleared first; for example, a row bound at 2
        // and reused for 7 sets rows[2] to null, pads the list to size 8, and then sets rows[7].
        int old = rows.indexOf(row);
        if (old >= 0) rows.set(old, null);
        while (rows.size() <= position) rows.add(null);
        rows.set(position, row);
        return row;
    }
}
