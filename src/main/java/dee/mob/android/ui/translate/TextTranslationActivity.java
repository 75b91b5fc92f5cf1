package dee.mob.android.ui.translate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.translator.voice.android.R;

import app.util.ShareUtils;

import dee.mob.android.clipboard.ClipboardHelper;
import dee.mob.android.clipboard.SnackbarUtils;
import dee.mob.android.ui.base.BaseKeyboardActivity;

/**
 * The text tab: typed text translated into the translation target language, with copy, share and
 * speak.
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
        for (int id : new int[]{R.id.btn_translate, R.id.btn_keyboard_translate_copy, R.id.btn_keyboard_translate_share,
                R.id.btn_keyboard_translate_speak, R.id.tab1, R.id.tab2, R.id.tab3}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab3).setSelected(true);
        retranslate();
    }

    @Override
    public void onClick(View v) {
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
                finish();
                break;
            case R.id.tab2:
                startActivity(new Intent(this, DialogueActivity.class));
                finish();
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
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            SnackbarUtils.showSnackbar(result, R.string.text_translate_error);
        }
    }

    @Override
    protected void setInputEnabled(boolean enable) {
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
        result.setText("");
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
    }

    @Override
    public void onKeyboardHidden(int keyboardSize) {
    }
}
