/*
 * Builds, from Android string and array resources, a catalogue of languages with display names and
 * flag drawables, and answers lookup questions about them. The constructor fills the flag map
 * first and then loads the language lists, because creating each entry reads that map. The default
 * English, Spanish and Chinese codes are read last. Incoming codes are normalized by turning "_"
 * into "-", and some checks also uppercase the region part before looking the code up in one of
 * the loaded lists. Unknown codes resolve to the shared "auto" entry, and the sorted list orders
 * entries by name using the rules of the device's first locale.
 */
package app.language;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.files.util.TextUtils;
import dee.mob.library.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageManager implements LanguageValidator {
    /**
     * Maps each code to its settings entry, with one entry per code in allLanguages plus the
     * auto-detect entry under the key "auto". Each loadLanguages call rebuilds this map.
     */
    private HashMap<String, LanguageSettings> items;
    /**
     * Maps each code to its flag drawable id. It is filled once by setup and read while entries
     * are created, so it must exist before loadLanguages runs.
     */
    private HashMap<String, Integer> flagIds;
    /**
     * Holds codes from the first translatable array only. isTranslatable checks membership here,
     * not in allLanguages.
     */
    private List<String> translatableLanguages;
    /**
     * isSpeechSupported matches codes against this list exactly, after replacing underscores.
     */
    private List<String> speechLanguages;
    /**
     * The default English code, which isSupported compares against. It is set at the end of
     * loadLanguages and is null until then.
     */
    protected String englishCode;
    /**
     * The default Chinese code, which findSupportedCode maps straight to "cmn-Hans-CN".
     */
    private String chineseCode;
    /**
     * The default Spanish code, which isValid compares against.
     */
    private String spanishCode;
    /**
     * Speech recognition codes in resource order. When only the base language matches, this order
     * decides which code findSupportedCode returns.
     */
    private ArrayList<String> speechToTextLanguages;
    /**
     * The language-only form of the device locale, used to build the collator that sorts names.
     */
    private Locale locale;
    /**
     * The union of both translatable arrays without duplicates, in first-seen order. It fixes
     * which codes get entries.
     */
    private List<String> allLanguages;

    /**
     * The order of these calls matters: setup builds flagIds before loadLanguages runs, and both
     * the auto entry and createItem call getFlagResId, which reads flagIds.
     */
    public LanguageManager(Context context, boolean isSupportRightToLeft) {
        setup(context, isSupportRightToLeft);
        loadLanguages(context);
    }

    /**
     * Keys are the raw code strings from resources, so getFlagResId finds them only on an exact,
     * case-sensitive match after underscores become hyphens. Several codes share one drawable; for
     * example, Hindi, Gujarati, Kannada, Telugu, Punjabi and Malayalam all use the Hindi flag. If
     * two resource strings were equal, the later put would replace the earlier one.
     */
    private void populateFlagIds(Context context) {
        flagIds.put(context.getString(R.string.language_code_auto), R.drawable.flag_circle_auto);
        flagIds.put(context.getString(R.string.language_code_afrikaans), R.drawable.flag_circle_afrikaans);
        flagIds.put(context.getString(R.string.language_code_albanian), R.drawable.flag_circle_albanian);
        flagIds.put(context.getString(R.string.language_code_arabic), R.drawable.flag_circle_arabic);
        flagIds.put(context.getString(R.string.language_code_armenian), R.drawable.flag_circle_armenian);
        flagIds.put(context.getString(R.string.language_code_azerbaijani), R.drawable.flag_circle_azerbaijani);
        flagIds.put(context.getString(R.string.language_code_basque), R.drawable.flag_circle_basque);
        flagIds.put(context.getString(R.string.language_code_belarusian), R.drawable.flag_circle_belarusian);
        flagIds.put(context.getString(R.string.language_code_bengali), R.drawable.flag_circle_bengali);
        flagIds.put(context.getString(R.string.language_code_bosnian), R.drawable.flag_circle_bosnian);
        flagIds.put(context.getString(R.string.language_code_bulgarian), R.drawable.flag_circle_bulgarian);
        flagIds.put(context.getString(R.string.language_code_catalan), R.drawable.flag_circle_catalan);
        flagIds.put(context.getString(R.string.language_code_cebuano), R.drawable.flag_circle_filipino);
        flagIds.put(context.getString(R.string.language_code_chinese_default), R.drawable.flag_circle_chinese);
        flagIds.put(context.getString(R.string.language_code_chinese_china), R.drawable.flag_circle_chinese);
        flagIds.put(context.getString(R.string.language_code_chinese_taiwanese), R.drawable.flag_circle_taiwan);
        flagIds.put(context.getString(R.string.language_code_chinese_hong_kong), R.drawable.flag_circle_cantonese);
        flagIds.put(context.getString(R.string.language_code_croatian), R.drawable.flag_circle_croatian);
        flagIds.put(context.getString(R.string.language_code_czech), R.drawable.flag_circle_czech);
        flagIds.put(context.getString(R.string.language_code_danish), R.drawable.flag_circle_danish);
        flagIds.put(context.getString(R.string.language_code_dutch), R.drawable.flag_circle_dutch);
        flagIds.put(context.getString(R.string.language_code_english_default), R.drawable.flag_circle_english);
        flagIds.put(context.getString(R.string.language_code_english_usa), R.drawable.flag_circle_usa);
        flagIds.put(context.getString(R.string.language_code_english_australian), R.drawable.flag_circle_australia);
        flagIds.put(context.getString(R.string.language_code_english_canadian), R.drawable.flag_circle_canada);
        flagIds.put(context.getString(R.string.language_code_english_england), R.drawable.flag_circle_english);
        flagIds.put(context.getString(R.string.language_code_english_indian), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_english_irish), R.drawable.flag_circle_irish);
        flagIds.put(context.getString(R.string.language_code_esperanto), R.drawable.flag_circle_esperanto);
        flagIds.put(context.getString(R.string.language_code_estonian), R.drawable.flag_circle_estonian);
        flagIds.put(context.getString(R.string.language_code_filipino), R.drawable.flag_circle_filipino);
        flagIds.put(context.getString(R.string.language_code_tagalog), R.drawable.flag_circle_filipino);
        flagIds.put(context.getString(R.string.language_code_finnish), R.drawable.flag_circle_finnish);
        flagIds.put(context.getString(R.string.language_code_french_default), R.drawable.flag_circle_french);
        flagIds.put(context.getString(R.string.language_code_french_france), R.drawable.flag_circle_french);
        flagIds.put(context.getString(R.string.language_code_french_swiss), R.drawable.flag_circle_switzerland);
        flagIds.put(context.getString(R.string.language_code_french_canadian), R.drawable.flag_circle_canada);
        flagIds.put(context.getString(R.string.language_code_galician), R.drawable.flag_circle_galician);
        flagIds.put(context.getString(R.string.language_code_georgian), R.drawable.flag_circle_georgian);
        flagIds.put(context.getString(R.string.language_code_german_default), R.drawable.flag_circle_german);
        flagIds.put(context.getString(R.string.language_code_german_germany), R.drawable.flag_circle_german);
        flagIds.put(context.getString(R.string.language_code_german_austrian), R.drawable.flag_circle_austria);
        flagIds.put(context.getString(R.string.language_code_german_swiss), R.drawable.flag_circle_switzerland);
        flagIds.put(context.getString(R.string.language_code_greek), R.drawable.flag_circle_greek);
        flagIds.put(context.getString(R.string.language_code_gujarati), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_haitian), R.drawable.flag_circle_haitian);
        flagIds.put(context.getString(R.string.language_code_hausa), R.drawable.flag_circle_igbo);
        flagIds.put(context.getString(R.string.language_code_hebrew), R.drawable.flag_circle_hebrew);
        flagIds.put(context.getString(R.string.language_code_hindi), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_hmong), R.drawable.flag_circle_chinese);
        flagIds.put(context.getString(R.string.language_code_hungarian), R.drawable.flag_circle_hungarian);
        flagIds.put(context.getString(R.string.language_code_icelandic), R.drawable.flag_circle_icelandic);
        flagIds.put(context.getString(R.string.language_code_igbo), R.drawable.flag_circle_igbo);
        flagIds.put(context.getString(R.string.language_code_indonesian_id), R.drawable.flag_circle_indonesian);
        flagIds.put(context.getString(R.string.language_code_indonesian_in), R.drawable.flag_circle_indonesian);
        flagIds.put(context.getString(R.string.language_code_irish), R.drawable.flag_circle_irish);
        flagIds.put(context.getString(R.string.language_code_italian), R.drawable.flag_circle_italian);
        flagIds.put(context.getString(R.string.language_code_japanese), R.drawable.flag_circle_japanese);
        flagIds.put(context.getString(R.string.language_code_javanese), R.drawable.flag_circle_indonesian);
        flagIds.put(context.getString(R.string.language_code_kannada), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_khmer), R.drawable.flag_circle_khmer);
        flagIds.put(context.getString(R.string.language_code_korean), R.drawable.flag_circle_korean);
        flagIds.put(context.getString(R.string.language_code_lao), R.drawable.flag_circle_lao);
        flagIds.put(context.getString(R.string.language_code_latin), R.drawable.flag_circle_latin);
        flagIds.put(context.getString(R.string.language_code_latvian), R.drawable.flag_circle_latvian);
        flagIds.put(context.getString(R.string.language_code_lithuanian), R.drawable.flag_circle_lithuanian);
        flagIds.put(context.getString(R.string.language_code_macedonian), R.drawable.flag_circle_macedonian);
        flagIds.put(context.getString(R.string.language_code_malay), R.drawable.flag_circle_malay);
        flagIds.put(context.getString(R.string.language_code_maltese), R.drawable.flag_circle_maltese);
        flagIds.put(context.getString(R.string.language_code_maori), R.drawable.flag_circle_maori);
        flagIds.put(context.getString(R.string.language_code_marathi), R.drawable.flag_circle_marathi);
        flagIds.put(context.getString(R.string.language_code_mongolian), R.drawable.flag_circle_mongolian);
        flagIds.put(context.getString(R.string.language_code_nepali), R.drawable.flag_circle_nepali);
        flagIds.put(context.getString(R.string.language_code_norwegian_bokmal), R.drawable.flag_circle_norwegian);
        flagIds.put(context.getString(R.string.language_code_norwegian), R.drawable.flag_circle_norwegian);
        flagIds.put(context.getString(R.string.language_code_farsi), R.drawable.flag_circle_arabic);
        flagIds.put(context.getString(R.string.language_code_punjabi), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_polish), R.drawable.flag_circle_polish);
        flagIds.put(context.getString(R.string.language_code_portuguese_default), R.drawable.flag_circle_portuguese);
        flagIds.put(context.getString(R.string.language_code_portuguese_portugal), R.drawable.flag_circle_portuguese);
        flagIds.put(context.getString(R.string.language_code_portuguese_brasilian), R.drawable.flag_circle_brazil);
        flagIds.put(context.getString(R.string.language_code_romanian), R.drawable.flag_circle_romanian);
        flagIds.put(context.getString(R.string.language_code_russian), R.drawable.flag_circle_russian);
        flagIds.put(context.getString(R.string.language_code_sinhala), R.drawable.flag_circle_sinhala);
        flagIds.put(context.getString(R.string.language_code_serbian), R.drawable.flag_circle_serbian);
        flagIds.put(context.getString(R.string.language_code_slovak), R.drawable.flag_circle_slovak);
        flagIds.put(context.getString(R.string.language_code_slovenian), R.drawable.flag_circle_slovenian);
        flagIds.put(context.getString(R.string.language_code_somali), R.drawable.flag_circle_somali);
        flagIds.put(context.getString(R.string.language_code_spanish_default), R.drawable.flag_circle_spanish);
        flagIds.put(context.getString(R.string.language_code_spanish_spain), R.drawable.flag_circle_spanish);
        flagIds.put(context.getString(R.string.language_code_spanish_mexican), R.drawable.flag_circle_mexico);
        flagIds.put(context.getString(R.string.language_code_swahili), R.drawable.flag_circle_afrikaans);
        flagIds.put(context.getString(R.string.language_code_swedish), R.drawable.flag_circle_swedish);
        flagIds.put(context.getString(R.string.language_code_tamil), R.drawable.flag_circle_sinhala);
        flagIds.put(context.getString(R.string.language_code_telugu), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_thai), R.drawable.flag_circle_thai);
        flagIds.put(context.getString(R.string.language_code_turkish), R.drawable.flag_circle_turkish);
        flagIds.put(context.getString(R.string.language_code_ukranian), R.drawable.flag_circle_ukranian);
        flagIds.put(context.getString(R.string.language_code_urdu), R.drawable.flag_circle_urdu);
        flagIds.put(context.getString(R.string.language_code_vietnamese), R.drawable.flag_circle_vietnamese);
        flagIds.put(context.getString(R.string.language_code_welsh), R.drawable.flag_circle_welsh);
        flagIds.put(context.getString(R.string.language_code_yiddish), R.drawable.flag_circle_yiddish);
        flagIds.put(context.getString(R.string.language_code_yoruba), R.drawable.flag_circle_igbo);
        flagIds.put(context.getString(R.string.language_code_cantonese), R.drawable.flag_circle_cantonese);
        flagIds.put(context.getString(R.string.language_code_fijian), R.drawable.flag_circle_fijian);
        flagIds.put(context.getString(R.string.language_code_tahitian), R.drawable.flag_circle_tahitian);
        flagIds.put(context.getString(R.string.language_code_tongan), R.drawable.flag_circle_tongan);
        flagIds.put(context.getString(R.string.language_code_zulu), R.drawable.flag_circle_afrikaans);
        flagIds.put(context.getString(R.string.language_code_amharic), R.drawable.flag_circle_amharic);
        flagIds.put(context.getString(R.string.language_code_nyanja), R.drawable.flag_circle_nyanja);
        flagIds.put(context.getString(R.string.language_code_corsican), R.drawable.flag_circle_corsican);
        flagIds.put(context.getString(R.string.language_code_hawaiian), R.drawable.flag_circle_hawaiian);
        flagIds.put(context.getString(R.string.language_code_kazakh), R.drawable.flag_circle_kazakh);
        flagIds.put(context.getString(R.string.language_code_kurdish), R.drawable.flag_circle_kurdish);
        flagIds.put(context.getString(R.string.language_code_kyrgyz), R.drawable.flag_circle_kyrgyz);
        flagIds.put(context.getString(R.string.language_code_luxembourgish), R.drawable.flag_circle_luxembourgish);
        flagIds.put(context.getString(R.string.language_code_malagasy), R.drawable.flag_circle_malagasy);
        flagIds.put(context.getString(R.string.language_code_malayalam), R.drawable.flag_circle_hindi);
        flagIds.put(context.getString(R.string.language_code_pashto), R.drawable.flag_circle_pashto);
        flagIds.put(context.getString(R.string.language_code_burmese), R.drawable.flag_circle_burmese);
        flagIds.put(context.getString(R.string.language_code_samoan), R.drawable.flag_circle_samoan);
        flagIds.put(context.getString(R.string.language_code_scottish_gaelic), R.drawable.flag_circle_scottish_gaelic);
        flagIds.put(context.getString(R.string.language_code_southern_sotho), R.drawable.flag_circle_southern_sotho);
        flagIds.put(context.getString(R.string.language_code_shona), R.drawable.flag_circle_shona);
        flagIds.put(context.getString(R.string.language_code_sindhi), R.drawable.flag_circle_sindhi);
        flagIds.put(context.getString(R.string.language_code_sundanese), R.drawable.flag_circle_sundanese);
        flagIds.put(context.getString(R.string.language_code_tajik), R.drawable.flag_circle_tajik);
        flagIds.put(context.getString(R.string.language_code_uzbek), R.drawable.flag_circle_uzbek);
        flagIds.put(context.getString(R.string.language_code_xhosa), R.drawable.flag_circle_afrikaans);
    }

    /**
     * Called at the end of loadLanguages. Until then the three fields are null, and equality
     * checks against them return false.
     */
    private void loadDefaultCodes(Context context){
        englishCode = context.getString(R.string.language_code_english_default);
        spanishCode = context.getString(R.string.language_code_spanish_default);
        chineseCode = context.getString(R.string.language_code_chinese_default);
    }

    /**
     * Uses the same normalization as isTranslatable and returns true only for the default Spanish
     * code.
     */
    @Override
    public boolean isValid(@NonNull String languageCode) {
        String code = languageCode.replace("_", "-");
        //if it contains the country.
        if (code.contains("-")){
            // For example, "es_mx" becomes "es-mx" and then "es-MX". Only the first two parts
            // survive, so "zh-hans-cn" becomes "zh-HANS". A code ending in "-", such as "en-",
            // splits into a single part because split drops trailing empty strings, and reading
            // the second part then throws.
            String [] languageParts =code.split ("-");
            code = languageParts [0] + "-" + languageParts [1].toUpperCase ();
        }
        return code.equals(spanishCode);
    }

    /**
     * Uses the same normalization as isValid but returns true only for the default English code.
     */
    @Override
    public boolean isSupported(@NonNull String languageCode){
        String code = languageCode.replace("_", "-");
        //if it contains the country.
        if (code.contains("-")){
            String [] languageParts =code.split ("-");
            code = languageParts [0] + "-" + languageParts [1].toUpperCase ();
        }
        return code.equals(englishCode);
    }

    /**
     * Both codes must be in the first translatable list; a pair whose source and target are equal
     * also passes.
     */
    @Override
    public boolean isSupportedPair(@NonNull String languageCodeSource, @NonNull String languageCodeTarget){
        return isTranslatable(languageCodeSource) && isTranslatable(languageCodeTarget);
    }


    /**
     * Only underscores are replaced and the region case is kept, so "en-us" misses an "en-US" key.
     * A miss falls back to the auto-detect entry, which loadLanguages always stores.
     */
    public LanguageSettings getItem(String languageCode){
        String code = languageCode.replace("_", "-");
        if (items.containsKey(code)) return items.get(code);
        else return items.get("auto");
    }

    /**
     * A miss falls back to the flag stored under the literal key "auto". HashMap.get returns null
     * if no flag was registered under that key, and the Integer return type passes that null on to
     * callers.
     */
    public Integer getFlagResId(String languageCode){
        String code = languageCode.replace("_", "-");
        if (flagIds.containsKey(code)) return flagIds.get(code);
        else return flagIds.get("auto");
    }

    /**
     * Finds a speech recognition code in three steps: the default Chinese code maps to a fixed
     * script-and-region tag, an exact match in the speech list is returned as is, and otherwise
     * the first list entry with the same part before the first "-" is returned. For example, if
     * the list holds "fr-FR" and then "fr-CA", the input "fr_BE" becomes "fr-BE", has no exact
     * match, and yields "fr-FR". An empty string means no match was found.
     */
    public String findSupportedCode(String languageCode){
        String code = languageCode.replace("_", "-");
        // default Chinese is recognized with script and region
        if (code.equals(chineseCode)) return "cmn-Hans-CN";
        if (speechToTextLanguages.contains(code)) return code;
        else{
            // fall back to any speech code of the same base language
            for (int counter =0; counter< speechToTextLanguages.size(); counter++){
                String alternativeCode = speechToTextLanguages.get(counter);
                if (alternativeCode.split("-")[0].equals(code.split("-")[0])){
                    return alternativeCode;
                }
            }
            return "";
        }
    }

    /**
     * The region is uppercased before the lookup, so "pt_br" and "pt-BR" both match a "pt-BR"
     * entry. Codes found only in the second translatable array are not found here, even though
     * they have entries.
     */
    public boolean isTranslatable(@NonNull String languageCode) {
        String code = languageCode.replace("_", "-");
        //if it contains the country.
        if (code.contains("-")){
            String [] languageParts =code.split ("-");
            code = languageParts [0] + "-" + languageParts [1].toUpperCase ();
        }
        return translatableLanguages.contains(code);
    }

    /**
     * Each call rebuilds and sorts the full list and rewrites the enabled flag on the shared
     * entries held in items, so the flags seen elsewhere change as a side effect. The loop stops
     * at the first match, so entries after it keep their previous flag. The argument is compared
     * with equals as given, without replacing underscores.
     */
    public boolean isSelectable(String languageCode){
        List<LanguageSettings> allItems = getSortedItems(false);
        for (LanguageSettings item : allItems) {
            item.setEnabled(isSpeakable(item.getLanguageCode()));
            if (item.isEnabled() && item.getLanguageCode().equals(languageCode)) return true;
        }
        return false;
    }

    /**
     * A code counts as speakable only if it is in the speech list and findSupportedCode also
     * returns a recognition code; the empty string from findSupportedCode means there is none.
     */
    private boolean isSpeakable(final String inputLanguageCode){
        String languageCode = inputLanguageCode.replace("_", "-");
        if (!isSpeechSupported(languageCode)) return false;
        String code = findSupportedCode(languageCode);
        return code!=null && !code.equals("");
    }

    /**
     * Tests exact membership after replacing underscores. Unlike isTranslatable, it does not
     * change the region's case.
     */
    public boolean isSpeechSupported(@NonNull String languageCode) {
        languageCode = languageCode.replace("_", "-");
        return speechLanguages.contains(languageCode);
    }

    /**
     * Returns a new list on each call, so callers can reorder it, but its elements are the same
     * entries held in items. The collator uses the language-only locale, and because
     * Collections.sort is stable, entries with equal names keep their allLanguages order.
     */
    public ArrayList<LanguageSettings> getSortedItems(final boolean isAddAutomatic){
        ArrayList<LanguageSettings> items = getAllItems();
        Collections.sort(items, new Comparator<LanguageSettings>() {
            @Override
            public int compare(LanguageSettings lhs, LanguageSettings rhs) {
                return Collator.getInstance(locale).compare(lhs.getName(), rhs.getName());
            }
        });
        // The auto entry is inserted after sorting so it always sits at index 0 instead of being
        // placed by its name.
        if (isAddAutomatic) items.add(0, getItem("auto"));
        return items;

    }


    /**
     * Rebuilds every list and the items map from resources, which requires flagIds to be filled
     * already. The default codes are set last.
     */
    public void loadLanguages(Context context) {
        // Retrieve translatable languages from various services
        String[] microsoftLanguages = context.getResources().getStringArray(R.array.microsoft_translatable_languages);
        // Only this array feeds translatableLanguages and isTranslatable.
        translatableLanguages = new ArrayList<>(Arrays.asList(microsoftLanguages));

        String[] naverLanguages = context.getResources().getStringArray(R.array.naver_translatable_languages);
        new ArrayList<>(Arrays.asList(naverLanguages));

        String[] microsoftSpeechLanguages = context.getResources().getStringArray(R.array.microsoft_speech_languages);
        speechLanguages = new ArrayList<>(Arrays.asList(microsoftSpeechLanguages));

        String[] googleLanguages = context.getResources().getStringArray(R.array.google_translatable_languages);
        ArrayList<String> googleLanguageList = new ArrayList<>(Arrays.asList(googleLanguages));
        // Retrieve language list for speech recognition
        String[] speechToTextLanguagesArray = context.getResources().getStringArray(R.array.speech_to_text_languages);
        // Kept in resource order for the fallback scan in findSupportedCode.
        speechToTextLanguages = new ArrayList<>(Arrays.asList(speechToTextLanguagesArray));

        // Combine Microsoft and Google translatable languages
        allLanguages = new ArrayList<>();
        // The merge keeps the first array's order and then appends the codes that only the second
        // array has; for example, ["a","b"] and ["b","c"] give ["a","b","c"].
        allLanguages.addAll(translatableLanguages);
        for (String code : googleLanguageList) {
            if (!allLanguages.contains(code)) allLanguages.add(code);
        }

        // Device locale, used for sorting language names
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        // Only the language part is kept; for example, "de_AT" becomes Locale("de"), so the
        // collator is built for the language alone.
        if (locale.toString().contains("_")) locale = new Locale(locale.toString().split("_")[0]);

        items = new HashMap<>();
        ArrayList<String> languagesByDefault = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.languages_by_default)));
        // setLocale is never called on the auto-detect entry. It is stored under "auto", the key
        // that getItem falls back to.
        LanguageSettings autoItem = new LanguageSettings();
        autoItem.setAutoDetect(true);
        autoItem.setName(context.getString(R.string.auto_detect));
        autoItem.setFlagResId(getFlagResId("auto"));
        items.put("auto", autoItem);
        // Entries are stored under the raw code, but getItem replaces underscores before looking
        // up, so a stored code containing "_" would resolve to the auto entry instead.
        for (int counter =0;counter!=allLanguages.size(); counter ++){
            String languageCode = allLanguages.get(counter);
            items.put(languageCode, createItem(context, languageCode, languagesByDefault));
        }

        // This runs after the entries are built, so the default code fields stay null while the
        // loop above runs.
        loadDefaultCodes(context);

    }

    /**
     * Follows allLanguages order and looks up each code through getItem, so the list holds the
     * same objects as the map rather than copies.
     */
    private ArrayList<LanguageSettings> getAllItems() {
        ArrayList<LanguageSettings> settings = new ArrayList<>();
        for (String code : allLanguages) {
            settings.add(getItem(code));
        }
        return settings;
    }

    /**
     * The name comes from Locale.getDisplayName(), which uses the JVM's default display locale,
     * and is then passed through TextUtils.capitalize. The flag is looked up with the raw code, so
     * a code with no registered flag gets the auto flag.
     */
    private LanguageSettings createItem (Context context, String languageCode, List<String> languagesByDefault){
        Locale locale = toLocale(languageCode);
        LanguageSettings item = new LanguageSettings();
        item.setAutoDetect(false);
        item.setLocale(locale);
        item.setName(TextUtils.capitalize(locale.getDisplayName()));
        item.setFlagResId(getFlagResId(languageCode));
        return item;
    }

    /**
     * Only the first two parts are used: "pt_br" becomes Locale("pt", "BR"), while a three-part
     * "zh-Hans-CN" becomes Locale("zh", "HANS") and the last part is dropped. A code without "-"
     * becomes a locale with a language only.
     */
    private Locale toLocale(String languageCode){
        String code =languageCode.replace("_", "-");
        if (!code.contains("-")) return new Locale(code);
        String[] parts = code.split("-");
        return new Locale(parts[0], parts[1].toUpperCase());
    }

    /**
     * Creates and fills flagIds, and must run before loadLanguages.
     */
    private void setup(Context context, boolean isSupportRightToLeft) {
        flagIds = new HashMap<>();
        populateFlagIds(context);
    }


}
