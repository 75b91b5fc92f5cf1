/*
 * Looks up a typed word in a dictionary by translating it on a background thread with the stored
 * source and target languages. The result appears in a bottom sheet with copy and text-to-speech
 * buttons, extra translations, definitions and synonym chips. Tapping a synonym chip dismisses the
 * sheet and searches that word. The searching flag is set and cleared on the main thread and
 * blocks overlapping searches. Language icons refresh on each LanguageChangedEvent, and the speech
 * engine is created on the first speak call and shut down in onDestroy.
 */
package dee.mob.android.ui;

import com.bumptech.glide.Glide;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;

import app.util.AsyncUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.translator.voice.android.R;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;
import dee.mob.android.dict.object.Definitions;
import dee.mob.android.dict.object.ExtraTranslations;
import dee.mob.android.dict.object.Synonyms;
import dee.mob.android.dict.result.TranslationResult;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.manager.lang.SupportLang;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.translate.TranslationClient;
import dee.mob.android.translate.TranslationUtils;
import dee.mob.android.ui.lang.MultiLanguageActivity;
import dee.mob.android.widget.HighlightSpan;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DictionaryActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText searchInput;
    /**
     * Stays null until the first speak call creates it, and onDestroy shuts it down if it exists.
     */
    private TextToSpeech tts;
    /**
     * Holds the latest result sheet, so a synonym tap can dismiss it before the next search
     * starts.
     */
    private BottomSheetDialog resultDialog;
    /**
     * This view and the next are looked up on the first search and reused after that.
     */
    private View loadingView;
    private TextView searchingText;
    private ImageView clearButton;
    /**
     * True from the start of a search until its UI-thread callback runs, and any search started in
     * between is ignored.
     */
    private boolean searching;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Runs in setupViews and again on each LanguageChangedEvent. An empty stored source locale
     * shows the auto icon, while the target locale is always turned into a flag.
     */
    private void updateLanguageIcons() {
        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);
        ImageView srcLang = findViewById(R.id.image_src_lang);
        ImageView targetLang = findViewById(R.id.image_target_lang);
        String S = ConfigStore.getTranslationSourceLocale();
        if (!TextUtils.isEmpty(S)) {
            Locale sourceLocale = SupportLangManager.createLocale(S);
            Glide.with(this).load(SupportLangManager.getImageResourceId(sourceLocale)).into(srcLang);
        } else {
            srcLang.setImageResource(R.drawable.svg_lang_auto_default);
        }
        Locale targetLocale = SupportLangManager.createLocale(ConfigStore.getTranslationTargetLocale());
        Glide.with(this).load(SupportLangManager.getImageResourceId(targetLocale)).into(targetLang);
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.setting_dictionary);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SearchView searchView = findViewById(R.id.search_view);
        // The SearchView and every view nested in it are disabled, so it takes no input; the query
        // is typed into searchInput.
        setViewsEnabled(searchView, false);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);//清空
        searchInput = findViewById(R.id.edit_query);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
                // field does not shift while typing.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        Button searchBtn = findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                AppContext.isPremium();
                performSearch();

            }
        });

        updateLanguageIcons();
    }

    /**
     * Only a truly empty field is skipped; text made only of spaces, such as " ", is still
     * searched.
     */
    private void performSearch() {
        String searchWord = searchInput.getText().toString();
        if (TextUtils.isEmpty(searchWord)) return;
        search(searchWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Setting empty text fires afterTextChanged, which hides the clear button.
                searchInput.setText("");
                break;
            case R.id.group_src:
                // The source and target groups open the same language picker, told apart only by
                // the integer argument.
                startActivity(MultiLanguageActivity.createIntent(this, 1));
                break;
            case R.id.group_target:
                startActivity(MultiLanguageActivity.createIntent(this, 2));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_online);
        // Views and language icons exist before EventBus registration, so a LanguageChangedEvent
        // can refresh them at once.
        setupViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match onCreate and shuts down the speech engine if one was started.
        EventBus.getDefault().unregister(this);
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        updateLanguageIcons();
    }

    /**
     * On first use the engine is built and the text is spoken from onInit, after the engine has
     * been assigned to tts; later calls speak at once. QUEUE_FLUSH drops anything still playing.
     * The utterance id is this activity's hash code as a string, so every utterance shares one id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void speakWithUtteranceId(final String text) {
        final String utteranceId = "" + String.valueOf(hashCode());
        if (tts == null) {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            });
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * Older versions use the map-based speak overload with the fixed utterance id "MessageId", and
     * the engine is created in the same lazy way.
     */
    private void speakLegacy(final String text) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        if (tts == null) {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                }
            });
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    private void speak(String text) {
        // API 21 and above use the four-argument speak with an utterance id, and older versions
        // use the parameter map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speakWithUtteranceId(text);
        } else {
            speakLegacy(text);
        }
    }

    /**
     * A source language must be chosen: with none stored, a toast is shown and nothing is
     * searched. After that, the searching flag drops overlapping requests, the spinner shows a
     * progress text with the word, and the translation runs on a background thread.
     */
    private void search(final String text) {
        /**
         * 源语言未选择
         */
        if (TextUtils.isEmpty(ConfigStore.getTranslationSourceLocale())) {
            Toast.makeText(this, R.string.hint_select_dict_language, Toast.LENGTH_SHORT).show();
            return;
        }
        if (searching) return;
        searching = true;
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_progress);
        }
        if (searchingText == null) {
            searchingText = findViewById(R.id.text_searching);
        }
        loadingView.setVisibility(View.VISIBLE);
        searchingText.setText(String.format(getString(R.string.search_progress), text));
        AsyncUtil.execute(new Runnable() {
            @Override
            public void run() {
                TranslationClient translator = TranslationClient.getInstance();
                // The locales are read again on the worker thread, so they match the settings when
                // the task runs rather than when the user tapped.
                String SS = ConfigStore.getTranslationSourceLocale();
                String TT = ConfigStore.getTranslationTargetLocale();
                final TranslationResult result = translator.translate(text,
                        SupportLangManager.instance().getLang(SS),
                        SupportLangManager.instance().getLang(TT));
                // The flag is cleared and the spinner hidden even for a null result, because
                // showResult simply returns on null. A screen left meanwhile shows no sheet.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) DictionaryActivity.this.showResult(result);
                        // The flag is only read and written on the main thread: it is set in
                        // search and cleared here.
                        searching = false;
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Recurses depth-first, so a ViewGroup and every nested child get the same enabled state.
     */
    private void setViewsEnabled(View v, boolean enable) {
        v.setEnabled(enable);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(group.getChildAt(i), enable);
            }
        }
    }

    /**
     * For example, items big and large under the name Adjective give a heading line Adjective and
     * then the line " big large", and each word carries a click span and a highlight span. Null or
     * empty items add nothing, not even the heading. Any exception is printed and cuts the section
     * short.
     */
    public final void appendWordSection(SpannableStringBuilder builder, String[] items, String name) {
        try {
            if (items == null || items.length == 0) {
                return;
            }
            builder.append(name).append("\n");
            // Each word is a clickable chip that starts a new search
            for (String word : items) {
                builder.append(" ");
                // The span range is computed after the append, so length minus the word's length
                // covers just the word and not its leading space. A tap closes the open sheet and
                // searches the word, and that search is ignored if another one is still running.
                builder.append(word).setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        search(word);
                    }
                }, builder.length() - word.length(), builder.length(), 0);
                // Converts 13 scaled pixels to raw pixels using the display's font scale.
                float textSize = getResources().getDisplayMetrics().scaledDensity * 13;
                int bGColor = Color.parseColor("#efefef");
                int textColor = Color.parseColor("#333333");
                builder.setSpan(new HighlightSpan(bGColor, textColor,
                        textSize), builder.length() - word.length(), builder.length(), 0);
            }
            builder.append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part of the result fills its section only when it is non-null, and the merged, extra,
     * definitions and synonyms cards are made visible only when their part exists. A null result
     * returns here without a sheet.
     */
    private void showResult(final TranslationResult result) {
        if (result == null) return;
        final View v = View.inflate(this, R.layout.layout_dict_result, null);
        if(result.getSourceLanguage() != null) {
            ImageView playOriginal = v.findViewById(R.id.btn_original_text_listen);
            playOriginal.setVisibility(View.VISIBLE);
            // The listener reads the original text view when it is clicked, so it speaks whatever
            // text the view holds at that moment.
            playOriginal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView original = v.findViewById(R.id.original_text_tv);
                    speak(original.getText().toString());
                }
            });
            SupportLang.Lang lang = result.getSourceLanguage();
            TextView sourceLang = v.findViewById(R.id.text_original_language);
            sourceLang.setText(lang.getNativeName());
        }

        if(result.getOriginalText() != null) {
            final TextView original = v.findViewById(R.id.original_text_tv);
            original.setText(result.getOriginalText());
            ImageButton copyOriginal = v.findViewById(R.id.btn_copy_original_text);
            copyOriginal.setVisibility(View.VISIBLE);
            copyOriginal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clip label is "copy", and the toast shows the copied text through the
                    // toast_copied format.
                    clipboard.setPrimaryClip(ClipData.newPlainText("copy", original.getText()));
                    Toast.makeText(DictionaryActivity.this, String.format(getString(R.string.toast_copied), original.getText()), Toast.LENGTH_SHORT).show();
                }
            });
        }

        if(result.getOriginalTextTranscription() != null) {
            TextView originalTranscription = v.findViewById(R.id.original_text_transcription_tv);
            // For example, a transcription həˈləʊ is shown as [həˈləʊ].
            originalTranscription.setText(String.format("[%s]", result.getOriginalTextTranscription()));
        }
        final SupportLang.Lang targetLang =   result.getTargetLanguage();

        if(targetLang != null) {
            ImageView playTranslation = v.findViewById(R.id.btn_merged_translation_listen);
            // Unlike the original-text button, this listen button's visibility is not changed
            // here.
            playTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView merged = v.findViewById(R.id.merged_translation_tv);
                    speak(merged.getText().toString());
                }
            });
            TextView targetLangTv = v.findViewById(R.id.text_target_language);
            targetLangTv.setText(targetLang.getNativeName());
        }

        String mergedTranslation = result.getMergedTranslation();
        if (mergedTranslation != null) {
            final TextView merged = v.findViewById(R.id.merged_translation_tv);
            // Leading and trailing whitespace is trimmed before display, and the copy button
            // copies the view's trimmed text.
            merged.setText(mergedTranslation.trim());
            CardView mergedCV = v.findViewById(R.id.merged_translation_cv);
            mergedCV.setVisibility(View.VISIBLE);
            final View mergedBtn = v.findViewById(R.id.btn_copy_merged_translation);
            mergedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("copy", merged.getText()));
                    Toast.makeText(DictionaryActivity.this, String.format(getString(R.string.toast_copied), merged.getText()), Toast.LENGTH_SHORT).show();
                }
            });


        }

        ExtraTranslations extraTranslations = result.getExtraTranslations();

        if (extraTranslations != null) {
            TextView textExtra = v.findViewById(R.id.extra_translations_tv);
            // The part's toString output is parsed as HTML in legacy mode, so its tags become text
            // styling.
            textExtra.setText(HtmlCompat.fromHtml(extraTranslations.toString().
                    trim(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            CardView extra = v.findViewById(R.id.extra_translations_cv);
            extra.setVisibility(View.VISIBLE);
        }

        Definitions definitions = result.getDefinitions();

        if (definitions != null) {
            TextView definitionsTv = v.findViewById(R.id.definitions_tv);
            definitionsTv.setText(HtmlCompat.fromHtml(definitions.toString().
                    trim(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            CardView definitionsCV = v.findViewById(R.id.definitions_cv);
            definitionsCV.setVisibility(View.VISIBLE);
        }

        Synonyms synonyms = result.getSynonyms();
        if (synonyms != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Eight parts of speech are added in this fixed order, and any part with no words is
            // skipped entirely.
            appendWordSection(builder, synonyms.getNoun(), TranslationUtils.getPartOfSpeechName("Noun"));
            appendWordSection(builder, synonyms.getVerb(), TranslationUtils.getPartOfSpeechName("Verb"));
            appendWordSection(builder, synonyms.getPronoun(), TranslationUtils.getPartOfSpeechName("Pronoun"));
            appendWordSection(builder, synonyms.getAdverb(), TranslationUtils.getPartOfSpeechName("Adverb"));
            appendWordSection(builder, synonyms.getAdjective(), TranslationUtils.getPartOfSpeechName("Adjective"));
            appendWordSection(builder, synonyms.getConjunction(), TranslationUtils.getPartOfSpeechName("Conjunction"));
            appendWordSection(builder, synonyms.getPreposition(), TranslationUtils.getPartOfSpeechName("Preposition"));
            appendWordSection(builder, synonyms.getExclamation(), TranslationUtils.getPartOfSpeechName("Exclamation"));
            TextView synonymousTv = v.findViewById(R.id.synonymous_tv);
            synonymousTv.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod lets the ClickableSpans receive taps.
            synonymousTv.setMovementMethod(LinkMovementMethod.getInstance());
            CardView synonymousCV = v.findViewById(R.id.synonymous_cv);
            synonymousCV.setVisibility(View.VISIBLE);
        }

        // A new sheet is built for every result and replaces the stored reference. setContentView
        // must come first, because the behavior is taken from the content view's parent, which
        // exists only after that call. The peek height is the measured height of the view with
        // Material's container id, looked up in the activity window.
        resultDialog = new BottomSheetDialog(this);
        resultDialog.setContentView(v);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) v.getParent());
        sheetBehavior.setPeekHeight(findViewById(com.google.android.material.R.id.container).getHeight());
        resultDialog.show();
    }


}
