/*
 * Keeps favourite translation pairs in LitePal and posts a FavorChangedEvent on EventBus after
 * each add or remove. Each add or remove runs on a new thread, while isFavor queries on the
 * caller's thread. An entry counts as a favourite by its source language, target language and
 * source text.
 */
package dee.mob.android.core;

import dee.mob.android.event.FavorChangedEvent;
import dee.mob.android.model.FavorBean;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class FavorStore {
    public static void addFavor(String sourceLanguage,
                                String targetLanguage,
                                final String sourceText, final String targetText) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This check ignores targetText, so adding the same source text again with a
                // different translation saves nothing and posts no event.
                if (isFavor(sourceLanguage, targetLanguage, sourceText)) {
                    return;
                }
                FavorBean bean = new FavorBean();
                bean.setSourceLanguage(sourceLanguage);
                bean.setTargetLanguage(targetLanguage);
                bean.setSourceText(sourceText);
                bean.setTargetText(targetText);
                bean.save();
                EventBus.getDefault().post(new FavorChangedEvent());
            }
        }).start();
    }

    public static void removeFavor(final String sourceLanguage,
                                   final String targetLanguage,
                                   final String sourceText, final String targetText) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletion matches all four fields, one more than isFavor checks, so a different
                // targetText leaves the row in place; the event is posted even when no row was
                // deleted.
                LitePal.deleteAll(FavorBean.class,
                        "sourceLanguage=? and targetLanguage=? and" +
                                " sourceText=? and targetText=?",
                        sourceLanguage,
                        targetLanguage,
                        sourceText,
                        targetText);
                EventBus.getDefault().post(new FavorChangedEvent());
            }
        }).start();
    }

    /**
     * Runs a database query on the calling thread and returns true when any row matches the three
     * fields, whatever its targetText.
     */
    public static boolean isFavor(String sourceLanguage,
                                  String targetLanguage,
                                  String sourceText) {
        FavorBean bean = LitePal.where("sourceLanguage=? and targetLanguage=? and sourceText=?",
                sourceLanguage,
                targetLanguage,
                sourceText
        ).findFirst(FavorBean.class);
        return bean != null;
    }
}
