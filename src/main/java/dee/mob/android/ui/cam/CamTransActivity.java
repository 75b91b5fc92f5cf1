/*
 * Shows a camera preview with a crop overlay, takes a photo or picks a gallery image, and opens
 * LensResultActivity with that image's file path in the "image_extra_source" extra. onCreate sets
 * up the toolbar, the language flags and the camera controls, then registers with EventBus;
 * onResume and onPause start and stop the camera, and onDestroy destroys it and unregisters. A
 * captured photo is rotated, mirrored, cropped and written as a JPEG inside a task given to
 * AsyncUtil.execute, and the activity is launched back on the UI thread. A gallery pick needs
 * READ_EXTERNAL_STORAGE on Android M and later and goes through request codes 2020 (permission)
 * and 999 (picker).
 */
package dee.mob.android.ui.cam;

import com.bumptech.glide.Glide;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import camera.shutter.ui.button.control.ShutterController;

import com.otaliastudios.cameraview.Audio;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.translator.voice.android.R;

import app.util.AsyncUtil;
import app.log.Logger;

import dee.mob.android.ConfigStore;
import dee.mob.android.clipboard.ClickThrottle;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.clipboard.ImageFileUtils;
import dee.mob.android.clipboard.UriPathUtils;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.ui.lang.MultiLanguageActivity;
import dee.mob.android.ui.lens.LensResultActivity;
import dee.mob.android.widget.CropOverlayView;

