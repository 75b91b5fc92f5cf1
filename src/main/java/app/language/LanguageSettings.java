/*
 * Mutable settings for one language: display name, locale, flag resource, enabled and auto-detect
 * flags.
 */
package app.language;

import java.util.Locale;

public class LanguageSettings {

    private String name;
    private Locale locale;
    private boolean enabled;
    /**
     * When set, getLanguageCode ignores the locale.
     */
    private boolean autoDetect;
    private int flagResId;
    private boolean cached;

    public String getName() {
        return name;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getLanguageCode() {
        // Auto-detect returns the fixed code "auto". Otherwise the code is the locale's string
        // form, e.g. Locale("en", "US") gives "en_US". If the locale is unset, this call throws.
        if (autoDetect) {
            return "auto";
        }
        return locale.toString();
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlagResId(int flagResId) {
        this.flagResId = flagResId;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setAutoDetect(boolean autoDetect) {
        this.autoDetect = autoDetect;
    }
}
