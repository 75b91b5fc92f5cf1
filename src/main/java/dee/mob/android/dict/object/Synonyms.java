/*
 * Parses part-of-speech groups of synonym words from JSON rows and renders them as plain text
 * lines. TryParseMemberAndAdd merges the words from all rows of one group into a single array and
 * passes it to TranslationUtils.setField under the camel-cased name. toString then emits one
 * heading-and-words line per filled group, across eight groups in a fixed order.
 */
package dee.mob.android.dict.object;

import dee.mob.android.translate.CamelCaseUtils;
import dee.mob.android.translate.StringUtils;
import dee.mob.android.translate.TranslationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class Synonyms extends TranslationInfoParser {
    /**
     * Each group stays null until filled; null and empty groups print nothing.
     */
    private String[] Noun;
    private String[] Verb;
    private String[] Pronoun;
    private String[] Adverb;
    private String[] Adjective;
    private String[] Conjunction;
    private String[] Preposition;
    private String[] Exclamation;

    public String[] getAdjective() {
        return Adjective;
    }

    public String[] getAdverb() {
        return Adverb;
    }

    public String[] getConjunction() {
        return Conjunction;
    }

    public String[] getExclamation() {
        return Exclamation;
    }

    public String[] getNoun() {
        return Noun;
    }

    public String[] getPreposition() {
        return Preposition;
    }

    public String[] getPronoun() {
        return Pronoun;
    }

    public String[] getVerb() {
        return Verb;
    }

    public void setAdjective(String[] adjective) {
        this.Adjective = adjective;
    }

    public void setAdverb(String[] adverb) {
        this.Adverb = adverb;
    }

    public void setConjunction(String[] conjunction) {
        this.Conjunction = conjunction;
    }

    public void setExclamation(String[] exclamation) {
        this.Exclamation = exclamation;
    }

    public void setNoun(String[] noun) {
        this.Noun = noun;
    }

    public void setPreposition(String[] preposition) {
        this.Preposition = preposition;
    }

    public void setPronoun(String[] pronoun) {
        this.Pronoun = pronoun;
    }

    public void setVerb(String[] verb) {
        this.Verb = verb;
    }

    @Override
    public String toString() {
        // Each non-empty group ends with a newline, so the joined text ends in one before trimEnd
        // is applied; with no groups the text is empty.
        String output = FormatOutput(getNoun(), "Noun") +
                FormatOutput(getVerb(), "Verb") +
                FormatOutput(getPronoun(), "Pronoun") +
                FormatOutput(getAdverb(), "Adverb") +
                FormatOutput(getAdjective(), "Adjective") +
                FormatOutput(getConjunction(), "Conjunction") +
                FormatOutput(getPreposition(), "Preposition") +
                FormatOutput(getExclamation(), "Exclamation");

        return StringUtils.trimEnd(output, new Character[0]);
    }

    /**
     * Returns an empty string for a null or empty group. Otherwise it gives "name|a, b" and a line
     * break, with the title passed through getPartOfSpeechName.
     */
    private String FormatOutput(final String[] synonyms, final String title) {
        if ((synonyms == null) || (synonyms.length == 0)) {
            return "";
        }

        return String.format(Locale.US, "%s|%s\n", TranslationUtils.getPartOfSpeechName(title), StringUtils.join(", ", synonyms));
    }

    @Override
    public int getItemDataIndex() {
        // Fixed value 1, shared with Definitions.
        return 1;
    }

    @Override
    public boolean TryParseMemberAndAdd(String memberText, JSONArray itemData) {
        try {
            List<String> synonyms = new ArrayList<String>();
            for (int i = 0; i <= itemData.length() - 1; i++) {
                synonyms.addAll(TranslationUtils.toStringList(itemData.getJSONArray(i).getJSONArray(0)));
            }
            TranslationUtils.setField(this, CamelCaseUtils.toCamelCase(memberText), synonyms.toArray(new String[0]));
        } catch (Exception ex) {
            // If any row fails to parse, nothing is set for this group; the error is printed and
            // true is still returned.
            ex.printStackTrace();
        }
        return true;
    }
}
