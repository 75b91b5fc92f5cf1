package dee.mob.android.event;

/**
 * The saved photo translations changed; the recent list reloads on it.
 */
public class RecentChangedEvent {
}
