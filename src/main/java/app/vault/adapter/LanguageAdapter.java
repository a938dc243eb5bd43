/*
 * Lists audio tracks as radio rows labelled with a readable language name and reports the tapped
 * track through LanguageListener. onBindViewHolder checks the radio whose track language equals
 * selectedLanguage. It turns short codes into names through a chain of exact, case-sensitive
 * comparisons. Tapping a row or its radio runs the same handler, which calls the listener and
 * rebinds every row.
 */
package app.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

import app.ui.track.AudioTrack;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public Context context;
    public LanguageListener listener;
    public String selectedLanguage;
    public ArrayList<AudioTrack> tracks;

    public LanguageAdapter(Context context, ArrayList<AudioTrack> tracks, String selectedLanguage, LanguageListener listener) {
        this.context = context;
        this.tracks = tracks;
        this.selectedLanguage = selectedLanguage;
        this.listener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        AudioTrack track = tracks.get(position);


        // selectedLanguage is compared with equals, so it must not be null. The track language
        // also has to be non-null, because trim is called on it next.
        holder.radioButton.setChecked(selectedLanguage.equals(track.getTrack().getLanguage()));
        String text = track.getTrack().getLanguage();
        String trimmed = text.trim();
        // A blank or whitespace-only language gets a zero-based placeholder; for example, "  " on
        // the third row becomes "Audio Track #2".
        if(trimmed == null || trimmed.equals("")) {
            text = "Audio Track #" + position;
        }

        // Each test runs on the current text, so a code that has been mapped, such as "eng" to
        // "English", matches no later test. Codes missing from this chain, or in another case such
        // as "EN", are shown as they are.
        if (text.equals("en") ||text.equals("eng")){
                 text = ""+"English";
        }
        if (text.equals("hi") ||text.equals("hin")){
                text = ""+"Hindi";
        }

        if (text.equals("ara")||text.equals("ar")){
            text = ""+"Arabic";
        }
        if (text.equals("bal")){
            text = ""+"Baluchi";
        }
        if (text.equals("ben")||text.equals("bn")){
            text = ""+"Bengali";
        }
        if (text.equals("bho")){
            text = ""+"Bhojpuri";
        }
        if (text.equals("bih")||text.equals("bh")){
            text = ""+"Bihari";
        }
        // Every listed Chinese regional tag maps to the same name "Chinese".
        if (text.equals("zh-hk")||text.equals("zh")|| text.equals("zh-cn")|| text.equals("zh-sg")|| text.equals("zh-tw")){
            text = ""+"Chinese";
        }
        if (text.equals("de")){
            text = ""+"German";
        }
        // "de-at" is matched on its own and gets a different label from plain "de".
        if (text.equals("de-at")){
            text = ""+"German (Austria)";
        }
        if (text.equals("el")){
            text = ""+"Greek";
        }
        if (text.equals("fr")){
            text = ""+"French";
        }
        if (text.equals("ita")||text.equals("it")){
            text = ""+"Italian";
        }
        if (text.equals("jpn")||text.equals("ja")){
            text = ""+"Japanese";
        }
        if (text.equals("kas")||text.equals("ks")){
            text = ""+"Kashmiri";
        }
        if (text.equals("kor")||text.equals("ko")){
            text = ""+"Korean";
        }
        if (text.equals("mar")||text.equals("mr")){
            text = ""+"Marathi";
        }
        if (text.equals("mis")){
            text = ""+"Uncoded languages";
        }
        if (text.equals("mul")){
            text = ""+"Multiple languages";
        }
        if (text.equals("nep")||text.equals("ne")){
            text = ""+"Nepali";
        }
        if (text.equals("pan")||text.equals("pa")){
            text = ""+"Punjabi";
        }
        if (text.equals("tam")||text.equals("ta")){
            text = ""+"Tamil";
        }
        if (text.equals("tel")||text.equals("te")){
            text = ""+"Telugu";
        }
        // The label text is set only here, after the whole mapping chain has run.
        holder.languageText.setText(text);

    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout cell;
        public RadioButton radioButton;
        public TextView languageText;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.audioLanguageTextView);
            radioButton = itemView.findViewById(R.id.radioAudio);
            cell = itemView.findViewById(R.id.radioCell);
            // Only the cell's click runs the selection logic; the radio button just forwards to
            // it.
            cell.setOnClickListener(this::onCellClick);
            radioButton.setOnClickListener(this::onRadioClick);
        }

        private void onCellClick(View v) {
            // Uses getAdapterPosition, so the handler works on the row's position when the tap
            // happens. The listener gets the raw language code, not the mapped name.
            listener.onLanguageSelected(tracks.get(getAdapterPosition()), tracks.get(getAdapterPosition()).getTrack().getLanguage());
            // Rebinding every row re-checks each radio against selectedLanguage, which nothing in
            // this class changes after the constructor.
            notifyDataSetChanged();
        }

        private void onRadioClick(View v) {
            // Sending the radio tap through performClick means both tap targets run onCellClick
            // and behave the same.
            cell.performClick();
        }
    }

    /**
     * Receives the tapped track and its raw language string.
     */
    public interface LanguageListener {
        void onLanguageSelected(AudioTrack track, String language);
    }
}
