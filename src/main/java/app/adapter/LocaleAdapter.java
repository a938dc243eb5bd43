/*
 * Lists language choices as flag rows. The row shown as checked comes from the integer preference
 * "Selection" (default 0), which is read again on every bind. A tap stores the position in
 * selectedPosition and reports it to the LocaleListener, and the highlight only moves once that
 * preference changes and the rows are rebound. The "My System" entry gets a system icon in place
 * of its flag, in white or black depending on whether it is checked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;

import app.update.FlagItem;
import app.update.PrefsHelper;

import java.util.List;

public class LocaleAdapter extends RecyclerView.Adapter<LocaleAdapter.LocaleHolder> {
    public List<FlagItem> items;
    public Context context;
    /**
     * Updated on each tap but never read during bind, which uses the preference instead.
     */
    public int selectedPosition = 0;

    public interface LocaleListener {
        void onLocaleSelected(int position);
    }

    /**
     * Must be set with setListener before any tap, because the click handlers call it without a
     * null check.
     */
    public LocaleListener listener;

    public void setListener(LocaleListener listener) {
        this.listener = listener;
    }

    public LocaleAdapter(Context context, List<FlagItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LocaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View flagView = LayoutInflater.from(context).inflate(R.layout.item_locale, parent, false);
        return new LocaleHolder(flagView);
    }

    @Override
    public void onBindViewHolder(final LocaleHolder holder, final int position) {
        // With the default of 0, the first row shows as checked until a preference value is saved.
        int selection = PrefsHelper.getInt("Selection",0);

        if (selection == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        FlagItem item = items.get(position);
        holder.tvFlag.setText(item.name);
        holder.ivFlag.setImageResource(item.resId);
        // The name is matched ignoring case, so "my system" also gets the system icon.
        if(item.name.equalsIgnoreCase("My System") && holder.radio.isChecked()){
            holder.ivFlag.setImageResource(R.drawable.ic_system);
        }else if (item.name.equalsIgnoreCase("My System")){
            holder.ivFlag.setImageResource(R.drawable.ic_system_black);

        }

        // Background, text color and the tick follow the checked state decided above.
        if (holder.radio.isChecked()) {
            holder.clFlag.setBackgroundResource(R.drawable.round_blues_bg);
            holder.tvFlag.setTextColor(context.getResources().getColor(R.color.white));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.clFlag.setBackgroundResource(R.drawable.round_white_bg);
            holder.tvFlag.setTextColor(context.getResources().getColor(R.color.black));
            holder.ivSelect.setVisibility(View.GONE);

        }

        holder.clFlag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only this row's radio is checked here, and other rows keep their state until
                // they are rebound.
                holder.radio.setChecked(true);
                // getPosition gives the holder's current layout position, not the position
                // captured at bind time.
                selectedPosition = holder.getPosition();
                listener.onLocaleSelected(holder.getPosition());
            }
        });
        // A RadioButton checks itself when tapped, so this handler only records and reports the
        // position.
        holder.radio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedPosition = holder.getPosition();
                listener.onLocaleSelected(holder.getPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LocaleHolder extends RecyclerView.ViewHolder {
        public LinearLayout clFlag;
        public RoundedImageView ivFlag;
        public ImageView ivSelect;
        public RadioButton radio;
        public TextView tvFlag;

        public LocaleHolder(View view) {
            super(view);
            this.ivFlag = view.findViewById(R.id.ivFlag);
            this.tvFlag = view.findViewById(R.id.tvFlag);
            this.clFlag = view.findViewById(R.id.clFlag);
            this.radio = view.findViewById(R.id.radio_button);
            this.ivSelect = view.findViewById(R.id.ivSelect);

        }
    }
}
