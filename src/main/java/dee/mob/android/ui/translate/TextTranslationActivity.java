/*
 * Runs the text translation tab on top of BaseKeyboardActivity. It overrides the base class's
 * hooks so that translation states show as the progress view, the result text and snackbars.
 * initViews finds the views, wires the click targets, starts a first translation and registers on
 * the default EventBus, and the registration lasts until onDestroy. A LanguageChangedEvent
 * refreshes the flag icons and translates again. onClick reads the shown translation once and
 * hands it to copy, share or speak, or switches to another tab.
 */
package dee.mob.android.ui.translate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.translator.voice.android.R;

import app.util.ShareUtils;

import dee.mob.android.clipboard.ClipboardHelper;
import dee.mob.android.clipboard.SnackbarUtils;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.ui.base.BaseKeyboardActivity;
import dee.mob.android.ui.lang.MultiLanguageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The text tab: typed text translated into the translation target language, with copy, share and
 * speak. The language bar shows the translation languages and opens their picker.
 */
public class TextTranslationActivity extends BaseKeyboardActivity {
    private EditText input;
    private TextView result;
    private View progress;
    private View speakButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_translation;
    }

    @Override
    protected void initViews() {
        input = findViewById(R.id.et_content);
        result = findViewById(R.id.target_text_view);
        progress = findViewById(R.id.progress_translate);
        speakButton = findViewById(R.id.btn_keyboard_translate_speak);
        // These targets share this activity as click listener, so onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.btn_translate, R.id.btn_keyboard_translate_copy, R.id.btn_keyboard_translate_share,
                R.id.btn_keyboard_translate_speak, R.id.tab1, R.id.tab2, R.id.tab3}) {
            findViewById(id).setOnClickListener(this);
        }
        // Marks the third tab as this screen in the tab bar; tab1 and tab2 in onClick lead away
        // from it.
        findViewById(R.id.tab3).setSelected(true);
        refreshLangIcons();
        // Translation starts once here, before the EventBus registration below, so from then on a
        // language change repeats it through onEvent.
        retranslate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews; without it the default EventBus would keep this
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /** A new language redraws the flags and, for the target, the speak button's state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        refreshLangIcons();
        retranslate();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so copy, share and speak all use the text shown at the click,
        // which is empty while showTranslating has cleared it.
        String translation = result.getText().toString();
        switch (v.getId()) {
            case R.id.btn_translate:
                translateInput(getInputText());
                break;
            case R.id.btn_keyboard_translate_copy:
                ClipboardHelper.copy(translation);
                SnackbarUtils.showSnackbar(result, R.string.toast_translation_copy_ok);
                break;
            case R.id.btn_keyboard_translate_share:
                ShareUtils.share(this, translation);
                break;
            case R.id.btn_keyboard_translate_speak:
                speak(translation);
                break;
            case R.id.tab1:
                // finish() closes this tab and returns to the screen below it in the task.
                finish();
                break;
            case R.id.tab2:
                startActivity(new Intent(this, DialogueActivity.class));
                // Finishing after the start means this screen does not stay under the dialogue
                // screen.
                finish();
                break;
            case R.id.group_src:
                // The number given to createIntent tells MultiLanguageActivity which side is
                // picked: 1 here for the source, 2 below for the target.
                startActivity(MultiLanguageActivity.createIntent(this, 1));
                break;
            case R.id.group_target:
                startActivity(MultiLanguageActivity.createIntent(this, 2));
                break;
            default:
                break;
        }
    }

    @Override
    protected String getInputText() {
        return input.getText().toString();
    }

    /** Called with false when the translation failed. */
    @Override
    protected void showProgress(boolean show) {
        // Both true and false come here, and only false also reports an error, so hiding the
        // progress after a success goes through showResult instead.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            SnackbarUtils.showSnackbar(result, R.string.text_translate_error);
        }
    }

    @Override
    protected void setInputEnabled(boolean enable) {
        // Only the speak button follows this flag; the text field and the other buttons stay
        // usable.
        speakButton.setEnabled(enable);
    }

    @Override
    protected void showResult(String text) {
        progress.setVisibility(View.GONE);
        result.setText(text);
    }

    @Override
    protected void showInvalidInput() {
        SnackbarUtils.showSnackbar(result, R.string.hint_please_enter_valid_text);
    }

    @Override
    protected void showUnsupportedLanguage() {
        SnackbarUtils.showSnackbar(result, R.string.label_speech_not_available);
    }

    @Override
    protected void showTranslating() {
        // Clears the old result so it is not shown beside the new progress indicator.
        result.setText("");
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Keyboard size changes need no layout work on this screen, so both callbacks are empty.
     */
    @Override
    public void onKeyboardShown(int keyboardSize) {
    }

    @Override
    public void onKeyboardHidden(int keyboardSize) {
    }
}
