package dee.mob.android.event;

/**
 * Posted by the dialogue language picker; it is a SpeechLanguageChangedEvent too.
 */
public class DialogueLanguageChangedEvent extends SpeechLanguageChangedEvent {
}