import fairy.camera.android.shooting.widget.ShutterButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class CamTransActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These views are assigned in initCameraViews and initToolbar during onCreate, and the
     * lifecycle callbacks use them from then on.
     */
    private CameraView cameraView;
    private ShutterButton shutterButton;
    private ShutterController shutterController;
    private CropOverlayView cropOverlayView;
    private Toolbar toolbar;

    private void initCameraViews() {

        shutterButton = findViewById(R.id.shutter_btn);
        // The controller and the setOnClickListener call further down both send shutter clicks to
        // onClick, where ClickThrottle decides whether the click is acted on.
        shutterController = new ShutterController(shutterButton);
        shutterController.setClickListener(this);

        cropOverlayView = findViewById(R.id.crop_overlay_view);

        cameraView = findViewById(R.id.camera);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(final byte[] bytes) {
                super.onPictureTaken(bytes);

                // The raw picture bytes go to AsyncUtil.execute, so decoding, rotating and writing
                // the file run inside that task. saveCapturedPhoto then posts the activity launch
                // back with runOnUiThread.
                AsyncUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveCapturedPhoto(bytes);
                    }
                });
            }
        });
        cameraView.setAudio(Audio.ON);

        final View switchButton = findViewById(R.id.btn_switch_cam);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both animators start together and run for 500 ms, scaling the button 0.5 → 1.3 →
                // 1 on each axis.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(switchButton, "scaleX", 0.5f, 1.3f, 1f);
                scaleXAnimator.setDuration(500);
                scaleXAnimator.start();

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(switchButton, "scaleY", 0.5f, 1.3f, 1f);
                scaleYAnimator.setDuration(500);
                scaleYAnimator.start();

                // Any facing other than BACK switches to BACK, so repeated taps alternate between
                // the two cameras.
                if (cameraView.getFacing() == Facing.BACK) {
                    cameraView.setFacing(Facing.FRONT);
                } else {
                    cameraView.setFacing(Facing.BACK);
                }
            }
        });


        shutterButton.setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
    }

    /**
     * Reads the languages from ConfigStore each time it runs, so onEvent can call it again to
     * refresh the flags after a language change.
     */
    private void initLanguageViews() {

        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);

        ImageView srcLang = findViewById(R.id.image_src_lang);
        final ImageView targetLang = findViewById(R.id.image_target_lang);

        String sourceLocaleValue = ConfigStore.getTranslationSourceLocale();
        // A null or empty stored source locale shows the auto-detect icon instead of a flag.
        if (!TextUtils.isEmpty(sourceLocaleValue)) {
            Locale sourceLocale = SupportLangManager.createLocale(sourceLocaleValue);

            Glide.with(this).load(SupportLangManager.getImageResourceId(sourceLocale)).into(srcLang);

        } else {

            srcLang.setImageResource(R.drawable.svg_lang_auto_default);

        }


        // The target locale goes through no empty check and is always loaded as a flag.
        Locale targetLocale = SupportLangManager.createLocale(ConfigStore.getTranslationTargetLocale());

        Glide.with(this).load(SupportLangManager.getImageResourceId(targetLocale)).into(targetLang);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Touches on the toolbar are forwarded to the crop overlay, and its return value decides
        // whether the event is consumed. This lets the crop frame receive touches in the area the
        // toolbar covers.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return cropOverlayView.dispatchTouchEvent(event);
            }
        });
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Request code 999 is matched in onActivityResult.
     */
    private void openGalleryPicker() {
        final Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored. A missing intent or Uri, as when the pick
        // is cancelled, returns with nothing launched.
        if (requestCode == 999) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();

            if (uri == null) {
                return;
            }
            // From Android Q on, copy the picked image through the content resolver instead of resolving a path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    if (inputStream != null) {

                        // LensResultActivity starts only if copyStreamToFile returns true. Since
                        // this callback already runs on the UI thread, runOnUiThread runs the
                        // launch at once.
                        final File tempFile = FileUtils.getTempImageFile();
                        if (FileUtils.copyStreamToFile(tempFile, inputStream)) {

                            this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent lensIntent = new Intent();
                                    lensIntent.setClass(CamTransActivity.this, LensResultActivity.class);
                                    lensIntent.putExtra("image_extra_source", tempFile.getAbsolutePath());
                                    startActivity(lensIntent);
                                }
                            });

                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // This return keeps the Android Q and later branch from reaching path resolution,
                // even when opening or copying the stream failed.
                return;
            }
            String pathName = UriPathUtils.getPath(this, uri);
            // TextUtils.isEmpty already returns true for null, so the null check is redundant. A
            // path that resolves to no existing file returns silently.
            if (!TextUtils.isEmpty(pathName) && pathName != null) {

                File file = new File(pathName);
                if (!file.exists()) {
                    return;
                }
                Intent lensIntent = new Intent();
                lensIntent.setClass(CamTransActivity.this, LensResultActivity.class);
                lensIntent.putExtra("image_extra_source", file.getAbsolutePath());
                startActivity(lensIntent);
            }

        }
    }

    @Override
    public void onClick(View v) {

        // When ClickThrottle.isRapidClick() returns true, the click is dropped for every view
        // handled here.
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.shutter_btn: {
                cameraView.capturePicture();
                break;
            }

            case R.id.btn_album: {

                // On M and later, a missing read permission triggers a request with code 2020 and
                // returns. The picker then opens from handleReadPermissionResult once the
                // permission is granted. Below M no runtime check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CamTransActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                2020);
                        return;
                    }
                    openGalleryPicker();
                } else {
                    openGalleryPicker();
                }

                break;
            }

            case R.id.group_src: {


                // The source group passes 1 to createIntent and the target group passes 2.
                startActivity(MultiLanguageActivity.createIntent(this, 1));
                break;
            }

            case R.id.group_target: {


                startActivity(MultiLanguageActivity.createIntent(this, 2));

                break;
            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_camera);
        initToolbar();
        initLanguageViews();
        initCameraViews();
        // Registration comes after the views are set up, so onEvent can refresh them. onDestroy
        // unregisters the activity.
        EventBus.getDefault().register(CamTransActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
        EventBus.getDefault().unregister(CamTransActivity.this);
    }

    /**
     * Delivered on the main thread, because initLanguageViews changes views and starts Glide
     * loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        initLanguageViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2020 is this activity's own storage request. Every other code is handed to
        // EasyPermissions.
        if (requestCode == 2020) {

            handleReadPermissionResult(requestCode, permissions, grantResults);

        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CamTransActivity.this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }


    /**
     * Opens the picker only when the first result is a grant and the first permission is
     * READ_EXTERNAL_STORAGE.
     */
    public void handleReadPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2020) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGalleryPicker();
            }

        }
    }

    /**
     * Runs inside the AsyncUtil task from onPictureTaken. It turns the image upright, mirrors
     * front-camera shots, crops to the overlay, saves a JPEG and launches LensResultActivity.
     */
    private void saveCapturedPhoto(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // A landscape bitmap is rotated 90° for the back camera and 270° for the front. For
        // example, a 4000×3000 back-camera image becomes 3000×4000. Front images are then mirrored
        // with a horizontal scale of −1.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix m = new Matrix();
            m.postRotate(cameraView.getFacing() == Facing.FRONT ? 270 : 90);
            if (cameraView.getFacing() == Facing.FRONT) {
                m.postScale(-1, 1);
                m.postTranslate(bitmap.getWidth(), 0);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } else if (cameraView.getFacing() == Facing.FRONT) {
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            m.postTranslate(bitmap.getWidth(), 0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        Logger.e("输出...");

        try {

            // Ratio of the preview's width to the bitmap's width; for example, 1080 / 3000 = 0.36.
            // It is passed to cropBitmap together with the upright bitmap.
            float ratio = cameraView.getWidth() * 1.0f / bitmap.getWidth();
            Bitmap croppedBitmap = cropOverlayView.cropBitmap(bitmap, ratio);
            File file = ImageFileUtils.createImageFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Written as JPEG at quality 90 to a new file from ImageFileUtils.createImageFile.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            final String path = file.getAbsolutePath();

            // The launch is posted to the UI thread because this code runs inside the AsyncUtil
            // task.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent lensIntent = new Intent();
                    lensIntent.setClass(CamTransActivity.this, LensResultActivity.class);
                    lensIntent.putExtra("image_extra_source", path);
                    startActivity(lensIntent);
                }
            });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
