package widget.pull.gesture.callback.listener;

/**
 * Marks a screen whose list takes the pull gesture.
 */
public interface PullGestureCallback {
}
