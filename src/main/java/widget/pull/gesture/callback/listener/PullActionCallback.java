package widget.pull.gesture.callback.listener;

/**
 * The screen a pull gesture acts on: a pull far enough down asks it to open the camera.
 */
public interface PullActionCallback {
    void onCameraAllowed();
}
