package app.library.core.support.language.microsoft.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One text of a Microsoft detect or translate request body.
 */
public class TranslateRequest {
    @SerializedName("Text")
    private final String text;

    public TranslateRequest(String text) {
        this.text = text;
    }
}
