package dee.mob.android.event;

/**
 * A dialogue (speech) language changed; it is a LanguageChangedEvent too.
 */
public class SpeechLanguageChangedEvent extends LanguageChangedEvent {
}
