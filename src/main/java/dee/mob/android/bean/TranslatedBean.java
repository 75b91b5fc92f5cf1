/*
 * Serializable holder pairing source text and language with their translation.
 */
package dee.mob.android.bean;

import java.io.Serializable;

public class TranslatedBean implements Serializable {
    public String translatedText;
    public String translatedLanguage;

    public String sourceText;
    public String sourceLanguage;
}
