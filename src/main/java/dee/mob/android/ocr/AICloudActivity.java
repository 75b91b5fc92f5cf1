/*
 * Lets the user choose an OCR language, preview and optionally crop the image at the static
 * imagePath, then runs recognition and opens AICloudResultActivity with the text. The language
 * list is parsed with Gson from a JSON asset into an adapter that keeps the choice in preferences,
 * and runOcr reads the code back through that adapter. imagePath is shared: CropActivity
 * overwrites the file it names, and runOcr copies it into the result screen's statics before
 * launch. onCreate sets the layout, then calls initViews and then initData, so the adapter exists
 * before the Go button can start recognition.
 */
package dee.mob.android.ocr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.translator.voice.android.R;

import dee.mob.android.ocr.lang.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AICloudActivity extends AppCompatActivity {
    // Path of the image to recognize; also read and overwritten by CropActivity.
    public static String imagePath = null;

    /**
     * Built in initViews; runOcr reads the chosen language code from it, so recognition must not
     * start before initViews has run.
     */
    private LangChoiceAdapter adapter;
    private ProgressDialog progressDialog;
    private List<Language> languages = new ArrayList<>();

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The recognize call returns its text directly, so it runs on a new thread. Both outcomes are
     * posted back with runOnUiThread because dialogs, toasts and startActivity must run on the
     * main thread. A null result only shows a toast.
     */
    private void runOcr() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = OcrClient.getInstance().recognize(adapter.getSavedLanguageCode(), false, AICloudActivity.imagePath);
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // The result screen reads these statics in its onCreate, so they must
                            // be set before startActivity.
                            AICloudResultActivity.imagePath = imagePath;
                            AICloudResultActivity.resultText = result;
                            startActivity(new Intent(AICloudActivity.this, AICloudResultActivity.class));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            Toast.makeText(AICloudActivity.this, "No Result.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the whole asset as UTF-8 and adds back a newline after each line, because readLine
     * strips them. An IOException is logged and the empty string is returned, because result is
     * only assigned after the loop finishes.
     */
    private String loadLanguageJson() {
        String result = "";
        try {
            InputStream is = getResources().getAssets().open("language_ocr.json");

            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            reader.close();
            isr.close();
            is.close();

            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any dialog still showing from an earlier run is dismissed first, so only one is on screen.
     * The new one is not cancelable, so it stays until the worker thread posts its outcome.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.hint_ocr_processing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        String json = loadLanguageJson();
        // The anonymous TypeToken subclass keeps the List<Language> element type that erasure
        // would lose, so Gson builds Language objects.
        List<Language> temp = new Gson().fromJson(json, new TypeToken<List<Language>>() {}.getType());
        languages.addAll(temp);
        adapter = new LangChoiceAdapter(this, languages);
        rv.setAdapter(adapter);

        ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(imagePath));

        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOcr();
            }
        });

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CropActivity writes the cropped image over the file at imagePath. Request code
                // 2022 is what onActivityResult matches to reload the preview.
                startActivityForResult(new Intent(AICloudActivity.this, CropActivity.class), 2022);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed crop reloads the preview. Backing out of CropActivity leaves its result
        // at RESULT_CANCELED and keeps the old bitmap.
        if (requestCode == 2022 && resultCode == RESULT_OK) {
            ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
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
        // The shared path is cleared on every destroy, so a new launch needs imagePath set again
        // before it starts.
        imagePath = null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected int getLayoutId() {
        return R.layout.activity_ai_cloud;
    }

    protected void initData() {

    }
}
