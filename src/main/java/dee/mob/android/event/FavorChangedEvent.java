package dee.mob.android.event;

/**
 * Posted when a favourite is added or removed.
 */
public class FavorChangedEvent {
}
