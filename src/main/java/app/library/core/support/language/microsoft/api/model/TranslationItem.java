package app.library.core.support.language.microsoft.api.model;

/**
 * One translation; its transliteration is there only when a script was asked for.
 */
public class TranslationItem {
    private String text;
    private Transliteration transliteration;

    public String getText() {
        return text;
    }

    public Transliteration getTransliteration() {
        return transliteration;
    }
}
