/*
 * Shows translation languages as selectable rows, for either the translation source or the
 * translation target, chosen by the mode given at construction. Each row shows a flag that
 * SupportLangManager resolves from the language's locale, the native name, and a second line with
 * the language name in the device's default locale. A row is selected when lang.toString() equals
 * the translation locale stored in ConfigStore for that mode. Tapping it stores that same string
 * and posts a TranslationLanguageChangedEvent on the default EventBus. Nothing is refreshed here,
 * so the selection shows only after the rows are rebound.
 */
package dee.mob.android.ui.adapter;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.event.TranslationLanguageChangedEvent;
import dee.mob.android.manager.lang.SupportLang;
import dee.mob.android.manager.lang.SupportLangManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiLanguageAdapter extends BaseQuickAdapter<SupportLang.Lang,BaseViewHolder> {
    private int mode; // 1 selects the source language, otherwise the target language
    public MultiLanguageAdapter(int mode,List<SupportLang.Lang> data) {
        super(R.layout.item_multi_language_select, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SupportLang.Lang lang) {
        TextView textView1 = helper.getView(R.id.text1);
        TextView textView2 = helper.getView(R.id.text2);
        ImageView image = helper.getView(R.id.image_national_flag);
        // The flag is looked up by Locale, while selection below uses the string form, so both
        // must describe the same language.
        int resId = SupportLangManager.getImageResourceId(lang.getLocale());
        Glide.with(mContext).load(resId).into(image);
        textView1.setText(lang.getNativeName());
        // When the locale has a country, it is appended in parentheses with no space. Under an
        // English default locale, language "pt" with country "BR" shows "Portuguese(Brazil)".
        // Without a country only "Portuguese" is shown.
        if(!TextUtils.isEmpty(lang.getLocale().getCountry())) {
            textView2.setText(lang.getLocale().getDisplayLanguage() + "(" + lang.getLocale().getDisplayCountry() + ")");
        }else {
            textView2.setText(lang.getLocale().getDisplayLanguage());
        }
        View selectIndicator = helper.getView(R.id.image_selected);
        if(mode == 1) {
            // lang.toString() is both the value compared here and the value stored on click, so a
            // row chosen once is recognised on the next bind. The stored locale must not be null,
            // since it is the receiver of equals.
            if (ConfigStore.getTranslationSourceLocale().equals(lang.toString())) {
                selectIndicator.setVisibility(View.VISIBLE);
            }else {
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }else {
            if (ConfigStore.getTranslationTargetLocale().equals(lang.toString())) {
                selectIndicator.setVisibility(View.VISIBLE);
            }else {
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // The selected state mirrors the indicator, so a state-based background on the container
        // can highlight the chosen row.
        View itemContainer = helper.getView(R.id.container_language);
        if(selectIndicator.getVisibility() == View.VISIBLE) {
            itemContainer.setSelected(true);
        }else {
            itemContainer.setSelected(false);
        }
        // Set again on each bind so a recycled view always acts for the language it currently
        // shows.
        helper.getView(R.id.container_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1) {
                    ConfigStore.setTranslationSourceLocale(lang.toString());
                }else {
                    ConfigStore.setTranslationTargetLocale(lang.toString());
                }
                EventBus.getDefault().post(new TranslationLanguageChangedEvent());
            }
        });
    }
}
