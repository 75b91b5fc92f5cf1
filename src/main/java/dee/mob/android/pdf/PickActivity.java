/*
 * Starts the system document picker for PDFs as soon as it is created. The chosen document is
 * copied to one fixed cache file, picked.pdf, which each later pick overwrites, and PDFActivity is
 * then started on that file's path. When the pick is cancelled, comes back empty or cannot be
 * copied, the activity finishes instead.
 */
package dee.mob.android.pdf;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.translator.voice.android.R;

import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.pdf.view.PDFActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Asks the system for a PDF, copies the one chosen to a local file and opens it in PDFActivity.
 */
public class PickActivity extends AppCompatActivity {
    private static final int PICK_PDF = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("application/pdf");
        startActivityForResult(pick, PICK_PDF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with RESULT_CANCELED and usually no data, so it falls
        // through to finish.
        if (requestCode == PICK_PDF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked item is only a content Uri, so copying it gives the viewer a plain file
            // path it can open.
            File pdf = new File(getCacheDir(), "picked.pdf");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // copyStreamToFile closes the stream itself; a null stream or a failed copy falls
                // through to finish.
                if (in != null && FileUtils.copyStreamToFile(pdf, in)) {
                    PDFActivity.start(this, pdf.getAbsolutePath());
                    // Returning here skips finish, so this activity stays open underneath the
                    // viewer.
                    return;
                }
            } catch (FileNotFoundException e) {
                // openInputStream throws this when the provider cannot open the Uri; the activity
                // then finishes.
                e.printStackTrace();
            }
        }
        // Nothing chosen, or the viewer is done.
        finish();
    }
}
