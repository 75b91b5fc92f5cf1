/*
 * Stores a saved translation pair as a LitePal-persisted row: source language and text with target
 * language and text. Extending LitePalSupport gives save and query support, and the fields map to
 * columns.
 */
package dee.mob.android.model;

import org.litepal.crud.LitePalSupport;

public class FavorBean extends LitePalSupport
{

    /**
     * LitePal uses a field named id as the primary key and fills it in on save.
     */
    private long id;

    private String  sourceLanguage;
    private String sourceText;

    private String targetLanguage;
    private String targetText;


    public long getId()
    {
        return id;
    }


    public String getSourceLanguage()
    {
        return sourceLanguage;
    }

    public String getSourceText()
    {
        return sourceText;
    }

    public String getTargetLanguage()
    {
        return targetLanguage;
    }

    public String getTargetText()
    {
        return targetText;
    }


    public void setId(long id)
    {
        this.id = id;
    }


    public void setSourceLanguage(String sourceLanguage)
    {
        this.sourceLanguage = sourceLanguage;
    }

    public void setSourceText(String sourceText)
    {
        this.sourceText = sourceText;
    }

    public void setTargetLanguage(String targetLanguage)
    {
        this.targetLanguage = targetLanguage;
    }

    public void setTargetText(String targetText)
    {
        this.targetText = targetText;
    }
}
