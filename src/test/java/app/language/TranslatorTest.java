package app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import app.files.FileUtils;
import app.library.core.support.language.parser.GsonResultParser;
import app.translation.google.GoogleTranslator;
import app.translation.microsoft.MicrosoftTranslator;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Translator as the translating screens build it, with the keys the config server gives. */
public class TranslatorTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private Translator translator;
    private Map<String, String> keys;

    @Before
    public void setUp() {
        // The keys come from the AppContext start; without this wait the map read below could
        // still be empty.
        waitForConfig();
        keys = ConfigStore.getCoreConfigMap();
        translator = new Translator(context, new LanguageManager(context, true), new MicrosoftTranslator(context),
                new GoogleTranslator(), new GsonResultParser(new Gson()));
    }

    /** Records what the translator reports. */
    private static class Outcome implements TranslationCallback {
        /**
         * Stays null unless onResult is called; the tests read null as no translation.
         */
        TranslationResult2 result;
        boolean started;

        @Override
        public void onStarted() {
            started = true;
        }

        @Override
        public void onResult(@NonNull TranslationResult2 result) {
            this.result = result;
        }
    }

    /**
     * Polls until either callback has fired, so tests that expect a result and tests that expect
     * only onStarted both stop waiting as soon as the translator reports.
     */
    private Outcome translate(Map<String, String> keys, String from, String to, String text) {
        Outcome outcome = new Outcome();
        translator.translate(keys, false, from, to, text, outcome);
        waitFor("the translation", () -> outcome.result != null || outcome.started);
        return outcome;
    }

    @Test
    public void spanishToEnglishGoesThroughGoogle() {
        Outcome outcome = translate(keys, "es", "en", "hola mundo");
        assertEquals("hello world", outcome.result.getTranslatedText());
        // The result must also echo the input unchanged as its source text.
        assertEquals("hola mundo", outcome.result.getSourceText());
    }

    @Test
    public void aPairMicrosoftTranslatesGoesThroughMicrosoft() {
        Outcome outcome = translate(keys, "en", "ko", "good morning");
        assertEquals("좋은 아침", outcome.result.getTranslatedText());
        assertEquals("good morning", outcome.result.getSourceText());
    }

    @Test
    public void whenGoogleRefusesMicrosoftAnswers() {
        Map<String, String> badGoogleKey = new HashMap<>(keys);
        // Only the google key is replaced; the copied map keeps the real microsoft key.
        badGoogleKey.put("google", "refused");
        Outcome outcome = translate(badGoogleKey, "es", "en", "hola mundo");
        // started stays false, so the result from the second service arrives without onStarted
        // being reported.
        assertFalse(outcome.started);
        assertEquals("hello world", outcome.result.getTranslatedText());
    }

    @Test
    public void whenBothServicesRefuseOnlyOnStartedIsCalled() {
        // A map holding only these two replaced keys.
        Map<String, String> refused = new HashMap<>();
        refused.put("google", "refused");
        refused.put("microsoft", "refused");
        Outcome outcome = translate(refused, "es", "en", "hola");
        assertTrue(outcome.started);
        assertNull(outcome.result);

        // Repeats the check for en to ko with null passed in place of the Google client.
        translator = new Translator(context, new LanguageManager(context, true), new MicrosoftTranslator(context),
                null, new GsonResultParser(new Gson()));
        Outcome withoutGoogle = translate(refused, "en", "ko", "hello");
        assertTrue(withoutGoogle.started);
        assertNull(withoutGoogle.result);
    }

    @Test
    public void withNoKeysOnlyOnStartedIsCalled() {
        Outcome outcome = new Outcome();
        // There is no waitFor here, so onStarted must already have been reported when translate
        // returns.
        translator.translate(new HashMap<>(), false, "en", "ko", "hello", outcome);
        assertTrue(outcome.started);
        assertNull(outcome.result);
    }

    @Test
    public void microsoftGivesTheTransliterationOfAOneWordTranslation() {
        String[] got = new String[2];
        // Calls the service client without Translator, using the microsoft key from the config.
        new MicrosoftTranslator(context).translate(keys.get("microsoft"), "water", "en", "ja", new MicrosoftTranslator.MicrosoftCallback() {
            @Override
            public void onSuccess(String from, String originalText, String to, String translatedText, String transliteration) {
                got[0] = translatedText;
                got[1] = transliteration;
            }

            @Override
            public void onError() {
                // Any non-null value ends the wait below, so an error fails on assertEquals
                // instead of timing out.
                got[0] = "error";
            }
        });
        waitFor("the translation", () -> got[0] != null);
        assertEquals("水", got[0]);
        assertEquals("mizu", got[1]);
    }

    @Test
    public void textToSpeechWritesTheMp3WhereTheSpeechDialogLooksForIt() throws Exception {
        // One-element arrays let the anonymous callback store values the test reads after the
        // wait.
        File[] written = new File[1];
        Throwable[] failed = new Throwable[1];
        new MicrosoftTranslator(context).textToSpeech(keys.get("microsoft_speech"), "en", "good morning", "speech",
                "robot_test.mp3", new MicrosoftTranslator.SpeechCallback() {
                    @Override
                    public void onSuccess(File targetFile) {
                        written[0] = targetFile;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failed[0] = throwable;
                    }
                });
        waitFor("the speech file", () -> written[0] != null || failed[0] != null);
        // The file must sit where FileUtils.getStorageFile places the "speech" folder and the
        // given name.
        assertEquals(FileUtils.getStorageFile(context, "speech", "robot_test.mp3"), written[0]);
        byte[] mp3 = Files.readAllBytes(written[0].toPath());
        // More than 1000 bytes rules out an empty or cut-off file.
        assertTrue(mp3.length > 1000);
        // an MPEG audio frame (lame writes no ID3 tag here)
        assertEquals(0xFF, mp3[0] & 0xFF);
        // The mask keeps the top three bits of the second byte; with the full first byte these are
        // the eleven set sync bits that begin an MPEG frame header.
        assertEquals(0xE0, mp3[1] & 0xE0);
    }
}
