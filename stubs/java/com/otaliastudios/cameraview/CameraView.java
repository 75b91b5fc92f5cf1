/*
 * Stand-in for CameraView 1.x (com.otaliastudios.cameraview), a camera device that is not
 * rebuilt here (the served 2.x has other names): only the members the app calls. A capture
 * delivers, on the main thread, the bytes of the JPEG file that the setting "camera.picture"
 * names; with no such file it delivers nothing.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** A black preview. */
public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private Facing facing = Facing.BACK;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
        listeners.clear();
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void capturePicture() {
        capture();
    }

    public void captureSnapshot() {
        capture();
    }

    private void capture() {
        String path = System.getProperty("camera.picture");
        if (path == null || !new File(path).isFile()) {
            return;
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                picture.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(picture.toByteArray());
            }
        });
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void setAudio(Audio audio) {
    }

    public void setPlaySounds(boolean playSounds) {
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
    }
}
