/*
 * Reads and writes user settings and usage counters through PrefsStore keys. Source locales
 * default lazily: initDefaultSourceLocale fills in the dialogue source, while the two target
 * getters write "ko" the first time they find no value. The daily counters for speech recognition,
 * keyboard characters, photo detection and vision are zeroed by resetDailyCountsIfNeeded once the
 * last clear time is not today. The auto speech counter is not part of that reset.
 * getCoreConfigMap parses the JSON stored by AppContext.fetchConfig and asks for a new fetch when
 * it cannot.
 */
package dee.mob.android;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.language.LanguageManager;
import app.log.Logger;
import app.translate.model.TranslationKeys;
import app.translate.model.TranslationResponse;
import app.util.PrefsStore;

import dee.mob.android.core.BillingManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * Preference-backed settings and daily usage counters.
 */
public class ConfigStore {

    /**
     * Used by isVisionFreeUsedUp, so the third recorded use already counts as used up.
     */
    private static int getVisionFreeLimit() {
        return 3;
    }

    public static void setDialogueSourceLocale(String locale) {
        PrefsStore.put("key_dialogue_source_locale", locale);
    }

    public static void setDialogueTargetLocale(String locale) {
        PrefsStore.put("key_dialogue_target_locale", locale);
    }

    public static void setCoreConfig(String response) {
        PrefsStore.put("key_config_core", response);
    }

    public static String getDialogueSourceLocale() {
        return PrefsStore.getString("key_dialogue_source_locale");
    }

    public static String getDialogueTargetLocale() {
        // Writes "ko" back on the first empty read, so later reads find a stored value.
        String sharedPreferences = PrefsStore.getString("key_dialogue_target_locale");
        if (TextUtils.isEmpty(sharedPreferences)) {
            sharedPreferences = "ko";
            PrefsStore.put("key_dialogue_target_locale", sharedPreferences);
        }
        return sharedPreferences;
    }

