/*
 * Shows a photo's recognized text laid over the photo and translated line by line. onCreate
 * decodes the image path from the intent and shows the image in a zoomable layer. It starts a
 * looping three-dot loading animation and sends the bitmap to the Vision API in a background task,
 * with a language hint taken from the configured source locale. The annotation JSON is split into
 * lines; each line gets a bounding box from the word annotations that follow it and is translated
 * on its own, while lineCount and completedCount track when every line is back. showContent then
 * draws the text layer, gated by subscription or free-use quota, and saves the result to history
 * once.
 */
package dee.mob.android.ui.lens;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.AnnotateImageResponse;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.translator.voice.android.R;

import app.log.Logger;

import dee.mob.android.ConfigStore;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.core.AdManager;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.PhotoTranslationStore;
import dee.mob.android.core.PhotoTranslationStore.RecognizedTextHolder;
import dee.mob.android.keys.ApiKeyManager;
import dee.mob.android.manager.lang.SupportLangManager;
import dee.mob.android.recognizing.CanvasImage;
import dee.mob.android.recognizing.CanvasText;
import dee.mob.android.recognizing.ZoomableScrollView;
import dee.mob.android.recognizing.callback.DoneCallback;
import dee.mob.android.recognizing.callback.ResultCallback;
import dee.mob.android.recognizing.model.RecognizedLine;
import dee.mob.android.recognizing.web.PageFetcher;
import dee.mob.android.store.StoreActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also registers itself with BillingManager so a purchase made while this screen is open can
 * reveal the result.
 */
public class LensResultActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.PurchaseCallback {

    /**
     * Holds the CanvasImage built from sourceBitmap; it is added in a posted runnable, after the
     * layer is attached.
     */
    private FrameLayout layerImage;
    /**
     * Holds the CanvasText overlay. The layer switch toggles VISIBLE and INVISIBLE rather than
     * GONE, so the overlay keeps its space and the image beneath does not move.
     */
    private FrameLayout layerText;
    private ImageButton editButton;

    /**
     * onCreate sets its height to the full screen height.
     */
    private FrameLayout contentLayout;
    /**
     * Decoded at full size from the intent's file path. It is used by the image layer, the OCR
     * request, the text overlay and the history record, and is null if decoding fails.
     */
    private Bitmap sourceBitmap;
    private ZoomableScrollView zoomScrollView;
    /**
     * One entry per recognized line, added as each line's translation finishes. It is read by
     * CanvasText, the edit and share actions and saveHistory.
     */
    public ArrayList<RecognizedLine> resultBlocks = new ArrayList<>();

    private View shareButton, resultLookContainer, loadingContainer, progressGroup;
    private View loadingAd, lookNowButton;
    private Chronometer chronometer;
    private TextView hintView;
    /**
     * Drives the loading dots: 1 reveals the second dot, 2 the third, and 3 or more restarts the
     * cycle. It is incremented on every tick.
     */
    private int loadingStep;

    /**
     * lineCount comes from the split OCR text, and completedCount rises by one per finished line.
     * Both change only on the main thread, and showContent runs when completedCount reaches
     * lineCount.
     */
    private int lineCount, completedCount;
    private String translatedText;
    /**
     * Makes saveHistory store at most one record per activity instance, even if showContent runs
     * again after a purchase.
     */
    private boolean saved;

