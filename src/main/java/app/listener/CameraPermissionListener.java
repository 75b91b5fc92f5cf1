package app.listener;

/**
 * A screen that opens the camera once it may use it.
 */
public interface CameraPermissionListener {
    void onCameraRequested();
}