    /**
     * Returns an empty map and starts a config fetch when the stored text cannot be parsed or
     * yields no object. The keys in the returned map are fixed names, and their values come from
     * the parsed keys object.
     */
    public static HashMap<String, String> getCoreConfigMap() {
        String sharedPreferences = PrefsStore.getString("key_config_core");
        Gson gson = new Gson();
        TranslationResponse jsonObject = null;
        try {
            jsonObject = gson.fromJson(sharedPreferences, TranslationResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            AppContext.fetchConfig();
            return new HashMap<>();
        }
        TranslationKeys keys = jsonObject.getKeys();
        HashMap<String, String> map = new HashMap<>();
        map.put("google", keys.getGoogleKey());
        map.put("microsoft", keys.getMicrosoftKey());
        map.put("naver_client_id", keys.getNaverClientId());
        map.put("naver_secret_key", keys.getNaverSecretKey());
        map.put("microsoft_speech", keys.getMicrosoftSpeechKey());
        return map;
    }

    public static String getMainApiKey() {
        return PrefsStore.getString("key_main_api_key");
    }

    public static String getTranslationSourceLocale() {
        return PrefsStore.getString("key_translation_source_locale");
    }

    public static String getTranslationTargetLocale() {
        String sharedPreferences = PrefsStore.getString("key_translation_target_locale");
        if (TextUtils.isEmpty(sharedPreferences)) {
            sharedPreferences = "ko";
            PrefsStore.put("key_translation_target_locale", sharedPreferences);
        }
        return sharedPreferences;
    }

    /**
     * A negative stored count is treated as zero before incrementing. Starting from 0 the stored
     * values go 1, 2, 3, 4, and isAutoSpeechFreeExhausted becomes true at 4.
     */
    public static void incrementAutoSpeechUsed() {
        int used = PrefsStore.getInt("key_auto_speech_free_used");
        if (used < 0) {
            used = 0;
        }
        used++;
        saveAutoSpeechFreeUsed(used);
    }

    public static void incrementPhotoDetectUsed() {
        int used = PrefsStore.getInt("key_photo_detect_used");
        if (used < 0) {
            used = 0;
        }
        used++;
        PrefsStore.put("key_photo_detect_used", used);
    }

    public static void incrementRecognizeSpeechUsed() {
        int used = PrefsStore.getInt("key_recognize_speech_used");
        if (used < 0) {
            used = 0;
        }
        used++;
        PrefsStore.put("key_recognize_speech_used", used);
    }

    /**
     * Does nothing if a source locale is already stored. Chinese becomes zh_TW, zh_CN or zh_HK by
     * country, and any other country maps to HK, so zh with SG gives zh_HK. Chinese without a
     * country stays "zh". Other languages that LanguageManager does not list as selectable fall
     * back to "en".
     */
    public static void initDefaultSourceLocale() {

        if (!TextUtils.isEmpty(PrefsStore.getString("key_dialogue_source_locale"))) {
            return;
        }
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if ("zh".equals(language)) {
            if (!TextUtils.isEmpty(country)) {
                language = language + "_" + (! "TW".equals(country) && ! "CN".equals(country) && ! "HK".equals(country)? "HK" : country);
            }
        } else if (! new LanguageManager(AppContext.getInstance(), false).isSelectable(language)) {
            PrefsStore.put("key_dialogue_source_locale", "en");
            return;
        }
        PrefsStore.put("key_dialogue_source_locale", language);
    }

    public static boolean isAutoSpeechEnabled() {
        return PrefsStore.getBoolean("key_auto_speech_enable");
    }

    public static boolean isAutoSpeechFreeExhausted() {
        // Strictly greater than 3, unlike the daily limits below, which use greater-or-equal.
        return PrefsStore.getInt("key_auto_speech_free_used") > 3;
    }

    public static boolean isCameraPullTipShown() {
        return PrefsStore.getBoolean("key_camera_pull_tip_showed");
    }

    @Deprecated
    public static boolean isSpeechEngineTypeSet() {
        return PrefsStore.getBoolean("key_speech_engine_type");
    }

    /**
     * Soft daily threshold of 500 characters. The count is logged at error level on every check.
     */
    public static boolean isKeyboardCharsLimitReached() {
        int count = PrefsStore.getInt("key_keyboard_characters_used");
        Logger.e("字符翻译今天累计:"+count);
        if (count >= 500) {
            return true;
        }
        return false;
    }
    /**
     * Same counter as the soft check, with a higher threshold of 80000 characters.
     */
    public static boolean isKeyboardCharsHardLimitReached() {
        int count = PrefsStore.getInt("key_keyboard_characters_used");
        Logger.e("字符翻译今天累计:"+count);
        if (count >= 80000) {
            return true;
        }
        return false;
    }

    /**
     * Subscribers are never limited. Everyone else is limited once 3 detections have been recorded
     * today.
     */
    public static boolean isPhotoDetectLimitReached() {
        if (BillingManager.getInstance().isSubscribed()) {
            return false;
        }

        int count = PrefsStore.getInt("key_photo_detect_used");
        Logger.e("图片识别今天累计:"+count);
        if (count >= 3) {
            return true;
        }
        return false;
    }

    public static boolean isVisionFreeUsedUp() {
        int count = PrefsStore.getInt("key_vision_free_used");
        int limit = getVisionFreeLimit();
        return count >= limit;
    }

    /**
     * Limited once 5 recognitions have been recorded today, whatever the subscription state.
     */
    public static boolean isSpeechRecognizeLimitReached() {
        int count = PrefsStore.getInt("key_recognize_speech_used");
        Logger.e("语音识别今天累计:"+count);
        if (count >= 5) {
            return true;
        }
        return false;
    }

    public static void setAutoSpeechEnabled(boolean enabled) {
        PrefsStore.put("key_auto_speech_enable", enabled);
    }

    /**
     * On a first run the stored time reads as 0L, which is not today, so the counters are reset
     * and the timestamp is written.
     */
    public static void resetDailyCountsIfNeeded() {
        long lastClearTime = PrefsStore.getLong("key_last_clear_time");
        if (! DateUtils.isToday(lastClearTime)) {
            resetDailyCounts();
        }
    }

    @Deprecated
    public static void setSpeechEngineType(boolean google) {
        PrefsStore.put("key_speech_engine_type", google);
    }

    public static void setTranslationSourceLocale(String locale) {
        PrefsStore.put("key_translation_source_locale", locale);
    }

    private static void saveAutoSpeechFreeUsed(int newValue) {
        PrefsStore.put("key_auto_speech_free_used", newValue);
    }

    /**
     * The timestamp is written first, then the four daily counters are zeroed. The auto speech
     * free counter is not touched.
     */
    private static void resetDailyCounts() {
        PrefsStore.put("key_last_clear_time", System.currentTimeMillis());
        PrefsStore.put("key_recognize_speech_used", 0);
        PrefsStore.put("key_keyboard_characters_used", 0);
        PrefsStore.put("key_photo_detect_used", 0);
        PrefsStore.put("key_vision_free_used", 0);
    }

    public static void incrementVisionFreeUsed() {
        int count = PrefsStore.getInt("key_vision_free_used");
        if (count < 0) {
            count = 0;
        }
        count++;

        PrefsStore.put("key_vision_free_used", count);
    }

    public static void setTranslationTargetLocale(String locale) {
        PrefsStore.put("key_translation_target_locale", locale);
    }

    /**
     * A negative stored count is clamped to zero before chars is added. For example, a stored 480
     * plus 30 gives 510, which trips the 500 soft limit.
     */
    public static void addKeyboardChars(int chars) {
        int count = PrefsStore.getInt("key_keyboard_characters_used");
        if (count < 0) {
            count = 0;
        }
        PrefsStore.put("key_keyboard_characters_used", count + chars);
    }

    public static void setCameraPullTipShown(boolean shown) {
        PrefsStore.put("key_camera_pull_tip_showed", shown);
    }

}
