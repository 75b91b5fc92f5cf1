/*
 * Exercises HomeActivity built from an explicit intent: typing through the keyboard dialog, the
 * free character count kept in PrefsStore, the navigation drawer's items, and a pull-down gesture
 * that starts the camera. Before each test it calls waitForConfig and stores 4 under the free
 * auto-speech key. open() must run before typeIn, which reads views on the home field; typeIn
 * returns the dialog so a test can check whether Done closed it. The test that stops the screen
 * builds its own controller instead of calling open().
 */
package dee.mob.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.google.android.material.navigation.NavigationView;
import com.translator.voice.android.R;

import app.util.PrefsStore;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.DialogueStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity started by explicit intent, as nothing in the app starts it. */
public class HomeActivityTest extends AppTestBase {
    /**
     * Set by open() or by a test that builds its own controller; typeIn reads views from it.
     */
    private HomeActivity home;

    @Before
    public void start() {
        waitForConfig();
        // Stored before every test, so each one starts from the same auto-speech count.
        PrefsStore.put("key_auto_speech_free_used", 4);
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class))
                .setup().get();
    }

    /**
     * Opens the dialog from the source keyboard button, fills its text field and presses Done; the
     * cast assumes the dialog that button shows is the latest one.
     */
    private AlertDialog typeIn(String text) {
        pauseBetweenClicks();
        home.findViewById(R.id.btn_keyboard_source).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_done).performClick();
        return dialog;
    }

    @Test
    public void theKeyboardDialogAddsATranslatedRowUntilTheFreeCharactersRunOut() {
        open();
        // An empty entry leaves the dialog open and adds no dialogue.
        assertTrue(typeIn("").isShowing());
        RecyclerView list = home.findViewById(R.id.recycler_dialogue);
        assertEquals(0, DialogueStore.getAllDialogues().size());

        // Text closes the dialog; the row's text2 fills in only once the translation arrives, so
        // the wait checks both that the holder exists and that text2 is not empty.
        assertFalse(typeIn("good morning").isShowing());
        waitFor("the translated row", () -> list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text2)).length() > 0);
        assertEquals("좋은 아침", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text2)).getText().toString());
        // The used-character count grows by the typed length, 12 for "good morning".
        assertEquals("good morning".length(), PrefsStore.getInt("key_keyboard_characters_used"));

        // With the count raised to 500, the next entry shows the length-limit dialog instead of
        // adding a row; limitDialogTitle reads its title.
        PrefsStore.put("key_keyboard_characters_used", 500);
        typeIn("good night");
        assertEquals(home.getString(R.string.limit_title_text_length), limitDialogTitle(home));
    }

    /**
     * With the quarterly purchase owned and auto speech on, the screen is paused and stopped right
     * after typing; the wait on the character count shows the translation finished after the stop,
     * and no fragment tagged "tag_speech" was added by then.
     */
    @Test
    public void aPremiumUsersAutoSpeechIsLeftOutOnceTheScreenHasStopped() throws Exception {
        TestBilling.own(BillingManager.SKU_QUARTER);
        ConfigStore.setAutoSpeechEnabled(true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        home = controller.get();
        typeIn("good morning");
        controller.pause().stop();
        waitFor("the counted characters", () -> PrefsStore.getInt("key_keyboard_characters_used") == "good morning".length());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("tag_speech"));
    }

    /**
     * A saved dialogue is stored before open so the history screen has a row; each drawer item is
     * then triggered by its id and checked by the intent it starts or the setting it changes.
     */
    @Test
    public void theDrawerOpensTheHistoryMailStoreAndAutoSpeech() {
        ConfigStore.setDialogueSourceLocale("en");
        dee.mob.android.model.DialogueModel saved = new dee.mob.android.model.DialogueModel();
        saved.setSourceText("hello");
        saved.setTargetText("안녕하세요");
        saved.setSourceLanguage("en");
        saved.setTargetLanguage("ko");
        saved.setType(1);
        saved.save();
        open();
        NavigationView nav = home.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.menu_history, 0);
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history intent is built into a real HistoryActivity, so its list and clear button
        // run against the same DialogueStore.
        HistoryActivity historyScreen = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        RecyclerView rows = historyScreen.findViewById(R.id.recycler_dialogue);
        waitFor("the saved row", () -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hello", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1)).getText().toString());
        historyScreen.findViewById(R.id.btn_clear).performClick();
        assertTrue(DialogueStore.getAllDialogues().isEmpty());
        // After clearing, the adapter still reports one item beyond the dialogue rows, so zero
        // rows shows as a count of 1.
        assertEquals(0, rows.getAdapter().getItemCount() - 1);

        nav.getMenu().performIdentifierAction(R.id.menu_email, 0);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("mailto:support@app.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Each menu action must start exactly one activity; the null check confirms nothing else
        // was queued behind it.
        assertNull(shadowOf(home).getNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.menu_review, 0);
        assertEquals("market://details?id=com.translator.voice.android", shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The switch lives in the menu item's action view; auto speech starts off and one click
        // turns it on in ConfigStore.
        SwitchCompat autoVoice = nav.getMenu().findItem(R.id.menu_voice_auto).getActionView().findViewById(R.id.switch_voice_auto);
        assertFalse(ConfigStore.isAutoSpeechEnabled());
        autoVoice.performClick();
        assertTrue(ConfigStore.isAutoSpeechEnabled());
    }

    /**
     * Camera permission is granted first, so the gesture can start the camera without a permission
     * request.
     */
    @Test
    public void aPullDownOnTheListOpensTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 150, moves in 20-pixel steps from 170 to 350 (ten moves, each
        // timed at its y value in milliseconds), then lifts at 350 at 400 ms: a 200-pixel pull
        // down.
        home.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 150, 0));
        for (int y = 170; y <= 350; y += 20) {
            home.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 100, 350, 0));
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
