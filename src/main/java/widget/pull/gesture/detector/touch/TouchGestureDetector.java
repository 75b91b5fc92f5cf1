package widget.pull.gesture.detector.touch;

import android.app.Activity;
import android.view.ViewConfiguration;

import widget.pull.gesture.callback.listener.PullActionCallback;

/**
 * The pull-down gesture: from the first move past the touch slop the list's scrolling is off; a
 * pull of a fifth of the screen's height asks for the camera, once, and the gesture stays active
 * until reset.
 */
public class TouchGestureDetector {
    private final PullActionCallback callback;
    private final int touchSlop;
    private final int pullDistance;
    private GestureCallback gestureCallback;
    private float downY;
    private boolean pulling;
    private boolean active;

    public interface GestureCallback {
        void onScrollEnabled();

        void onScrollDisabled();
    }

    public TouchGestureDetector(Activity activity, PullActionCallback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        this.pullDistance = activity.getResources().getDisplayMetrics().heightPixels / 5;
    }

    public void setCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    public boolean isGestureActive() {
        return active;
    }

    public void reset() {
        active = false;
        endPull();
    }

    void down(float y) {
        downY = y;
    }

    void move(float y) {
        float pulled = y - downY;
        if (!pulling && pulled > touchSlop) {
            pulling = true;
            gestureCallback.onScrollDisabled();
        }
        if (pulling && !active && pulled >= pullDistance) {
            active = true;
            callback.onCameraAllowed();
        }
    }

    void endPull() {
        if (pulling) {
            pulling = false;
            gestureCallback.onScrollEnabled();
        }
    }
}
