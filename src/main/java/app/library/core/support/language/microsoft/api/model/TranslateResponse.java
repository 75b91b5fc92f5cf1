package app.library.core.support.language.microsoft.api.model;

import java.util.List;

/**
 * The translations of one text of a Microsoft translate request.
 */
public class TranslateResponse {
    private List<TranslationItem> translations;

    public List<TranslationItem> getTranslations() {
        return translations;
    }
}
