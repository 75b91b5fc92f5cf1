/*
 * Holds the supported-language list that Gson parses from JSON. The outer class maps the
 * "support_lang" array, and each Lang entry carries a language code, a name and a native name.
 * Lang turns its code into a Locale through SupportLangManager.createLocale, which toString also
 * uses, and orders itself by the code's first letter so the list can be sorted.
 */
package dee.mob.android.manager.lang;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class SupportLang {

    /**
     * The JSON key is "support_lang"; the field's own name plays no part in the mapping.
     */
    @SerializedName("support_lang")
    private List<Lang> supportList;

    public List<Lang> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<Lang> supportList) {
        this.supportList = supportList;
    }

    public static class Lang implements Comparable<Lang> {
        /**
         * A code such as "en", "pt-BR" or "pt_BR"; createLocale accepts either separator.
         */
        private String language;
        private String name;
        private String nativeName;

        public String getLanguage() {
            return language;
        }

        public Locale getLocale() {
            return SupportLangManager.createLocale(language);
        }

        public String getName() {
            return name;
        }

        public String getNativeName() {
            return nativeName;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNativeName(String nativeName) {
            this.nativeName = nativeName;
        }

        @Override
        public String toString() {

            // Shows the Locale form rather than the raw code, e.g. "pt-br" prints as pt_BR.
            return getLocale().toString();
        }

        @Override
        public int compareTo(Lang o) {
            // Orders by the lowercased first character of language only; languages with the same
            // first character compare equal. An empty language throws
            // StringIndexOutOfBoundsException.
            char c = language.toLowerCase().charAt(0);
            char c2 = o.getLanguage().toLowerCase().charAt(0);
            return Character.compare(c, c2);
        }
    }


}
