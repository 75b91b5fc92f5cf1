/*
 * Stores one conversation turn as a LitePal-persisted row: source and target language and text, an
 * isSource flag, a playing flag for each side, a type code and a time value. Extending
 * LitePalSupport lets instances be saved and queried as table rows.
 */
package dee.mob.android.model;

import org.litepal.crud.LitePalSupport;

public class DialogueModel extends LitePalSupport{

    /**
     * LitePal treats a field named id as the primary key and assigns it on save.
     */
    private long id;

    private int type;
    /**
     * The setter is setSource and the getter isSource, so the bean property is "source", not
     * "isSource".
     */
    private boolean isSource;
    private String sourceLanguage;
    private String sourceText;
    /**
     * A plain stored flag for the source side; nothing here changes it other than the setter.
     */
    private boolean isSourcePlaying;


    private String targetLanguage;
    private String targetText;
    /**
     * The target side's matching flag, set the same way as isSourcePlaying.
     */
    private boolean isTargetPlaying;


    /**
     * A long value that is stored and returned unchanged; its unit is not set here.
     */
    private long time;

    public long getId() {
        return id;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTargetText() {
        return targetText;
    }

    public long getTime() {
        return time;
    }

    public int getType(){
        return type;
    }

    public boolean isSource() {
        return isSource;
    }

    public boolean isSourcePlaying() {
        return isSourcePlaying;
    }

    public boolean isTargetPlaying() {
        return isTargetPlaying;

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSource(boolean source) {
        isSource = source;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setSourcePlaying(boolean sourcePlaying) {
        isSourcePlaying = sourcePlaying;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setTargetPlaying(boolean targetPlaying) {
        isTargetPlaying = targetPlaying;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
