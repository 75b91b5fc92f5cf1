package dee.mob.android.ocr.lang;

/**
 * An OCR language of assets/language_ocr.json: its name, its name in itself, and its
 * three-letter code, e.g. "eng".
 */
public class Language {
    private String name;
    private String nameFriendly;
    private String code;

    public String getName() {
        return name;
    }

    public String getNameFriendly() {
        return nameFriendly;
    }

    public String getCode() {
        return code;
    }
}
