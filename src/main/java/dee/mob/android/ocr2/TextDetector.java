/*
 * Sends one bitmap to the Google Cloud Vision API for text detection on an AsyncTask and reports
 * the result through DetectCallback. recognize builds a Vision client keyed by apiKey and copies
 * params into each request's headers. It JPEG-encodes the bitmap into a single request with an
 * optional language hint. parseAnnotation then reduces the response to the locale and text of the
 * first annotation. onDetectStart runs before the request is sent, and either onResult or onError
 * follows once it finishes.
 */
package dee.mob.android.ocr2;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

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

import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextDetector {

    /**
     * Reads only the first response and its first text annotation, which for TEXT_DETECTION holds
     * the whole detected text. Later annotations hold single words and are ignored. It returns
     * null when there are no responses or no text annotations.
     */
    private static String[] parseAnnotation(BatchAnnotateImagesResponse batchResponse) {

        String locale, texts;

        if (batchResponse.getResponses() != null) {
            //Obtain only the first answer

            AnnotateImageResponse response = batchResponse.getResponses().get(0);

            List<EntityAnnotation> textAnnotations = response.getTextAnnotations();

            if (textAnnotations == null) {
                return null;
            }


            locale = textAnnotations.get(0).getLocale();
            texts = textAnnotations.get(0).getDescription();


        } else {
            return null;
        }
        // The result is always {locale, text}, e.g. {"en", "Hello\nWorld"}.
        return new String[]{locale, texts};
    }

    /**
     * callback and params may be null, and an empty hintLanguage sends no hint. bitmap must be
     * non-null, because it is compressed on the background thread.
     */
    public static void recognize(final String hintLanguage, final Bitmap bitmap, final DetectCallback callback, final String apiKey, final HashMap<String, String> params) {

        AsyncTask<Object, Void, String[]> task = new AsyncTask<Object, Void, String[]>() {

            // Runs on the main thread after doInBackground. A null result, whether from a response
            // with no text or from a caught exception, becomes onError.
            @Override
            protected void onPostExecute(String[] o) {
                if (callback != null) {
                    if (o == null) {
                        callback.onError();
                    } else {
                        callback.onResult(o);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onDetectStart();
                }
            }

            @Override
            protected String[] doInBackground(Object... args) {
                try {
                    HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
                    final GsonFactory jsonFactory = GsonFactory.getDefaultInstance();

                    // The initializer adds apiKey as the key query parameter on every request.
                    VisionRequestInitializer initializer = new VisionRequestInitializer(apiKey) {
                        /**
                         * Copies the given params onto each request.
                         */
                        @Override
                        protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                            // The superclass call runs first so the key is applied before the
                            // extra headers.
                            super.initializeVisionRequest(visionRequest);
                            if (params != null) {
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    // set replaces any header already present under the same name.
                                    visionRequest.getRequestHeaders().set(key, value);
                                }
                            }
                        }
                    };

                    // No HttpRequestInitializer is passed, so requests get only the Vision
                    // initializer's settings.
                    Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
                    builder.setVisionRequestInitializer(initializer);
                    Vision vision = builder.build();

                    BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();

                    // A double-brace anonymous ArrayList holding exactly one AnnotateImageRequest.
                    batchAnnotateImagesRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
                        AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();

                        // Add the image
                        Image base64EncodedImage = new Image();
                        // Convert the bitmap to a JPEG
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // JPEG quality 90 on the 0 to 100 scale keeps the upload smaller than
                        // lossless PNG.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();

                        // Base64 encode the JPEG
                        base64EncodedImage.encodeContent(imageBytes);
                        annotateImageRequest.setImage(base64EncodedImage);

                        // The hint is a single-element list with the caller's code.
                        if (!TextUtils.isEmpty(hintLanguage)) {
                            // Hint the expected language
                            ImageContext imageContext = new ImageContext();
                            final ArrayList<String> t = new ArrayList<String>() {
                                {
                                    add(hintLanguage);
                                }
                            };

                            imageContext.setLanguageHints(t);
                            annotateImageRequest.setImageContext(imageContext);
                        }
                        annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                            Feature textDetection = new Feature();
                            textDetection.setType("TEXT_DETECTION");
                            // Asks for at most 10 text annotations; parseAnnotation uses only the
                            // first.
                            textDetection.setMaxResults(10);
                            add(textDetection);
                        }});

                        // Add the list of one thing to the request
                        add(annotateImageRequest);
                    }});

                    Vision.Images.Annotate annotateRequest =
                            vision.images().annotate(batchAnnotateImagesRequest);
                    // Sends the request body uncompressed.
                    annotateRequest.setDisableGZipContent(true);

                    // execute blocks until the response arrives, which is why it runs inside
                    // doInBackground.
                    return parseAnnotation(annotateRequest.execute());
                } catch (GoogleJsonResponseException e) {
                    // API error responses and transport failures are both logged only, then fall
                    // through to return null.
                    Logger.e(e.getMessage());
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                }

                return null;
            }
        };

        // execute() takes no arguments because everything the task needs is captured in final
        // variables.
        task.execute();
    }

}
