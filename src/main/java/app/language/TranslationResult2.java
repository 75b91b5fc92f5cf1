package app.language;

/**
 * One translation: both languages, the source text, its translation and, where the service gave
 * one, the translation's transliteration.
 */
public class TranslationResult2 {
    private final String sourceLanguage;
    private final String targetLanguage;
    private final String sourceText;
    private final String translatedText;
    private final String transliteration;

    public TranslationResult2(String sourceLanguage, String targetLanguage, String sourceText,
                              String translatedText, String transliteration) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.sourceText = sourceText;
        this.translatedText = translatedText;
        this.transliteration = transliteration;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getTargetText() {
        return translatedText;
    }

    public String getTransliteration() {
        return transliteration;
    }

    /**
     * Holds nothing that needs freeing; the texts stay readable after it.
     */
    public void release() {
    }
}
