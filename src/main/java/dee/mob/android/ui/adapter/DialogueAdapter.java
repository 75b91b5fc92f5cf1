/*
 * Binds a list of dialogue entries to one of two row layouts, picked by each item's view type,
 * SELF or PAIR, which the constructor maps to layouts. Each bind registers child clicks on the
 * speech button and both text views. It then fills the timestamp, the source text, two language
 * flags looked up through the shared LanguageManager, and the target text. While the target text
 * is empty the row shows a blank text view and a visible progress bar. After the item gets its
 * translated text, rebinding that position hides the bar and shows the text.
 */
package dee.mob.android.ui.adapter;

import app.language.LanguageManager;
import app.language.LanguageSettings;
import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.translator.voice.android.R;

import dee.mob.android.bean.DialogueBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogueAdapter extends BaseMultiItemQuickAdapter<DialogueBean,BaseViewHolder> {
    /**
     * Supplied by the caller and used only to turn the dialogue's source and target language codes
     * into settings that carry a flag resource.
     */
    private LanguageManager languageManager;
    public DialogueAdapter(List<DialogueBean> data,LanguageManager languageManager) {
        super(data);
        // Each registered type maps to a layout. The switch in convert binds nothing for a type
        // that matches neither case.
        addItemType(DialogueBean.SELF, R.layout.item_dialogue_self);
        addItemType(DialogueBean.PAIR, R.layout.item_dialogue_pair);
        this.languageManager = languageManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogueBean item) {
        // Registering these ids routes their clicks to the adapter's child-click listener, which
        // gets the clicked view, so one handler can tell the speech button from either text.
        helper.addOnClickListener(R.id.btn_speech);
        helper.addOnClickListener(R.id.text1);
        helper.addOnClickListener(R.id.text2);
        switch (helper.getItemViewType()) {
            // SELF puts month first with a comma before the year, as in "MM.dd,yyyy". The time is
            // read as epoch milliseconds and formatted in the default locale and device time zone.
            case DialogueBean.SELF:
                ((TextView)helper.getView(R.id.text_time_left)).setText(new SimpleDateFormat("MM.dd,yyyy HH:mm:ss", Locale.getDefault()).format(new Date(item.getDialogue().getTime())));
                ((TextView)helper.getView(R.id.text1)).setText(item.getDialogue().getSourceText());
                ImageView sourceFlag = helper.getView(R.id.avatar1);
                ImageView targetFlag = helper.getView(R.id.avatar2);
                // Each flag is loaded from the setting's getFlagResId() value, first for the
                // source language and then for the target. getItem must return a setting for both
                // codes, since the result is used without a null check.
                LanguageSettings setting = languageManager.getItem(item.getDialogue().getSourceLanguage());
                Glide.with(mContext).load(setting.getFlagResId()).into(sourceFlag);
                setting = languageManager.getItem(item.getDialogue().getTargetLanguage());
                Glide.with(mContext).load(setting.getFlagResId()).into(targetFlag);
                TextView targetView = helper.getView(R.id.text2);
                String targetText = item.getDialogue().getTargetText();
                ProgressBar progressBar = helper.getView(R.id.progressbar);
                // TextUtils.isEmpty treats null and "" alike, so a missing translation also counts
                // as still loading.
                if(TextUtils.isEmpty(targetText)) {
                    // Rows are recycled, so the text must be cleared here. Otherwise a view reused
                    // from a translated item would keep showing its old translation next to the
                    // spinner.
                    targetView.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                }else {
                    targetView.setText(targetText);
                    // GONE is set explicitly for the same reason: a recycled row may still have
                    // its bar visible from a pending item.
                    progressBar.setVisibility(View.GONE);
                }
                break;
            // Same binding as SELF, except the time goes into text_time_right with the year
            // first.
            case DialogueBean.PAIR:
                ((TextView)helper.getView(R.id.text_time_right)).setText(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date(item.getDialogue().getTime())));
                ((TextView)helper.getView(R.id.text1)).setText(item.getDialogue().getSourceText());
                ImageView pairSourceFlag = helper.getView(R.id.avatar1);
                ImageView pairTargetFlag = helper.getView(R.id.avatar2);
                LanguageSettings pairSetting = languageManager.getItem(item.getDialogue().getSourceLanguage());
                Glide.with(mContext).load(pairSetting.getFlagResId()).into(pairSourceFlag);
                pairSetting = languageManager.getItem(item.getDialogue().getTargetLanguage());
                Glide.with(mContext).load(pairSetting.getFlagResId()).into(pairTargetFlag);
                TextView pairTargetView = helper.getView(R.id.text2);
                String pairTargetText = item.getDialogue().getTargetText();
                ProgressBar pairProgressBar = helper.getView(R.id.progressbar);
                // The PAIR row follows the same loading rule, with an empty or null target showing
                // the spinner.
                if(TextUtils.isEmpty(pairTargetText)) {
                    pairTargetView.setText("");
                    pairProgressBar.setVisibility(View.VISIBLE);
                }else {
                    pairTargetView.setText(pairTargetText);
                    pairProgressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
