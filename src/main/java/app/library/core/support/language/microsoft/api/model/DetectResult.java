package app.library.core.support.language.microsoft.api.model;

/**
 * One result of a Microsoft detect request.
 */
public class DetectResult {
    private String language;

    public String getLanguage() {
        return language;
    }
}