    /**
     * Dispatches the buttons registered with this listener by view id; other ids fall through with
     * no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                // Lines are joined with newlines in resultBlocks order. The running string is
                // replaced while it is still empty, so leading empty lines drop out: ["", "A",
                // "B"] gives "A\nB".
                String originalText = null;
                String translatedText = null;
                for (RecognizedLine b : resultBlocks) {
                    String o = b.getOriginalText();
                    if (TextUtils.isEmpty(originalText)) originalText = o;
                    else originalText += "\n" + o;
                }
                // Same joining rule for the translations, in the same order, so line n of both
                // strings comes from the same block.
                for (RecognizedLine b : resultBlocks) {
                    String o = b.getTranslatedText();
                    if (TextUtils.isEmpty(translatedText)) translatedText = o;
                    else translatedText += "\n" + o;
                }
                // Either joined string is null when resultBlocks is empty.
                LensMoreActivity.start(this, originalText, translatedText);
                break;
            case R.id.btn_layer_switch:
                if (layerText.getVisibility() == View.VISIBLE) {
                    layerText.setVisibility(View.INVISIBLE);
                } else {
                    layerText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_share:
                // The dialog offers three share choices. Each listener dismisses the dialog first,
                // then builds its content from resultBlocks at the moment of the tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(LensResultActivity.this);
                View shareView = View.inflate(LensResultActivity.this, R.layout.layout_share_ocr_result, null);
                builder.setView(shareView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                View shareOriginalButton = shareView.findViewById(R.id.btn_share_original);
                View shareTranslatedButton = shareView.findViewById(R.id.btn_share_translation);
                View shareImageButton = shareView.findViewById(R.id.btn_share_image);
                shareOriginalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String originalText = null;
                        for (RecognizedLine b : resultBlocks) {
                            String o = b.getOriginalText();
                            // Joined with the same leading-empty rule as the edit action.
                            if (TextUtils.isEmpty(originalText)) originalText = o;
                            else originalText += "\n" + o;
                        }
                        Logger.e(originalText + "", new Object[0]);
                        shareText(originalText);
                    }
                });
                shareTranslatedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String translatedText = null;
                        for (RecognizedLine b : resultBlocks) {
                            String o = b.getTranslatedText();
                            if (TextUtils.isEmpty(translatedText)) translatedText = o;
                            else translatedText += "\n" + o;
                        }
                        Logger.e(translatedText + "", new Object[0]);
                        shareText(translatedText);
                    }
                });
                shareImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Renders the on-screen result container, photo plus overlay, into a
                        // bitmap and writes it as JPEG at quality 90 into the file from
                        // FileUtils.createShareFile.
                        ViewGroup contentView = findViewById(R.id.ll_content);
                        Bitmap bitmap = captureView(contentView);
                        File shareFile = FileUtils.createShareFile();
                        try {
                            FileOutputStream fout = new FileOutputStream(shareFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                            fout.close();

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri uri = FileProvider.getUriForFile(LensResultActivity.this, getPackageName() + ".provider", shareFile);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                            }
                            intent.setType("image/jpeg");
                            startActivity(Intent.createChooser(intent, "Share:"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.btn_look_now:
                StoreActivity.launch(this);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen, matching the content height set below to the display height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lens_result);
        // Paired with removeCallback in onDestroy.
        BillingManager.getInstance().addCallback(this);

        Intent intent = getIntent();
        // Expects a file path under the "image_extra_source" extra.
        String imagePath = intent.getStringExtra("image_extra_source");
        sourceBitmap = BitmapFactory.decodeFile(imagePath);

        editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        zoomScrollView = findViewById(R.id.zoomable_scrollview);
        contentLayout = findViewById(R.id.fl_content);
        layerImage = findViewById(R.id.fl_image);
        layerText = findViewById(R.id.fl_text);

        // Both layers stay hidden until the image view is added; the text layer also waits for
        // showContent.
        zoomScrollView.setVisibility(View.GONE);
        layerText.setVisibility(View.GONE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        // Mutates the existing layout params before the first layout pass, so the content frame is
        // one screen tall.
        lp.height = metrics.heightPixels;

        // Posted so the CanvasImage is added once the layer is attached to the window; the scroll
        // view is revealed at the same time.
        layerImage.post(new Runnable() {
            @Override
            public void run() {
                CanvasImage canvasImage = new CanvasImage(LensResultActivity.this, sourceBitmap);
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                canvasImage.setLayoutParams(lp);
                layerImage.addView(canvasImage);
                layerImage.setVisibility(View.VISIBLE);
                zoomScrollView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_layer_switch).setOnClickListener(this);
        resultLookContainer = findViewById(R.id.container_result_look);
        // The upgrade prompt appears only when showContent finds the free quota used up.
        resultLookContainer.setVisibility(View.GONE);
        lookNowButton = findViewById(R.id.btn_look_now);
        lookNowButton.setOnClickListener(this);
        loadingAd = findViewById(R.id.loading_ad);
        lookNowButton.setVisibility(View.VISIBLE);
        loadingAd.setVisibility(View.GONE);

        // The loading panel stays until showContent hides it. On error it remains, showing the
        // error hint instead of the dots.
        loadingContainer = findViewById(R.id.container_loading);
        loadingContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressGroup = findViewById(R.id.group_progress);
        hintView = findViewById(R.id.hint);
        View loading1 = findViewById(R.id.loading1);
        final View loading2 = findViewById(R.id.loading2);
        final View loading3 = findViewById(R.id.loading3);
        chronometer = findViewById(R.id.chronometer);
        loading1.setVisibility(View.VISIBLE);
        loading2.setVisibility(View.INVISIBLE);
        loading3.setVisibility(View.INVISIBLE);
        // The first dot fades in over 800 ms. The other dots later slide in from offset pixels to
        // the left.
        ObjectAnimator loading1DoneAnimator = ObjectAnimator.ofFloat(loading1, "alpha", 0f, 1f);
        loading1DoneAnimator.setDuration(800);
        loading1DoneAnimator.start();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 35 dp converted to pixels; at density 3.0 this is 105 px.
        final int offset = Math.round(35 * dm.density);
        // Chronometer ticks about once per second. loadingStep starts at 0, so the first tick only
        // bumps it to 1. Then 1 shows dot two, 2 shows dot three, and 3 resets to 0, replays dot
        // one and is incremented back to 1, so the cycle repeats every three ticks.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                if (loadingStep == 1) {
                    loading2.setVisibility(View.VISIBLE);
                    ObjectAnimator loading2DoneAnimator = ObjectAnimator.ofFloat(loading2, "translationX", -offset, 0);
                    loading2DoneAnimator.setDuration(800);
                    loading2DoneAnimator.start();
                } else if (loadingStep == 2) {
                    loading3.setVisibility(View.VISIBLE);
                    ObjectAnimator loading3DoneAnimator = ObjectAnimator.ofFloat(loading3, "translationX", -offset, 0);
                    loading3DoneAnimator.setDuration(800);
                    loading3DoneAnimator.start();
                } else if (loadingStep >= 3) {
                    loadingStep = 0;
                    loading1.setVisibility(View.VISIBLE);
                    loading2.setVisibility(View.INVISIBLE);
                    loading3.setVisibility(View.INVISIBLE);
                    ObjectAnimator loading1DoneAnimator = ObjectAnimator.ofFloat(loading1, "alpha", 0f, 1f);
                    loading1DoneAnimator.setDuration(800);
                    loading1DoneAnimator.start();
                }
                loadingStep += 1;
            }
        });
        chronometer.start();

        // An empty setting sends no hint, leaving the language to Vision. Traditional Chinese is
        // spelled "zh-TW" because Locale.toString would give "zh_TW" with an underscore. Other
        // locales pass their toString form unchanged.
        String language = ConfigStore.getTranslationSourceLocale();
        if (TextUtils.isEmpty(language)) {
            recognizeText("", sourceBitmap,
                    ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
        } else {
            Locale locale = SupportLangManager.createLocale(language);
            if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                recognizeText("zh-TW", sourceBitmap,
                        ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
            } else {
                recognizeText(locale.toString(), sourceBitmap,
                        ApiKeyManager.getInstance().getApiKey(), ApiKeyManager.getInstance().getHeaders());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the dot animation does not keep running against a destroyed view
        // tree.
        chronometer.stop();
        BillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The translated lines are joined the same way as in the edit action. The blocks are
     * serialized with Gson through RecognizedTextHolder and passed through FileUtils.compressText.
     * They are stored together with the source image encoded by FileUtils.encodeBitmap.
     */
    private void saveHistory() {
        if (saved) return;
        // Set before the null checks, so a record skipped because one part is null is not retried
        // by a later call.
        saved = true;
        String tt = null;
        for (RecognizedLine b : resultBlocks) {
            String o = b.getTranslatedText();
            if (TextUtils.isEmpty(tt)) tt = o;
            else tt += "\n" + o;
        }

        RecognizedTextHolder rth = new RecognizedTextHolder();
        rth.setResults(resultBlocks);
        String jsonResult = new Gson().toJson(rth);
        String result = FileUtils.compressText(jsonResult);
        // Locales are read at save time, not from the values used when recognition ran.
        String fromLang = ConfigStore.getTranslationSourceLocale();
        String toLang = ConfigStore.getTranslationTargetLocale();
        String imageStr = FileUtils.encodeBitmap(sourceBitmap);
        // Nothing is stored if any part is null, for example when resultBlocks is empty so tt
        // stays null.
        if (imageStr != null && result != null && tt != null) {
            PhotoTranslationStore.saveRecord(fromLang, toLang, imageStr, result, tt);
        }
    }

