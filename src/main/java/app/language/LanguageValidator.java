package app.language;

import androidx.annotation.NonNull;

/**
 * Interface for language validation.
 */
public interface LanguageValidator {

  /**
   * Determines if a language is valid.
   * @param language The language to validate.
   * @return A boolean indicating if the language is valid or not.
   */
  boolean isValid(@NonNull String language);

  /**
   * Determines if a language is supported.
   * @param language The language to validate.
   * @return A boolean indicating if the language is supported or not.
   */
  boolean isSupported(@NonNull String language);

  /**
   * Determines if the incoming and outgoing languages are supported.
   * @param inLanguage The incoming language.
   * @param outLanguage The outgoing language.
   * @return A boolean indicating if the languages pair is supported or not.
   */
  boolean isSupportedPair(@NonNull String inLanguage, @NonNull String outLanguage);

}
