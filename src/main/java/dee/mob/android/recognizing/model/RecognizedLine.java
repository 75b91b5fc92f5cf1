package dee.mob.android.recognizing.model;

/**
 * One line read on a picture: its box in picture pixels, its text and its translation. Stored
 * with Gson in the lens history.
 */
public class RecognizedLine {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private String originalText;
    private String translatedText;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    /** The original text. */
    public String getSource() {
        return originalText;
    }

    /** The original text, which identifies the line. */
    public String getKey() {
        return originalText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /** The translation. */
    public String getTranslation() {
        return translatedText;
    }

    /** The text drawn for the line: its translation. */
    public String getText() {
        return translatedText;
    }
}
