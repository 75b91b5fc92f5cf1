package app.translate.client;

import com.google.gson.Gson;

import app.translate.model.TranslationResponse;
import f.b0;
import f.d0;
import f.v;
import f.y;

import i.l;
import i.m;
import i.q.e_2;
import i.q.p;
import i.q.q;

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
    if (translatorClient == null) {
      translatorClient = new TranslatorClient();
    }
    return translatorClient;
  }

  /**
   * Must run before translateVoice, since the service is built from baseUrl at request time.
   */
  public void configure(String baseUrl, String clientSecret) {
    this.baseUrl = baseUrl;
    this.clientSecret = clientSecret;
  }

  /**
   * A new service and HTTP client are built on every call, so a later configure applies to the
   * next request.
   */
  private <T> T createService(Class<T> clazz) {
    m.b_2 builder = new m.b_2();
    builder.a(this.baseUrl);
    builder.a(buildHttpClient());
    builder.a(i.p.a.a_2.a());
    return builder.a().a(clazz);
  }

  private y buildHttpClient() {
    y.b_2 okHttpClientBuilder = new y.b_2();
    // The secret is read here, when the HTTP client is built, not when configure runs.
    okHttpClientBuilder.a(new AuthInterceptor("client", clientSecret));
    okHttpClientBuilder.a(new v() {
      @Override
      public d0 a(v.a_2 chain) {
        b0 original = chain.e();
        b0.a_2 requestBuilder = original.f();
        requestBuilder.b("Accept", "application/json");
        requestBuilder.a(original.e(), original.a());

        return chain.a(requestBuilder.a());
      }
    });
    return okHttpClientBuilder.a();
  }

  public void translateVoice(final TranslateCallback callback) {
    // The file name is fixed; only the timestamp argument differs between calls.
    createService(TranslateService.class).translate("voice_translator_free.json", System.currentTimeMillis()).a(new i.d_2<TranslationResponse>() {
      @Override
      public void a(i.b_2<TranslationResponse> call, l<TranslationResponse> response) {
        if (response.c()) {
          // The parsed body is turned back into JSON text for the callback. Gson writes the text
          // "null" for a null body, so that case still reaches onSuccess.
          String out = new Gson().toJson(response.a());
          if (out != null && out.length() > 0) {
            callback.onSuccess(out);
          } else {
            callback.onFailure();
          }
        } else {
          callback.onFailure();
        }
      }

      @Override
      public void a(i.b_2<TranslationResponse> call, Throwable t) {
        callback.onFailure();
      }
    });
  }

  private interface TranslateService {
    @e_2("v1/android/translate_voice/{fileName}")
    i.b_2<TranslationResponse> translate(@p("fileName") String fileName,
                                         @q("timestamp") Long timestamp);
  }

  /**
   * Each outcome path in translateVoice calls exactly one of these methods.
   */
  public interface TranslateCallback {
    void onFailure();
    void onSuccess(String result);
  }

}
