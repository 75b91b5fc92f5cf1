/*
 * Callback that receives a translation string or a failure signal.
 */
package app.files.callback;

public interface TranslationListener {

  void onSuccess(String translation);

  void onFailure();

}
