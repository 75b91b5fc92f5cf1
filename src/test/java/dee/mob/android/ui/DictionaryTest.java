/*
 * Drives DictionaryActivity through Robolectric: each test sets locales in ConfigStore, builds the
 * activity from an explicit intent, types a word and clicks search, then reads the bottom-sheet
 * dialog that shows the result. open() must run before search(), because search reads views from
 * the activity field that open sets. sheetAfter waits for a showing BottomSheetDialog that differs
 * from the one it is given, so a second lookup can be told apart from the first. The @Before
 * method sets English to Korean before every test, so tests that need other locales overwrite
 * ConfigStore after it. Two tests skip the screen and call the parsing classes and
 * TranslationClient directly.
 */
package dee.mob.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.translator.voice.android.R;

import dee.mob.android.AppTestBase;
import dee.mob.android.ConfigStore;
import dee.mob.android.dict.object.ExtraTranslations;
import dee.mob.android.dict.object.Synonyms;
import dee.mob.android.dict.result.TranslationResult;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.translate.TranslationClient;

import org.junit.Before;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** DictionaryActivity started by intent, as the home screen's dictionary button starts it. */
public class DictionaryTest extends AppTestBase {
    /**
     * Kept so a test can drive the lifecycle through to destroy; each call to open() replaces it.
     */
    private ActivityController<DictionaryActivity> controller;
    private DictionaryActivity dictionary;

    /**
     * Runs before each test, so every lookup is English to Korean unless the test changes the
     * locales.
     */
    @Before
    public void english() {
        ConfigStore.setTranslationSourceLocale("en");
        ConfigStore.setTranslationTargetLocale("ko");
    }

