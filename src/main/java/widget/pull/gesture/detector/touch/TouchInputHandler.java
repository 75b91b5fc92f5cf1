package widget.pull.gesture.detector.touch;

import android.view.MotionEvent;

/**
 * Hands a screen's touches to its pull gesture detector.
 */
public class TouchInputHandler {
    private final TouchGestureDetector detector;

    public enum TouchMode {
        HOME
    }

    /** What the screen in a mode does besides the pull; the home screen does nothing more. */
    public static class TouchModeCallback {
    }

    public TouchInputHandler(TouchMode mode, TouchGestureDetector detector, TouchModeCallback callback) {
        this.detector = detector;
    }

    public void onTouchDown(MotionEvent event) {
        detector.down(event.getRawY());
    }

    public void onTouchMove(MotionEvent event) {
        detector.move(event.getRawY());
    }

    public void onTouchUp(MotionEvent event) {
        detector.endPull();
    }
}
