/*
 * Starts the voice translation request through the shared client and forwards its outcome to a
 * TranslationListener.
 */
package app.translate.model;

import app.files.callback.TranslationListener;
import app.translate.client.TranslatorClient;

public class TranslationRequester {

  public void translate(final TranslationListener translationListener) {
    TranslatorClient.getInstance().translateVoice(new TranslatorClient.TranslateCallback() {
      @Override public void onSuccess(String result) {
        // A null listener is allowed; the request still runs and its result is dropped.
        if (translationListener != null) { translationListener.onSuccess(result); }
      }

      @Override public void onFailure() {
        if (translationListener != null) { translationListener.onFailure(); }
      }
    });
  }

}
