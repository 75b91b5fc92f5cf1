/*
 * Lets the user view and edit the recognized text and its translation in two editable fields, then
 * copy either one to the clipboard or share it. Callers open it through start, which passes both
 * strings as intent extras; onCreate inflates the layout and initViews fills the fields and wires
 * the toolbar and buttons. Copy and share read the fields' current contents, so edits made here
 * are what get exported.
 */
package dee.mob.android.ui.lens;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.translator.voice.android.R;

import app.util.ShareUtils;

import dee.mob.android.clipboard.SnackbarUtils;

public class LensMoreActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText sourceEdit;
    private EditText targetEdit;
    private View rootView;

    /**
     * The extras are keyed "raw" and "translation"; null values are allowed and leave the matching
     * field unchanged.
     */
    public static void start(Context context, String raw, String translation) {
        Intent intent = new Intent(context, LensMoreActivity.class);
        intent.putExtra("raw", raw);
        intent.putExtra("translation", translation);
        context.startActivity(intent);
    }

    private void initViews() {
        rootView = findViewById(R.id.group_root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar; the title is hidden and the up
        // arrow shown, with navigation clicks handled as back presses.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sourceEdit = findViewById(R.id.et_source);
        targetEdit = findViewById(R.id.et_target);

        String raw = getIntent().getStringExtra("raw");
        String translation = getIntent().getStringExtra("translation");
        // A null or empty extra leaves the field with whatever the layout defines.
        if (!TextUtils.isEmpty(raw)) {
            sourceEdit.setText(raw);
        }
        if (!TextUtils.isEmpty(translation)) {
            targetEdit.setText(translation);
        }

        View copySource = findViewById(R.id.copy_source);
        View copyTarget = findViewById(R.id.copy_target);
        copySource.setOnClickListener(this);
        copyTarget.setOnClickListener(this);

        View shareSource = findViewById(R.id.share_source);
        View shareTarget = findViewById(R.id.share_target);
        shareSource.setOnClickListener(this);
        shareTarget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_source:
                // Reads the field at click time, so user edits are copied; a snackbar on the root
                // view confirms the copy.
                Editable raw = sourceEdit.getText();
                ClipboardManager sourceClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                sourceClipboard.setText(raw);
                SnackbarUtils.showSnackbar(rootView, R.string.toast_original_copy_ok);
                break;

            case R.id.copy_target:
                Editable translation = targetEdit.getText();
                ClipboardManager targetClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                targetClipboard.setText(translation);
                SnackbarUtils.showSnackbar(rootView, R.string.toast_translation_copy_ok);
                break;

            case R.id.share_source:
                // Prefixing "" turns the Editable into a plain String of its current contents.
                ShareUtils.share(this, "" + sourceEdit.getText());
                break;

            case R.id.share_target:
                ShareUtils.share(this, "" + targetEdit.getText());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_more);
        initViews();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
