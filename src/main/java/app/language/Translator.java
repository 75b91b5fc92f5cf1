/*
 * Turns one translation request into one TranslationResult2 delivered through a
 * TranslationCallback, using the Google and Microsoft clients. translate first normalizes Chinese
 * language codes and answers same-language requests without any network call. When the source must
 * be detected, it calls Google directly; otherwise it builds a TranslationChain. The chain picks a
 * service from the LanguageValidator checks and falls back to the other service once on failure.
 * It gathers results through ResultAccumulator and emits the joined text from finish. Wherever no
 * further service is tried, a failure reaches the caller as callback.onStarted() and no onResult
 * follows.
 */
package app.language;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.session.SessionHolder;
import app.translation.google.GoogleTranslator;
import app.translation.microsoft.MicrosoftTranslator;
import app.library.core.support.language.parser.GsonResultParser;
import app.log.Logger;

import java.util.Map;

public class Translator {

    /**
     * A null Microsoft or Google client is skipped when a fallback is chosen, and a null Google
     * client also rules out the first Google branch in TranslationChain.start.
     */
    private LanguageValidator languageSupport;
    private MicrosoftTranslator microsoftTranslator;
    private GoogleTranslator googleTranslator;

    public Translator(Context context,
                      LanguageValidator languageSupport,
                      MicrosoftTranslator microsoftTranslator,
                      GoogleTranslator googleTranslator,
                      GsonResultParser gsonResultParser) {
        this.languageSupport = languageSupport;
        this.microsoftTranslator = microsoftTranslator;
        this.googleTranslator = googleTranslator;
    }

    /**
     * Wraps the caller's callback so that each segment result is appended to the shared builders,
     * one line per result, and then handed to onAccumulated to continue the chain. onStarted
     * passes straight through, so a failure reaches the caller and the chain stops there without
     * calling finish.
     */
    private abstract static class ResultAccumulator implements TranslationCallback {

        private final StringBuilder sourceBuilder;
        private final StringBuilder translationBuilder;
        private final TranslationCallback callback;

        private ResultAccumulator(StringBuilder sourceBuilder,
                                  StringBuilder translationBuilder,
                                  TranslationCallback callback) {
            this.sourceBuilder = sourceBuilder;
            this.translationBuilder = translationBuilder;
            this.callback = callback;
        }

        @Override
        public void onStarted() {
            callback.onStarted();
        }

        @Override
        public void onResult(@NonNull TranslationResult2 result) {
            // Each piece gets a trailing newline, and finish removes the last one. For example,
            // results "a"/"A" then "b"/"B" give "a\nb\n" and "A\nB\n" before trimming.
            sourceBuilder.append(result.getSourceText()).append("\n");
            translationBuilder.append(result.getTranslatedText()).append("\n");
            onAccumulated(sourceBuilder, translationBuilder);
        }

        public abstract void onAccumulated(StringBuilder accumulatedSourceText, StringBuilder accumulatedTranslatedText);
    }

    /**
     * Holds one request's parameters and translates its segments one after another. Only the
     * result of one segment starts the request for the next, so requests never overlap and results
     * stay in segment order.
     */
    private class TranslationChain {

        private final Map<String, String> apiKeys;
        private final String from;
        private final String to;
        private final String text;
        private final TranslationCallback callback;

        TranslationChain(Map<String, String> apiKeys,
                         @NonNull String from,
                         @NonNull String to,
                         @NonNull String text,
                         @NonNull TranslationCallback callback) {
            this.apiKeys = apiKeys;
            this.from = from;
            this.to = to;
            this.text = text;
            this.callback = callback;
        }