    /**
     * Replaces the hint with the vision error text and hides the progress dots, leaving the
     * loading panel in place. Every caller can run after the screen has gone, so it returns early
     * when finishing or destroyed; isDestroyed exists only from API 17, hence the version check.
     */
    private void showError() {

        if (isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;

        hintView.setText(R.string.hint_vision_error);
        progressGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPurchaseSucceeded() {
        // Not forced; the quota check in showContent applies only while BillingManager reports no
        // subscription.
        showContent(false);
    }

    @Override
    public void onPurchaseFailed() {
    }

    /**
     * Sends one image to Vision on an AsyncTask. The result string goes back to onPostExecute on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void recognizeText(final String languageHint, final Bitmap bitmap, String apiKey, final HashMap<String, String> headers) {
        final AsyncTask<Object, Void, String> asyncTask = new AsyncTask<Object, Void, String>() {
            @Override
            protected void onPostExecute(String resultDes) {
                Logger.i("resultDes:" + resultDes);
                if (resultDes.equals("nothing") || resultDes.equals("Request failed")) {
                    showError();
                } else {
                    String fromLang = ConfigStore.getTranslationSourceLocale();
                    String toLang = ConfigStore.getTranslationTargetLocale();
                    showOcrBlocks(resultDes, bitmap, fromLang, toLang);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Object... params) {
                try {
                    // A new transport and Vision client are built for every call.
                    HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
                    GsonFactory gsonFactory = GsonFactory.getDefaultInstance();

                    // Sets the API key on each request, then copies every entry of headers onto
                    // the request headers. A null map adds none.
                    VisionRequestInitializer initializer = new VisionRequestInitializer(apiKey) {
                        @Override
                        protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                            super.initializeVisionRequest(visionRequest);
                            if (headers != null) {
                                Set<Map.Entry<String, String>> set = headers.entrySet();
                                for (Map.Entry<String, String> header : set) {
                                    String key = header.getKey();
                                    String value = header.getValue();
                                    visionRequest.getRequestHeaders().set(key, value);
                                }
                            }
                        }
                    };
                    Vision.Builder builder = new Vision.Builder(httpTransport, gsonFactory, null);
                    builder.setVisionRequestInitializer(initializer);
                    Vision vision = builder.build();

                    BatchAnnotateImagesRequest batchAnnotateImagesRequest =
                            new BatchAnnotateImagesRequest();
                    // A batch of exactly one request, which is why extractText reads only index 0.
                    batchAnnotateImagesRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
                        AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();

                        Image base64EncodedImage = new Image();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Compressed as JPEG at quality 90; encodeContent then base64-encodes the
                        // bytes into the Image.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        base64EncodedImage.encodeContent(stream.toByteArray());
                        annotateImageRequest.setImage(base64EncodedImage);

                        // The hint is added only when non-empty, so an empty hint leaves the
                        // ImageContext unset.
                        if (!TextUtils.isEmpty(languageHint)) {
                            final ImageContext imageContext = new ImageContext();
                            imageContext.setLanguageHints(new ArrayList<String>() {{
                                add(languageHint);
                            }});
                            annotateImageRequest.setImageContext(imageContext);
                        }

                        annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                            Feature textDetection = new Feature();
                            // With this feature, textAnnotations holds the full text first,
                            // followed by one annotation per word with its bounding polygon.
                            // showOcrBlocks relies on that order.
                            textDetection.setType("DOCUMENT_TEXT_DETECTION");
                            textDetection.setMaxResults(10);
                            add(textDetection);
                        }});

                        add(annotateImageRequest);
                    }});

                    Vision.Images.Annotate annotateRequest =
                            vision.images().annotate(batchAnnotateImagesRequest);
                    // Sends the request body without gzip compression.
                    annotateRequest.setDisableGZipContent(true);
                    BatchAnnotateImagesResponse response = annotateRequest.execute();
                    return extractText(response);

                } catch (GoogleJsonResponseException e) {
                    e.printStackTrace();
                    if (e.getDetails() != null) {
                        e.getDetails().getCode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "Request failed";
            }
        };
        asyncTask.execute();
    }

    private String extractText(BatchAnnotateImagesResponse response) {
        // Only the first response is read, matching the single request sent.
        final AnnotateImageResponse imageResponses = response.getResponses().get(0);
        List<EntityAnnotation> entityAnnotations;
        entityAnnotations = imageResponses.getTextAnnotations();
        // Each annotation is a GenericJson whose toString prints JSON, so the list's string form
        // reads as a JSON array. A null list means no text was detected and yields the "nothing"
        // sentinel.
        final String message =
                entityAnnotations != null ? entityAnnotations.toString() : "nothing";
        return message;
    }

    /**
     * Clears earlier overlay views. It then maps each text line to a box over the bitmap's pixel
     * coordinates and hands each line to translateBlock.
     */
    private void showOcrBlocks(String resultDes, Bitmap bitmap, final String fromLang, final String toLang) {

        layerText.removeAllViews();
        try {
            // Element 0 is the full-text annotation; its description split on newlines gives the
            // lines.
            JSONArray ar = new JSONArray(resultDes);
            JSONObject jobj = ar.getJSONObject(0);
            String textContent = jobj.getString("description");
            String[] textLines = textContent.split("\\n");

            // Set before any translateBlock call, so completion checks compare against the full
            // line count. completedCount is reset for this run.
            lineCount = textLines.length;
            completedCount = 0;

            // Word annotations follow the full-text entry; they are consumed in order across all lines
            int wordIndex = 1;
            int lineIndex;
            for (lineIndex = 0; lineIndex < textLines.length; lineIndex++) {
                // lineText keeps the whole trimmed line for translation, while diffText is
                // consumed as words are matched.
                String lineText = textLines[lineIndex].trim();
                String diffText = textLines[lineIndex].trim();
                String blockText;

                // The box starts inverted, with minimums at the bitmap size and maximums at 0, so
                // the first vertex sets it. A line that matches no word, such as an empty one,
                // keeps this inverted box.
                int minx = bitmap.getWidth();
                int miny = bitmap.getHeight();
                int maxx = 0;
                int maxy = 0;
                // Words are consumed while the line has unmatched text, and each word's length is
                // cut from the front of diffText. With "Hello world", the word "Hello" leaves
                // "world". The word "world" is not shorter, so diffText becomes "" and the loop
                // ends with wordIndex past both words. Matching uses lengths only, not characters.
                for (; !(diffText.trim().equals("")) && wordIndex < ar.length(); wordIndex++) {
                    blockText = ar.getJSONObject(wordIndex).getString("description");
                    JSONArray rects = ar.getJSONObject(wordIndex).getJSONObject("boundingPoly").getJSONArray("vertices");
                    for (int i = 0; i < rects.length(); i++) {
                        JSONObject rect = rects.getJSONObject(i);
                        // Vision may omit a zero coordinate from a vertex, so a missing x or y
                        // counts as 0.
                        int x = rect.optInt("x", 0);
                        int y = rect.optInt("y", 0);

                        if (x < minx) minx = x;
                        if (y < miny) miny = y;

                        if (x > maxx) maxx = x;
                        if (y > maxy) maxy = y;
                    }

                    if (blockText.length() < diffText.length()) {
                        diffText = diffText.substring(blockText.length(), diffText.length()).trim();
                    } else {
                        diffText = "";
                    }
                }

                // Called once per line, empty lines included, so lineCount completions are
                // expected.
                translateBlock(fromLang, toLang, minx, miny, maxx, maxy, lineText);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            showError();
        }
    }

    /**
     * Records one line with its box and translation in resultBlocks and advances completedCount.
     * The last line to finish triggers showContent.
     */
    private void translateBlock(String fromLang, String toLang, final int left, final int top, final int right, final int bottom, final String text) {

        // An empty source locale is sent as "auto".
        if (TextUtils.isEmpty(fromLang)) fromLang = "auto";
        // When source and target match, the line is recorded with its own text as the translation
        // at once, with no network request and no ad.
        if (fromLang.equals(toLang)) {
            translatedText = translatedText + text + "\n";
            RecognizedLine line = new RecognizedLine();
            line.setLeft(left);
            line.setTop(top);
            line.setRight(right);
            line.setBottom(bottom);
            line.setOriginalText(text);
            line.setTranslatedText(text);
            resultBlocks.add(line);
            completedCount = completedCount + 1;
            if (completedCount >= lineCount) {
                showContent(false);
            }
            return;
        }
        try {
            // The text is URL-encoded in UTF-8 into q; source and target locales go into sl and
            // tl.
            String encodedSentence = URLEncoder.encode(text, "UTF-8");
            final String translateClient = "chrome-ex";
            final String url = String.format("https://clients4.google.com/translate_a/t?&client=dict-" + translateClient + "&sl=%s&tl=%s&tbb=1&q=%s",
                    fromLang, toLang, encodedSentence);
            // AsyncTask.execute(Runnable) uses the default serial executor, so line requests run
            // one at a time in the order they were issued.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String response = PageFetcher.fetchHtml(url);
                        String trans;
                        // Response shapes are tried in turn: first an object with
                        // sentences[0].trans, then a JSON array read at nesting depth five, one
                        // and two. The first shape that parses wins; if the last also fails, the
                        // outer catch reports the error.
                        try {
                            JSONObject translateResultObject = new JSONObject(response);
                            JSONArray sentenceArray = translateResultObject.getJSONArray("sentences");
                            JSONObject sentenceJsonObject = sentenceArray.getJSONObject(0);
                            trans = sentenceJsonObject.getString("trans");
                        } catch (Exception e) {
                            JsonElement jsonElement = new Gson().fromJson(response, JsonElement.class);
                            try {
                                trans = jsonElement.getAsJsonArray().get(0)
                                        .getAsJsonArray().get(0)
                                        .getAsJsonArray().get(0)
                                        .getAsJsonArray().get(0)
                                        .getAsJsonArray().get(0)
                                        .getAsString();
                            } catch (Exception e1) {
                                try {
                                    trans = jsonElement.getAsJsonArray().get(0).getAsString();
                                } catch (Exception e2) {
                                    trans = jsonElement.getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString();
                                }
                            }
                        }
                        translatedText = translatedText + trans + "\n";
                        final String resultText = trans;
                        // resultBlocks and completedCount are touched only on the main thread. The
                        // line that completes the set shows the content and then asks AdManager
                        // for an ad.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RecognizedLine line = new RecognizedLine();
                                line.setLeft(left);
                                line.setTop(top);
                                line.setRight(right);
                                line.setBottom(bottom);
                                line.setOriginalText(text);
                                line.setTranslatedText(resultText);
                                resultBlocks.add(line);
                                completedCount = completedCount + 1;
                                if (completedCount >= lineCount) {
                                    showContent(false);
                                    AdManager.getInstance().showAd();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Hides the loading panel. For non-subscribers, an unforced call with the free quota used up
     * shows the upgrade container and stops. Otherwise one free use is counted. The buttons then
     * appear, a new CanvasText over resultBlocks is added with no-op callbacks, and history is
     * saved.
     */
    public void showContent(boolean force) {

        loadingContainer.setVisibility(View.GONE);
        if (!BillingManager.getInstance().isSubscribed()) {
            if (!force && ConfigStore.isVisionFreeUsedUp()) {
                resultLookContainer.setVisibility(View.VISIBLE);
                return;
            }
            resultLookContainer.setVisibility(View.GONE);
            ConfigStore.incrementVisionFreeUsed();
        }
        editButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        layerText.setVisibility(View.VISIBLE);
        // A new overlay is created on every call, drawing all blocks collected so far over the
        // source bitmap.
        CanvasText canvasText = new CanvasText(getApplicationContext(), sourceBitmap,
                resultBlocks, new DoneCallback() {
            @Override
            public void onDone() {

            }
        });
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f);
        canvasText.setLayoutParams(lp);

        canvasText.setOnViewTouchedListener(new ResultCallback() {
            @Override
            public void onResult(String lineOriginalText, String lineTranslatedText, boolean isLongText) {
            }
        });
        layerText.addView(canvasText);
        // Guarded by the saved flag, so repeated calls store one record.
        saveHistory();
    }

    /**
     * Sends plain text through a chooser; the text is built by the caller from resultBlocks.
     */
    private void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivityForResult(Intent.createChooser(shareIntent, "Share:"), 1003);
    }

    /**
     * Draws the whole group into an RGB_565 bitmap, which has no alpha and uses 2 bytes per pixel.
     * The width is the view's own and the height is the sum of its children's heights: children of
     * 800 and 200 px give a 1000 px tall bitmap. It returns null when the view is null or that sum
     * is 0.
     */
    public Bitmap captureView(ViewGroup view) {
        Bitmap b = null;
        if (view != null) {
            int height = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                height += view.getChildAt(i).getHeight();
            }
            if (height > 0) {
                b = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(b);
                view.draw(c);
            }
        }
        return b;
    }
}
