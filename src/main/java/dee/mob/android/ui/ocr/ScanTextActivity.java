/*
 * Lets the user capture a photo with the camera preview or pick one from the gallery, writes it to
 * a file in the cache directory and opens AICloudActivity with that file's path in its static
 * imagePath field. A capture is a two-step exchange with one camera listener: takeSnapshot raises
 * the takingSnapshot flag and asks for a quick snapshot, whose callback shows it as a still
 * preview and then asks for the full picture, whose second callback saves it on a worker thread.
 * The gallery path asks for storage permission, picks an image, and either re-encodes it from a
 * content stream or resolves it to a file path, depending on API level. onResume and onPause start
 * and stop the camera, and onDestroy releases it.
 */
package dee.mob.android.ui.ocr;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.translator.voice.android.R;

import app.util.AsyncUtil;

import dee.mob.android.clipboard.UriPathUtils;
import dee.mob.android.ocr.AICloudActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanTextActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Tells the shared picture callback which of the two captures it is handling; set only by
     * takeSnapshot and cleared by the first callback, so the next callback is treated as the full
     * picture.
     */
    private boolean takingSnapshot;
    /**
     * Shows the snapshot over the camera view between the two captures; openOcrActivity hides it
     * again.
     */
    private ImageView previewImage;
    private CameraView cameraView;

    /**
     * The code 2021 must match the one passed to requestPermissions below, so EasyPermissions
     * calls this method again once the permission is granted.
     */
    @AfterPermissionGranted(2021)
    private void choicePhotoWrapper() {

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // If no installed app can handle the pick intent, the click does nothing; 666 is the
            // request code onActivityResult checks for.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivityForResult(intent, 666);
            }

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "No permission.",
                    2021, perms);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        previewImage = findViewById(R.id.preview);
        cameraView = findViewById(R.id.sv_camera);
        // The same listener receives both the snapshot and the full picture, told apart only by
        // takingSnapshot.
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] data) {
                super.onPictureTaken(data);

                if (takingSnapshot) {
                    // A snapshot is shown as preview, then the full picture is captured
                    takingSnapshot = false;
                    Bitmap stillImage = decodeRotatedBitmap(data);
                    previewImage.setImageBitmap(stillImage);
                    previewImage.setVisibility(View.VISIBLE);
                    // Starts the second, full capture, whose callback lands in the else branch
                    // because the flag was just cleared.
                    cameraView.capturePicture();
                } else {
                    // Decoding, rotating and compressing the full picture is kept off the main
                    // thread.
                    AsyncUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmapAndOpen(data);
                        }
                    });
                }
            }
        });


        cameraView.setPlaySounds(false);
        // A tap on the preview focuses the camera there and draws a focus marker.
        cameraView.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);
    }

    /**
     * The flag must be raised before the call, because the callback reads it to decide whether to
     * show a preview and capture again.
     */
    private void takeSnapshot() {
        takingSnapshot = true;
        cameraView.captureSnapshot();
    }

    protected void setClickListeners() {
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.flashlight).setOnClickListener(this);
        findViewById(R.id.button_photo_album).setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the gallery pick are handled; a cancelled pick arrives with null data or
        // a null Uri and is ignored.
        if (requestCode == 666) {

            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String filePath = null;
            // From API 29 the picked image is read through the ContentResolver and re-encoded into
            // the cache file instead of being resolved to a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {


                    ContentResolver resolver = getContentResolver();
                    InputStream stream = resolver.openInputStream(uri);
                    if (stream != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        // An item that is no picture ends quietly too.
                        if (bitmap == null) {
                            return;
                        }
                        // The same cache file is used by saveBitmapAndOpen, so each new image
                        // overwrites the previous one.
                        File file = new File(getCacheDir().getAbsolutePath() + File.separator + "image.png");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        openOcrActivity(file);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // Below API 29 the picked item is opened from the file path UriPathUtils resolves;
                // a null path ends the handling.
                filePath = UriPathUtils.getPath(this, uri);
                if (filePath == null) {
                    return;
                }
                openOcrActivity(new File(filePath));
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls choicePhotoWrapper again, through @AfterPermissionGranted(2021).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        // The capture button starts the two-step snapshot capture; the album button starts the
        // permission-guarded gallery pick.
        switch (v.getId()) {
            case R.id.iv_camera:
                takeSnapshot();
                break;

            case R.id.button_photo_album:

                choicePhotoWrapper();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);
        initViews();
        setClickListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here and starting in onResume keeps the camera active only while the screen is
        // in the foreground.
        cameraView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }


    /**
     * Frames wider than tall are turned upright, by 90 degrees for the back camera and 270 for the
     * front camera, which is also mirrored horizontally; taller front frames are only mirrored and
     * taller back frames are returned as decoded. For example a 1920x1080 back-camera frame
     * becomes 1080x1920.
     */
    private Bitmap decodeRotatedBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        //修改图片旋转方向
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraView.getFacing() == Facing.FRONT ? 270 : 90);

            if (cameraView.getFacing() == Facing.FRONT) {
                matrix.postScale(-1, 1);
                matrix.postTranslate(bitmap.getWidth(), 0);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (cameraView.getFacing() == Facing.FRONT) {
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            matrix.postTranslate(bitmap.getWidth(), 0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Runs on the worker thread started by the picture callback; the rotated picture is written as
     * JPEG at quality 100 into the cache file and flushed before the path is handed on.
     */
    private void saveBitmapAndOpen(byte[] data) {
        Bitmap bitmap = decodeRotatedBitmap(data);

        try {
            File file = new File(getCacheDir().getAbsolutePath() + File.separator + "image.png");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // This runs on a worker thread, and openOcrActivity hides the preview.
            runOnUiThread(() -> openOcrActivity(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the path through the static AICloudActivity.imagePath field rather than an intent
     * extra, so it is set before startActivity; hiding the preview lets the live camera show again
     * on return.
     */
    private void openOcrActivity(File file) {
        AICloudActivity.imagePath = file.getAbsolutePath();
        startActivity(new Intent(this, AICloudActivity.class));
        if (previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
        }
    }
}
