package app.library.core.support.language.microsoft.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translation; its transliteration is there only when a script was asked for.
 */
public class TranslationItem {
    private String text;
    @SerializedName("transliteration")
    private TranslateListener listener;

    public String getText() {
        return text;
    }

    public TranslateListener getListener() {
        return listener;
    }
}
