/*
 * Starts MainActivity through the package's launch intent, first checking that this intent
 * resolves to MainActivity, then checks what the launcher's tabs, buttons and recent list open.
 * saveLensResult writes a PhotoTranslationStore record the way a lens capture does, so the recent
 * list has rows to show. pressAndHold makes a real long press by advancing the main looper past
 * the long-press timeout between down and up, and row waits for a view holder to exist before
 * returning its item view. next pops one started intent per call, so every click must start
 * exactly one activity.
 */
package dee.mob.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.translator.voice.android.R;

import dee.mob.android.AppTestBase;
import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.core.PhotoTranslationStore;
import dee.mob.android.model.PhotoTranslationModel;
import dee.mob.android.pdf.PickActivity;
import dee.mob.android.recognizing.model.RecognizedLine;
import dee.mob.android.ui.cam.CamTransActivity;
import dee.mob.android.ui.home.HomeRecentFragment;
import dee.mob.android.ui.lens.LensHistoryActivity;
import dee.mob.android.ui.translate.DialogueActivity;
import dee.mob.android.ui.translate.TextTranslationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The launcher, started from the manifest as a device starts the app. */
public class MainActivityTest extends AppTestBase {

    /**
     * Resolving the launcher through the package manager ties the test to the manifest's launcher
     * entry instead of a class chosen by the test.
     */
    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * tab1 starts selected with HomeRecentFragment in the home layout; each of the other tabs and
     * buttons starts one screen.
     */
    @Test
    public void theLauncherShowsTheRecentListAndItsTabsAndButtonsOpenTheirScreens() {
        MainActivity main = launch();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_parent_layout) instanceof HomeRecentFragment);
        assertTrue(main.findViewById(R.id.tab1).isSelected());
        main.findViewById(R.id.tab2).performClick();
        assertEquals(DialogueActivity.class.getName(), next(main));
        main.findViewById(R.id.tab3).performClick();
        assertEquals(TextTranslationActivity.class.getName(), next(main));
        main.findViewById(R.id.fab_camera).performClick();
        assertEquals(CamTransActivity.class.getName(), next(main));
        main.findViewById(R.id.fab_dict).performClick();
        assertEquals(DictionaryActivity.class.getName(), next(main));
        main.findViewById(R.id.fab_pdf).performClick();
        assertEquals(PickActivity.class.getName(), next(main));
    }

    /** Saves a lens result as LensResultActivity does. */
    private static void saveLensResult(String translation) {
        RecognizedLine line = new RecognizedLine();
        line.setOriginalText("HELLO");
        line.setTranslatedText(translation);
        PhotoTranslationStore.RecognizedTextHolder holder = new PhotoTranslationStore.RecognizedTextHolder();
        holder.setResults(new ArrayList<>(Collections.singletonList(line)));
        // A blank 64 by 48 bitmap is encoded as the picture; the holder of one line is serialized
        // with Gson and compressed, and the translation is also passed as the record's body.
        String picture = FileUtils.encodeBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        PhotoTranslationStore.saveRecord("en", "ko", picture, FileUtils.compressText(new Gson().toJson(holder)), translation);
    }

    /** A long press as a finger makes it: down, held past the long-press timeout, then up. */
    private static void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper for the long-press timeout plus 100 ms lets the long-press
        // callback queued on ACTION_DOWN run before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The up event keeps the original down time and takes the current uptime as its event
        // time, so the two events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * One record is saved before launch and one after, so the list has to refresh without being
     * reopened; the wait holds until the newer translation is at position 0. Taking get(1) as the
     * newest relies on getAllRecords listing the newer record second, which the image path check
     * on the tapped row confirms.
     */
    @Test
    public void aSavedLensResultTopsTheRecentListOpensOnATapAndALongPressOnlyAsksToDeleteIt() {
        saveLensResult("older");
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_recent);
        saveLensResult("안녕하세요");
        waitFor("the new result on top", () -> list.findViewHolderForAdapterPosition(0) != null
                && "안녕하세요".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_body)).getText().toString()));
        PhotoTranslationModel newest = PhotoTranslationStore.getAllRecords().get(1);

        row(list, 0).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(LensHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(newest.getImgPath(), history.getStringExtra("image_extra_source"));
        assertTrue(history.getStringExtra("image_extra_result").contains("안녕하세요"));

        // The long press must start no activity and only show the delete question; confirming it
        // removes the record and both of its files, and the older record moves up to position 0.
        pressAndHold(row(list, 0));
        assertNull("a long press opens nothing", shadowOf(main).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.title_delete_recent), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> PhotoTranslationStore.getAllRecords().size() == 1);
        assertFalse(new File(newest.getImgPath()).exists());
        assertFalse(new File(newest.getResultPath()).exists());
        assertEquals("older", ((TextView) row(list, 0).findViewById(R.id.text_body)).getText().toString());
    }
}
