/*
 * Row item for a multi-type list: the constructor fixes the view type, a DialogueModel is set
 * afterwards, and getItemType reports the type.
 */
package dee.mob.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dee.mob.android.model.DialogueModel;

public class DialogueBean implements MultiItemEntity {
    /**
     * Two type constants; the constructor accepts any int.
     */
    public final static int SELF = 1;
    public final static int PAIR = 2;
    private int itemType;
    private DialogueModel dialogue;

    public DialogueBean(int itemType) {
        this.itemType = itemType;
    }

    public DialogueModel getDialogue() {
        return dialogue;
    }

    public void setDialogue(DialogueModel dialogue) {
        this.dialogue = dialogue;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
