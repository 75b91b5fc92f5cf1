/*
 * Runs the photo-translation screen: it shows the captured photo with a looping three-dot loading
 * animation, compresses the photo, and sends the decoded bitmap to TextDetector for text
 * recognition in the configured source language. When recognition succeeds, onResult swaps the
 * loading view for the translation view, puts the recognized text into the source field and starts
 * a translation through the base class. The base class then reports back through showTranslating,
 * showResult, showProgress and showInvalidInput. Intent extras can instead preload a history pair,
 * which is translated again, or clipboard text. Button clicks handle copy, share, speak, favorites
 * and a usage-limit check before each manual translation, and an EventBus subscription refreshes
 * the language icons.
 */
package dee.mob.android.ui.translate;

import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.translator.voice.android.R;

import app.log.Logger;
import app.util.ShareUtils;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;
import dee.mob.android.bean.TranslatedBean;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.clipboard.KeyboardVisibilityListener;
import dee.mob.android.clipboard.SnackbarUtils;
import dee.mob.android.core.AdManager;
import dee.mob.android.core.FavorStore;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.keys.ApiKeyManager;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.ocr2.DetectCallback;
import dee.mob.android.ocr2.TextDetector;
import dee.mob.android.store.FreeLimitDialog;
import dee.mob.android.ui.base.BaseKeyboardActivity;
import dee.mob.android.ui.lang.MultiLanguageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener, keyboard visibility listener and OCR callback, so the
 * TextDetector results and the button taps all arrive at methods of this class.
 */
@Deprecated
public class PhotoTranslationActivity extends BaseKeyboardActivity implements View.OnClickListener, KeyboardVisibilityListener.KeyboardListener, DetectCallback {

    private ImageView speakButton;
    private ImageView horizontalButton;
    private Button translateButton;
    private TextView targetText;
    private View targetContainer;
    private ProgressBar progressBar;
    private ImageView deleteSourceButton;
    private ImageView copySourceButton;
    private ImageView favoriteButton;
    private RelativeLayout bottomTabBar;
    private EditText sourceEdit;
    private RelativeLayout backgroundLayout;
    /**
     * Set only after a translate-button tap passes the limit checks. showResult counts the source
     * characters only while this is true, so translations started by OCR or by history before any
     * tap are not counted.
     */
    private boolean translating;//用户主动触发过翻译

    /**
     * Starts true, so a toolbar back tap hides the keyboard even if no visibility callback has
     * arrived yet.
     */
    private boolean isKeyboardShown = true;

