/*
 * Stores a photo translation as a LitePal-persisted row: the image path, the fields sl and tl, a
 * text body, a result path and a createAt value. Extending LitePalSupport gives save and query
 * support, and each field becomes a column.
 */
package dee.mob.android.model;

import org.litepal.crud.LitePalSupport;

public class PhotoTranslationModel extends LitePalSupport
{

    /**
     * LitePal's primary key, assigned when the row is saved.
     */
    private long id;

    private String imgPath;
    private String sl;
    private String body;

    private String tl;
    private String resultPath;

    /**
     * Stored and returned as a long, with no unit applied here.
     */
    private long createAt;

    public long getId()
    {
        return id;
    }

    public String getImgPath()
    {
        return imgPath;
    }

    public String getSl()
    {
        return sl;
    }

    public String getBody()
    {
        return body;
    }

    public String getTl()
    {
        return tl;
    }

    public String getResultPath()
    {
        return resultPath;
    }

    public long getCreateAt()
    {
        return createAt;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setImgPath(String imgPath)
    {
        this.imgPath = imgPath;
    }

    public void setSl(String sl)
    {
        this.sl = sl;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setTl(String tl)
    {
        this.tl = tl;
    }

    public void setResultPath(String resultPath)
    {
        this.resultPath = resultPath;
    }

    public void setCreateAt(long createAt)
    {
        this.createAt = createAt;
    }


}
