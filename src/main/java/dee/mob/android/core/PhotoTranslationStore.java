/*
 * Saves photo translation records with LitePal and deletes them together with their image files.
 * saveRecord stamps the creation time in milliseconds, saves on the calling thread and then posts
 * a PhotoTranslationSavedEvent.
 */
package dee.mob.android.core;

import dee.mob.android.event.PhotoTranslationSavedEvent;
import dee.mob.android.model.PhotoTranslationModel;

import dee.mob.android.recognizing.model.RecognizedLine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class PhotoTranslationStore {
    public static void saveRecord(String sl,
                                  String tl,
                                  String path,
                                  String resultPath,
                                  String resultJson) {
        PhotoTranslationModel model = new PhotoTranslationModel();
        model.setSl(sl);
        model.setTl(tl);
        model.setImgPath(path);
        model.setBody(resultJson);
        model.setResultPath(resultPath);
        model.setCreateAt(System.currentTimeMillis());
        model.save();
        EventBus.getDefault().post(new PhotoTranslationSavedEvent());
    }

    public static List<PhotoTranslationModel> getAllRecords() {
        return LitePal.findAll(PhotoTranslationModel.class);
    }

    public static void deleteRecord(PhotoTranslationModel model) {
        String path = model.getImgPath();
        String resultPath = model.getResultPath();
        // File.delete returns false instead of throwing when a file is missing, and the result is
        // ignored, so the row is still removed; a null path makes new File throw
        // NullPointerException before the row is deleted.
        new File(path).delete();
        new File(resultPath).delete();
        model.delete();
    }

    /**
     * Holder for a list of recognized lines; the field is public, and the setter stores the given
     * list itself rather than a copy.
     */
    public static class RecognizedTextHolder {
        public ArrayList<RecognizedLine> results;

        public ArrayList<RecognizedLine> getResults() {
            return results;
        }

        public void setResults(ArrayList<RecognizedLine> results) {
            this.results = results;
        }
    }
}
