package app.translate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * Model representing the body of the response to the translate voice request.
 *
 */
public class TranslationResponse {

  @Expose
  @SerializedName("keys")
  private TranslationKeys keys;

  /**
   * Null when the response body had no "keys" entry.
   */
  public TranslationKeys getKeys() {
    return keys;
  }

}