        public void start() {
            // The text is kept as a single segment, so the chain makes one request, plus at most
            // one fallback, before it finishes.
            String[] textSegments = new String[]{text};
            StringBuilder sourceBuilder = new StringBuilder();
            StringBuilder translationBuilder = new StringBuilder();
            // Google is preferred when the source code is valid and the target is supported.
            // Otherwise Microsoft is used if it supports the pair, and Google is the last choice.
            // The segment calls pass allowFallback as true, so whichever service runs first may
            // hand over to the other once.
            if (googleTranslator != null && languageSupport.isValid(from) && languageSupport.isSupported(to)) {
                translateSegmentGoogle(0, textSegments, sourceBuilder, translationBuilder);
            } else {
                if (microsoftTranslator != null && languageSupport.isSupportedPair(from, to)) {
                    Logger.e("Microsoft支持:" + from + " > " + to);
                    translateSegmentMicrosoft(0, textSegments, sourceBuilder, translationBuilder);
                } else {
                    Logger.e("Google支持:" + from + " > " + to);
                    translateSegmentGoogle(0, textSegments, sourceBuilder, translationBuilder);
                }
            }
        }

        /**
         * Drops the final newline from each builder and reports one result. Its source language is
         * the chain's own from, which is empty after "und" was cleared, rather than any code a
         * service detected. The fifth field is set to "".
         */
        private void finish(StringBuilder sourceBuilder, StringBuilder translationBuilder) {
            if (sourceBuilder.length() > 0) {
                sourceBuilder.setLength(sourceBuilder.length() - 1);
            }
            if (translationBuilder.length() > 0) {
                translationBuilder.setLength(translationBuilder.length() - 1);
            }
            callback.onResult(new TranslationResult2(from, to, sourceBuilder.toString(), translationBuilder.toString(), ""));
        }

        private void translateSegmentGoogle(final int index, final String[] segments, final StringBuilder sourceBuilder, final StringBuilder translationBuilder) {

            if (index < segments.length) {
                // The accumulator receives this segment's result, and its onAccumulated recurses
                // with index + 1. That call either sends the next segment or reaches finish with
                // the filled builders.
                translateWithGoogle(apiKeys, from, to, segments[index], new ResultAccumulator(sourceBuilder, translationBuilder, callback) {
                    @Override
                    public void onAccumulated(StringBuilder accumulatedSourceText, StringBuilder accumulatedTranslatedText) {
                        translateSegmentGoogle(index + 1, segments, accumulatedSourceText, accumulatedTranslatedText);
                    }
                }, true);
            } else {
                finish(sourceBuilder, translationBuilder);
            }
        }

        private void translateSegmentMicrosoft(final int index, final String[] segments, final StringBuilder sourceBuilder, final StringBuilder translationBuilder) {

            if (index < segments.length) {
                // Same stepping as the Google variant, with Microsoft tried first and Google as
                // its one fallback.
                translateWithMicrosoft(apiKeys, from, to, segments[index], new ResultAccumulator(sourceBuilder, translationBuilder, callback) {
                    @Override
                    public void onAccumulated(StringBuilder accumulatedSourceText, StringBuilder accumulatedTranslatedText) {
                        translateSegmentMicrosoft(index + 1, segments, accumulatedSourceText, accumulatedTranslatedText);
                    }
                }, true);
            } else {
                finish(sourceBuilder, translationBuilder);
            }
        }
    }

    /**
     * Routes a request by whether the source must be detected. Example: from "zh_CN" to "yue"
     * becomes "zh" > "zh_TW" and goes through a chain. From "zh_HK" to "zh_TW" makes both codes
     * "zh_TW", so the text comes back unchanged.
     */
    public void translate(Map<String, String> apiKeys,
                          boolean detectSource,
                          @NonNull String from,
                          @NonNull String to,
                          @NonNull String text,
                          @NonNull TranslationCallback callback) {

        // Without keys nothing is sent, and the caller receives only onStarted.
        if (apiKeys == null || apiKeys.isEmpty()) {
            callback.onStarted();
            return;
        }

        // On the detection path only the target is normalized, and Google is called with no
        // fallback. The result carries the language Google reports, without the chain's newline
        // handling.
        if (detectSource || TextUtils.isEmpty(from)) {
            if (to.equals("zh_CN") || to.equals("zh")) {
                to = "zh";
            } else if (to.equals("zh_HK") || to.equals("zh_TW") || to.equals("yue")) {
                to = "zh_TW";
            }
            translateWithGoogle(apiKeys, from, to, text, callback, false);
        } else {
            if (from.equals("zh_CN") || from.equals("zh")) {
                from = "zh";
            } else if (from.equals("zh_HK") || from.equals("zh_TW") || from.equals("yue")) {
                from = "zh_TW";
            }

            if (to.equals("zh_CN") || to.equals("zh")) {
                to = "zh";
            } else if (to.equals("zh_HK") || to.equals("zh_TW") || to.equals("yue")) {
                to = "zh_TW";
            }
            // This test runs after normalization and before "und" is cleared. Equal codes give a
            // result whose source and translation are both the input text.
            if (from.equals(to)) {
                callback.onResult(buildResult(from, to, text, text));
                return;
            }

            Logger.w("准备翻译:" + from + " > " + to);
            // "und" (undetermined) is sent as an empty source so the language gets detected
            if (from.equals("und")) from = "";
            new TranslationChain(apiKeys, from, to, text, callback).start();
        }
    }

