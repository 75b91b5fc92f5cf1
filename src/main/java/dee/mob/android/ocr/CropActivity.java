/*
 * Lets the user crop the image at AICloudActivity.imagePath and writes the cropped bitmap back
 * over that same file. It then finishes with RESULT_OK, so the caller reloads its preview from the
 * unchanged path.
 */
package dee.mob.android.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.translator.voice.android.R;

import dee.mob.android.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends AppCompatActivity {
    private CropImageView cropView;

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cropView = findViewById(R.id.iv_crop);
        // Decoded once here; getCroppedBitmap later supplies the cropped result from the crop
        // view.
        final Bitmap bitmap = BitmapFactory.decodeFile(AICloudActivity.imagePath);
        cropView.setImageBitmap(bitmap);

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Overwrite the source image with the cropped result
                    File file = new File(AICloudActivity.imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Always JPEG at quality 100, whatever the source format was; the file
                        // keeps its path and name.
                        cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    }
                    // Reached only after try-with-resources has closed the stream. On an
                    // exception, the error is logged, no result is set and the screen stays open.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initViews();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
