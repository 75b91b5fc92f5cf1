package app.library.core.support.language.microsoft.api.voice;

/**
 * A Microsoft speech voice: its locale, e.g. "en-US", and its name.
 */
public class VoiceInfo {
    private final String locale;
    private final String voiceName;

    public VoiceInfo(String locale, String voiceName) {
        this.locale = locale;
        this.voiceName = voiceName;
    }

    public String getLocale() {
        return locale;
    }

    public String getVoiceName() {
        return voiceName;
    }
}
