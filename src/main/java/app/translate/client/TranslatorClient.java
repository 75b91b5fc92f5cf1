/*
 * Singleton that fetches a fixed JSON translation file over HTTP and hands the result back as a
 * JSON string. configure must run before translateVoice, because the base URL and secret are read
 * each time a service is built. Each request builds a new OkHttpClient and Retrofit service. Their
 * interceptors add Basic auth with user "client" and an Accept header for JSON. The Gson-parsed
 * body is re-serialised to a string and passed to the caller's callback.
 */
package app.translate.client;

import com.google.gson.Gson;

import app.translate.model.TranslationResponse;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 *
 * Manager of the Retrofit client used for the translate voice requests.
 */
public class TranslatorClient {

  private static TranslatorClient translatorClient;

  private String baseUrl;
  private String clientSecret = "";

  private TranslatorClient() {}

  public static TranslatorClient getInstance() {
    // Created on first use; later calls return the same instance.
    if (translatorClient == null) {
      translatorClient = new TranslatorClient();
    }
    return translatorClient;
  }

  /**
   * Takes effect for every request made after it, because no client is cached.
   */
  public void configure(String baseUrl, String clientSecret) {
    this.baseUrl = baseUrl;
    this.clientSecret = clientSecret;
  }

  /**
   * Builds a new Retrofit instance per call using the current baseUrl, so a baseUrl that was never
   * configured fails here.
   */
  private <T> T createService(Class<T> clazz) {
    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(this.baseUrl);
    builder.client(buildHttpClient());
    builder.addConverterFactory(GsonConverterFactory.create());
    return builder.build().create(clazz);
  }

  private OkHttpClient buildHttpClient() {
    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    // Reads clientSecret at build time; it stays "" until configure is called.
    okHttpClientBuilder.addInterceptor(new AuthInterceptor("client", clientSecret));
    okHttpClientBuilder.addInterceptor(new Interceptor() {
      @Override
      public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.header("Accept", "application/json");
        // Keeps the original method and body; only the Accept header changes.
        requestBuilder.method(original.method(), original.body());

        return chain.proceed(requestBuilder.build());
      }
    });
    return okHttpClientBuilder.build();
  }

  public void translateVoice(final TranslateCallback callback) {
    // The current time in milliseconds goes into the timestamp query, so requests made in
    // different milliseconds use different URLs.
    createService(TranslateService.class).translate("voice_translator_free.json", System.currentTimeMillis()).enqueue(new Callback<TranslationResponse>() {
      @Override
      public void onResponse(Call<TranslationResponse> call, Response<TranslationResponse> response) {
        if (response.isSuccessful()) {
          // Success requires a 2xx status and a non-empty serialised body.
          String out = new Gson().toJson(response.body());
          if (out != null && out.length() > 0) {
            callback.onSuccess(out);
          } else {
            callback.onFailure();
          }
        } else {
          // Non-2xx responses and network or conversion errors both reach the single onFailure,
          // with no detail passed on.
          callback.onFailure();
        }
      }

      @Override
      public void onFailure(Call<TranslationResponse> call, Throwable t) {
        callback.onFailure();
      }
    });
  }

  private interface TranslateService {
    /**
     * With timestamp 12345, the request path is the base URL followed by
     * "v1/android/translate_voice/voice_translator_free.json?timestamp=12345".
     */
    @GET("v1/android/translate_voice/{fileName}")
    Call<TranslationResponse> translate(@Path("fileName") String fileName,
                                         @Query("timestamp") Long timestamp);
  }

  /**
   * Receives the re-serialised JSON string on success, or a detail-free failure.
   */
  public interface TranslateCallback {
    void onFailure();
    void onSuccess(String result);
  }

}
