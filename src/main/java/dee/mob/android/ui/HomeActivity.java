/*
 * Runs the main conversation screen, where typed or spoken text is translated between two
 * configured languages and added to a scrolling list of dialogue entries. Keyboard and voice input
 * each record in pendingLanguage which side of the pair is speaking. translateAndAppend uses that
 * to pick the direction, adds the entry at once, then fills in the translation, saves it, counts
 * quota and may speak it. Touches at the top of the list go through a pull gesture detector that
 * can open the camera screen. Touch and scrolling are turned off when leaving for the camera and
 * back on in onResume. Languages, limits and preferences are read from ConfigStore, and language
 * changes arrive over EventBus between onCreate and onDestroy.
 */
package dee.mob.android.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.translator.voice.android.R;

import app.util.EmailIntents;
import common.feedback.intent.helper.ReviewHelper;
import app.log.Logger;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;
import dee.mob.android.bean.DialogueBean;
import dee.mob.android.clipboard.ClickThrottle;
import dee.mob.android.clipboard.ClipboardHelper;
import dee.mob.android.clipboard.KeyboardUtils;
import dee.mob.android.core.AdManager;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.DialogueStore;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.model.DialogueModel;
import dee.mob.android.store.FreeLimitDialog;
import dee.mob.android.ui.adapter.DialogueAdapter;
import dee.mob.android.ui.dialog.RobotSpeechDialog;
import dee.mob.android.ui.lang.SpeechLanguageActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import com.bumptech.glide.Glide;
import app.language.LanguageManager;
import app.language.LanguageSettings;
import app.language.TranslationCallback;
import app.language.TranslationResult2;
import app.language.Translator;
import app.translation.google.GoogleTranslator;
import app.translation.microsoft.MicrosoftTranslator;
import app.library.core.support.language.parser.GsonResultParser;

import widget.pull.gesture.callback.listener.PullActionCallback;
import widget.pull.gesture.callback.listener.PullGestureCallback;
import widget.pull.gesture.detector.touch.TouchGestureDetector;
import widget.pull.gesture.detector.touch.TouchInputHandler;

/**
 * Main screen: dialogue list with voice, keyboard and camera input.
 */
