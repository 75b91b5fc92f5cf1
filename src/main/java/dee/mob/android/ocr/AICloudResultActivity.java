/*
 * Displays the handed-over image and recognized text, lets the user share the text, and saves it
 * as txt or pdf. Saving goes from the save button through a write-permission check to an options
 * dialog. On Q and later, the system create-document picker returns a Uri through onActivityResult
 * and then SaveTask writes to it. Below Q, SaveTask writes straight to an OCR folder in external
 * storage. fileName, fileExt and fileUri are set by the dialog or the picker and read later by
 * SaveTask on a background thread.
 */
package dee.mob.android.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.translator.voice.android.R;

import dee.mob.android.prefs.ScannerPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the recognized text and can save it as txt or pdf, or share it as plain text. Both statics
 * are set by AICloudActivity before launch and cleared in onDestroy once the screen finishes.
 */
public class AICloudResultActivity extends AppCompatActivity implements View.OnClickListener {
    public static String imagePath = null;
    public static String resultText = null;

    private TextView resultView;
    private ProgressBar progressBar;

    /**
     * Name without extension. showSaveDialog seeds it with a timestamp and keeps it in step with
     * the name field; SaveTask uses it, or the picker receives it as the suggested title.
     */
    private String fileName;
    /**
     * Taken from the stored textSaveFormat preference and changed by the radio group; the write
     * methods act only on "txt" or "pdf".
     */
    private String fileExt;
    /**
     * Set only on the pre-Q path, inside doInBackground.
     */
    private String saveDir;
    /**
     * Target document chosen in the system picker; read only on Q and later.
     */
    private Uri fileUri;

    private SaveTask saveTask;

