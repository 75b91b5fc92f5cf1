package dee.mob.android.event;

/**
 * Posted when a language choice changes; screens redraw their flags on it.
 */
public class LanguageChangedEvent {
}
