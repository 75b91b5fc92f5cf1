/*
 * The launcher screen. It puts the recent-translations fragment in its container, marks the first
 * tab as selected, and opens DialogueActivity or TextTranslationActivity from the second and third
 * tabs. Each of those activities opens on top of this one, which stays underneath. The first tab
 * gets no click listener, so clicking it does nothing.
 */
package dee.mob.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.translator.voice.android.R;

import dee.mob.android.core.AdManager;
import dee.mob.android.ui.home.HomeRecentFragment;
import dee.mob.android.ui.translate.DialogueActivity;
import dee.mob.android.ui.translate.TextTranslationActivity;

/**
 * The launcher: the recent photo translations, with the tab bar that opens the voice dialogue and
 * the text translation.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs on every create, including each recreation after a configuration change.
        AdManager.initialize(this);
        // On recreation the fragment manager restores the fragment by itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_parent_layout, new HomeRecentFragment()).commit();
        }
        // The first tab stands for this screen, so it is only marked as selected.
        findViewById(R.id.tab1).setSelected(true);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab2:
                startActivity(new Intent(this, DialogueActivity.class));
                break;
            case R.id.tab3:
                startActivity(new Intent(this, TextTranslationActivity.class));
                break;
            // Only tab2 and tab3 register this listener, so other ids do nothing.
            default:
                break;
        }
    }
}
