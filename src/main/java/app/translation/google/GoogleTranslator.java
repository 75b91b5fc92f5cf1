/*
 * Sends one text to Google's translation v2 REST endpoint as a GET request and reports the outcome
 * through GoogleCallback. The package name and certificate are sent as Android identification
 * headers, so both setters must be called before translate; Translator does this on each call.
 * Language codes are reshaped first, and the JSON reply is reduced to the first translation. JSON
 * errors, a null body and transport failures become onError.
 */
package app.translation.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleTranslator {

    private String packageName;
    private String certificate;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void translate(String key, String from, String to, String text, @NonNull final GoogleCallback callback) {
        // Underscores become hyphens, and the region is dropped except for Chinese codes. For
        // example, "pt_BR" gives "pt" while "zh_TW" stays "zh-TW". An empty code stays empty.
        String sourceLang = from.replace("_", "-");
        if (sourceLang.contains("-") && !sourceLang.startsWith("zh")) {
            sourceLang = sourceLang.split("-")[0];
        }
        String targetLang = to.replace("_", "-");
        if (targetLang.contains("-") && !targetLang.startsWith("zh")) {
            targetLang = targetLang.split("-")[0];
        }
        final String finalSource = sourceLang;
        final String finalTarget = targetLang;
        RequestParams params = new RequestParams();
        params.put("q", text);
        params.put("target", targetLang);
        params.put("key", key);
        // With no source parameter the service detects the language, and the reply then carries
        // detectedSourceLanguage.
        if (!sourceLang.equals("")) {
            params.put("source", sourceLang);
        }

        Logger.i("[GOOGLE 正在翻译]" + (TextUtils.isEmpty(sourceLang) ? "AUTO" : sourceLang) + ":" + finalTarget);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-Android-Package", packageName);
        client.addHeader("X-Android-Cert", certificate);
        client.get("https://translation.googleapis.com/language/translate/v2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        Logger.w("" + new String(responseBody));
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        JSONArray translations = jsonObject.getJSONObject("data").getJSONArray("translations");
                        // An empty translations array makes get(0) throw JSONException, which is
                        // reported as onError.
                        JSONObject translation = (JSONObject) translations.get(0);
                        if (translation == null) {
                            callback.onError();
                            return;
                        }
                        // When a source was sent, the reduced source code is returned instead of
                        // anything read from the reply.
                        if (finalSource.equals("")) {
                            callback.onSuccess(translation.getString("detectedSourceLanguage"), translation.getString("translatedText"));
                        } else {
                            String text = translation.getString("translatedText");
                            callback.onSuccess(finalSource, text);
                        }
                    } catch (NullPointerException | JSONException e) {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logging is wrapped because a null body or null error would throw here. onError
                // is reached either way.
                try {
                    Logger.e(error.getMessage() + ":" + new String(responseBody, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onError();
            }
        });
    }

    /**
     * detectedFrom is the detected or reduced source code, and translation is the translated text.
     */
    public interface GoogleCallback {
        void onSuccess(String detectedFrom, String translation);

        void onError();
    }
}
