/*
 * Base for group parsers that report a fixed index and parse named groups of JSON rows into their
 * own fields.
 */
package dee.mob.android.dict.object;

import org.json.JSONArray;

public abstract class TranslationInfoParser {
    public abstract int getItemDataIndex();

    public abstract boolean TryParseMemberAndAdd(String memberText, JSONArray itemData);

    /**
     * Accepts only ExtraTranslations, Definitions and Synonyms; any other class throws
     * UnsupportedOperationException.
     */
    public static <T extends TranslationInfoParser> T Create(Class<T> type) {
        if (type == ExtraTranslations.class) {
            return (T) new ExtraTranslations();
        } else if (type == Definitions.class) {
            return (T) new Definitions();
        } else if (type == Synonyms.class) {
            return (T) new Synonyms();
        } else {
            throw new UnsupportedOperationException("type");
        }
    }
}
