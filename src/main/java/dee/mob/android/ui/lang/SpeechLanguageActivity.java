/*
 * Lets the user pick the source or target language for spoken dialogue, showing only the languages
 * that isSpeechSupported accepts. onCreate hides the auto-detect row, sets the title from the
 * "key_type_language" extra (1, the default, means source), and calls setupLanguageList. That
 * method asks LanguageManager for sorted items, filters them, and smooth-scrolls to the dialogue
 * locale saved in ConfigStore. The screen closes when a SpeechLanguageChangedEvent arrives, and it
 * uses the same slide-up and slide-down animations as the translation language picker.
 */
package dee.mob.android.ui.lang;

import app.language.LanguageSettings;
import app.language.LanguageManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.event.SpeechLanguageChangedEvent;
import dee.mob.android.ui.adapter.LanguageSectionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeechLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView languageRecycler;
    private List<LanguageSettings> sectionItems = new ArrayList<>();
    private int languageType;
    private LanguageSectionAdapter adapter;
    /**
     * Created in setupLanguageList; isSpeechSupported calls through it, so it must be set before
     * the filtering loop.
     */
    private LanguageManager helper;
    private ImageView backButton;
    private TextView titleView;

    private void setupLanguageList() {
        languageRecycler = findViewById(R.id.recycler_language);
        languageRecycler.setLayoutManager(new LinearLayoutManager(this));
        languageRecycler.setNestedScrollingEnabled(false);
        adapter = new LanguageSectionAdapter(languageType, sectionItems);
        languageRecycler.setAdapter(adapter);

        helper = new LanguageManager(this, true);
        List<LanguageSettings> arrayList = helper.getSortedItems(false);
        for (LanguageSettings item : arrayList) {
            // The support result is written to the item, but only supported items are added, so
            // unsupported languages are left out rather than shown as disabled.
            item.setEnabled(isSpeechSupported(item.getLanguageCode()));
            if (item.isEnabled()) {
                sectionItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        // Scroll to the currently selected language
        languageRecycler.post(new Runnable() {
            @Override
            public void run() {
                String langCode;
                if (languageType == 1) {
                    langCode = ConfigStore.getDialogueSourceLocale();
                } else {
                    langCode = ConfigStore.getDialogueTargetLocale();
                }
                // An empty saved code means no scroll.
                if (TextUtils.isEmpty(langCode)) return;
                int pos = 0;
                for (LanguageSettings lang : sectionItems) {
                    // Item codes and stored locales are both Locale.toString() forms, e.g. "pt_BR",
                    // as LanguageSectionAdapter stores them.
                    if (lang.getLanguageCode().equals(langCode)) {
                        break;
                    }
                    pos++;
                }
                // With no match, pos equals sectionItems.size(), and the list stays at the top.
                if (pos == sectionItems.size()) return;
                // Animates the scroll rather than jumping to the item.
                languageRecycler.smoothScrollToPosition(pos);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.anim_slide_out_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_silent);
        languageType = getIntent().getIntExtra("key_type_language", 1);
        // Speech languages offer no auto-detect option.
        findViewById(R.id.container_auto_lang).setVisibility(View.GONE);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
        if (languageType == 1) {
            titleView.setText(R.string.title_src_language);
        } else {
            titleView.setText(R.string.title_target_language);
        }
        setupLanguageList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpeechLanguageChangedEvent event) {
        // Any speech-language change closes the picker.
        finish();
    }

    public static Intent createIntent(Context context, int languageType) {
        Intent intent = new Intent(context, SpeechLanguageActivity.class);
        // Uses the same key that onCreate reads back.
        intent.putExtra("key_type_language", languageType);
        return intent;
    }

    private boolean isSpeechSupported(String code) {
        // Codes come in underscore form such as "pt_BR" and are checked as "pt-BR". A language
        // passes only if helper reports speech support and also maps the code to a non-empty
        // supported code.
        String dashCode = code.replace("_", "-");
        if (!helper.isSpeechSupported(dashCode)) {
            return false;
        }
        String outputCode = helper.findSupportedCode(dashCode);
        // A null result and an empty string both count as having no usable code.
        if (outputCode == null || outputCode.equals("")) {
            return false;
        }
        return true;
    }
}
