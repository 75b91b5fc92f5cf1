/*
 * Base activity for screens where the user types text to translate; subclasses supply the layout,
 * the input text and the UI hooks. onCreate sets the layout, builds a LanguageManager and a
 * Translator with Microsoft and Google backends and a Gson parser, and creates a detached tag
 * view, then calls initViews. translateInput and translate read the locales from ConfigStore. When
 * the source and target are the same they call onResult directly; otherwise they start an async
 * translation with this activity as the callback. onResult drops late or stale results, stores a
 * TranslatedBean on the tag view, updates the input state, hides the keyboard and hands the text
 * to showResult.
 */
package dee.mob.android.ui.base;

import app.language.LanguageManager;
import app.language.TranslationCallback;
import app.language.TranslationResult2;
import app.language.Translator;
import app.translation.google.GoogleTranslator;
import app.translation.microsoft.MicrosoftTranslator;
import app.library.core.support.language.parser.GsonResultParser;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.translator.voice.android.R;

import app.log.Logger;

import dee.mob.android.ConfigStore;
import dee.mob.android.bean.TranslatedBean;
import dee.mob.android.clipboard.KeyboardVisibilityListener;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.ui.dialog.RobotSpeechDialog;

import java.util.Locale;

import com.bumptech.glide.Glide;

