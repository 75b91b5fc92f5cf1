package dee.mob.android.keys;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the Cloud Vision key and the headers that identify the app on each Vision request. Its
 * values come from AppNativeKit through AppContext.initSdk.
 */
public class ApiKeyManager {
    private static final ApiKeyManager instance = new ApiKeyManager();
    private String packageName;
    private String certificate;
    private String apiKey;

    public static ApiKeyManager getInstance() {
        return instance;
    }

    public void configure(String packageKey, String host, String packageKey2, String cert1, String cert2,
                          String visionKey, String clientPassword) {
        this.packageName = packageKey;
        this.certificate = cert1;
        this.apiKey = visionKey;
    }

    /**
     * Without a configured package key, the running app's own package name is sent.
     */
    public void initialize(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
    }

    public String getApiKey() {
        return apiKey;
    }

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Android-Package", packageName);
        headers.put("X-Android-Cert", certificate);
        return headers;
    }
}