    /**
     * setup() takes the activity through create, start and resume; calling open again replaces
     * both fields, which the transcription test uses to pick up new locales.
     */
    private void open() {
        controller = Robolectric.buildActivity(DictionaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class)).setup();
        dictionary = controller.get();
    }

    /**
     * Clicks the search button rather than sending an editor action, so the button's own handler
     * is what runs.
     */
    private void search(String word) {
        ((TextView) dictionary.findViewById(R.id.edit_query)).setText(word);
        dictionary.findViewById(R.id.btn_search).performClick();
    }

    /**
     * Compares against previous by identity: null accepts any showing sheet, while passing an
     * earlier sheet makes the wait hold until a newer dialog is the latest one, since
     * getLatestDialog would otherwise still return the old sheet.
     */
    private Dialog sheetAfter(Dialog previous) {
        waitFor("the result sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The id must name a TextView inside the sheet; if findViewById returns null, getText throws
     * here.
     */
    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void aWordShowsItsTranslationDefinitionsAndSynonymsAndASynonymTapSearchesIt() {
        open();
        search("big");
        Dialog sheet = sheetAfter(null);
        assertEquals("큰", text(sheet, R.id.merged_translation_tv));
        assertTrue(text(sheet, R.id.extra_translations_tv).contains("큰"));
        String definitions = text(sheet, R.id.definitions_tv);
        assertTrue(definitions, definitions.contains("of considerable size") && definitions.contains("of great importance"));
        TextView synonyms = sheet.findViewById(R.id.synonymous_tv);
        assertTrue(synonyms.getText().toString().contains("large"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.synonymous_cv).getVisibility());

        // The synonym text is read as a Spanned so the ClickableSpan over "large" can be found;
        // the range from its index to index plus one returns the spans that cover the word's first
        // character.
        Spanned spans = (Spanned) synonyms.getText();
        int large = spans.toString().indexOf("large");
        ClickableSpan[] tap = spans.getSpans(large, large + 1, ClickableSpan.class);
        // Calling onClick directly skips touch dispatch; the tap must open a new sheet with the
        // synonym as its original text.
        tap[0].onClick(synonyms);
        Dialog next = sheetAfter(sheet);
        assertEquals("large", text(next, R.id.original_text_tv));
        assertEquals("큰", text(next, R.id.merged_translation_tv));

        // The listen button creates a TextToSpeech engine; destroying the activity afterwards must
        // shut that engine down, which its shadow records.
        next.findViewById(R.id.btn_original_text_listen).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(speech).isShutdown());
    }

    /**
     * The expected translation keeps the ampersand in place, so the whole query is translated as
     * one text and not split at the "&".
     */
    @Test
    public void aWordWithAnAmpersandIsLookedUpWhole() {
        open();
        search("good & big");
        assertEquals("좋은 & 큰", text(sheetAfter(null), R.id.merged_translation_tv));
    }

    /**
     * Back is pressed right after the search starts; the loading view still returns to GONE, and
     * no BottomSheetDialog is shown afterwards.
     */
    @Test
    public void aSearchLeftWithBackShowsNoSheet() {
        open();
        search("big");
        dictionary.onBackPressed();
        View loading = dictionary.findViewById(R.id.loading_progress);
        waitFor("the search to end", () -> loading.getVisibility() == View.GONE);
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    /**
     * The second ExtraTranslations entry has a word but no translation array, so only the first is
     * kept, with its translations joined by ", ".
     */
    @Test
    public void anEntryThatFailsToParseIsLeftOutAndSynonymGroupsStayApart() throws Exception {
        ExtraTranslations extra = new ExtraTranslations();
        extra.TryParseMemberAndAdd("noun", new JSONArray("[[\"run\",[\"correr\",\"huir\"]],[\"walk\"]]"));
        assertTrue(extra.toString(), extra.toString().contains("correr, huir"));

        Synonyms synonyms = new Synonyms();
        // Each part of speech is parsed on its own call; toString capitalizes the part of speech,
        // puts "|" before its words and separates the groups with a newline.
        synonyms.TryParseMemberAndAdd("noun", new JSONArray("[[[\"house\",\"home\"]]]"));
        synonyms.TryParseMemberAndAdd("verb", new JSONArray("[[[\"shelter\"]]]"));
        assertEquals("Noun|house, home\nVerb|shelter", synonyms.toString());
    }

    @Test
    public void aTranscriptionShowsOnlyForASourceLanguageThatHasOne() {
        open();
        search("house");
        Dialog english = sheetAfter(null);
        assertEquals("집", text(english, R.id.merged_translation_tv));
        assertEquals("", text(english, R.id.original_text_transcription_tv));

        // The locales are switched and a second activity is opened; sheetAfter(english) makes the
        // wait ignore the first sheet, which is still the latest dialog until the new one shows.
        ConfigStore.setTranslationSourceLocale("ko");
        ConfigStore.setTranslationTargetLocale("en");
        open();
        search("집");
        Dialog korean = sheetAfter(english);
        assertEquals("house", text(korean, R.id.merged_translation_tv));
        assertEquals("[jip]", text(korean, R.id.original_text_transcription_tv));
    }

    /**
     * With the source locale set to empty, the search shows the language hint toast instead of a
     * result.
     */
    @Test
    public void withNoSourceLanguageTheSearchAsksForOne() {
        ConfigStore.setTranslationSourceLocale("");
        open();
        search("big");
        assertEquals(dictionary.getString(R.string.hint_select_dict_language), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The test expects a lookup into Thai to be refused: the loading view is visible right after
     * the click, returns to GONE, and no sheet appears.
     */
    @Test
    public void aRefusedRequestEndsTheSearchWithoutASheet() {
        ConfigStore.setTranslationTargetLocale("th");
        open();
        search("big");
        View loading = dictionary.findViewById(R.id.loading_progress);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the search to end", () -> loading.getVisibility() == View.GONE);
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    /**
     * Calls TranslationClient without any screen; the misspelled "moring" returns with the
     * corrected flag set, the corrected text, and "morning" as the only corrected word.
     */
    @Test
    public void aNearMissIsReportedWithItsCorrection() {
        TranslationResult result = TranslationClient.getInstance().translate("moring",
                SupportLangManager.instance().getLang("en"), SupportLangManager.instance().getLang("ko"));
        assertTrue(result.getCorrections().getTextWasCorrected());
        assertEquals("morning", result.getCorrections().getCorrectedText());
        assertArrayEquals(new String[]{"morning"}, result.getCorrections().getCorrectedWords());
    }
}
