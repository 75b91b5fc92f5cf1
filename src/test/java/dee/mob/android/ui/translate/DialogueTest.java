/*
 * Drives DialogueActivity and the TextTranslationActivity reached from its text tab, clicking
 * views and feeding speech results as the recognizer would, then checks the translated rows, the
 * clipboard, the saved dialogues and the usage counters in PrefsStore. Each test sets its state
 * first (counters, locales, owned purchases) and only then builds the activity, so the screen
 * reads that state when it is created. The helpers speak() and row() carry one voice turn: speak()
 * answers the recognizer intent, and row() waits until the matching list row shows its
 * translation.
 */
package dee.mob.android.ui.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.translator.voice.android.R;

import app.util.PrefsStore;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.DialogueStore;
import dee.mob.android.ui.lang.LanguagePickerTest;
import dee.mob.android.ui.lang.MultiLanguageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** DialogueActivity started as the launcher's dialogue tab starts it. */
public class DialogueTest extends AppTestBase {
    private DialogueActivity dialogue;

    @Before
    public void open() {
        // Every test's expected translations assume English on the left and Korean on the right,
        // so the defaults are checked here before any test runs.
        waitForConfig();
        assertEquals("en", ConfigStore.getDialogueSourceLocale());
        assertEquals("ko", ConfigStore.getDialogueTargetLocale());
    }

    private void start() {
        dialogue = Robolectric.buildActivity(DialogueActivity.class).setup().get();
    }

