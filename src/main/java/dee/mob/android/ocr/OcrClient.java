package dee.mob.android.ocr;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dee.mob.android.AppNativeKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the app's AI-cloud OCR, at AppNativeKit.getCloudApiUrl() with getCloudApiKey().
 */
public class OcrClient {
    private static final OcrClient instance = new OcrClient();
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

    public static OcrClient getInstance() {
        return instance;
    }

    /**
     * Sends the picture at imagePath to be read in the language (a three-letter code such as
     * "eng"); overlay asks for each word's place too. Blocks until the answer, and gives the text
     * read, or null when the request fails or reads no text.
     */
    public String recognize(String languageCode, boolean overlay, String imagePath) {
        try {
            FormBody form = new FormBody.Builder()
                    .add("key", AppNativeKit.getCloudApiKey())
                    .add("language", languageCode)
                    .add("overlay", String.valueOf(overlay))
                    .add("image", Base64.encodeToString(read(new File(imagePath)), Base64.NO_WRAP))
                    .build();
            Request request = new Request.Builder().url(AppNativeKit.getCloudApiUrl()).post(form).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                String text = reply.has("text") ? reply.get("text").getAsString().trim() : "";
                return text.isEmpty() ? null : text;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