public abstract class BaseKeyboardActivity extends AppCompatActivity implements KeyboardVisibilityListener.KeyboardListener,View.OnClickListener,TranslationCallback {
    private Translator translator;
    private LanguageManager languageSupport;
    /**
     * Never attached to a window; it only holds an object through setTag, so getViewTag returns
     * the last stored translation.
     */
    private View tagView;
    /**
     * 语音播放
     */
    protected void speak(String text) {
        if(TextUtils.isEmpty(text)) return;
        // Speech always uses the stored target locale, whatever language the text is in.
        String locale = ConfigStore.getTranslationTargetLocale();
        if(!languageSupport.isSpeechSupported(locale)) {
            showUnsupportedLanguage();
            return;
        }
        // Stored codes use underscores, and the dialog gets them with hyphens, so "zh_CN" becomes
        // "zh-CN".
        RobotSpeechDialog speechDialog = RobotSpeechDialog.newInstance(text,locale.replace("_","-"));
        speechDialog.show(getSupportFragmentManager(),"tag_speak");
    }
    protected void hideKeyboard(EditText editText) {
        Context context = this;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Uses the decor view's window token, so it works without knowing which field has focus.
     */
    private void hideKeyboard() {
        Context context = this;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 设置标签
     */
    protected void setViewTag(Object tag){
        // tagView is created in onCreate, so calling this earlier throws a NullPointerException.
        tagView.setTag(tag);
    }

    protected Object getViewTag() {
        return tagView.getTag();
    }

    /**
     * 按目标语言是否支持语音更新输入状态
     */
    protected void retranslate() {
        String locale = ConfigStore.getTranslationTargetLocale();
        setInputEnabled(languageSupport.isSpeechSupported(locale));
    }

    protected void refreshLangIcons() {
        // The activity is the click listener, so its onClick gets taps on both language groups.
        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);
        ImageView currLangFlagIcon = findViewById(R.id.image_src_lang);
        ImageView targetLangFlagIcon = findViewById(R.id.image_target_lang);

        String currLangCode = ConfigStore.getTranslationSourceLocale();//当前选择的源语言
        // An empty source code means auto-detect and shows a default icon. The target has no such
        // fallback and is always turned into a flag.
        if (!TextUtils.isEmpty(currLangCode)) {
            Locale currLocale = SupportLangManager.createLocale(currLangCode);
            Glide.with(this).load(SupportLangManager.getImageResourceId(currLocale)).into(currLangFlagIcon);
        } else {
            currLangFlagIcon.setImageResource(R.drawable.svg_lang_auto_default);
        }

        Locale targetLangLocale = SupportLangManager.createLocale(ConfigStore.getTranslationTargetLocale());
        Glide.with(this).load(SupportLangManager.getImageResourceId(targetLangLocale)).into(targetLangFlagIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        languageSupport = new LanguageManager(this,true);
        translator = new Translator(this,languageSupport,new MicrosoftTranslator(this),new GoogleTranslator(),new GsonResultParser(new Gson()));
        tagView = new View(this);
        // Called last, so subclasses can use the translator, the language manager and the tag view
        // inside initViews.
        initViews();
    }

    protected abstract void initViews();

    protected abstract int getLayoutResId();

    @Override
    public void onStarted() {
        Logger.e("翻译失败",new Object[0]);
        showProgress(false);
    }

    @Override
    public void onResult(@NonNull TranslationResult2 result) {
        // Results that arrive after the activity is finishing or destroyed are dropped before any
        // view is touched. isDestroyed exists only from API 17, hence the version check.
        if(isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed()) return;
        }
        final String inputText = result.getSourceText();
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        // If the user cleared the input while the request was running, the result is discarded
        // instead of shown.
        if (TextUtils.isEmpty(getInputText())) return;
        // The translated text is parsed as HTML and reduced to plain text, so "&amp;" becomes "&".
        String translatedText = Html.fromHtml(result.getTranslatedText()).toString();
        String translatedLanguage = result.getTargetLanguage();
        TranslatedBean translatedBean = new TranslatedBean();
        translatedBean.sourceLanguage = result.getSourceLanguage();
        translatedBean.sourceText = inputText;
        translatedBean.translatedLanguage = result.getTargetLanguage();
        translatedBean.translatedText = translatedText;
        // Stored so later calls to getViewTag see the newest translation with both languages and
        // both texts.
        tagView.setTag(translatedBean);
        retranslate();
        hideKeyboard();
        showResult(translatedText);
    }

    protected abstract String getInputText();

    protected abstract void showProgress(boolean show);
    protected abstract void setInputEnabled(boolean enable);
    protected abstract void showResult(String text);

    protected void translateInput(String input) {
        // Input made only of whitespace, such as "   ", fails the trim check and gets the
        // invalid-input hook instead.
        if(TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            showInvalidInput();
            return;
        }
        if(shouldSkip(input)) return;
        //显示进度动画
        showTranslating();
        String targetLanguage = ConfigStore.getTranslationTargetLocale();
        String sourceLanguage = ConfigStore.getTranslationSourceLocale();
        // showTranslating has already run. With equal languages the input comes back as its own
        // translation through onResult, which still needs getInputText to be non-empty.
        // sourceLanguage is the receiver of equals, so ConfigStore must return non-null.
        if(sourceLanguage.equals(targetLanguage)) {
            TranslationResult2 result2 = new TranslationResult2(sourceLanguage,targetLanguage,input,input,"");
            onResult(result2);
            return;
        }
        boolean detect = false;
        // An empty source asks the translator to detect the language. Source "" and target "en" go
        // on with detect set to true.
        if(TextUtils.isEmpty(sourceLanguage)) {
            detect = true;
        }
        translator.translate(ConfigStore.getCoreConfigMap(), detect,sourceLanguage,targetLanguage,input,this);
    }

    /**
     * Unlike translateInput, this does no blank-text check and shows progress only when a real
     * translation is requested. A null language is allowed, because isEmpty(null) is true and
     * turns on detection.
     */
    protected void translate(String language,String text) {
        String targetLanguage = ConfigStore.getTranslationTargetLocale();
        if(targetLanguage.equals(language)) {
            // When the given language already equals the target, the text is echoed as its own
            // translation without a request.
            TranslationResult2 result2 = new TranslationResult2(language,targetLanguage,text,text,"");
            onResult(result2);
            return;
        }
        //显示进度动画
        showTranslating();

        boolean detect = false;
        if(TextUtils.isEmpty(language)) {
            detect = true;
        }
        translator.translate(ConfigStore.getCoreConfigMap(),detect,language,targetLanguage,text,this);
    }

    private boolean shouldSkip(String input) {
        return false;
    }

    protected abstract void showInvalidInput();
    protected abstract void showUnsupportedLanguage();
    protected abstract void showTranslating();
}
