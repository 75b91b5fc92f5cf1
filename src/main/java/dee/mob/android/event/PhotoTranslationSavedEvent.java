package dee.mob.android.event;

/**
 * Posted when a photo translation is saved; it is a RecentChangedEvent too.
 */
public class PhotoTranslationSavedEvent extends RecentChangedEvent {
}