    /**
     * Compresses the captured photo into the cache directory and hands the decoded bitmap to OCR.
     * Files under 80 KB are not compressed. A failure shows the recognition error.
     */
    private void compressPhoto() {
        Luban.Builder build = Luban.with(this);  //传入当前上下文
        build
                .load(FileUtils.getPhotoFile())
                .ignoreBy(80)
                .setTargetDir(FileUtils.getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in ".gif" are compressed. The check
                        // ignores case, so "SHOT.GIF" is also passed through unchanged.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The stream is decoded fully before it is closed, and only then is the bitmap
                // handed to recognition.
                Bitmap photoBitmap = BitmapFactory
                        .decodeStream(fis);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                translateBitmap(photoBitmap);
            }

            @Override
            public void onError(Throwable e) {
                // The activity's own onError() has to be named explicitly, because inside the
                // listener the bare name resolves to the listener's onError(Throwable).
                PhotoTranslationActivity.this.onError();
            }
        }).launch();
    }


    @Override
    public void onBackPressed() {
        // Both text views are cleared before the activity leaves.
        sourceEdit.setText("");
        targetText.setText("");
        super.onBackPressed();
    }

    @Override
    protected String getInputText() {
        // Source of the text that the base class translates and checks.
        return sourceEdit.getText().toString();
    }

    /**
     * Builds the screen in an order the callbacks depend on. The loading views, hint and progress
     * group are assigned before compressPhoto runs, because onError and onResult later write to
     * them.
     */
    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        backgroundLayout = findViewById(R.id.container_background);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShown) {
                    hideKeyboard(sourceEdit);
                }
                PhotoTranslationActivity.this.onBackPressed();
            }
        });
        detectLangView = findViewById(R.id.tv_detect_lang);
        // Stays hidden unless onResult reports a detected language while the source language is on
        // auto-detect.
        detectLangView.setVisibility(View.GONE);
        sourceEdit = findViewById(R.id.source_edit_view);
        targetText = findViewById(R.id.target_text_view);
        deleteSourceButton = findViewById(R.id.btn_source_text_delete);
        deleteSourceButton.setClickable(true);
        deleteSourceButton.setOnClickListener(this);
        // Hidden until text exists; from then on textWatcher toggles it together with the copy
        // button.
        deleteSourceButton.setVisibility(View.INVISIBLE);

        copySourceButton = findViewById(R.id.btn_source_text_copy);
        copySourceButton.setClickable(true);
        copySourceButton.setOnClickListener(this);
        copySourceButton.setVisibility(View.INVISIBLE);
        translateButton = findViewById(R.id.btn_translate);
        translateButton.setOnClickListener(this);

        horizontalButton = findViewById(R.id.btn_keyboard_translate_horizontal);
        horizontalButton.setOnClickListener(this);
        horizontalButton.setVisibility(View.GONE);

        // initTargetViews must run before loadIntentExtras, because the history path uses
        // targetContainer, bottomTabBar (through setTargetVisible) and favoriteButton, which are
        // only assigned there.
        initTargetViews();
        refreshLangIcons();

        // A false return means the clipboard path has already attached the watcher, so it is not
        // added twice. On the history path the watcher is attached only after the history text is
        // set, which is why that path makes the delete and copy buttons visible by hand.
        if (loadIntentExtras()) {
            sourceEdit.addTextChangedListener(textWatcher);
        }
        KeyboardVisibilityListener.register(this, this);


        ImageView photoImg = findViewById(R.id.image);

        // Both Glide caches are skipped, so the image is always read from the file and never taken
        // from an earlier cached copy stored under the same path.
        RequestBuilder<Drawable> photoRequest = Glide.with(this).load(FileUtils.getPhotoFile());
        photoRequest.skipMemoryCache(true);
        photoRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        photoRequest.into(photoImg);

        translationContainer = findViewById(R.id.container_translation);
        loadingContainer = findViewById(R.id.container_loading);

        // The loading container stays on screen until onResult swaps the two containers; onError
        // leaves it visible.
        translationContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoTranslationActivity.this.onBackPressed();
            }
        });
        progressGroup = findViewById(R.id.group_progress);
        hintView = findViewById(R.id.hint);

        final View loading1 = findViewById(R.id.loading1);
        final View loading2 = findViewById(R.id.loading2);
        final View loading3 = findViewById(R.id.loading3);

        chronometer = findViewById(R.id.chronometer);
        loading1.setVisibility(View.VISIBLE);
        loading2.setVisibility(View.INVISIBLE);
        loading3.setVisibility(View.INVISIBLE);
        {
            // First frame of the animation: dot one fades in over 800 ms while dots two and three
            // stay hidden.
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(loading1, "alpha", 0f, 1.0f);
            fadeAnim.setDuration(800);
            fadeAnim.start();

        }

        // 35 dp converted to pixels; on a 3.0-density screen this is 105 px, the distance each dot
        // slides in from the left.
        final int dp35 = Math.round(35 * getResources().getDisplayMetrics().density);
        // Chronometer ticks about once a second. Starting with animStep at 0, tick one only
        // advances it to 1, tick two slides dot two in, tick three slides dot three in, and tick
        // four resets to dot one. After that the cycle repeats every three ticks.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (animStep == 1) {
                    loading2.setVisibility(View.VISIBLE);
                    ObjectAnimator mAlphaAnimator = ObjectAnimator
                            .ofFloat(loading2, "translationX",
                                    -dp35,
                                    0);
                    mAlphaAnimator.setDuration(800);
                    mAlphaAnimator.start();
                } else if (animStep == 2) {
                    loading3.setVisibility(View.VISIBLE);
                    ObjectAnimator mAlphaAnimator = ObjectAnimator
                            .ofFloat(loading3, "translationX",
                                    -dp35,
                                    0);
                    mAlphaAnimator.setDuration(800);
                    mAlphaAnimator.start();
                } else if (animStep >= 3) {
                    // The reset to 0 is followed by the increment below, so the next tick lands on
                    // step 1 and shows dot two directly.
                    animStep = 0;
                    loading1.setVisibility(View.VISIBLE);
                    loading2.setVisibility(View.INVISIBLE);
                    loading3.setVisibility(View.INVISIBLE);
                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(loading1, "alpha", 0f, 1.0f);
                    fadeAnim.setDuration(800);
                    fadeAnim.start();

                }
                animStep++;
            }
        });
        chronometer.start();

        // Started last, so the compression callback can never run before the views it updates
        // exist.
        compressPhoto();
    }


    /**
     * Translation view, shown by onResult; the loading container is hidden at the same moment.
     */
    private View translationContainer;
    private View loadingContainer;

    private View progressGroup;
    private TextView hintView;
    /**
     * Step counter for the loading dots; starts at the default 0 and only the tick listener
     * changes it.
     */
    private int animStep;
    private Chronometer chronometer;


    /**
     * An empty configured source code passes "" to recognition, leaving the language to the
     * detector. Traditional Chinese is sent as "zh-TW" because Locale.toString would give "zh_TW"
     * with an underscore. Every other locale is sent as its toString form, for example "ja" or
     * "pt_BR".
     */
    private void translateBitmap(Bitmap bitmap) {
        String currLangCode = ConfigStore.getTranslationSourceLocale();//当前选择的源语言
        if (TextUtils.isEmpty(currLangCode)) {
            TextDetector.recognize("", bitmap, PhotoTranslationActivity.this, ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
        } else {
            Locale currLocale = SupportLangManager.createLocale(currLangCode);
            if (currLocale.equals(Locale.TRADITIONAL_CHINESE)) {
                TextDetector.recognize("zh-TW", bitmap, PhotoTranslationActivity.this, ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
            } else {
                TextDetector.recognize(currLocale.toString(), bitmap, PhotoTranslationActivity.this, ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
            }
        }
    }

    private TextView detectLangView;


    @Override
    public void onError() {
        // The loading container stays up with an error hint, and the animated dots are hidden;
        // nothing retries recognition.
        hintView.setText(R.string.hint_vision_error);
        progressGroup.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDetectStart() {

    }

    @Override
    public void onResult(String[] values) {
        // Results can arrive after the screen has closed. isDestroyed only exists from API 17, so
        // older devices check isFinishing alone.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        // values[0] holds the detected language code and values[1] the recognized text; both are
        // used below in that order.
        Logger.w("onVisionFetchSuccess:" + values[0] + "\n" + values[1]);
        translationContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        String currLangCode = ConfigStore.getTranslationSourceLocale();//当前选择的源语言
        if (TextUtils.isEmpty(currLangCode)) {//自动检测语言
            String langDetect = values[0];//由语言检测接口检测的语种
            // A missing code, or one containing "und", leaves the label hidden. Otherwise a locale
            // with language fr and country CA is shown as "French(Canada):", in the device's
            // display language.
            if (!(langDetect == null || langDetect.contains("und"))) {
                Locale detectedLocale = SupportLangManager.createLocale(langDetect);
                String language = detectedLocale.getDisplayLanguage();
                String country = detectedLocale.getDisplayCountry();
                if (!TextUtils.isEmpty(country)) {
                    language = language + "(" + country + ")";
                }
                detectLangView.setText(language + ":");
                detectLangView.setVisibility(View.VISIBLE);
            }
        }

        String origin = values[1];
        // If textWatcher is attached, this also reveals the delete and copy buttons.
        sourceEdit.setText(origin);
        translate(values[0], values[1]);
        // Counted after each recognition result that reaches this point.
        ConfigStore.incrementPhotoDetectUsed();
    }

    @Override
    protected void showProgress(boolean retry) {
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        if (retry) {
            // 需要再次翻译,直接扔到单独处理逻辑,包括刷新UI
            Logger.e("翻译失败，需要再次触发翻译.");
            String sourceText = sourceEdit.getText().toString();
            if (!TextUtils.isEmpty(sourceText.trim())) {
                onClick(translateButton);//模拟再次触发翻译
                return;
            }
        }

        // Guarded with null checks, unlike other methods that use these same fields.
        if (targetContainer != null) {
            targetContainer.setVisibility(View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        SnackbarUtils.showSnackbar(backgroundLayout, R.string.text_translate_error);
    }

    @Override
    protected void showInvalidInput() {
        SnackbarUtils.showSnackbar(backgroundLayout, R.string.hint_please_enter_valid_text);
    }

    @Override
    protected void showResult(String htmlString) {
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        // Html.fromHtml drops the markup. An empty result leaves the target text as
        // showTranslating left it, which is "".
        String text = Html.fromHtml(htmlString).toString();
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(text)) {
            targetText.setText(text);
        }
        // The bottom action bar appears even when the result text was empty.
        setTargetVisible(true);
        if (translating)
            ConfigStore.addKeyboardChars(sourceEdit.getText().length());
        // An ad is requested after every displayed result, whether or not the user started the
        // translation.
        AdManager.getInstance().showAd();
    }


    /**
     * Only afterTextChanged acts. Empty text hides the result area, the spinner and the delete and
     * copy buttons; any text shows delete and copy. The visibility checks skip calls that would
     * not change anything.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                if (targetContainer.getVisibility() == View.VISIBLE) {
                    targetContainer.setVisibility(View.INVISIBLE);
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (deleteSourceButton.getVisibility() != View.INVISIBLE) {
                    deleteSourceButton.setVisibility(View.INVISIBLE);
                }
                if (copySourceButton.getVisibility() != View.INVISIBLE) {
                    copySourceButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (deleteSourceButton.getVisibility() != View.VISIBLE) {
                    deleteSourceButton.setVisibility(View.VISIBLE);

                }
                if (copySourceButton.getVisibility() != View.VISIBLE) {
                    copySourceButton.setVisibility(View.VISIBLE);

                }
            }
        }
    };

    /**
     * Also stored as a field; inside this class only loadIntentExtras writes or reads it.
     */
    private String historyTarget;//历史记录译文

    /**
     * 载入外部调用参数
     *
     * @return 是否需要在此之后添加输入监听(剪切板内容进入时已添加,返回false)
     */
    private boolean loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String extraHistorySource = extras.getString(PhotoTranslationActivity.EXTRA_HISTORY_SOURCE);
            historyTarget = extras.getString(PhotoTranslationActivity.EXTRA_HISTORY_TARGET);
            // Both the history source and the history target must be non-empty. Otherwise the
            // clipboard extra is tried instead.
            if (!TextUtils.isEmpty(extraHistorySource) && !TextUtils.isEmpty(historyTarget)) {
                sourceEdit.setText(extraHistorySource);
                if (extraHistorySource != null) {
                    sourceEdit.setSelection(extraHistorySource.length());
                }
                targetText.setText(historyTarget);
                deleteSourceButton.setVisibility(View.VISIBLE);
                copySourceButton.setVisibility(View.VISIBLE);

                setTargetVisible(true);
                targetContainer.setVisibility(View.VISIBLE);

                TranslatedBean translatedBean = new TranslatedBean();
                // The bean takes the configured target locale as sourceLanguage and the configured
                // source locale as translatedLanguage. The favorite lookup, add and remove all
                // read these same fields.
                translatedBean.sourceLanguage = ConfigStore.getTranslationTargetLocale();
                translatedBean.sourceText = extraHistorySource;
                translatedBean.translatedLanguage = ConfigStore.getTranslationSourceLocale();
                translatedBean.translatedText = historyTarget;
                setViewTag(translatedBean);

                // Posted so that it runs after the current setup finishes. It sets the favorite
                // icon and tag (2 when already stored, 1 otherwise) and then translates the
                // history text again.
                targetText.post(new Runnable() {
                    @Override
                    public void run() {
                        TranslatedBean taggedBean = (TranslatedBean) getViewTag();
                        if (taggedBean != null) {
                            if (FavorStore.isFavor(taggedBean.sourceLanguage, taggedBean.translatedLanguage, taggedBean.sourceText)) {
                                favoriteButton.setImageResource(R.drawable.icon_kb_collected);
                                favoriteButton.setTag(2);
                            } else {
                                favoriteButton.setImageResource(R.drawable.icon_kb_collect);
                                favoriteButton.setTag(1);
                            }
                        }
                        retranslate();//历史记录跳转,再次翻译
                    }
                });
                return true;
            } else {
                //剪切板内容翻译
                String clipboardText = extras.getString(PhotoTranslationActivity.EXTRA_CLIPBOARD_CONTENT);
                if (!TextUtils.isEmpty(clipboardText)) {
                    sourceEdit.addTextChangedListener(textWatcher);
                    sourceEdit.setText(clipboardText);
                    if (clipboardText != null) {
                        sourceEdit.setSelection(clipboardText.length());
                    }
                    return false;
                }

            }
        }
        // Reached with no extras, or with extras that match neither path; initViews then attaches
        // the watcher itself.
        return true;
    }

    @Override
    protected void setInputEnabled(boolean enabled) {
        if (enabled) {
            speakButton.setImageResource(R.drawable.icon_ocr_speak);
            speakButton.setEnabled(true);
        } else {
            speakButton.setImageResource(R.drawable.ic_speak_not_support);
            speakButton.setEnabled(false);
        }
    }

    /**
     * Intent extra keys read by loadIntentExtras.
     */
    private static final String EXTRA_HISTORY_SOURCE = "extra_history_source";
    private static final String EXTRA_HISTORY_TARGET = "extra_history_target";
    private static final String EXTRA_CLIPBOARD_CONTENT = "extra_clipboard_content";


    /**
     * Assigns the target-side views and hides them all until a translation or history entry
     * exists. The favorite button starts hidden, with tag 1.
     */
    private void initTargetViews() {
        targetContainer = findViewById(R.id.container_target);
        targetContainer.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.progress_translate);
        progressBar.setVisibility(View.INVISIBLE);
        bottomTabBar = findViewById(R.id.bottom_translation_tab_bar);
        bottomTabBar.setVisibility(View.INVISIBLE);

        ImageView copyButton = findViewById(R.id.btn_keyboard_translate_copy);
        copyButton.setOnClickListener(this);

        ImageView shareButton = findViewById(R.id.btn_keyboard_translate_share);
        shareButton.setOnClickListener(this);


        speakButton = findViewById(R.id.btn_keyboard_translate_speak);
        speakButton.setOnClickListener(this);

        favoriteButton = findViewById(R.id.btn_keyboard_translate_favorite);
        favoriteButton.setVisibility(View.GONE);
        favoriteButton.setTag(1);//1:default; 2:favored
        favoriteButton.setClickable(true);
        favoriteButton.setOnClickListener(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_translation;
    }

    /**
     * Handles every button registered with this listener. Copy and share act only on non-empty
     * text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_src: {
                // Opens the language picker with 1 from the source group and 2 from the target
                // group.
                startActivity(MultiLanguageActivity.createIntent(PhotoTranslationActivity.this, 1));
                break;
            }
            case R.id.group_target: {
                startActivity(MultiLanguageActivity.createIntent(PhotoTranslationActivity.this, 2));
                break;
            }
            case R.id.btn_keyboard_translate_speak: {
                String targetString = targetText.getText().toString();
                speak(targetString);
                AdManager.getInstance().showAd();

                break;
            }
            case R.id.btn_keyboard_translate_copy: {
                String translatedString = targetText.getText().toString();
                if (!TextUtils.isEmpty(translatedString)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setText(translatedString);
                    SnackbarUtils.showSnackbar(backgroundLayout, R.string.toast_translation_copy_ok);
                }
                break;
            }
            case R.id.btn_keyboard_translate_share: {
                String inputString = targetText.getText().toString();
                if (!TextUtils.isEmpty(inputString)) {
                    ShareUtils.share(this, inputString);
                }
                break;
            }
            case R.id.btn_keyboard_translate_favorite: {
                // The tag is always an Integer, 1 or 2, as set here and elsewhere. Any value other
                // than 1 is treated as favored, so the tap removes the favorite.
                int status = (int) favoriteButton.getTag();
                if (status == 1) {//favorite again as collect
                    favoriteButton.setTag(2);
                    favoriteButton.setImageResource(R.drawable.icon_kb_collected);
                    TranslatedBean taggedBean = (TranslatedBean) getViewTag();
                    if (taggedBean != null) {
                        FavorStore.addFavor(taggedBean.sourceLanguage, taggedBean.translatedLanguage, taggedBean.sourceText, taggedBean.translatedText);
                    }
                } else {
                    favoriteButton.setTag(1);
                    favoriteButton.setImageResource(R.drawable.icon_kb_collect);
                    TranslatedBean taggedBean = (TranslatedBean) getViewTag();
                    if (taggedBean != null) {
                        FavorStore.removeFavor(taggedBean.sourceLanguage, taggedBean.translatedLanguage, taggedBean.sourceText, taggedBean.translatedText);
                    }
                }
                break;
            }
            case R.id.btn_source_text_delete: {
                sourceEdit.setText("");
                targetText.setText("");
                setTargetVisible(false);
                break;
            }
            case R.id.btn_source_text_copy: {
                String originalString = sourceEdit.getText().toString();
                if (!TextUtils.isEmpty(originalString)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setText(originalString);
                    SnackbarUtils.showSnackbar(backgroundLayout, R.string.toast_original_copy_ok);
                }
                break;
            }
            case R.id.btn_translate: {
                // Non-premium users hit the character limit check and get FreeLimitDialog type 3.
                // Premium users are checked against the hard limit and see a snackbar with 80000
                // formatted into the message. Either way, no translation starts.
                if (!AppContext.isPremium()) {//非VIP
                    boolean isTrialExpired = ConfigStore.isKeyboardCharsLimitReached();
                    if (isTrialExpired) {
                        //弹窗提示
                        FreeLimitDialog.showForType(this, 3);
                        return;
                    }
                } else {
                    boolean isVipExpired = ConfigStore.isKeyboardCharsHardLimitReached();
                    if (isVipExpired) {//VIP达到字数上限
                        String limit = String.format(getString(R.string.toast_keyboard_reach_limit), 80000);
                        SnackbarUtils.showSnackbar(backgroundLayout, limit);
                        return;
                    }
                }
                // Set before translateInput so that the coming showResult counts these characters.
                translating = true;

                translateInput(sourceEdit.getText().toString());
                break;
            }
        }
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish so that the closing animation is
        // replaced.
        super.finish();
        //do not animate between screens
        overridePendingTransition(0, 0);
    }

    @Override
    protected void showUnsupportedLanguage() {
        SnackbarUtils.showSnackbar(backgroundLayout, R.string.label_speech_not_available);
    }

    @Override
    protected void showTranslating() {
        targetText.setText("");
        setTargetVisible(false);
        targetContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        favoriteButton.setTag(1);
        favoriteButton.setImageResource(R.drawable.icon_kb_collect);
    }

    /**
     * Delivered on the main thread, so refreshing the icons can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        refreshLangIcons();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, LanguageChangedEvent would never
        // reach onEvent.
        EventBus.getDefault().register(this);
        initState();
    }

    private void initState() {

    }

    @Override
    protected void onDestroy() {
        // Stopping the chronometer ends the tick listener that starts the dot animations.
        chronometer.stop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Controls only the bottom action bar; callers set targetContainer separately when needed.
     */
    private void setTargetVisible(boolean visible) {
        bottomTabBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onKeyboardHidden(int keyboardSize) {
        // Read by the toolbar back handler to decide whether to hide the keyboard first.
        isKeyboardShown = false;
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        Logger.e("onKeyboardShow:" + keyboardSize);
        isKeyboardShown = true;
    }
}
