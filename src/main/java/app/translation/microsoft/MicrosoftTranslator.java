/*
 * Wraps Microsoft's Translator and Speech REST services for language detection, text translation,
 * and text-to-speech saved as an MP3 file. Each public request first checks a cached access token.
 * When the token is missing or too old, it asks the matching token service for a new one, then
 * calls itself again so the real request runs with the fresh token. Translation and speech tokens
 * are cached separately in fields with their issue times, shared by all calls on the instance.
 * translate chains into detectLanguage when no source is given and re-enters with the detected
 * code.
 */
package app.translation.microsoft;

import app.files.FileUtils;
import app.library.core.support.language.microsoft.api.model.DetectResult;
import app.library.core.support.language.microsoft.api.model.TranslateRequest;
import app.library.core.support.language.microsoft.api.model.TranslateResponse;
import app.library.core.support.language.microsoft.api.model.TranslationItem;
import app.library.core.support.language.microsoft.api.model.Transliteration;
import app.library.core.support.language.microsoft.api.voice.VoiceInfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import dee.mob.library.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class MicrosoftTranslator {
    private Retrofit globalTokenRetrofit;
    private Retrofit westEuropeTokenRetrofit;
    private Retrofit translatorRetrofit;
    /**
     * Each token is paired with its issue time in milliseconds and a flag. This class only ever
     * sets the flags to true, after a successful issue, so from then on expiry depends on the time
     * alone.
     */
    public long speechTokenTime;
    public String speechToken;
    public long translateTokenTime;
    public String translateToken;
    public boolean hasSpeechToken = false;
    public boolean hasTranslateToken = false;
    /**
     * Used to read the voice resource, to post the speech request, and to resolve the storage file
     * for audio.
     */
    public Context context;

    /**
     * Both token interfaces have the same shape. They differ only in the Retrofit instance they
     * are bound to: global for translation and West Europe for speech.
     */
    public interface TokenService {
        @POST("issueToken")
        Call<Object> issueToken(@Header("Ocp-Apim-Subscription-Key") String auth);
    }

    public interface WestEuropeTokenService {
        @POST("issueToken")
        Call<Object> issueToken(@Header("Ocp-Apim-Subscription-Key") String auth);
    }

    public interface TranslatorService {
        @POST("detect")
        Call<List<DetectResult>> detect(@Header("Authorization") String auth,
                                                @Header("Content-Type") String contentType,
                                                @Header("Content-Length") String contentLength,
                                                @Query("api-version") String version, @Body List<TranslateRequest> dataItems);

        @POST("translate")
        Call<List<TranslateResponse>> translate(@Header("Authorization") String auth,
                                                       @Header("Content-Type") String contentType,
                                                       @Header("Content-Length") String contentLength,
                                                       @Query("api-version") String version,
                                                       @Query("from") String from,
                                                       @Query("to") String to, @Query("toScript") String script,
                                                       @Body List<TranslateRequest> dataItems);
    }

    /**
     * Builds one OkHttp client with full body logging, a 40 s connect timeout, a 60 s read timeout
     * and lenient Gson parsing. That client is shared by three Retrofit instances: the global
     * token issuer, the West Europe token issuer and the translator API.
     */
    public MicrosoftTranslator(Context context) {
        this.context = context;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(httpLoggingInterceptor);
        builder.connectTimeout(40, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder globalBuilder = new Retrofit.Builder();
        globalBuilder.baseUrl("https://api.cognitive.microsoft.com/sts/v1.0/");
        globalBuilder.client(client);
        globalBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        this.globalTokenRetrofit = globalBuilder.build();
        Retrofit.Builder westEuropeBuilder = new Retrofit.Builder();
        westEuropeBuilder.baseUrl("https://westeurope.api.cognitive.microsoft.com/sts/v1.0/");
        westEuropeBuilder.client(client);
        westEuropeBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        this.westEuropeTokenRetrofit = westEuropeBuilder.build();
        Retrofit.Builder translatorBuilder = new Retrofit.Builder();
        translatorBuilder.baseUrl("https://api.cognitive.microsofttranslator.com/");
        translatorBuilder.client(client);
        translatorBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        this.translatorRetrofit = translatorBuilder.build();
    }

    /**
     * The response body's string form is stored as the speech token only on HTTP 200 with a body.
     * Any other status or a transport failure reports onError and leaves the old token and time in
     * place.
     */
    private void requestSpeechToken(String apiKey, final TokenCallback callback) {
        this.westEuropeTokenRetrofit.create(WestEuropeTokenService.class).issueToken(apiKey).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.code() == 200 && response.body() != null) {

                    MicrosoftTranslator.this.speechToken = response.body().toString();
                    MicrosoftTranslator.this.speechTokenTime = System.currentTimeMillis();
                    MicrosoftTranslator.this.hasSpeechToken = true;
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Works like the speech token request but uses the global issuer, and it fills the translation
     * token read by detectLanguage and translate.
     */
    private void requestTranslateToken(String apiKey, final TokenCallback callback) {
        this.globalTokenRetrofit.create(TokenService.class).issueToken(apiKey).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.code() == 200 && response.body() != null) {
                    MicrosoftTranslator.this.translateToken = response.body().toString();
                    MicrosoftTranslator.this.translateTokenTime = System.currentTimeMillis();
                    MicrosoftTranslator.this.hasTranslateToken = true;
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }

    // a token is requested again once it is 10 minutes old
    private boolean isSpeechTokenExpired() {
        // toMinutes truncates, so an age of 599,999 ms counts as 9 minutes and the token is still
        // used, while 600,000 ms counts as 10.
        return !this.hasSpeechToken || TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - this.speechTokenTime) >= 10;
    }

    /**
     * Checked by both detectLanguage and translate, which send translateToken as the bearer value.
     */
    private boolean isTranslateTokenExpired() {
        return !this.hasTranslateToken || TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - this.translateTokenTime) >= 10;
    }

    /**
     * After a token refresh the method re-enters. The newly set time makes the second check pass,
     * so one refresh leads to one detect request. A failed refresh goes to onError without any
     * request.
     */
    public void detectLanguage(final String apiKey, final String text, final DetectCallback callback) {
        if (isTranslateTokenExpired()) {
            requestTranslateToken(apiKey, new TokenCallback() {
                @Override
                public void onSuccess() {
                    detectLanguage(apiKey, text, callback);
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
            return;
        }
        // Only one text is sent, so only the first entry of the reply is read below.
        TranslateRequest t = new TranslateRequest(text);
        List<TranslateRequest> requests = new ArrayList<>();
        requests.add(t);
        Call<List<DetectResult>> call = this.translatorRetrofit.create(TranslatorService.class).detect("Bearer " + this.translateToken, "application/json", String.valueOf(requests.toString().length()), "3.0", requests);
        call.enqueue(new Callback<List<DetectResult>>() {

            @Override
            public void onResponse(@NonNull Call<List<DetectResult>> call, @NonNull Response<List<DetectResult>> response) {
                if (response.code() != 200) {
                    callback.onError();
                    return;
                }
                List<DetectResult> results = response.body();
                // Success requires HTTP 200, a non-empty list, and a non-empty language in the
                // first entry. Anything else gives onError.
                if (results != null && results.size() != 0) {
                    DetectResult result = results.get(0);
                    if (result == null || result.getLanguage() == null || result.getLanguage().length() == 0) {
                        callback.onError();
                    } else {
                        callback.onSuccess(result.getLanguage());
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DetectResult>> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Speaks the text with the voice matched to language and moves the downloaded MP3 to the file
     * FileUtils.getStorageFile resolves from dir and filename. A failed token refresh, an unknown
     * language or a failed move reach onFailure with an Exception. A transport failure passes on
     * the library's Throwable.
     */
    public void textToSpeech(final String apiKey, String language, String text, final String dir, final String filename, final SpeechCallback callback) {
        if (isSpeechTokenExpired()) {
            requestSpeechToken(apiKey, new TokenCallback() {
                @Override
                public void onSuccess() {
                    textToSpeech(apiKey, language, text, dir, filename, callback);
                }

                @Override
                public void onError() {
                    callback.onFailure(new Exception("无法获取身份验证令牌"));
                }
            });
            return;
        }
        // Example: "pt_BR" becomes "pt-BR". The exact codes "in" and "iw" become "id" and "he",
        // but only when given alone, so "in_ID" stays "in-ID".
        String formatLanguage = language.replace("_", "-");
        if (language.equals("in")) {
            formatLanguage = "id";
        }
        if (language.equals("iw")) {
            formatLanguage = "he";
        }

        VoiceInfo voice = findVoice(formatLanguage);
        // A language with no matching resource entry stops here, before any request is sent.
        if (voice == null) {
            callback.onFailure(new Exception("目标语言无法识别"));
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", "Bearer " + speechToken);
        // This header selects 24 kHz, 48 kbit/s mono MP3, which is the audio that ends up in the
        // saved file.
        client.addHeader("X-Microsoft-OutputFormat", "audio-24khz-48kbitrate-mono-mp3");
        client.addHeader("User-Agent", "TextToSpeech2");
        // The SSML body is sent as UTF-8, and the handler streams the response into a temporary
        // file that is moved on success.
        client.post(context, "https://westeurope.tts.speech.microsoft.com/cognitiveservices/v1", new StringEntity(buildSsml(voice.getLocale(), voice.getVoiceName(), text), "UTF-8"), "application/ssml+xml", new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File response) {
                // Only a 200 status with a non-null callback leads to the move. Other statuses
                // produce no callback from this method.
                if (statusCode == 200 && callback != null) {
                    File targetFile = FileUtils.getStorageFile(MicrosoftTranslator.this.context, dir, filename);
                    if (FileUtils.moveFile(response, targetFile)) {
                        callback.onSuccess(targetFile);
                    } else {
                        callback.onFailure(new Exception("无法移动音频"));
                    }
                }
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public boolean getUseSynchronousMode() {
                return false;
            }
        });
    }

    private String buildSsml(String locale, String voiceName, String text) {
        // The text is trimmed and HTML-escaped so characters like < and & cannot break the markup;
        // "a<b" becomes "a&lt;b". The locale and voice name are inserted as they are.
        return "<speak version='1.0' xmlns='http://www.w3.org/2001/10/synthesis' xml:lang='" + locale + "'><voice name='" + voiceName + "'>" + TextUtils.htmlEncode(text.trim()) + "</voice></speak>";
    }

    /**
     * Rebuilds the whole map from the string-array resource on each call. Each entry is split on
     * ';' and needs at least three fields: the first is the lookup key, and the next two build the
     * VoiceInfo. A repeated key keeps the later entry. The key given is matched after underscores
     * become hyphens, so "en_US" looks up "en-US", and an unlisted key returns null.
     */
    public VoiceInfo findVoice(String voiceKey) {
        Map<String, VoiceInfo> voiceCodeWithVoiceMap = new HashMap<>();
        List<String> voiceCodesWithVoices = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.microsoft_voices_with_regions_codes)));
        for (String s : voiceCodesWithVoices) {
            String[] data = s.split(";");
            voiceCodeWithVoiceMap.put(data[0], new VoiceInfo(data[1], data[2]));
        }
        return voiceCodeWithVoiceMap.get(voiceKey.replace("_", "-"));
    }

    /**
     * Translates one text through the Translator API after refreshing the token if needed. When
     * the source is empty, it detects the source and re-enters with the detected code in place of
     * from, so the callback then reports that code as the source.
     */
    public void translate(final String apiKey, final String text, String from, String to, final MicrosoftCallback callback) {
        if (isTranslateTokenExpired()) {
            requestTranslateToken(apiKey, new TokenCallback() {
                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    translate(apiKey, text, from, to, callback);
                }
            });
            return;
        }
        // Codes are cut to their primary part, Chinese included: "en_US" gives "en" and "zh_TW"
        // gives "zh". Then "in" becomes "id".
        String sourceLanguage = from.replace("_", "-");
        if (sourceLanguage.contains("-")) {
            sourceLanguage = sourceLanguage.split("-")[0];
        }
        if (sourceLanguage.equals("in")) {
            sourceLanguage = "id";
        }
        String targetLanguage = to.replace("_", "-");
        if (targetLanguage.contains("-")) {
            targetLanguage = targetLanguage.split("-")[0];
        }
        if (targetLanguage.equals("in")) {
            targetLanguage = "id";
        }

        // pronunciation guide
        String guide = null;
        // Targets in this list get no script request. For any other target, a text with exactly
        // one whitespace-separated token asks for a Latin-script transliteration: "hello" sets
        // "latn", while "hello world" leaves guide null.
        if (Arrays.asList(new String[]{"bg", "el", "fa", "ru", ", osVersion=", "1.2", "ko", "Ac3Util.java"}).contains(targetLanguage)) {
            guide = null;
        } else {
            if(new StringTokenizer(text).countTokens() == 1){
                guide = "latn";
            }
        }
        // An empty source starts detection first, and no translation request is sent on this pass.
        if (sourceLanguage.equals("")) {
            detectLanguage(apiKey, text, new DetectCallback() {
                @Override
                public void onSuccess(String detectedLanguage) {
                    translate(apiKey, text, detectedLanguage, to, callback);
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            TranslateRequest t = new TranslateRequest(text);
            List<TranslateRequest> requests = new ArrayList<>();
            requests.add(t);
            Call<List<TranslateResponse>> call = this.translatorRetrofit.create(TranslatorService.class).translate("Bearer " + this.translateToken, "application/json", String.valueOf(requests.toString().length()), "3.0", sourceLanguage, targetLanguage, guide, requests);
            call.enqueue(new Callback<List<TranslateResponse>>() {

                @Override
                public void onFailure(@NonNull Call<List<TranslateResponse>> call, @NonNull Throwable t) {
                    callback.onError();
                }

                @Override
                public void onResponse(@NonNull Call<List<TranslateResponse>> call, @NonNull Response<List<TranslateResponse>> response) {
                    if (response.code() != 200) {
                        callback.onError();
                        return;
                    }
                    List<TranslateResponse> responses = response.body();
                    if (responses == null || responses.size() <= 0) {
                        callback.onError();
                        return;
                    }
                    // Only the first response and its first translation item are used, matching
                    // the single request sent.
                    List<TranslationItem> items = responses.get(0).getTranslations();
                    if (items == null || items.size() <= 0) {
                        callback.onError();
                    } else {
                        TranslationItem item = items.get(0);
                        Transliteration transliteration = item.getTransliteration();
                        // from and to are passed back exactly as this call received them, not
                        // reduced. The transliteration is "" when the first item has none.
                        callback.onSuccess(from, text, to, item.getText(), transliteration != null ? transliteration.getText() : "");
                    }
                }
            });
        }
    }

    /**
     * Values arrive in this order: source language, original text, target, translated text, then
     * the transliteration or "".
     */
    public interface MicrosoftCallback {
        void onSuccess(String detectedFrom, String originalText, String toLanguage, String translatedText, String transliteration);

        void onError();
    }

    /**
     * Internal signal from the token requests; onSuccess means the matching token field and time
     * were just set.
     */
    private interface TokenCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onFailure receives either the library's Throwable or an Exception created in textToSpeech.
     */
    public interface SpeechCallback {
        void onSuccess(File targetFile);

        void onFailure(Throwable throwable);
    }

    /**
     * On success, language is the first detect result's code, which the check in detectLanguage
     * guarantees is non-empty.
     */
    public interface DetectCallback {
        void onSuccess(String language);

        void onError();
    }
}
