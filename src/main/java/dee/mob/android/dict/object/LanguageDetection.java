/*
 * Pairs a SupportLang.Lang with a confidence score and formats them as the language name followed
 * by the score in parentheses.
 */
package dee.mob.android.dict.object;

import dee.mob.android.manager.lang.SupportLang;

import java.text.DecimalFormat;
import java.util.Locale;

public final class LanguageDetection {
    private SupportLang.Lang Language;
    private double Confidence;

    public LanguageDetection(SupportLang.Lang language, double confidence) {
        setLanguage(language);
        setConfidence(confidence);
    }

    public double getConfidence() {
        return Confidence;
    }

    public SupportLang.Lang getLanguage() {
        return Language;
    }

    public void setConfidence(double confidence) {
        this.Confidence = confidence;
    }

    public void setLanguage(SupportLang.Lang language) {
        this.Language = language;
    }

    @Override
    public String toString() {
        // Five fixed decimals, so 0.9 prints as "(0.90000)". DecimalFormat uses the default
        // locale's separator here, and getLanguage() must be non-null.
        final DecimalFormat format = new DecimalFormat("#0.00000");
        return String.format(Locale.US, "%s", getLanguage().getName()) + "(" +
                format.format(getConfidence()) +
                ")";
    }
}
