/*
 * Stores dialogue records through LitePal: saving is handed to AsyncUtil, while reading and
 * deleting all records run at once on the calling thread.
 */
package dee.mob.android.core;

import app.util.AsyncUtil;

import dee.mob.android.model.DialogueModel;

import java.util.List;

import org.litepal.LitePal;

public class DialogueStore {
    public static void saveDialogue(final DialogueModel dialogue) {
        AsyncUtil.execute(new Runnable() {
            @Override
            public void run() {
                dialogue.save();
            }
        });
    }

    public static List<DialogueModel> getAllDialogues() {
        return LitePal.findAll(DialogueModel.class);
    }

    public static void deleteAllDialogues() {
        LitePal.deleteAll(DialogueModel.class);
    }
}
