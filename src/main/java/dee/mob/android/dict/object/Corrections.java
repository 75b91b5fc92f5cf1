/*
 * Holds a correction result: whether text was corrected, the corrected text and the corrected
 * words.
 */
package dee.mob.android.dict.object;

public final class Corrections {
    /**
     * The fields are public, so the accessors and direct writes reach the same state, and nothing
     * keeps the flag in step with the text.
     */
    public boolean TextWasCorrected;
    public String CorrectedText;
    public String[] CorrectedWords;

    public String getCorrectedText() {
        return CorrectedText;
    }

    public String[] getCorrectedWords() {
        return CorrectedWords;
    }

    public boolean getTextWasCorrected() {
        return TextWasCorrected;
    }

    public void setCorrectedText(String correctedText) {
        CorrectedText = correctedText;
    }

    public void setCorrectedWords(String[] correctedWords) {
        CorrectedWords = correctedWords;
    }

    public void setTextWasCorrected(boolean textWasCorrected) {
        TextWasCorrected = textWasCorrected;
    }
}
