/*
 * Stand-in for CameraView 1.x (com.otaliastudios.cameraview), a camera device that is not
 * rebuilt here (the served 2.x has other names): only the members the app calls. A capture
 * delivers, on the main thread, the bytes of the JPEG file that the setting "camera.picture"
 * names; with no such file it delivers nothing.
 */
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