    /**
     * The package name and certificate are refreshed from SessionHolder before each call because
     * the Google client sends them as request headers. The key is read from the "google" entry of
     * the map.
     */
    private void translateWithGoogle(final Map<String, String> apiKeys,
                                     final String from,
                                     final String to,
                                     final String text,
                                     @NonNull TranslationCallback callback,
                                     final boolean allowFallback) {
        googleTranslator.setPackageName(SessionHolder.getInstance().getPackageName());
        googleTranslator.setCertificate(SessionHolder.getInstance().getCertificate());
        googleTranslator.translate(apiKeys.get("google"), from, to, text, new GoogleTranslator.GoogleCallback() {
            @Override
            public void onSuccess(String sourceLanguage, String translatedText) {
                Logger.w("#Google# 翻译成功");
                // The target reported is the caller's to, not the reduced code. The source is what
                // the Google client returned: the detected code when no source was sent, otherwise
                // the reduced source code.
                callback.onResult(buildResult(sourceLanguage, to, text, translatedText));
            }

            @Override
            public void onError() {
                Logger.w("#Google# 翻译失败");
                // The fallback call passes allowFallback as false, so at most one switch happens
                // and the two services cannot hand a request back and forth.
                if (allowFallback && microsoftTranslator != null) {
                    translateWithMicrosoft(apiKeys, from, to, text, callback, false);
                } else {
                    callback.onStarted();
                }
            }
        });
    }

    /**
     * The key comes from the "microsoft" entry. The Microsoft client refreshes its own access
     * token before translating.
     */
    private void translateWithMicrosoft(final Map<String, String> apiKeys,
                                        final String from,
                                        final String to,
                                        final String text,
                                        @NonNull final TranslationCallback callback,
                                        final boolean allowFallback) {
        microsoftTranslator.translate(apiKeys.get("microsoft"), text, from, to, new MicrosoftTranslator.MicrosoftCallback() {
            @Override
            public void onSuccess(String detectedFrom, String originalText, String targetLanguage, String translation,String transliteration) {
                // Arguments are reordered into result order: source language, target, original
                // text, translated text, and the transliteration last.
                callback.onResult(buildResultWithNote(detectedFrom, targetLanguage, originalText, translation, transliteration));
            }

            @Override
            public void onError() {
                if (allowFallback && googleTranslator != null) {
                    translateWithGoogle(apiKeys, from, to, text, callback, false);
                    return;
                }
                callback.onStarted();
            }
        });
    }

    /**
     * Results without a transliteration get "" in the last position.
     */
    private TranslationResult2 buildResult(String from, String to, String originalText, String translation) {
        return buildResultWithNote(from, to, originalText, translation, "");
    }


    /**
     * Callers pass the translated text fourth and the transliteration, or "", fifth. The values
     * reach the TranslationResult2 constructor in exactly this order.
     */
    private TranslationResult2 buildResultWithNote(String from, String to, String originalText, String processedText, String translation) {
        return new TranslationResult2(from, to, originalText, processedText, translation);
    }
}