    /**
     * On Q and later the directory, name and extension fields are hidden because the picker
     * decides location and name. The timestamp name is still sent as the picker's suggested title.
     */
    private void showSaveDialog() {
        final View contentView = View.inflate(this, R.layout.dialog_ocr_save_options, (ViewGroup) findViewById(R.id.ll_main));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(contentView);
        final AlertDialog dialog = dialogBuilder.create();

        // A transparent window background lets the inflated layout's own background show.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView directoryView = contentView.findViewById(R.id.tv_directory);
        final TextView fileNameView = contentView.findViewById(R.id.editTextName);
        final TextView fileExtView = contentView.findViewById(R.id.textViewExt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            directoryView.setVisibility(View.GONE);
            fileNameView.setVisibility(View.GONE);
            fileExtView.setVisibility(View.GONE);
        }
        directoryView.setText(String.format("%s/OCR/", getString(R.string.internal_storage)));

        // The default name is eight date digits, an underscore and nine time digits including
        // milliseconds, so saves a millisecond apart get different names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
        Date now = new Date();
        fileName = formatter.format(now);
        // The watcher is attached before setText, so the initial text also passes through
        // afterTextChanged and writes the same value back; later edits replace fileName.
        fileNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fileName = s.toString();
            }
        });
        fileNameView.setText(fileName);

        // A stored value other than txt or pdf leaves no radio button checked below, though it is
        // still shown and used as the extension.
        fileExt = ScannerPreferences.getInstance(this).getString("textSaveFormat", "txt");
        fileExtView.setText(String.format(".%s", fileExt));

        RadioGroup extSettingsView = contentView.findViewById(R.id.radioGroupExt);
        // PdfDocument exists only from KitKat, so older devices get no format choice and keep the
        // stored one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            extSettingsView.setVisibility(View.GONE);
        } else {
            final int txtId = contentView.findViewById(R.id.radioButtonTxt).getId();
            final int pdfId = contentView.findViewById(R.id.radioButtonPdf).getId();
            if (fileExt.equals("txt")) {
                extSettingsView.check(txtId);
            } else if (fileExt.equals("pdf")) {
                extSettingsView.check(pdfId);
            }

            extSettingsView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == txtId) {
                        fileExt = "txt";
                    } else if (checkedId == pdfId) {
                        fileExt = "pdf";
                    }
                    fileExtView.setText(String.format(".%s", fileExt));
                    // The choice is stored, so the next dialog opens with it selected.
                    ScannerPreferences.getInstance(getApplication()).putValue("textSaveFormat", fileExt);
                }
            });
        }

        contentView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid name just returns: the dialog stays open and no message is shown.
                if (!isValidFileName(fileName)) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The user picks where to create the document. The chosen Uri arrives in
                    // onActivityResult, which starts SaveTask.
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    if (fileExt.equals("txt")) {
                        intent.setType("text/plain");
                    } else if (fileExt.equals("pdf")) {
                        intent.setType("application/pdf");
                    }
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);
                    startActivityForResult(intent, 0);
                } else {
                    saveTask = new SaveTask();
                    saveTask.execute();
                }
                // Dismissed right after either path starts; the save itself completes later in
                // SaveTask.
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity would fail because its window is going away.
        if (!isFinishing()) dialog.show();
    }

    protected void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(imagePath));

        resultView = findViewById(R.id.text);
        resultView.setText(resultText);

        progressBar = findViewById(R.id.progress_save);

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the answer from the create-document picker started by the save dialog. A
        // RESULT_OK with data supplies the target Uri and starts SaveTask; cancelling does
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            fileUri = data.getData();
            saveTask = new SaveTask();
            saveTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save: {
                // From M on, write access is a runtime permission. If it is missing, the answer to
                // the request goes to onRequestPermissionsResult. Earlier versions grant it at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showSaveDialog();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                } else {
                    showSaveDialog();
                }
                break;
            }
            case R.id.share: {
                // Sends the text as currently shown. A failure to start, such as no app accepting
                // ACTION_SEND, is caught and logged.
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, resultView.getText().toString());
                    share.setType("text/plain");
                    startActivity(share);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen recreated after a rotation reads them again.
        if (isFinishing()) {
            imagePath = null;
            resultText = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the request, the dialog opens once write access is granted; a denial leaves the
        // screen as it was.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showSaveDialog();
            }
        }
    }

    // Rejects empty names and names containing characters not allowed in file names.
    private boolean isValidFileName(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }

        // Matches when the name contains any of < > : * ? " / \ or |. The bars between them inside
        // the brackets are literal characters, so | is rejected too. For example "page:1" matches
        // and is rejected; "page_1" does not match and passes.
        Pattern pattern = Pattern.compile("^.*[<|>|:|\\*|?|\"|/|\\\\|\\|].*$");
        Matcher matcher = pattern.matcher(fileName);

        return !matcher.matches();
    }

    /**
     * Writes through the content resolver to the picked document. Text is written as bytes in the
     * platform default charset, and pdf output is a single page. Any exception returns false.
     */
    private boolean writeToUri(String content, Uri uri, String fileType) {
        try {
            // openOutputStream can return null, which counts as a failed save.
            OutputStream out = getContentResolver().openOutputStream(uri);
            if (out == null) return false;
            if (fileType.equals("txt")) {
                out.write(content.getBytes());
            } else if (fileType.equals("pdf")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PdfDocument document = new PdfDocument();

                    // A4 page size in points scaled down to millimetres
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(210, 297, 0).create();
                    PdfDocument.Page page = document.startPage(pageInfo);

                    TextPaint textPaint = new TextPaint();

                    textPaint.setTextSize(4f);
                    // The layout wraps text at 190 units and is drawn 10 units in from the
                    // top-left. That leaves 10 on each side of the 210-wide page: 10 + 190 + 10 =
                    // 210.
                    StaticLayout textLayout = new StaticLayout(content, textPaint, 190, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                    Canvas canvas = page.getCanvas();
                    canvas.translate(10, 10);
                    textLayout.draw(canvas);

                    document.finishPage(page);
                    document.writeTo(out);
                    document.close();
                }
            }
            out.close();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Pre-Q writer for a plain file path. Text goes through an OutputStreamWriter in the default
     * charset, and pdf uses the same one-page layout as writeToUri. Pdf before KitKat, or any
     * exception, gives false.
     */
    private boolean writeToFile(String content, String fileFullPath, String fileType) {
        try {
            if (fileType.equals("txt")) {
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(fileFullPath));
                osw.write(content);
                osw.flush();
                osw.close();
            } else if (fileType.equals("pdf")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    return false;
                }
                PdfDocument document = new PdfDocument();

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(210, 297, 0).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                TextPaint textPaint = new TextPaint();

                textPaint.setTextSize(4f);
                StaticLayout textLayout = new StaticLayout(content, textPaint, 190, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                Canvas canvas = page.getCanvas();
                canvas.translate(10, 10);
                textLayout.draw(canvas);

                document.finishPage(page);
                FileOutputStream out = new FileOutputStream(fileFullPath);
                document.writeTo(out);
                out.close();
                document.close();
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    protected int getLayoutId() {
        return R.layout.activity_ai_cloud_result;
    }

    protected void initData() {

    }

    /**
     * Writes the shown text off the main thread, with the progress bar visible from onPreExecute
     * until onPostExecute. It reads fileName, fileExt and fileUri as they are when it runs. Its
     * Integer result is always null; success is carried in saveSucceeded instead.
     */
    private class SaveTask extends AsyncTask<Integer, Integer, Integer> {
        private boolean saveSucceeded;

        private void onSaveFinished(Integer saveResult) {
            progressBar.setVisibility(View.INVISIBLE);
            // Only success is announced; a failed write just hides the progress bar.
            if (saveSucceeded) {
                Toast.makeText(AICloudResultActivity.this, R.string.save, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String data = resultView.getText().toString();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveSucceeded = writeToUri(data, fileUri, fileExt);
            } else {
                // The pre-Q target is an OCR folder at the external storage root. mkdir creates
                // only this last level; if that fails, nothing is written and saveSucceeded stays
                // false.
                saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "OCR" + File.separator;
                File dir = new File(saveDir);
                if (dir.exists() || dir.mkdir()) {
                    // For example, fileName "scan" with fileExt "pdf" gives saveDir + "scan.pdf".
                    String fileFullPath = saveDir + fileName + "." + fileExt;
                    saveSucceeded = writeToFile(data, fileFullPath, fileExt);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer saveResult) {
            super.onPostExecute(saveResult);
            onSaveFinished(saveResult);
        }
    }
}