    /** Taps a voice button and answers as the recognizer would; gives the language it was asked for. */
    private String speak(int button, String heard) {
        pauseBetweenClicks();
        dialogue.findViewById(button).performClick();
        // Clicking a voice button should start the speech recognizer for a result; the Robolectric
        // shadow records that request so the test can check its action and answer it.
        ShadowActivity.IntentForResult recognizer = shadowOf(dialogue).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // A single recognized phrase is handed back with RESULT_OK, as a real recognizer would
        // return it, and the activity takes it from EXTRA_RESULTS.
        shadowOf(dialogue).receiveResult(recognizer.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(heard))));
        // Callers compare this against the locales, so the left button must ask for the source
        // language ("en") and the right one for the target ("ko").
        return recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    private View row(int position) {
        RecyclerView list = dialogue.findViewById(R.id.recycler_dialogue);
        // A holder alone is not enough, because a row can be bound before its translation arrives;
        // the wait also requires text2 to be non-empty.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                && ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text2)).length() > 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSideSpeaksItsLanguageAndItsRowIsTranslatedAndSaved() {
        start();
        assertEquals("en", speak(R.id.btn_voice_left, "good morning"));
        assertEquals("좋은 아침", text(row(0), R.id.text2));
        // Saving may finish after the row is shown, so the store is polled rather than read at
        // once.
        waitFor("the saved row", () -> DialogueStore.getAllDialogues().size() == 1);
        assertEquals("좋은 아침", DialogueStore.getAllDialogues().get(0).getTargetText());

        assertEquals("ko", speak(R.id.btn_voice_right, "안녕하세요 세계"));
        assertEquals("hello world", text(row(1), R.id.text2));
        waitFor("both saved rows", () -> DialogueStore.getAllDialogues().size() == 2);
        // Each voice turn adds one to the recognition counter, so two turns give 2.
        assertEquals(2, PrefsStore.getInt("key_recognize_speech_used"));
    }

    @Test
    public void aRowCopiesItsTextsAndSpeaksItsTranslation() {
        PrefsStore.put("key_auto_speech_free_used", 4);
        start();
        speak(R.id.btn_voice_left, "good morning");
        View row = row(0);
        ClipboardManager clipboard = (ClipboardManager) dialogue.getSystemService(Context.CLIPBOARD_SERVICE);
        row.findViewById(R.id.text1).performClick();
        assertEquals("good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.text2).performClick();
        assertEquals("좋은 아침", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.btn_speech).performClick();
        waitFor("the speech dialog", () -> dialogue.getSupportFragmentManager().findFragmentByTag("tag_speech") != null);
        DialogFragment speech = (DialogFragment) dialogue.getSupportFragmentManager().findFragmentByTag("tag_speech");
        View playing = speech.getDialog().findViewById(R.id.anim_speeching);
        waitFor("the speech to play", () -> playing.getVisibility() == View.VISIBLE);
        waitFor("the end of the speech", () -> speech.getDialog() == null || !speech.getDialog().isShowing());
    }

    @Test
    public void aPremiumUsersAutoSpeechIsLeftOutOnceTheScreenHasStopped() throws Exception {
        // Makes the billing stub report the quarterly subscription as owned, so the screen treats
        // the user as premium.
        TestBilling.own(BillingManager.SKU_QUARTER);
        ConfigStore.setAutoSpeechEnabled(true);
        ActivityController<DialogueActivity> controller = Robolectric.buildActivity(DialogueActivity.class).setup();
        dialogue = controller.get();
        speak(R.id.btn_voice_left, "good morning");
        // The screen is paused and stopped right after the speech result, before the translation
        // and any auto-speech can follow.
        controller.pause().stop();
        // Waiting for the counter shows the recognition result was handled; only after that does
        // the missing speech dialog mean the auto-speech was left out.
        waitFor("the counted recognition", () -> PrefsStore.getInt("key_recognize_speech_used") == 1);
        assertNull(dialogue.getSupportFragmentManager().findFragmentByTag("tag_speech"));
    }

    @Test
    public void pastTheFreeRecognitionsAVoiceButtonOpensTheLimitDialog() {
        // With the counter already at 5, a voice button opens the limit dialog and the recognizer
        // is never started, which the null on the next line confirms.
        PrefsStore.put("key_recognize_speech_used", 5);
        start();
        pauseBetweenClicks();
        dialogue.findViewById(R.id.btn_voice_right).performClick();
        assertEquals(dialogue.getString(R.string.limit_title_speech_recognition), limitDialogTitle(dialogue));
        assertNull(shadowOf(dialogue).getNextStartedActivityForResult());
    }

    @Test
    public void withNoSourceLanguageTheSourceButtonAsksForOne() {
        // An empty source locale makes the left button show the unsupported-language snackbar
        // instead of starting recognition.
        ConfigStore.setDialogueSourceLocale("");
        start();
        pauseBetweenClicks();
        dialogue.findViewById(R.id.btn_voice_left).performClick();
        assertEquals(dialogue.getString(R.string.hint_lang_not_support), snackbar(dialogue));
        assertNull(shadowOf(dialogue).getNextStartedActivityForResult());
    }

    @Test
    public void theTextTabTranslatesTypedTextAndAsksForTextWhenThereIsNone() {
        start();
        pauseBetweenClicks();
        dialogue.findViewById(R.id.tab3).performClick();
        Intent next = shadowOf(dialogue).getNextStartedActivity();
        assertEquals(TextTranslationActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity by itself, so the captured intent is used
        // to build it.
        TextTranslationActivity text = Robolectric.buildActivity(TextTranslationActivity.class, next).setup().get();

        // The content field is still empty here, so translating only shows the valid-text hint.
        text.findViewById(R.id.btn_translate).performClick();
        assertEquals(text.getString(R.string.hint_please_enter_valid_text), snackbar(text));

        ((TextView) text.findViewById(R.id.et_content)).setText("good morning");
        text.findViewById(R.id.btn_translate).performClick();
        TextView result = text.findViewById(R.id.target_text_view);
        waitFor("the translation", () -> result.length() > 0);
        assertEquals("좋은 아침", result.getText().toString());

        // The dialogue tab on the text screen leads back to DialogueActivity.
        text.findViewById(R.id.tab2).performClick();
        assertEquals(DialogueActivity.class.getName(), shadowOf(text).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTextTabsTargetFlagOpensThePickerAndTheTextIsTranslatedIntoThePickedLanguage() {
        TextTranslationActivity text = Robolectric.buildActivity(TextTranslationActivity.class).setup().get();
        ImageView targetFlag = text.findViewById(R.id.image_target_lang);
        waitFor("the Korean flag", () -> shows(targetFlag, R.drawable.flag_local_ko));

        text.findViewById(R.id.group_target).performClick();
        MultiLanguageActivity picker = Robolectric.buildActivity(MultiLanguageActivity.class,
                shadowOf(text).getNextStartedActivity()).setup().get();
        // Scrolls the picker until it finds the language whose toString() is "ja" and clicks that
        // row; the text screen's flag then changes to the Japanese one.
        LanguagePickerTest.scrollTo(picker, lang -> lang.toString().equals("ja")).findViewById(R.id.container_language).performClick();
        waitFor("the Japanese flag", () -> shows(targetFlag, R.drawable.flag_local_ja));

        ((TextView) text.findViewById(R.id.et_content)).setText("good morning");
        text.findViewById(R.id.btn_translate).performClick();
        TextView result = text.findViewById(R.id.target_text_view);
        waitFor("the translation", () -> result.length() > 0);
        assertEquals("良い 朝", result.getText().toString());
    }

    /** Whether the view shows the picture: Glide draws it in a copy, so the middle pixels are compared. */
    private static boolean shows(ImageView view, int drawableId) {
        // Until Glide has drawn a bitmap the drawable may be missing or of another type, and that
        // counts as not showing the picture yet.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap picture = BitmapFactory.decodeResource(view.getResources(), drawableId);
        // Only the centre pixel of each image is compared, which works when the shown copy is
        // resized but its middle colour stays the same.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                == picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }
}
