package app.library.core.support.language.microsoft.api.model;

/**
 * The transliteration of a translation.
 */
public class Transliteration {
    private String text;

    public String getText() {
        return text;
    }
}
