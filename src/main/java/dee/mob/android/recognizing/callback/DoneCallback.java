/*
 * Callback with a single no-argument method, run once recognition has finished.
 */
package dee.mob.android.recognizing.callback;

public interface DoneCallback {
    /**
     * 识别完成的回调
     */
    void onDone();
}
