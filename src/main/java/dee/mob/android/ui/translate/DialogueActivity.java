/*
 * Runs a two-sided spoken dialogue translator: each side's button starts speech recognition in
 * that side's language, and the first recognized phrase is translated into the other language,
 * listed in a chat view, saved and possibly read aloud. The source and target locales live in
 * ConfigStore, and currentLanguage, set when recognition starts, tells submitText which direction
 * the phrase goes once onActivityResult delivers it. Touch and scroll are blocked while input is
 * disabled, which happens when the camera screen opens and is undone in onResume. Free users meet
 * ConfigStore usage limits before recognizing and before automatic speech, and language changes
 * arrive over EventBus to refresh the flag images.
 */
package dee.mob.android.ui.translate;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.language.LanguageManager;
import app.language.LanguageSettings;
import app.language.TranslationCallback;
import app.language.TranslationResult2;
import app.language.Translator;
import app.translation.google.GoogleTranslator;
import app.translation.microsoft.MicrosoftTranslator;
import app.library.core.support.language.parser.GsonResultParser;
import app.listener.CameraPermissionListener;
import app.listener.SpeechEventListener;
import app.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.translator.voice.android.R;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;
import dee.mob.android.bean.DialogueBean;
import dee.mob.android.core.AdManager;
import dee.mob.android.core.DialogueStore;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.model.DialogueModel;
import dee.mob.android.store.FreeLimitDialog;
import dee.mob.android.ui.CameraActivity;
import dee.mob.android.ui.adapter.DialogueAdapter;
import dee.mob.android.ui.dialog.RobotSpeechDialog;
import dee.mob.android.ui.lang.SpeechLanguageActivity;
import dee.mob.android.clipboard.ClickThrottle;
import dee.mob.android.clipboard.ClipboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DialogueActivity extends AppCompatActivity implements View.OnClickListener, SpeechEventListener, CameraPermissionListener {

    private RecyclerView recyclerView;
    /**
     * Built by initLanguageViews and handed to the adapter, so it must exist before initChatList
     * runs.
     */
    private LanguageManager languageHelper;

    /**
     * Created lazily by the first submitText call and reused afterwards.
     */
    private Translator translationService;
    private String sourceLanguage;
    /**
     * Language the last recognition was started in; submitText compares it with the stored source
     * locale to choose the translation direction.
     */
    private String currentLanguage;
    private ImageView cameraButton;
    private View cameraTooltip;

    /**
     * Shared with the adapter, which renders it in place; submitText appends to it and calls
     * notifyDataSetChanged.
     */
    private List<DialogueBean> dialogues = new ArrayList<>();
    private DialogueAdapter adapter;

    /**
     * scrollEnabled is read by the list's layout manager and touchEnabled by dispatchTouchEvent;
     * setInputEnabled sets both together. touchEnabled starts false, so touches outside the
     * scrolled-list case are dropped until onResume enables input.
     */
    private boolean scrollEnabled = true;
    private boolean touchEnabled;

    /**
     * Called from onResume: when no source locale is stored yet, the current sourceLanguage field
     * is stored and the flag images are redrawn.
     */
    private void ensureLanguageSet() {

        if (TextUtils.isEmpty(ConfigStore.getDialogueSourceLocale())) {
            ConfigStore.setDialogueSourceLocale(sourceLanguage);
            initLanguageViews();
        }

    }

    /**
     * Input stays disabled while CameraActivity is in front, and onResume re-enables it on return;
     * the source language is then re-read from ConfigStore.
     */
    private void switchToCamera() {
        setInputEnabled(false);

        Intent intent = new Intent(this, CameraActivity.class);
        startActivity(intent);

        ConfigStore.setCameraPullTipShown(true);
        cameraTooltip.setVisibility(View.GONE);
        cameraButton.setVisibility(View.VISIBLE);
        sourceLanguage = ConfigStore.getDialogueSourceLocale();
    }

    private void initChatList() {

        cameraButton = findViewById(R.id.toolbar_camera);
        cameraButton.setOnClickListener(this);
        cameraButton.setColorFilter(Color.parseColor("#333333"));

        cameraTooltip = findViewById(R.id.home_tooltip_camera);
        if (!ConfigStore.isCameraPullTipShown()) {
            cameraTooltip.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraTooltip.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        }
        cameraTooltip.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
        View switchEngine = findViewById(R.id.btn_switch_engine);
        switchEngine.setOnClickListener(this);
        switchEngine.setVisibility(View.GONE);

        View voiceLeft = findViewById(R.id.btn_voice_left);
        View voiceRight = findViewById(R.id.btn_voice_right);
        voiceLeft.setOnClickListener(this);
        voiceRight.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_dialogue);
        // Refuses vertical scrolling while scrollEnabled is false, so setInputEnabled(false)
        // freezes the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {

                if (!scrollEnabled) {
                    return false;
                }
                return super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives languageHelper and the same dialogues list that submitText appends
        // to.
        adapter = new DialogueAdapter(dialogues, languageHelper);
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_dialogue_empty);

        // Taps on an item's source text or translation copy that text and confirm with a snackbar;
        // the speech button reads the translation aloud in its target language. Empty text does
        // nothing in each case.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.text1:
                        DialogueBean item = (DialogueBean) adapter.getItem(position);
                        String text = item.getDialogue().getSourceText();
                        if (!TextUtils.isEmpty(text)) {
                            ClipboardHelper.copy(text);
                            showSnackbar(getString(R.string.toast_original_copy_ok));
                        }
                        break;

                    case R.id.text2:
                        DialogueBean translationItem = (DialogueBean) adapter.getItem(position);
                        String translationText = translationItem.getDialogue().getTargetText();
                        if (!TextUtils.isEmpty(translationText)) {
                            ClipboardHelper.copy(translationText);
                            showSnackbar(getString(R.string.toast_translation_copy_ok));
                        }
                        break;

                    case R.id.btn_speech:
                        DialogueBean spokenItem = (DialogueBean) adapter.getItem(position);
                        String spokenText = spokenItem.getDialogue().getTargetText();
                        if (!TextUtils.isEmpty(spokenText)) {

                            RobotSpeechDialog.newInstance(spokenText, spokenItem.getDialogue().getTargetLanguage()).show(getSupportFragmentManager(), "tag_speech");
                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * The second tab is marked selected as the current screen and gets no listener; the first tab
     * closes this screen and the third switches to text translation.
     */
    private void initTabs() {

        ImageButton tab1 = findViewById(R.id.tab1);
        ImageButton tab2 = findViewById(R.id.tab2);
        ImageButton tab3 = findViewById(R.id.tab3);
        tab1.setSelected(false);
        tab2.setSelected(true);
        tab3.setSelected(false);
        tab1.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    /**
     * Runs on create, again from ensureLanguageSet and on each LanguageChangedEvent, building a
     * fresh LanguageManager each time. With no stored source locale the source flag falls back to
     * the default automatic image; the target flag is always looked up from the stored target
     * locale.
     */
    private void initLanguageViews() {

        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);
        ImageView srcImg = findViewById(R.id.image_src_lang);
        ImageView targetImg = findViewById(R.id.image_target_lang);
        languageHelper = new LanguageManager(this, true);

        if (!TextUtils.isEmpty(ConfigStore.getDialogueSourceLocale())) {
            LanguageSettings sourceItem = languageHelper.getItem(ConfigStore.getDialogueSourceLocale());
            Glide.with(this).load(sourceItem.getFlagResId()).into(srcImg);
        } else {
            srcImg.setImageResource(R.drawable.svg_lang_auto_default);
        }


        LanguageSettings item = languageHelper.getItem(ConfigStore.getDialogueTargetLocale());
        Glide.with(this).load(item.getFlagResId()).into(targetImg);
    }

    private void initToolbar() {

        AppBarLayout appbar = findViewById(R.id.appBar);
        // The elevation animator is applied only from API 21, where state list animators exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.home_title);
        }

    }

    /**
     * Free users who reached the recognition limit get the limit dialog instead. An empty source
     * locale shows a hint and starts nothing. Otherwise currentLanguage is set to the source
     * locale before recognition starts, so submitText later translates source to target.
     */
    private void recognizeSourceSpeech() {

        if (!AppContext.isPremium() && ConfigStore.isSpeechRecognizeLimitReached()) {
            FreeLimitDialog.showForType(this, 1);
            return;
        }
        String srcLanguage = ConfigStore.getDialogueSourceLocale();

        if (TextUtils.isEmpty(srcLanguage)) {
            showSnackbar(getString(R.string.hint_lang_not_support));
            return;
        }
        currentLanguage = srcLanguage;
        Locale locale = languageHelper.getItem(srcLanguage).getLocale();
        // Request code 2020 is the one onActivityResult checks for recognition results.
        ClipboardHelper.startRecognition(this, locale, 2020);
        Logger.e("识别识别...");
    }

    /**
     * Like recognizeSourceSpeech for the target side, but with no empty-locale check; setting
     * currentLanguage to the target locale makes submitText translate the result back into the
     * source language.
     */
    private void recognizeTargetSpeech() {

        if (!AppContext.isPremium() && ConfigStore.isSpeechRecognizeLimitReached()) {
            FreeLimitDialog.showForType(this, 1);
            return;
        }
        String target = ConfigStore.getDialogueTargetLocale();
        currentLanguage = target;
        Locale speechLocale = languageHelper.getItem(target).getLocale();
        ClipboardHelper.startRecognition(this, speechLocale, 2020);
    }

    /**
     * EasyPermissions reruns this method through the annotation once the camera permission
     * requested with code 2020 is granted.
     */
    @AfterPermissionGranted(2020)
    private void openCamera() {


        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            switchToCamera();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_permission_camera),
                    2020, perms);
        }
    }


    /**
     * Entry point from CameraPermissionListener; goes through the permission check before
     * switching to the camera.
     */
    @Override
    public void onCameraRequested() {
        openCamera();
    }


    /**
     * canScrollVertically(-1) is true when the list can still scroll up, that is, it is not at its
     * top. Even then the touch passes directly only when the first fully visible item is past
     * position 0; a result of 0, or -1 when no item is fully visible, falls through to the
     * touchEnabled check, where false drops the event without passing it to any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // Touches pass while the list is scrolled away from its top; otherwise only when input is enabled
        boolean canScrollVertically = recyclerView.canScrollVertically(-1);
        if (canScrollVertically) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return super.dispatchTouchEvent(ev);
            }

            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position > 0) {
                return super.dispatchTouchEvent(ev);
            }
        }

        if (!touchEnabled) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the closing animation.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first recognition hypothesis is used, and only when recognition returned
        // RESULT_OK; cancelled or empty results are ignored. It is submitted as speech, not
        // keyboard input.
        if (requestCode == 2020 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> array = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (array != null && array.size() > 0) {
                    if (!TextUtils.isEmpty(array.get(0))) {
                        submitText(array.get(0), false);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {

        // Clicks too close together are dropped for every view routed here; the engine sheet
        // buttons and list item clicks have their own listeners and skip this check.
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        switch (view.getId()) {

            case R.id.tab1:
                finish();
                break;

            case R.id.tab3:
                startActivity(new Intent(this, TextTranslationActivity.class));
                // Finishing after starting the text screen makes the tabs replace each other
                // instead of stacking.
                finish();
                break;

            case R.id.toolbar_camera:
                cameraTooltip.setVisibility(View.VISIBLE);
                break;

            case R.id.group_src:
                // The source group opens the picker with 1, the target group with 2.
                startActivity(SpeechLanguageActivity.createIntent(this, 1));
                break;
            case R.id.group_target:
                startActivity(SpeechLanguageActivity.createIntent(this, 2));
                break;

            case R.id.btn_voice_left:
                recognizeSourceSpeech();
                break;

            case R.id.btn_voice_right:
                recognizeTargetSpeech();
                break;

            // The bottom sheet pre-selects the Google button when isSpeechEngineTypeSet is true
            // and the default button otherwise; each choice stores the flag and closes the sheet,
            // while cancel only closes it.
            case R.id.btn_switch_engine:


                final BottomSheetDialog dialog = new BottomSheetDialog(this);
                View layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_switch_speech_engine, null);
                final Button defaultEngine = layoutView.findViewById(R.id.btn_default_engine);
                final Button googleEngine = layoutView.findViewById(R.id.btn_google_engine);
                Button cancel = layoutView.findViewById(R.id.btn_cancel);

                if (ConfigStore.isSpeechEngineTypeSet()) {

                    googleEngine.setSelected(true);

                } else {
                    defaultEngine.setSelected(true);
                }


                defaultEngine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ConfigStore.setSpeechEngineType(false);
                        dialog.dismiss();
                    }
                });
                googleEngine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ConfigStore.setSpeechEngineType(true);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                dialog.setContentView(layoutView);
                dialog.show();


                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue);
        // initLanguageViews has to precede initChatList, because the adapter is built with the
        // languageHelper it creates.
        initToolbar();
        initLanguageViews();
        initChatList();
        initTabs();

        // Paired with unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, where the flag images can be redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        initLanguageViews();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions can call the @AfterPermissionGranted(2020) method
        // after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().loadAd();
        // Re-enables the touch and scrolling that switchToCamera turned off, and enables touches
        // the first time, since touchEnabled starts false.
        setInputEnabled(true);
        ensureLanguageSet();

    }


    private void showSnackbar(String message) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_SHORT).show();
    }

    public void setInputEnabled(boolean on) {
        touchEnabled = on;
        scrollEnabled = on;
    }

    /**
     * If the stored source locale equals currentLanguage the phrase becomes a SELF entry
     * translated source to target; otherwise a PAIR entry translated target to source. With source
     * en and target fr, the left button sets currentLanguage to en and gives an en to fr SELF
     * entry; the right button sets fr and gives a fr to en PAIR entry. The entry is listed before
     * the translation returns, so it first shows with no translation.
     */
    private void submitText(String text, boolean isLocalInput) {
        if (translationService == null) {
            LanguageManager languageManager = new LanguageManager(this, true);

            Gson gson = new Gson();
            GsonResultParser resultParser = new GsonResultParser(gson);
            translationService = new Translator(this, languageManager,
                    new MicrosoftTranslator(this),
                    new GoogleTranslator(),
                    resultParser);
        }

        String sLanguage = ConfigStore.getDialogueSourceLocale();
        String tLanguage = ConfigStore.getDialogueTargetLocale();

        if (sLanguage.equals(currentLanguage)) {

            DialogueBean dialogueBean = new DialogueBean(DialogueBean.SELF);
            DialogueModel dialogueModel = new DialogueModel();
            dialogueModel.setSourceText(text);
            dialogueModel.setSourceLanguage(sLanguage);
            dialogueModel.setTargetLanguage(tLanguage);
            dialogueModel.setTime(System.currentTimeMillis());
            dialogueModel.setType(DialogueBean.SELF);
            dialogueBean.setDialogue(dialogueModel);
            dialogues.add(dialogueBean);
            TranslationCallback callback = new TranslationCallback() {
                @Override
                public void onStarted() {
                    Logger.e("翻译失败");
                }

                @Override
                public void onResult(@NonNull TranslationResult2 translationResult) {
                    // Fills in the translation on the already listed model, saves it, offers
                    // speech, then counts usage: characters by text length for keyboard input, one
                    // recognition otherwise.
                    dialogueModel.setTargetText(translationResult.getTargetText());

                    adapter.notifyDataSetChanged();

                    DialogueStore.saveDialogue(dialogueModel);
                    speakTranslation(dialogueModel);
                    if (isLocalInput) {
                        ConfigStore.addKeyboardChars(text.length());
                    } else {
                        ConfigStore.incrementRecognizeSpeechUsed();
                    }
                }
            };

            translationService.translate(ConfigStore.getCoreConfigMap(), false, dialogueModel.getSourceLanguage(), dialogueModel.getTargetLanguage(), dialogueModel.getSourceText(), callback);
        } else {
            // Speech in the target language is translated back into the source language

            DialogueBean dialogueBean = new DialogueBean(DialogueBean.PAIR);
            DialogueModel dialogueModel = new DialogueModel();
            dialogueModel.setSourceText(text);
            // Source and target are swapped on the model, so the saved entry records the spoken
            // language as its source.
            dialogueModel.setSourceLanguage(tLanguage);
            dialogueModel.setTargetLanguage(sLanguage);
            dialogueModel.setTime(System.currentTimeMillis());
            dialogueModel.setType(DialogueBean.PAIR);
            dialogueBean.setDialogue(dialogueModel);
            dialogues.add(dialogueBean);
            TranslationCallback callback = new TranslationCallback() {
                @Override
                public void onStarted() {
                    Logger.e("翻译失败");
                }

                @Override
                public void onResult(@NonNull TranslationResult2 translationResult) {
                    dialogueModel.setTargetText(translationResult.getTargetText());

                    adapter.notifyDataSetChanged();

                    DialogueStore.saveDialogue(dialogueModel);
                    speakTranslation(dialogueModel);
                    if (isLocalInput) {
                        ConfigStore.addKeyboardChars(text.length());
                    } else {
                        ConfigStore.incrementRecognizeSpeechUsed();
                    }
                }
            };

            translationService.translate(ConfigStore.getCoreConfigMap(), false, dialogueModel.getSourceLanguage(), dialogueModel.getTargetLanguage(), dialogueModel.getSourceText(), callback);
        }

        // Shows the new, still untranslated entry right away and scrolls to it as the last item.
        adapter.notifyDataSetChanged();

        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Premium users hear the translation only with auto speech enabled. Others hear it while free
     * auto speech remains or when auto speech is enabled, and in either of those cases the
     * auto-speech counter is incremented.
     */
    private void speakTranslation(@NonNull DialogueModel model) {
        if (AppContext.isPremium()) {
            // As below, no dialog is shown after the state is saved.
            if (ConfigStore.isAutoSpeechEnabled() && !getSupportFragmentManager().isStateSaved()) {
                RobotSpeechDialog.newInstance(model.getTargetText(), model.getTargetLanguage()).show(getSupportFragmentManager(), "tag_speech");
            }
            return;
        }

        if (!ConfigStore.isAutoSpeechFreeExhausted() || ConfigStore.isAutoSpeechEnabled()) {
            DialogFragment dialog = RobotSpeechDialog.newInstance(model.getTargetText(), model.getTargetLanguage());
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                dialog.show(fragmentManager, "tag_speech");
            }
            ConfigStore.incrementAutoSpeechUsed();
        }

    }
}
