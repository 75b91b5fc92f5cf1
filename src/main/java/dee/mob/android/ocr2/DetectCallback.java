package dee.mob.android.ocr2;

/**
 * onDetectStart fires before the request, then onError or onResult.
 */
public interface DetectCallback {

    void onError();

    /**
     * result[0] is the locale, result[1] the detected text.
     */
    void onResult(String[] result);

    void onDetectStart();

}
