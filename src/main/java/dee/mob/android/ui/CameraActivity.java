/*
 * Shows a live camera preview with a crop overlay and turns one tap into a cropped photo for
 * translation. A shutter tap passes a click throttle and a free-limit check before capturePicture.
 * The captured bytes are then decoded, turned upright, mirrored for the front camera, cropped,
 * saved as JPEG and followed by the photo translation screen. The source and target language icons
 * come from stored locales and refresh on each LanguageChangedEvent. The preview runs between
 * onResume and onPause.
 */
package dee.mob.android.ui;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.log.Logger;
import app.util.AsyncUtil;

import camera.shutter.ui.button.control.ShutterController;

import com.otaliastudios.cameraview.Audio;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.clipboard.ClickThrottle;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.event.LanguageChangedEvent;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.store.FreeLimitDialog;
import dee.mob.android.ui.lang.MultiLanguageActivity;
import dee.mob.android.ui.translate.PhotoTranslationActivity;
import dee.mob.android.widget.CropOverlayView;

import fairy.camera.android.shooting.widget.ShutterButton;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are looked up once in onCreate and kept in fields, because the camera listener and the
 * toolbar touch handler read them later.
 */
@Deprecated
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    private CameraView cameraView;
    private ShutterController photoTranslator;
    private CropOverlayView cropOverlay;
    private Toolbar toolbar;
    private ShutterButton shutterButton;

    private void setupCamera() {
        shutterButton = findViewById(R.id.shutter_btn);
        photoTranslator = new ShutterController(shutterButton);
        photoTranslator.setClickListener(this);
        cropOverlay = findViewById(R.id.crop_overlay_view);

        cameraView = findViewById(R.id.camera);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                // Decoding, transforming and writing the photo run off the main thread;
                // saveCapturedPhoto posts back to the UI thread only to open the next screen.
                AsyncUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveCapturedPhoto(picture);

                    }
                });
            }
        });
        cameraView.setAudio(Audio.ON);

        // Shutter taps go through onClick, where the throttle and the free-limit checks decide
        // whether a picture is taken.
        shutterButton.setOnClickListener(this);

    }

    /**
     * Runs in onCreate and again on each LanguageChangedEvent, and setting the same listeners
     * again is harmless. An empty stored source locale shows the auto icon instead of a flag,
     * while the target locale is always turned into a flag.
     */
    private void updateLanguageIcons() {
        findViewById(R.id.group_src).setOnClickListener(this);
        findViewById(R.id.group_target).setOnClickListener(this);
        ImageView srcLang = findViewById(R.id.image_src_lang);
        ImageView targetLang = findViewById(R.id.image_target_lang);
        String S = ConfigStore.getTranslationSourceLocale();
        if (!TextUtils.isEmpty(S)) {
            Locale sourceLocale = SupportLangManager.createLocale(S);
            Glide.with(this).load(SupportLangManager.getImageResourceId(sourceLocale)).into(srcLang);
        } else {
            srcLang.setImageResource(R.drawable.svg_lang_auto_default);
        }
        Locale targetLocale = SupportLangManager.createLocale(ConfigStore.getTranslationTargetLocale());
        Glide.with(this).load(SupportLangManager.getImageResourceId(targetLocale)).into(targetLang);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Forward touches on the toolbar to the crop overlay beneath it
        toolbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The toolbar consumes a touch only when the overlay handles it. cropOverlay is
                // assigned later in setupCamera, but before any touch can arrive.
                return cropOverlay.dispatchTouchEvent(event);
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

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot open two
        // pickers or fire two captures.
        if (ClickThrottle.isRapidClick()) return;
        switch (v.getId()) {
            case R.id.group_src:
                // The source and target groups open the same language picker, told apart only by
                // the integer argument.
                startActivity(MultiLanguageActivity.createIntent(this, 1));
                break;
            case R.id.group_target:
                startActivity(MultiLanguageActivity.createIntent(this, 2));
                break;
            case R.id.shutter_btn:
                // When the free photo limit is reached, the limit dialog is shown instead and no
                // picture is taken.
                if (ConfigStore.isPhotoDetectLimitReached()) {
                    FreeLimitDialog.showForType(this, 2);
                } else {
                    cameraView.capturePicture();
                }


                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        setupToolbar();
        ConfigStore.setDialogueSourceLocale("");
        updateLanguageIcons();
        setupCamera();

        // EventBus registration comes after every view is set up, so a language event always finds
        // the icons ready.
        EventBus.getDefault().register(this);
        onCameraReady();
    }

    private void onCameraReady() {

    }

    @Override
    protected void onDestroy() {


        super.onDestroy();

        cameraView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LanguageChangedEvent event) {
        updateLanguageIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview runs only while the screen is in the foreground: it stops here and restarts
        // in onResume.
        cameraView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    /**
     * Runs on a background thread. For example, a 4000x3000 back-camera frame is wider than tall,
     * so it is rotated 90 degrees to 3000x4000, while a front-camera frame is rotated 270 degrees
     * and then mirrored. A portrait front frame is only mirrored, and a portrait back frame is
     * kept as is.
     */
    private void saveCapturedPhoto(byte[] data) {
        // Create a bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Rotate landscape frames to portrait and mirror front-camera shots
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            int degrees = cameraView.getFacing() == Facing.FRONT ? 270 : 90;
            matrix.postRotate(degrees);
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
        Logger.e("输出...");
        try {
            // This is the ratio of preview width to bitmap width, passed to cropBitmap with the
            // bitmap; a 1080-pixel view over a 3000-pixel bitmap gives 0.36.
            float scale = cameraView.getWidth() * 1.0f / bitmap.getWidth();
            Bitmap croppedBitmap = cropOverlay.cropBitmap(bitmap, scale);
            FileOutputStream fileOutputStream = new FileOutputStream(FileUtils.createOutputFile());
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();

            // The activity must be started on the UI thread, and the intent carries no extras.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent photoTranslation = new Intent(CameraActivity.this, PhotoTranslationActivity.class);
                    startActivity(photoTranslation);
                }
            });

        } catch (FileNotFoundException e) {
            // If the write fails, the trace is printed and the translation screen is not opened.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
