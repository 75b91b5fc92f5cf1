/*
 * Callback that receives a base text, its translation and a boolean named last.
 */
package dee.mob.android.recognizing.callback;

public interface ResultCallback {
    /**
     * 保存识别结果的回调
     */
    void onResult(String base, String translation, boolean last);
}
