package dee.mob.android.event;

/**
 * Posted by the translation language picker; it is a LanguageChangedEvent too.
 */
public class TranslationLanguageChangedEvent extends LanguageChangedEvent {
}
