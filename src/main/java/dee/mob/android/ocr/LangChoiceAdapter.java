/*
 * Renders the OCR language list as single-choice rows. The selection lives in SharedPreferences,
 * not in the adapter. Each bind compares a row's code with the stored code. A row click stores the
 * new code and rebinds every row, so the old row is unchecked and the new one checked.
 * AICloudActivity reads the same stored value through getSavedLanguageCode when recognition
 * starts.
 */
package dee.mob.android.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.translator.voice.android.R;

import dee.mob.android.ocr.lang.Language;

import java.util.List;

public class LangChoiceAdapter extends RecyclerView.Adapter<LangChoiceAdapter.LangViewHolder> {

    /**
     * Private "default_config" store; its "ocr_language_code" entry is the current selection.
     */
    private SharedPreferences prefs;
    /**
     * Held by reference, so it is the same list the caller fills.
     */
    private List<Language> languages;

    public LangChoiceAdapter(Context context, List<Language> languages) {
        prefs = context.getSharedPreferences("default_config", Context.MODE_PRIVATE);
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public String getSavedLanguageCode() {
        // Falls back to "eng" when nothing has been chosen. If the stored code matches no row, no
        // row shows as checked.
        return prefs.getString("ocr_language_code", "eng");
    }

    @NonNull
    @Override
    public LangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lang_choice, parent, false);
        return new LangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LangViewHolder holder, final int position) {
        holder.nameView.setText(languages.get(position).getName());
        holder.codeView.setText("(" + languages.get(position).getNameFriendly() + ")");

        if (getSavedLanguageCode().equals(languages.get(position).getCode())) {
            holder.itemView.setSelected(true);
            holder.checkBox.setChecked(true);
        } else {
            holder.itemView.setSelected(false);
            holder.checkBox.setChecked(false);
        }

        // The radio button only reflects the selection; clicks go to the whole row
        holder.checkBox.setClickable(false);
        holder.checkBox.setEnabled(false);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setFocusableInTouchMode(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so recognition started right after the click sees
                // the new code. notifyDataSetChanged is needed because the previously checked row
                // must be rebound too.
                prefs.edit().putString("ocr_language_code", languages.get(position).getCode()).commit();
                notifyDataSetChanged();
            }
        });
    }

    static class LangViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView codeView;
        private AppCompatRadioButton checkBox;

        public LangViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text1);
            codeView = itemView.findViewById(R.id.text2);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
