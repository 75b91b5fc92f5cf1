/*
 * Fetches translations from the translate.google.com translate_a/single endpoint and turns its
 * JSON array reply into a TranslationResult. A call runs translate, then translateInternal, then
 * parseResponse. translateInternal short-circuits blank text, builds the query and fetches it with
 * Jsoup. parseResponse reads fixed array positions through the helper parsers. The single shared
 * instance holds an ExpiryChecker that every call consults, which limits retries after network
 * failures to once per hour, and parsing failures are logged and usually yield null rather than an
 * exception.
 */
package dee.mob.android.translate;

import android.net.Uri;
import android.text.TextUtils;

import dee.mob.android.dict.object.Corrections;
import dee.mob.android.dict.object.Definitions;
import dee.mob.android.dict.object.ExtraTranslations;
import dee.mob.android.dict.object.LanguageDetection;
import dee.mob.android.dict.object.Synonyms;
import dee.mob.android.dict.object.TranslationInfoParser;
import dee.mob.android.dict.result.TranslationResult;
import dee.mob.android.manager.lang.SupportLang.Lang;
import dee.mob.android.manager.lang.SupportLangManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class TranslationClient {
    /**
     * Created eagerly. Because the constructor is private, getInstance is the only way to reach
     * it, so all callers share expiryChecker.
     */
    private static TranslationClient instance = new TranslationClient();
    private ExpiryChecker expiryChecker = new ExpiryChecker();
    private Uri endpoint =
            Uri.parse(String.format(Locale.US,
                    "https://%1$s/translate_a/single",
                    "translate.google.com"));

    private TranslationClient() {

    }


    public static TranslationClient getInstance() {
        return instance;
    }

    /**
     * Converts element by element with getString. Any exception discards the partial array and
     * returns an empty one, so callers never get null from here.
     */
    private String[] toStringArray(JSONArray array) {
        try {
            if (array.length() == 0)
                return new String[0];
            String[] result = new String[array.length()];
            for (int i = 0; i <= array.length() - 1; i++) {
                result[i] = array.getString(i);
            }

            return result;
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * Reads response index 7, whose element 0 is marked-up text and whose element 1 is the
     * corrected text. The lazy pattern pulls out each bold-italic span separately, so "i
     * <b><i>like</i></b> <b><i>it</i></b>" yields ["like", "it"]. If index 7 is missing or
     * unreadable, the error is logged and an untouched Corrections comes back, because fields are
     * only assigned after every read succeeds.
     */
    private Corrections parseCorrections(JSONArray o) {
        if (o.length() == 0)
            return new Corrections();
        Corrections c = new Corrections();
        try {
            JSONArray correctionInfo = o.getJSONArray(7);
            if (correctionInfo.length() > 0) {
                Pattern correctedWordsPattern = Pattern.compile("<b><i>(.*?)</i></b>");
                Matcher matcher = correctedWordsPattern.matcher(correctionInfo.getString(0));
                String correctedText = correctionInfo.getString(1);
                ArrayList<String> correctedWords = new ArrayList<String>();

                while (matcher.find())
                    correctedWords.add(matcher.group(1));

                c.CorrectedWords = correctedWords.toArray(new String[0]);
                c.CorrectedText = correctedText;
                c.TextWasCorrected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Public entry point, which always asks for the optional sections. The hourly retry in
     * translateInternal comes back through here.
     */
    public TranslationResult translate(String text, Lang source, Lang target) {
        return translateInternal(text, source, target, true);
    }

    private TranslationResult translateInternal(String text,
                                                Lang source,
                                                Lang target,
                                                boolean extendedAggregation) {
        // Empty or whitespace-only text is answered locally with no request: an empty fragment
        // array plus the original text and both languages.
        if (text.trim().equals("")) {
            TranslationResult result = new TranslationResult();
            result.setOriginalText(text);
            result.setFragmentedTranslation(new String[0]);
            result.setSourceLanguage(source);
            result.setTargetLanguage(target);
            return result;
        }

        String result = null;
        // Only the text is URL-encoded. Language codes go in exactly as getLanguage returns them,
        // tk is sent empty, and the remaining parameters are the same on every request.
        String query =
                String.format(Locale.US, "sl=%1$s&", source.getLanguage())
                        + String.format("tl=%1$s&", target.getLanguage())
                        + String.format("hl=%1$s&", "en")
                        + String.format("q=%1$s&", Uri.encode(text))
                        + String.format("tk=%1$s&", "")
                        + "client=t&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&" +
                        "ie=UTF-8&oe=UTF-8&" +
                        "otf=1&ssel=0&tsel=0&" +
                        "kc=7";

        try {
            Connection request =
                    Jsoup.connect(String.format(Locale.US,
                            "%1$s?%2$s",
                            endpoint,
                            query));
            // Jsoup rejects non-HTML content types unless told otherwise. get() then parses the
            // JSON body as an HTML document, and text() recovers it as a string.
            request.ignoreContentType(true);
            result = request.get().text();
        } catch (Exception e) {
            e.printStackTrace();
            // A message containing "503" returns null with no retry. Other failures retry through
            // translate once an hour: the retry stamps the hour, so until the next hour
            // expiryChecker reports no expiry, result stays null and parseResponse returns null. A
            // retry always runs with extendedAggregation true.
            if (String.valueOf(e.getMessage()).contains("503"))
                return null;
            else {
                if (expiryChecker.isExpired()) {
                    expiryChecker.stamp();
                    return translate(text, source, target);
                }
            }
        }

        return parseResponse(
                result,
                text,
                source,
                target,
                extendedAggregation);
    }

    /**
     * Reads these positions from the reply array: 0 fragments, 7 corrections, 8 language
     * detection, and, only with extendedAggregation, 1 extra translations, 11 synonyms, 12
     * definitions and 14 see-also. A null or empty response, or any exception (including index 0
     * or 8 not being an array), returns null instead of a partial result.
     */
    private TranslationResult parseResponse(String response,
                                            String text,
                                            Lang sourceLang,
                                            Lang targetLang,
                                            boolean extendedAggregation) {
        if (TextUtils.isEmpty(response))
            return null;
        JSONArray raw;

        try {
            TranslationResult result = new TranslationResult();
            raw = new JSONArray(response);
            JSONArray fragments = raw.getJSONArray(0);
            // Out-parameters filled by parseFragments. The transcriptions stay null when no
            // transcription entry appears.
            ValueHolder<String[]> fragmentedTranslation = new ValueHolder<String[]>();
            MutableValueHolder<String> ts = new MutableValueHolder<String>(null),
                    ots = new MutableValueHolder<String>(null);

            parseFragments(fragments, fragmentedTranslation, ots, ts);

            result.setFragmentedTranslation(fragmentedTranslation.value);
            result.setOriginalText(text);
            result.setOriginalTextTranscription(ots.value);
            result.setTranslatedTextTranscription(ts.value);

            result.setCorrections(parseCorrections(raw));

            result.setSourceLanguage(sourceLang);
            result.setTargetLanguage(targetLang);

            JSONArray languages = raw.getJSONArray(8);
            // An empty detection block, or one that parseLanguageDetections rejects, leaves
            // languageDetections unset on the result.
            List<LanguageDetection> detections = languages.length() > 0 ? parseLanguageDetections(languages) : null;
            if (detections != null)
                result.setLanguageDetections(detections.toArray(new LanguageDetection[0]));

            // Every path in this class passes true here, because translateInternal is only reached
            // through translate.
            if (!extendedAggregation)
                return result;

            if (raw.get(1) instanceof JSONArray)
                result.setExtraTranslations(
                        parseInfo(
                                raw.getJSONArray(1),
                                ExtraTranslations.class));

            // The trailing positions are optional. The length checks and instanceof tests skip a
            // section that is absent or holds a non-array such as JSON null.
            if (raw.length() >= 12 &&
                    raw.get(11) instanceof JSONArray)
                result.setSynonyms(
                        parseInfo(
                                raw.getJSONArray(11),
                                Synonyms.class));

            if (raw.length() >= 13 &&
                    raw.get(12) instanceof JSONArray)
                result.setDefinitions(
                        parseInfo(
                                raw.getJSONArray(12),
                                Definitions.class));

            result.setSeeAlso(
                    raw.length() >= 15 &&
                            raw.get(14) instanceof JSONArray
                            ?
                            toStringArray(raw.getJSONArray(14))
                            :
                            null);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Entries with at least five elements are translated segments, and their element 0 is appended
     * in order. Shorter entries hold transcriptions. With three elements, element 2 is the
     * translated one. Otherwise the last element is the source transcription and the
     * second-to-last is the translated one, falling back to the last if getString returns null;
     * for [x, y, "A", "B"] the translated value becomes "A" and the source "B". A later
     * transcription entry overwrites an earlier one, and a malformed entry is logged and skipped.
     */
    private void parseFragments(JSONArray o,
                                ValueHolder<String[]> fragmentedTranslation,
                                MutableValueHolder<String> sourceTranscription,
                                MutableValueHolder<String> translatedTranscription) {
        ArrayList<String> ft = new ArrayList<String>();
        for (int i = 0; i <= o.length() - 1; i++) {
            try {
                if (o.getJSONArray(i).length() >= 5) {
                    ft.add(o.getJSONArray(i).get(0).toString());
                } else {
                    JSONArray transcriptions = o.getJSONArray(i);
                    switch (transcriptions.length()) {
                        case 3:
                            translatedTranscription.value = transcriptions.getString(2);
                            break;
                        default:
                            if (transcriptions.getString(transcriptions.length() - 2) != null) {
                                translatedTranscription.value =
                                        transcriptions.getString(transcriptions.length() - 2);
                            } else {
                                translatedTranscription.value =
                                        transcriptions.getString(transcriptions.length() - 1);
                            }
                            sourceTranscription.value =
                                    transcriptions.getString(transcriptions.length() - 1);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        fragmentedTranslation.value = ft.toArray(new String[0]);
    }


    /**
     * Index 0 holds language codes and index 2 the matching confidences. If either is missing or
     * their lengths differ, the result is null. With ["en", "fr"] and [0.9, 0.1], two detections
     * come back in that order, and a code absent from the supported list gets a null language.
     */
    private List<LanguageDetection> parseLanguageDetections(JSONArray o) {
        try {
            JSONArray langs = o.getJSONArray(0);
            JSONArray confs = o.getJSONArray(2);
            if (langs == null || confs == null || langs.length() != confs.length())
                return null;
            else {
                ArrayList<LanguageDetection> ld = new ArrayList<LanguageDetection>();
                for (int i = 0; i <= langs.length() - 1; i++) {
                    ld.add(new LanguageDetection(findLanguage(langs.getString(i)),
                            confs.getDouble(i)));
                }
                return ld;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares codes case-insensitively against SupportLangManager's list and returns the first
     * match, or null if none matches.
     */
    private Lang findLanguage(String language) {
        List<Lang> langList = SupportLangManager.instance().getLangList();
        for (Lang l : langList) {
            if (l.getLanguage().equalsIgnoreCase(language))
                return l;
        }
        return null;
    }

    /**
     * Each entry's element 0, with spaces replaced by the NUL character, names the member. Its
     * data is the whole entry when getItemDataIndex is -1, and otherwise the sub-array at that
     * index. An empty input, or any exception part-way through, returns null and drops what was
     * already added.
     */
    private <T extends TranslationInfoParser> T parseInfo(JSONArray o,
                                                          Class<T> typeOfInfo) {
        if (o.length() == 0)
            return null;
        try {
            T info = (T) TranslationInfoParser.Create(typeOfInfo);

            for (int i = 0; i <= o.length() - 1; i++) {
                info.TryParseMemberAndAdd(
                        o.getJSONArray(i)
                                .getString(0)
                                .replace(' ', Character.MIN_VALUE),
                        info.getItemDataIndex() == -1 ?
                                o.getJSONArray(i) : o.getJSONArray(i).getJSONArray(info.getItemDataIndex()));
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
