package app.library.core.support.language.microsoft.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The transliteration of a translation.
 */
public class TranslateListener {
    @SerializedName("text")
    private String translationWord;

    public String getTranslationWord() {
        return translationWord;
    }
}
