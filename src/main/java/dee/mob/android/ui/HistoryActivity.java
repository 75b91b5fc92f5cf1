/*
 * Lists the saved dialogues. onCreate reads every DialogueModel from DialogueStore and wraps each
 * in a DialogueBean of the same type. It adds the beans to the list it handed to the adapter, then
 * notifies the adapter. The clear button deletes everything in the store, empties that same list
 * and notifies again, so the screen updates by changing the list object, never by replacing it.
 */
package dee.mob.android.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.translator.voice.android.R;

import app.language.LanguageManager;

import dee.mob.android.bean.DialogueBean;
import dee.mob.android.core.DialogueStore;
import dee.mob.android.model.DialogueModel;
import dee.mob.android.ui.adapter.DialogueAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved dialogues, which the clear button deletes.
 */
public class HistoryActivity extends AppCompatActivity {
    private final List<DialogueBean> dialogues = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        RecyclerView list = findViewById(R.id.recycler_dialogue);
        list.setLayoutManager(new LinearLayoutManager(this));
        DialogueAdapter adapter = new DialogueAdapter(dialogues, new LanguageManager(this, true));
        adapter.bindToRecyclerView(list);
        adapter.setEmptyView(R.layout.layout_dialogue_empty);
        // Rows are added in the order the store returns them.
        for (DialogueModel model : DialogueStore.getAllDialogues()) {
            DialogueBean bean = new DialogueBean(model.getType());
            bean.setDialogue(model);
            dialogues.add(bean);
        }
        // A single notify after the loop redraws all loaded rows at once.
        adapter.notifyDataSetChanged();
        findViewById(R.id.btn_clear).setOnClickListener(v -> {
            // The store is emptied first and the list afterwards, so after a click both the store
            // and the screen hold no dialogues.
            DialogueStore.deleteAllDialogues();
            dialogues.clear();
            adapter.notifyDataSetChanged();
        });
    }
}
