/*
 * Opens MultiLanguageActivity and SpeechLanguageActivity through their createIntent factories and
 * checks that choosing a row stores the locale in ConfigStore and finishes the picker, and that
 * the translation picker posts LanguageChangedEvent. ListeningScreen counts those events on the
 * default EventBus; it is registered only around the try, so the finally block unregisters it even
 * when an assertion fails. open idles the main looper for two seconds after setup so the list is
 * laid out and scrolled. scrollTo finds a row by its adapter item, while row looks only among the
 * children already attached.
 */
package dee.mob.android.ui.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.translator.voice.android.R;

import app.language.LanguageSettings;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;
import dee.mob.android.event.LanguageChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

public class LanguagePickerTest extends AppTestBase {

    /** A screen that redraws its flags on LanguageChangedEvent, as the translating screens do. */
    public static class ListeningScreen {
        /**
         * Left package-private so the test can read the count directly.
         */
        int redraws;

        @Subscribe
        public void onEvent(LanguageChangedEvent event) {
            redraws++;
        }
    }

    /**
     * Any class other than MultiLanguageActivity gets SpeechLanguageActivity's intent. In these
     * tests type 1 stores the source locale and type 2 the target.
     */
    private static <T extends Activity> T open(Class<T> picker, int type) {
        T activity = Robolectric.buildActivity(picker, picker == MultiLanguageActivity.class
                ? MultiLanguageActivity.createIntent(RuntimeEnvironment.getApplication(), type)
                : SpeechLanguageActivity.createIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Scrolls the list to the first row whose item the test accepts, as a user would, and gives it. */
    public static View scrollTo(Activity activity, Predicate<Object> item) {
        RecyclerView list = activity.findViewById(R.id.recycler_language);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (item.test(adapter.getItem(i))) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no such row");
    }

    /** The shown row whose text view reads the text. */
    private static View row(Activity activity, int textId, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_language);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * One listener across two picks: redraws is 1 after the source pick and 2 after the target
     * pick, one event per choice. The items here are matched by toString against the locale code.
     */
    @Test
    public void theTranslationPickerStoresTheRowAndClosesAndScreensRedraw() {
        ListeningScreen screen = new ListeningScreen();
        EventBus.getDefault().register(screen);
        try {
            MultiLanguageActivity source = open(MultiLanguageActivity.class, 1);
            scrollTo(source, lang -> lang.toString().equals("ja")).findViewById(R.id.container_language).performClick();
            assertEquals("ja", ConfigStore.getTranslationSourceLocale());
            assertTrue(source.isFinishing());
            assertEquals(1, screen.redraws);

            MultiLanguageActivity target = open(MultiLanguageActivity.class, 2);
            scrollTo(target, lang -> lang.toString().equals("zh_TW")).findViewById(R.id.container_language).performClick();
            assertEquals("zh_TW", ConfigStore.getTranslationTargetLocale());
            assertTrue(target.isFinishing());
            assertEquals(2, screen.redraws);
        } finally {
            EventBus.getDefault().unregister(screen);
        }
    }

    /**
     * The auto-select group stores an empty source locale and closes the picker.
     */
    @Test
    public void theSourcePickersAutoRowStoresNoLanguage() {
        ConfigStore.setTranslationSourceLocale("ja");
        MultiLanguageActivity source = open(MultiLanguageActivity.class, 1);
        source.findViewById(R.id.group_auto_select).performClick();
        assertEquals("", ConfigStore.getTranslationSourceLocale());
        assertTrue(source.isFinishing());
    }

    /**
     * The speech picker's items are LanguageSettings, matched by language code, and the pick is
     * stored as the dialogue source locale.
     */
    @Test
    public void theSpeechPickerStoresTheRowAndShowsItMarkedWhenReopened() {
        SpeechLanguageActivity picker = open(SpeechLanguageActivity.class, 1);
        scrollTo(picker, item -> ((LanguageSettings) item).getLanguageCode().equals("pt")).findViewById(R.id.container_language).performClick();
        assertEquals("pt", ConfigStore.getDialogueSourceLocale());
        assertTrue(picker.isFinishing());

        // a code with a region, on a row far down the list
        ConfigStore.setDialogueSourceLocale("pt_PT");
        SpeechLanguageActivity reopened = open(SpeechLanguageActivity.class, 1);
        View stored = row(reopened, R.id.text_language, "Portuguese (Portugal)");
        assertNotNull("the stored row is scrolled into view", stored);
        assertEquals(View.VISIBLE, stored.findViewById(R.id.image_selected).getVisibility());
        assertTrue(stored.findViewById(R.id.container_language).isSelected());
    }
}
