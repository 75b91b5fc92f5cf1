/*
 * Lets the user choose the source or target translation language from SupportLangManager's list.
 * The "key_type_language" extra decides which: 1, the default, means source and any other value
 * means target. onCreate sets the title and the auto-detect row, then setupLanguageList fills the
 * list and scrolls to the saved locale, and finally the activity registers on the EventBus. Any
 * LanguageChangedEvent, including the one this screen posts when auto-detect is tapped, finishes
 * the activity. ConfigStore holds the chosen codes, and an empty source code stands for
 * auto-detect.
 */
package dee.mob.android.ui.lang;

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

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.core.BillingManager;
import dee.mob.android.manager.lang.SupportLang;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.ui.adapter.MultiLanguageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<SupportLang.Lang> langItems = new ArrayList<>();
    /**
     * 1 selects the source-language mode; every other value is treated as target.
     */
    private int languageType;

    private void setupLanguageList() {
        recyclerView = findViewById(R.id.recycler_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.Adapter<BaseViewHolder> adapter = new MultiLanguageAdapter(languageType, langItems);
        recyclerView.setAdapter(adapter);
        List<SupportLang.Lang> langList = SupportLangManager.instance().getLangList();
        // Items are added after the adapter is attached, so the notify call that follows is what
        // makes the list appear.
        langItems.addAll(langList);
        adapter.notifyDataSetChanged();
        // Scroll to the currently selected language
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Deferred through post, so the scroll happens after setup has finished rather
                // than during it.
                String langCode;
                if (languageType == 1) {
                    langCode = ConfigStore.getTranslationSourceLocale();
                } else {
                    langCode = ConfigStore.getTranslationTargetLocale();
                }
                // An empty code, meaning auto-detect on the source side, skips scrolling and
                // leaves the list at the top.
                if (TextUtils.isEmpty(langCode)) return;
                // Matches on Locale.toString(). Example: with items en, fr, de and a saved "fr",
                // the loop stops with pos 1.
                int pos = 0;
                for (SupportLang.Lang lang : langItems) {
                    if (lang.getLocale().toString().equals(langCode)) {
                        break;
                    }
                    pos++;
                }
                recyclerView.scrollToPosition(pos);
            }
        });

        AdView adView = findViewById(R.id.banner_view);
        // Only non-subscribers get an ad request.
        if (!BillingManager.getInstance().isSubscribed()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides this screen down while the screen underneath stays still, mirroring the
        // entry animation set in onCreate.
        overridePendingTransition(R.anim.anim_silent, R.anim.anim_slide_out_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.group_auto_select:
                // The empty string marks auto-detect. Posting the event informs listeners and also
                // closes this screen through onEvent.
                ConfigStore.setTranslationSourceLocale("");
                EventBus.getDefault().post(new LanguageChangedEvent());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_silent);
        // Defaults to 1, so a missing extra opens source selection.
        languageType = getIntent().getIntExtra("key_type_language", 1);
        View containerAutoLang = findViewById(R.id.container_auto_lang);
        View groupAutoSelect = findViewById(R.id.group_auto_select);
        groupAutoSelect.setOnClickListener(this);
        View autoIndicator = findViewById(R.id.auto_indicator);
        // The auto-detect row exists only for the source language, and it starts selected with its
        // indicator visible when no source code is stored.
        if (languageType == 1) {
            String code = ConfigStore.getTranslationSourceLocale();
            if (TextUtils.isEmpty(code)) {
                autoIndicator.setVisibility(View.VISIBLE);
                groupAutoSelect.setSelected(true);
            }
            containerAutoLang.setVisibility(View.VISIBLE);
        } else {
            containerAutoLang.setVisibility(View.GONE);
        }
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView titleView = findViewById(R.id.text_title);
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
    public void onEvent(LanguageChangedEvent event) {
        // Any language change, from this screen or elsewhere, closes the picker.
        finish();
    }

    public static Intent createIntent(Context context, int languageType) {
        Intent intent = new Intent(context, MultiLanguageActivity.class);
        // Uses the same key that onCreate reads back.
        intent.putExtra("key_type_language", languageType);
        return intent;
    }
}