@Deprecated
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, PullGestureCallback, PullActionCallback {

    /**
     * Shown only once the camera pull tip has been marked shown; until then the tooltip takes its
     * place.
     */
    private ImageView cameraButton;
    private DialogueAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; entries are appended here and the adapter is told to
     * refresh.
     */
    private List<DialogueBean> dialogues = new ArrayList<>();
    /**
     * Fed by touchInputHandler from dispatchTouchEvent and reset on every resume.
     */
    public TouchGestureDetector gestureDetector;
    private SwitchCompat autoVoiceSwitch;
    private View cameraTooltip;
    /**
     * Built lazily on the first translation and reused after that.
     */
    private Translator translator;
    /**
     * Set when the input group shrinks and cleared when the text dialog is dismissed on the
     * following growth.
     */
    private boolean keyboardOpening;
    /**
     * Stays 0 until a layout pass finds the visible frame more than 30% shorter than the root
     * view.
     */
    private int keyboardHeight;
    /**
     * Time of the last accepted shrink, used for the 300 ms windows in the text dialog's layout
     * listener.
     */
    private long lastLayoutChangeTime;
    /**
     * Stops a second shrink from re-arming the close logic before the dialog has closed.
     */
    private boolean pendingKeyboardClose;
    /**
     * Replaced with a new instance on every refreshLanguageIcons call; that method must run before
     * initViews, which hands this field to the adapter.
     */
    private LanguageManager languageRepository;
    /**
     * Together with scrollEnabled, switched by setTouchEnabled; while false, dispatchTouchEvent
     * can drop touches at the top of the list.
     */
    private boolean touchActive;
    /**
     * Read by the custom layout manager; the gesture detector and setTouchEnabled both write it.
     */
    private boolean scrollEnabled = true;
    /**
     * Source locale captured just before the camera opens, so ensureLanguageSaved can restore it
     * if the locale comes back empty.
     */
    private String savedSourceLanguage;
    private TouchInputHandler touchInputHandler;
    /**
     * Language of the side that last started input; translateAndAppend compares it with the source
     * locale to pick the direction.
     */
    private String pendingLanguage;

    /**
     * Called from onResume. It restores only when the stored source locale is empty and then
     * redraws the flags.
     */
    private void ensureLanguageSaved() {
        if (TextUtils.isEmpty(ConfigStore.getDialogueSourceLocale())) {
            ConfigStore.setDialogueSourceLocale(savedSourceLanguage);
            refreshLanguageIcons();
        }
    }

    private void startCameraCapture() {
        // Touch is disabled before the camera screen opens, and onResume turns it back on.
        setTouchEnabled(false);
        startActivity(new Intent(this, CameraActivity.class));
        // Opening the camera once counts as having learned the gesture, so the tooltip gives way
        // to the toolbar button for good.
        ConfigStore.setCameraPullTipShown(true);
        cameraTooltip.setVisibility(View.GONE);
        cameraButton.setVisibility(View.VISIBLE);
        savedSourceLanguage = ConfigStore.getDialogueSourceLocale();
    }

    private void initViews() {
        cameraButton = findViewById(R.id.toolbar_camera);
        cameraButton.setOnClickListener(this);
        // The tint is a fixed dark grey, whatever the theme.
        cameraButton.setColorFilter(Color.parseColor("#333333"));
        cameraTooltip = findViewById(R.id.home_tooltip_camera);
        if (!ConfigStore.isCameraPullTipShown()) {
            cameraTooltip.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraTooltip.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        }
        // The engine switch gets a click handler but starts hidden, so its bottom sheet opens only
        // if something makes the view visible.
        View engineSwitch = findViewById(R.id.btn_switch_engine);
        engineSwitch.setOnClickListener(this);
        engineSwitch.setVisibility(View.GONE);

        View voiceLeft = findViewById(R.id.btn_voice_left);
        View voiceRight = findViewById(R.id.btn_voice_right);
        voiceLeft.setOnClickListener(this);
        voiceRight.setOnClickListener(this);

        Button keyboardSourceButton = findViewById(R.id.btn_keyboard_source);
        Button keyboardTargetButton = findViewById(R.id.btn_keyboard_target);
        keyboardSourceButton.setOnClickListener(this);
        keyboardTargetButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_dialogue);
        // The override returns false while scrollEnabled is off, so the list cannot scroll while a
        // pull gesture is in progress or while touch is disabled.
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
        // languageRepository must already be set here; onCreate ensures this by calling
        // refreshLanguageIcons first.
        adapter = new DialogueAdapter(dialogues, languageRepository);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // The layout_dialogue_empty view is shown while the dialogue list has no entries.
        adapter.setEmptyView(R.layout.layout_dialogue_empty);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Speaker button: plays the entry's translation in its target language, and
                    // does nothing while the translation is still empty.
                    case R.id.btn_speech: {
                        DialogueBean bean = HomeActivity.this.adapter.getItem(position);
                        String text = bean.getDialogue().getTargetText();
                        if (TextUtils.isEmpty(text)) {
                            break;
                        }
                        RobotSpeechDialog.newInstance(text, bean.getDialogue().getTargetLanguage())
                                .show(getSupportFragmentManager(), "tag_speech");
                        break;
                    }
                    // First text view copies the original text and second copies the translation;
                    // an empty text is skipped without a snackbar.
                    case R.id.text1: {
                        String sourceText = HomeActivity.this.adapter.getItem(position).getDialogue().getSourceText();
                        if (TextUtils.isEmpty(sourceText)) {
                            break;
                        }
                        ClipboardHelper.copy(sourceText);
                        showSnackbar(getString(R.string.toast_original_copy_ok));
                        break;
                    }
                    case R.id.text2: {
                        String targetText = HomeActivity.this.adapter.getItem(position).getDialogue().getTargetText();
                        if (TextUtils.isEmpty(targetText)) {
                            break;
                        }
                        ClipboardHelper.copy(targetText);
                        showSnackbar(getString(R.string.toast_translation_copy_ok));
                        break;
                    }
                }
            }
        });
    }

    private void initTouchDetector() {
        // The activity is passed as both callbacks, so detected pulls come back to methods such as
        // onCameraAllowed.
        gestureDetector = new TouchGestureDetector(this, this);
        // The detector reports when list scrolling must stop and resume, and this callback writes
        // those calls into scrollEnabled.
        gestureDetector.setCallback(new TouchGestureDetector.GestureCallback() {
            @Override
            public void onScrollEnabled() {
                scrollEnabled = true;
            }

            @Override
            public void onScrollDisabled() {
                scrollEnabled = false;
            }
        });
        // Home mode handler that turns raw touch events from dispatchTouchEvent into calls on the
        // gesture detector.
        touchInputHandler = new TouchInputHandler(
                TouchInputHandler.TouchMode.HOME,
                gestureDetector,
                new TouchInputHandler.TouchModeCallback());
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.home_title);
        }
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle's own navigation click is replaced with a direct call that opens the drawer
        // on the start side.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) findViewById(R.id.drawerLayout)).openDrawer(Gravity.START);
            }
        });
    }

    private void refreshLanguageIcons() {
        // Click listeners are set again on each refresh; setting the same listener again has no
        // further effect.
        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);
        ImageView srcIcon = findViewById(R.id.image_src_lang);
        ImageView targetIcon = findViewById(R.id.image_target_lang);
        languageRepository = new LanguageManager(this, true);
        LanguageSettings item;
        // An empty source locale means automatic detection, which has no flag, so a fixed auto
        // icon is shown instead.
        if (!TextUtils.isEmpty(ConfigStore.getDialogueSourceLocale())) {
            item = languageRepository.getItem(ConfigStore.getDialogueSourceLocale());
            Glide.with(this).load(item.getFlagResId()).into(srcIcon);
        } else {
            srcIcon.setImageResource(R.drawable.svg_lang_auto_default);
        }
        // The target locale is used without an empty check, so it is expected to always be set.
        item = languageRepository.getItem(ConfigStore.getDialogueTargetLocale());
        Glide.with(this).load(item.getFlagResId()).into(targetIcon);
    }

    private void initNavigationDrawer() {
        NavigationView nav = findViewById(R.id.nav_view);
        nav.setItemIconTintList(null);
        nav.setNavigationItemSelectedListener(this);
        View header = nav.getHeaderView(0);
        if (header != null) {
            // Both VIP markers follow the subscription state at creation time, but the header
            // badge collapses with GONE while the menu flag keeps its space with INVISIBLE.
            View vipBadge = header.findViewById(R.id.header_vip);
            if (BillingManager.getInstance().isSubscribed()) {
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        }
        View vipFlag = nav.findViewById(R.id.vip_pro_flag);
        if (BillingManager.getInstance().isSubscribed()) {
            vipFlag.setVisibility(View.VISIBLE);
        } else {
            vipFlag.setVisibility(View.INVISIBLE);
        }
        TextView versionLabel = nav.findViewById(R.id.version);
        try {
            // Shows "v" plus the package versionName; if the lookup fails, the label keeps its
            // layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionLabel.setText("v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The auto-speech switch lives in the action view of a menu item; toggling it writes the
        // preference at once, and playTranslationSpeech reads it.
        LinearLayout voiceItem = (LinearLayout) nav.getMenu().findItem(R.id.menu_voice_auto).getActionView();
        autoVoiceSwitch = voiceItem.findViewById(R.id.switch_voice_auto);
        autoVoiceSwitch.setChecked(ConfigStore.isAutoSpeechEnabled());
        autoVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigStore.setAutoSpeechEnabled(isChecked);
            }
        });
    }

    private void showTextInputDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme_TextInput).create();
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_text_input, null);
        dialog.setView(contentView);
        // Content stays invisible until the posted runnable below runs after the dialog is shown,
        // then it appears and receives focus.
        contentView.setVisibility(View.INVISIBLE);
        final ViewGroup inputGroup = contentView.findViewById(R.id.group_input);
        final EditText editText = contentView.findViewById(R.id.et_content);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Dismiss the dialog once the soft keyboard is closed again
                inputGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Logger.w("onLayoutChange: bottom:" + bottom + " oldBottom:" + oldBottom);
                        // Measures the keyboard once: the root height minus the visible frame
                        // counts as a keyboard only above 30% of the root. For example, with root
                        // 2000 and visible frame 1100 the difference is 900, which is above 600,
                        // and a 100 px navigation bar leaves 800 stored.
                        if (HomeActivity.this.keyboardHeight <= 0) {
                            Rect r = new Rect();
                            HomeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            int rootHeight = HomeActivity.this.getWindow().getDecorView().getRootView().getHeight();
                            int heightDiff = rootHeight - (r.bottom - r.top);
                            boolean isKeyboardShown = heightDiff > (rootHeight * 3 / 10);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && KeyboardUtils.hasNavigationBar(HomeActivity.this)) {
                                heightDiff -= KeyboardUtils.getNavigationBarHeight(HomeActivity.this);
                            }
                            if (isKeyboardShown) {
                                Logger.i("#软键盘高度# " + heightDiff);
                                HomeActivity.this.keyboardHeight = heightDiff;
                            }
                        }
                        // A negative delta means the group's bottom moved up, which is taken as
                        // the keyboard opening; a positive delta means it is closing.
                        int deltaHeight = bottom - oldBottom;
                        if (deltaHeight < 0) {
                            HomeActivity.this.keyboardOpening = true;
                            // After more than 300 ms since the last accepted shrink, the shrink is
                            // treated as a fresh opening: with the height unknown it retries in
                            // 200 ms, and if a close is already pending it is ignored.
                            if (System.currentTimeMillis() - HomeActivity.this.lastLayoutChangeTime > 300) {
                                if (HomeActivity.this.keyboardHeight <= 0) {
                                    contentView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs the same callback again with the captured
                                            // arguments, so the height measurement above can
                                            // succeed on a later frame.
                                            onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                                        }
                                    }, 200);
                                    return;
                                } else if (HomeActivity.this.pendingKeyboardClose) {
                                    return;
                                } else {
                                    HomeActivity.this.pendingKeyboardClose = true;
                                }
                            }
                            // Skipped on the retry and ignore paths because they return first.
                            HomeActivity.this.lastLayoutChangeTime = System.currentTimeMillis();
                        }
                        if (deltaHeight > 0) {
                            long interval = System.currentTimeMillis() - HomeActivity.this.lastLayoutChangeTime;
                            Logger.e("是否忽略时间差:" + interval);
                            // A growth counts as the keyboard closing only when more than 300 ms
                            // have passed since the shrink, so quick layout bounces during opening
                            // do not dismiss the dialog.
                            if (interval > 300 && HomeActivity.this.keyboardOpening) {
                                Logger.e("键盘准备关闭");
                                HomeActivity.this.keyboardOpening = false;
                                editText.clearFocus();
                                dialog.dismiss();
                                HomeActivity.this.pendingKeyboardClose = false;
                            }
                        }
                    }
                });
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("调整布局.");
                        contentView.setVisibility(View.VISIBLE);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_IMPLICIT is requested only after focus, inside a post, so the edit
                        // text is attached and visible when the keyboard is asked for.
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        contentView.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The field is cleared and the dialog dismissed before the limit checks, so a
                // blocked submission does not reopen the dialog.
                editText.setText("");
                dialog.dismiss();
                // Premium users are stopped only by the hard character limit, whose message is
                // formatted with 80000; free users reaching their limit get the limit dialog with
                // type 3.
                if (AppContext.isPremium()) {
                    if (ConfigStore.isKeyboardCharsHardLimitReached()) {
                        showSnackbar(String.format(HomeActivity.this.getString(R.string.toast_keyboard_reach_limit), 80000));
                        return;
                    }
                } else if (ConfigStore.isKeyboardCharsLimitReached()) {
                    FreeLimitDialog.showForType(HomeActivity.this, 3);
                    return;
                }
                // true marks keyboard input, so the entered characters are counted against the
                // keyboard quota once the translation arrives.
                translateAndAppend(content, true);
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Widened to full width and height with bottom gravity after show(), when the dialog
        // window exists.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void startVoiceInputSource() {
        // Free users past the recognition limit get the limit dialog with type 1; premium users
        // skip this check.
        if (!AppContext.isPremium() && ConfigStore.isSpeechRecognizeLimitReached()) {
            FreeLimitDialog.showForType(this, 1);
            return;
        }
        String languageKey = ConfigStore.getDialogueSourceLocale();
        // Recognition needs a concrete locale, so an empty (automatic) source language is refused
        // with a hint.
        if (TextUtils.isEmpty(languageKey)) {
            showSnackbar(getString(R.string.hint_lang_not_support));
            return;
        }
        // Remembered so that onActivityResult then translateAndAppend can treat the result as
        // coming from the source side.
        this.pendingLanguage = languageKey;
        // Request code 2020 is the one onActivityResult checks for recognition results.
        ClipboardHelper.startRecognition(this,
                languageRepository.getItem(languageKey).getLocale(),
                2020);
        Logger.e("识别识别...");
    }

    /**
     * EasyPermissions calls this method again after permission request 2020 is granted, so a
     * granted request goes straight on to startCameraCapture.
     */
    @AfterPermissionGranted(2020)
    private void openCamera() {
        String[] permissions = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startCameraCapture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_camera),
                    2020, permissions);
        }
    }

    private void startVoiceInputTarget() {
        if (!AppContext.isPremium() && ConfigStore.isSpeechRecognizeLimitReached()) {
            FreeLimitDialog.showForType(this, 1);
            return;
        }
        // No empty check here, since the target locale is always used as a concrete language.
        this.pendingLanguage = ConfigStore.getDialogueTargetLocale();
        ClipboardHelper.startRecognition(this,
                languageRepository.getItem(pendingLanguage).getLocale(),
                2020);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the list can scroll up and its first fully visible item is past index 0, touches
        // go through the normal path untouched. At the top, or when no item is fully visible (-1),
        // they also pass through the gesture handler.
        if (recyclerView.canScrollVertically(-1)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return super.dispatchTouchEvent(ev);
            }
            int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPos > 0) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // ACTION mask 0xFF strips the pointer index. When touch is disabled or a gesture is
        // already running, returning false means no view receives the event.
        if (touchActive && !gestureDetector.isGestureActive()) {
            switch (ev.getAction() & 0xFF) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    touchInputHandler.onTouchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchInputHandler.onTouchMove(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchInputHandler.onTouchUp(ev);
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first and most likely recognition result is used; a cancelled or empty result
        // adds nothing.
        if (requestCode == 2020 && data != null && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String content = results.get(0);
                if (!TextUtils.isEmpty(content)) {
                    translateAndAppend(content, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped for every button handled here.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_camera:
                // The toolbar camera button does not open the camera; it shows the pull tooltip
                // again.
                cameraTooltip.setVisibility(View.VISIBLE);
                break;
            case R.id.group_src:
                // The language picker opens with 1 from the source group and 2 from the target
                // group.
                startActivity(SpeechLanguageActivity.createIntent(HomeActivity.this, 1));
                break;
            case R.id.group_target:
                startActivity(SpeechLanguageActivity.createIntent(HomeActivity.this, 2));
                break;
            case R.id.btn_keyboard_source:
                // The keyboard buttons set pendingLanguage just as the voice buttons do; the
                // source side refuses an empty locale.
                pendingLanguage = ConfigStore.getDialogueSourceLocale();
                if (TextUtils.isEmpty(pendingLanguage)) {
                    showSnackbar(getString(R.string.hint_lang_not_support));
                    break;
                }
                showTextInputDialog();
                break;
            case R.id.btn_keyboard_target:
                pendingLanguage = ConfigStore.getDialogueTargetLocale();
                showTextInputDialog();
                break;
            case R.id.btn_switch_engine:
                final BottomSheetDialog dialog = new BottomSheetDialog(this);
                View layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_switch_speech_engine, null);
                final Button btnDefault = layoutView.findViewById(R.id.btn_default_engine);
                final Button btnGoogle = layoutView.findViewById(R.id.btn_google_engine);
                Button btnCancel = layoutView.findViewById(R.id.btn_cancel);
                // Highlights the current engine: a set engine type selects the Google button,
                // otherwise the default. The buttons write true or false and close the sheet.
                if (ConfigStore.isSpeechEngineTypeSet()) {
                    btnGoogle.setSelected(true);
                } else {
                    btnDefault.setSelected(true);
                }
                btnDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfigStore.setSpeechEngineType(false);
                        dialog.dismiss();
                    }
                });
                btnGoogle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfigStore.setSpeechEngineType(true);
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(layoutView);
                dialog.show();
                break;
            case R.id.btn_voice_left:
                startVoiceInputSource();
                break;
            case R.id.btn_voice_right:
                startVoiceInputTarget();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: languageRepository is created in refreshLanguageIcons before initViews
        // builds the adapter, and gestureDetector must exist before onResume resets it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolbar();
        initNavigationDrawer();
        refreshLanguageIcons();
        initViews();
        initTouchDetector();
        // Registration lets onEvent redraw the language flags when a language changes on another
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        refreshLanguageIcons();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.menu_email:
                // The subject is the app label and device model in brackets followed by "App
                // Support".
                String title = "[" + getString(R.string.app_label_name) + "]" + "[" + Build.MODEL + "]" + " App Support";
                EmailIntents.sendEmail(this, "support@app.example", title);
                break;
            case R.id.menu_review:
                ReviewHelper.openStoreListing(this);
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawerLayout)).closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets EasyPermissions run the @AfterPermissionGranted method on a
        // grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showAd();
        // Gesture state is reset and touch re-enabled on each return, which undoes the disabling
        // done in startCameraCapture.
        gestureDetector.reset();
        setTouchEnabled(true);
        ensureLanguageSaved();
    }


    @Override
    public void onCameraAllowed() {
        openCamera();
    }

    private void showSnackbar(String message) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Input gating and list scrolling are always switched together.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchActive = enabled;
        this.scrollEnabled = enabled;
    }

    private void translateAndAppend(String content, boolean fromKeyboard) {
        if (translator == null) {
            translator = new Translator(this, new LanguageManager(this, true), new MicrosoftTranslator(this), new GoogleTranslator(), new GsonResultParser(new Gson()));
        }
        String sourceLang = ConfigStore.getDialogueSourceLocale();
        String targetLang = ConfigStore.getDialogueTargetLocale();
        // The direction depends on who spoke: input from the source side is translated source to
        // target as SELF, any other side target to source as PAIR. For example, with source en,
        // target fr and pendingLanguage fr, the model is fr to en.
        if (sourceLang.equals(this.pendingLanguage)) {
            DialogueBean dialogueBean = new DialogueBean(DialogueBean.SELF);
            final DialogueModel model = new DialogueModel();
            model.setSourceText(content);
            model.setSourceLanguage(sourceLang);
            model.setTargetLanguage(targetLang);
            model.setTime(System.currentTimeMillis());
            model.setType(DialogueBean.SELF);
            dialogueBean.setDialogue(model);
            // The entry is added before translation finishes, so the original text appears at once
            // and the translation fills in on the refresh in onResult.
            dialogues.add(dialogueBean);
            translator.translate(ConfigStore.getCoreConfigMap(), false, model.getSourceLanguage(), model.getTargetLanguage(), model.getSourceText(), new TranslationCallback() {
                @Override
                public void onStarted() {
                    Logger.e("翻译失败");
                }

                @Override
                public void onResult(@NonNull TranslationResult2 result) {
                    result.release();
                    model.setTargetText(result.getTranslatedText());
                    adapter.notifyDataSetChanged();
                    DialogueStore.saveDialogue(model);
                    playTranslationSpeech(model);
                    if (fromKeyboard) {
                        // Quota is charged only when a result arrives: typed input adds its
                        // character count, voice input adds one recognition.
                        ConfigStore.addKeyboardChars(content.length());
                    } else {
                        ConfigStore.incrementRecognizeSpeechUsed();
                    }
                }
            });
        } else {
            // Same flow as above, with the source and target languages swapped for the entry from
            // the other side.
            DialogueBean dialogueBean = new DialogueBean(DialogueBean.PAIR);
            final DialogueModel model = new DialogueModel();
            model.setSourceText(content);
            model.setSourceLanguage(targetLang);
            model.setTargetLanguage(sourceLang);
            model.setTime(System.currentTimeMillis());
            model.setType(DialogueBean.PAIR);
            dialogueBean.setDialogue(model);
            dialogues.add(dialogueBean);
            translator.translate(ConfigStore.getCoreConfigMap(), false, model.getSourceLanguage(), model.getTargetLanguage(), model.getSourceText(), new TranslationCallback() {
                @Override
                public void onStarted() {
                    Logger.e("翻译失败");
                }

                @Override
                public void onResult(@NonNull TranslationResult2 result) {
                    result.release();
                    model.setTargetText(result.getTranslatedText());
                    adapter.notifyDataSetChanged();
                    DialogueStore.saveDialogue(model);
                    playTranslationSpeech(model);
                    if (fromKeyboard) {
                        ConfigStore.addKeyboardChars(content.length());
                    } else {
                        ConfigStore.incrementRecognizeSpeechUsed();
                    }
                }
            });
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry, which is the one just appended.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void playTranslationSpeech(@NonNull DialogueModel result) {
        // Premium users hear the translation only with auto-speech on; the dialog is skipped after
        // the state is saved, because showing a fragment then is not allowed.
        if (AppContext.isPremium()) {
            // As below, no dialog is shown after the state is saved.
            if (ConfigStore.isAutoSpeechEnabled() && !getSupportFragmentManager().isStateSaved()) {
                RobotSpeechDialog.newInstance(result.getTargetText(), result.getTargetLanguage())
                        .show(getSupportFragmentManager(), "tag_speech");
            }
        } else {
            // Free users skip playback only when the free auto-speech quota is used up and
            // auto-speech is off. In every other case the dialog is shown if the state allows it,
            // and one use is counted even when it is not shown.
            if (ConfigStore.isAutoSpeechFreeExhausted() && !ConfigStore.isAutoSpeechEnabled()) {
                return;
            }
            DialogFragment dialogFragment = RobotSpeechDialog.newInstance(result.getTargetText(), result.getTargetLanguage());
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                dialogFragment.show(fragmentManager, "tag_speech");
            }
            ConfigStore.incrementAutoSpeechUsed();
        }
    }
}
