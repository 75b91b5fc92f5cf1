/*
 * Stand-in for Luban (top.zibin.luban), an image compressor that is not served: the members the
 * app calls, doing the compression itself. A picture larger than ignoreBy kilobytes, and accepted
 * by the filter, is scaled to at most 1280 px on its longer side and written as a JPEG to the
 * target folder; a smaller one is handed back as it is.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
