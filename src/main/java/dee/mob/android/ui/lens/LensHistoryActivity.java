/*
 * Shows a saved photo translation: the source image is decoded from a file path and the recognized
 * lines are parsed from JSON, both taken from the launching intent. The image is drawn into one
 * layer, and once the view has been laid out showResult either adds a text overlay or, for users
 * without a subscription, shows an upgrade prompt. A BillingManager callback re-runs showResult
 * after a purchase succeeds. Click handling lets the user toggle the overlay, share the original
 * text, the translation or a screenshot, or open LensMoreActivity with both texts joined line by
 * line.
 */
package dee.mob.android.ui.lens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.translator.voice.android.R;

import app.log.Logger;

import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.PhotoTranslationStore;
import dee.mob.android.recognizing.CanvasImage;
import dee.mob.android.recognizing.CanvasText;
import dee.mob.android.recognizing.ZoomableScrollView;
import dee.mob.android.recognizing.callback.DoneCallback;
import dee.mob.android.recognizing.callback.ResultCallback;
import dee.mob.android.recognizing.model.RecognizedLine;
import dee.mob.android.store.StoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LensHistoryActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.PurchaseCallback {
    /**
     * Decoded in onCreate and shared by the background CanvasImage and every CanvasText overlay.
     */
    private Bitmap sourceBitmap;
    /**
     * Recognized lines in the order the JSON holder lists them; every text export joins them in
     * this order.
     */
    public ArrayList<RecognizedLine> results = new ArrayList<>();

    private View editButton;
    private View shareButton;
    private ZoomableScrollView scrollView;
    private FrameLayout contentLayer;
    private FrameLayout imageLayer;
    private FrameLayout textLayer;
    private View lookResultContainer;
    private View lookNowButton;
    private View loadingAd;
    private View loadingContainer;
    private View progressGroup;
    private TextView hintView;
    private Chronometer chronometer;

    @Override
    public void onPurchaseSucceeded() {
        showResult(false);
    }

    @Override
    public void onPurchaseFailed() {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_layer_switch:
                // The layer starts GONE, which is not VISIBLE, so the first click shows it; after
                // that it alternates between VISIBLE and INVISIBLE, and INVISIBLE keeps its layout
                // space.
                if (textLayer.getVisibility() == View.VISIBLE) {
                    textLayer.setVisibility(View.INVISIBLE);
                } else {
                    textLayer.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_look_now:
                StoreActivity.launch(this);
                break;

            case R.id.btn_share: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog is shown before its buttons get listeners, and each listener
                // dismisses it before doing its work.
                View dialogView = View.inflate(this, R.layout.layout_share_ocr_result, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                View shareOriginal = dialogView.findViewById(R.id.btn_share_original);
                View shareTranslation = dialogView.findViewById(R.id.btn_share_translation);
                View shareImage = dialogView.findViewById(R.id.btn_share_image);
                shareOriginal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String shareTxt = null;
                        for (RecognizedLine result : results) {
                            String source = result.getSource();
                            // Joins with newlines, but an empty accumulator is replaced rather
                            // than appended to, so leading empty lines are dropped: sources "",
                            // "A", "B" give "A\nB". An empty line after the first text stays, so
                            // "A", "", "B" give "A\n\nB". With no results shareTxt stays null and
                            // the log shows "null".
                            if (TextUtils.isEmpty(shareTxt)) {
                                shareTxt = source;
                            } else {
                                shareTxt = shareTxt + '\n' + source;
                            }
                        }
                        Logger.e("" + shareTxt);
                        shareText(shareTxt);
                    }
                });
                shareTranslation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String shareTxt = null;
                        for (RecognizedLine result : results) {
                            String translation = result.getTranslation();
                            if (TextUtils.isEmpty(shareTxt)) {
                                shareTxt = translation;
                            } else {
                                shareTxt = shareTxt + '\n' + translation;
                            }
                        }
                        Logger.e("" + shareTxt);
                        shareText(shareTxt);
                    }
                });
                shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The image shared is ll_content as it is drawn on screen, overlay
                        // included if it is visible.
                        ViewGroup llContent = findViewById(R.id.ll_content);
                        Bitmap shareBitmap = captureGroup(llContent);
                        final File file = FileUtils.createShareFile();
                        // If captureGroup returns null, the compress call throws inside this try
                        // and only the stack trace is printed, so no chooser opens.
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.close();
                            //顯示分享的清單
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                        LensHistoryActivity.this,
                                        LensHistoryActivity.this.getPackageName() + ".provider",
                                        file));
                            } else {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            intent.setType("image/jpeg");
                            startActivity(Intent.createChooser(intent, "Share:"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            break;

            case R.id.btn_edit: {
                // Both texts use the same join rule as the share buttons, so leading empty lines
                // are dropped and an empty results list passes null for both.
                String originalText = null, translationText = null;
                for (RecognizedLine result : results) {
                    String source = result.getSource();
                    if (TextUtils.isEmpty(originalText)) {
                        originalText = source;
                    } else {
                        originalText = originalText + '\n' + source;
                    }
                }

                for (RecognizedLine result : results) {
                    String translation = result.getTranslation();
                    if (TextUtils.isEmpty(translationText)) {
                        translationText = translation;
                    } else {
                        translationText = translationText + '\n' + translation;
                    }
                }
                LensMoreActivity.start(this, originalText, translationText);
            }
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lens_result);
        // Registered here and removed in onDestroy, so purchase events reach only a live activity.
        BillingManager.getInstance().addCallback(this);
        Intent intent = getIntent();
        String sourcePath = intent.getStringExtra("image_extra_source");
        sourceBitmap = BitmapFactory.decodeFile(sourcePath);

        String recognizedStr = intent.getStringExtra("image_extra_result");
        Gson gson = new Gson();
        PhotoTranslationStore.RecognizedTextHolder holder =
                gson.fromJson(recognizedStr, PhotoTranslationStore.RecognizedTextHolder.class);
        // The parsed holder is expected to be non-null; its results are copied into this
        // activity's own list.
        results.addAll(holder.getResults());

        editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        scrollView = findViewById(R.id.zoomable_scrollview);
        contentLayer = findViewById(R.id.fl_content);
        imageLayer = findViewById(R.id.fl_image);
        textLayer = findViewById(R.id.fl_text);
        scrollView.setVisibility(View.GONE);
        textLayer.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fixes the content area to the display height in pixels, for example 1920 on a 1080x1920
        // screen.
        contentLayer.getLayoutParams().height = metrics.heightPixels;
        // post runs after onCreate returns and the view is attached, so the CanvasImage and
        // overlay are built against a laid-out layer; the loading container stays up until then.
        imageLayer.post(new Runnable() {
            @Override
            public void run() {
                CanvasImage canvasImage = new CanvasImage(LensHistoryActivity.this, sourceBitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                canvasImage.setLayoutParams(params);
                imageLayer.addView(canvasImage);
                imageLayer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);

                showResult(false);
            }
        });
        View layerSwitchBtn = findViewById(R.id.btn_layer_switch);
        layerSwitchBtn.setOnClickListener(this);

        lookResultContainer = findViewById(R.id.container_result_look);
        // The upgrade prompt, buttons and chronometer stay hidden until showResult decides what to
        // show.
        lookResultContainer.setVisibility(View.GONE);
        lookNowButton = findViewById(R.id.btn_look_now);
        lookNowButton.setOnClickListener(this);
        loadingAd = findViewById(R.id.loading_ad);
        lookNowButton.setVisibility(View.VISIBLE);
        loadingAd.setVisibility(View.GONE);

        loadingContainer = findViewById(R.id.container_loading);
        loadingContainer.setVisibility(View.VISIBLE);
        View exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressGroup = findViewById(R.id.group_progress);
        hintView = findViewById(R.id.hint);
        chronometer = findViewById(R.id.chronometer);
        chronometer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        BillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Always hides the loading container first. Non-subscribers get only the upgrade prompt and no
     * overlay. Subscribers get the edit and share buttons and a new CanvasText over the same
     * bitmap and results; each call adds one more child to textLayer. The showTranslate argument
     * is not read.
     */
    public void showResult(boolean showTranslate) {
        loadingContainer.setVisibility(View.GONE);
        if (!BillingManager.getInstance().isSubscribed()) {
            lookResultContainer.setVisibility(View.VISIBLE);
            return;
        }

        editButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        textLayer.setVisibility(View.VISIBLE);
        final CanvasText canvasText = new CanvasText(
                getApplicationContext(), sourceBitmap, results, new DoneCallback() {
            @Override
            public void onDone() {

            }
        });
        canvasText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f
        ));
        canvasText.setOnViewTouchedListener(new ResultCallback() {
            @Override
            public void onResult(final String src, final String target, boolean translated) {

            }
        });
        textLayer.addView(canvasText);
    }

    private void shareText(String extraText) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        // The chooser is started for a result with request code 1003, but this activity does not
        // override onActivityResult.
        startActivityForResult(Intent.createChooser(sendIntent, "Share:"), 1003);
    }

    /**
     * Renders groupView into a bitmap as wide as the group and as tall as the sum of its
     * children's heights, for example 1080 wide with children of 800 and 400 giving 1080x1200.
     * RGB_565 stores no alpha. Returns null for a null group or when the total height is zero, as
     * with no children or before layout.
     */
    public Bitmap captureGroup(ViewGroup groupView) {
        if (null == groupView) {
            return null;
        }

        int totalHeight = 0;
        for (int i = 0; i < groupView.getChildCount(); i++) {
            totalHeight += groupView.getChildAt(i).getHeight();
        }
        if (totalHeight > 0) {
            Bitmap bm = Bitmap.createBitmap(groupView.getWidth(), totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bm);
            groupView.draw(canvas);
            return bm;
        } else {
            return null;
        }
    }
}
