/*
 * Shows language settings as selectable rows, each with a flag and a name, for either the dialogue
 * source or the dialogue target, chosen by the mode given at construction. A row counts as
 * selected when its language code equals the dialogue locale stored in ConfigStore for that mode,
 * read again on every bind. Tapping a row writes its code back to ConfigStore and posts a
 * DialogueLanguageChangedEvent on the default EventBus. The adapter never redraws itself, so the
 * indicator moves only when rows are bound again.
 */
package dee.mob.android.ui.adapter;

import app.language.LanguageSettings;
import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.event.DialogueLanguageChangedEvent;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageSectionAdapter extends BaseQuickAdapter<LanguageSettings,BaseViewHolder> {
    private int mode;// 1 selects the source language, otherwise the target language
    public LanguageSectionAdapter(int mode,List<LanguageSettings> data) {
        super(R.layout.item_language_select, data);
        this.mode = mode;
    }


    @Override
    protected void convert(BaseViewHolder helper, final LanguageSettings language) {
        TextView textView = helper.getView(R.id.text_language);
        ImageView image = helper.getView(R.id.image_national_flag);
        Glide.with(mContext).load(language.getFlagResId()).into(image);
        // Cached languages get the language_suggested string with the name and the English
        // language name. For a locale whose language is "fr", getDisplayLanguage(Locale.ENGLISH)
        // gives "French".
        if(language.isCached()) {
            textView.setText(mContext.getString(R.string.language_suggested,language.getName(),language.getLocale().getDisplayLanguage(Locale.ENGLISH)));
        }else {
            textView.setText(language.getName());
        }
        View selectIndicator = helper.getView(R.id.image_selected);
        if(mode == 1) {
            // The stored code is the receiver of equals, so ConfigStore must return a non-null
            // value here.
            if (ConfigStore.getDialogueSourceLocale().equals(language.getLanguageCode())) {
                selectIndicator.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE, not GONE, keeps the indicator's space, so selected and unselected
                // rows keep the same layout.
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }else {
            if (ConfigStore.getDialogueTargetLocale().equals(language.getLanguageCode())) {
                selectIndicator.setVisibility(View.VISIBLE);
            }else {
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }
        View itemContainer = helper.getView(R.id.container_language);
        // The container's selected state copies the indicator's visibility, so any state-based
        // background on it matches the choice.
        if(selectIndicator.getVisibility() == View.VISIBLE) {
            itemContainer.setSelected(true);
        }else {
            itemContainer.setSelected(false);
        }
        // A fresh listener is set on every bind and captures this row's language. It replaces the
        // listener left from whatever item the recycled view showed before.
        helper.getView(R.id.container_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1) {
                    ConfigStore.setDialogueSourceLocale(language.getLanguageCode());
                }else {
                    ConfigStore.setDialogueTargetLocale(language.getLanguageCode());
                }
                EventBus.getDefault().post(new DialogueLanguageChangedEvent());
            }
        });
    }
}
