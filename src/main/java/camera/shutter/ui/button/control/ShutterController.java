package camera.shutter.ui.button.control;

import android.view.View;

import fairy.camera.android.shooting.widget.ShutterButton;

/**
 * Hands the shutter button's clicks to the camera screen.
 */
public class ShutterController {
    private final ShutterButton button;

    public ShutterController(ShutterButton button) {
        this.button = button;
    }

    public void setClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
