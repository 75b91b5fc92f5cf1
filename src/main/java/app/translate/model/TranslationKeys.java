/*
 * Holds the service keys that Gson reads from the config reply's JSON. Each field is filled from
 * the JSON name on its annotation and stays null when that name is absent.
 */
package app.translate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "keys" object of the config response: the keys of the translation and speech services.
 */
public class TranslationKeys {

  @Expose
  @SerializedName("google")
  private String googleKey;

  @Expose
  @SerializedName("microsoft")
  private String microsoftKey;

  /**
   * Naver takes two values, a client id and a secret, where each other service here takes a single
   * key.
   */
  @Expose
  @SerializedName("naver_client_id")
  private String naverClientId;

  @Expose
  @SerializedName("naver_secret_key")
  private String naverSecretKey;

  @Expose
  @SerializedName("microsoft_speech")
  private String microsoftSpeechKey;

  public String getGoogleKey() {
    return googleKey;
  }

  public String getMicrosoftKey() {
    return microsoftKey;
  }

  public String getNaverClientId() {
    return naverClientId;
  }

  public String getNaverSecretKey() {
    return naverSecretKey;
  }

  public String getMicrosoftSpeechKey() {
    return microsoftSpeechKey;
  }

}
