/*
 * Parses part-of-speech groups of phrase translations from JSON rows and renders them as HTML.
 * TryParseMemberAndAdd is called per group with its name and rows; it builds one ExtraTranslation
 * per row and passes the array to TranslationUtils.setField under the camel-cased name. toString
 * walks fourteen groups in a fixed order and concatenates FormatOutput for each, so groups never
 * filled add nothing. Unlike Definitions, a row that fails to parse costs only that row.
 */
package dee.mob.android.dict.object;

import dee.mob.android.translate.CamelCaseUtils;
import dee.mob.android.translate.StringUtils;
import dee.mob.android.translate.TranslationUtils;

import java.util.Locale;

import org.json.JSONArray;

public final class ExtraTranslations extends TranslationInfoParser {
    /**
     * One phrase with its list of translations; the private setters leave it fixed after
     * construction.
     */
    public static final class ExtraTranslation {
        private String Phrase;
        private String[] PhraseTranslations;

        public ExtraTranslation(String phrase, String[] phraseTranslations) {
            setPhrase(phrase);
            setPhraseTranslations(phraseTranslations);
        }

        private void setPhrase(String phrase) {
            this.Phrase = phrase;
        }

        private void setPhraseTranslations(final String[] phraseTranslations) {
            this.PhraseTranslations = phraseTranslations;
        }

        public String getPhrase() {
            return this.Phrase;
        }

        public String[] getPhraseTranslations() {
            return this.PhraseTranslations;
        }

        @Override
        public String toString() {
            // Gives "phrase: t1, t2"; for "go" with ["ir", "irse"] that is "go: ir, irse".
            return String.format(Locale.US, "%1$s: %2$s", getPhrase(), StringUtils.join(", ", getPhraseTranslations()));
        }
    }

    /**
     * Group arrays stay null until filled, and after parsing they may hold null slots for rows
     * that failed.
     */
    private ExtraTranslation[] Noun;
    private ExtraTranslation[] Verb;
    private ExtraTranslation[] Pronoun;
    private ExtraTranslation[] Adverb;
    private ExtraTranslation[] AuxiliaryVerb;
    private ExtraTranslation[] Adjective;
    private ExtraTranslation[] Conjunction;
    private ExtraTranslation[] Preposition;
    private ExtraTranslation[] Interjection;
    private ExtraTranslation[] Suffix;
    private ExtraTranslation[] Prefix;
    private ExtraTranslation[] Abbreviation;
    private ExtraTranslation[] Particle;
    private ExtraTranslation[] Phrase;

    public ExtraTranslation[] getAbbreviation() {
        return Abbreviation;
    }

    public ExtraTranslation[] getAdjective() {
        return Adjective;
    }

    public ExtraTranslation[] getAdverb() {
        return Adverb;
    }

    public ExtraTranslation[] getAuxiliaryVerb() {
        return AuxiliaryVerb;
    }

    public ExtraTranslation[] getConjunction() {
        return Conjunction;
    }

    public ExtraTranslation[] getInterjection() {
        return Interjection;
    }

    public ExtraTranslation[] getNoun() {
        return Noun;
    }

    public ExtraTranslation[] getParticle() {
        return Particle;
    }

    public ExtraTranslation[] getPhrase() {
        return Phrase;
    }

    public ExtraTranslation[] getPrefix() {
        return Prefix;
    }

    public ExtraTranslation[] getPreposition() {
        return Preposition;
    }

    public ExtraTranslation[] getPronoun() {
        return Pronoun;
    }

    public ExtraTranslation[] getSuffix() {
        return Suffix;
    }

    public ExtraTranslation[] getVerb() {
        return Verb;
    }

    public void setAbbreviation(ExtraTranslation[] abbreviation) {
        this.Abbreviation = abbreviation;
    }

    public void setAdjective(ExtraTranslation[] adjective) {
        this.Adjective = adjective;
    }

    public void setAdverb(ExtraTranslation[] adverb) {
        this.Adverb = adverb;
    }

    public void setAuxiliaryVerb(ExtraTranslation[] auxiliaryVerb) {
        this.AuxiliaryVerb = auxiliaryVerb;
    }

    public void setConjunction(ExtraTranslation[] conjunction) {
        this.Conjunction = conjunction;
    }

    public void setInterjection(ExtraTranslation[] interjection) {
        this.Interjection = interjection;
    }

    public void setNoun(ExtraTranslation[] noun) {
        this.Noun = noun;
    }

    public void setParticle(ExtraTranslation[] particle) {
        this.Particle = particle;
    }

    public void setPhrase(ExtraTranslation[] phrase) {
        this.Phrase = phrase;
    }

    public void setPrefix(ExtraTranslation[] prefix) {
        this.Prefix = prefix;
    }

    public void setPreposition(ExtraTranslation[] preposition) {
        this.Preposition = preposition;
    }

    public void setPronoun(ExtraTranslation[] pronoun) {
        this.Pronoun = pronoun;
    }

    public void setSuffix(ExtraTranslation[] suffix) {
        this.Suffix = suffix;
    }

    public void setVerb(ExtraTranslation[] verb) {
        this.Verb = verb;
    }

    @Override
    public String toString() {
        // Titles are passed in camel case, such as "AuxiliaryVerb"; the heading text is whatever
        // getPartOfSpeechName returns for them.
        return
                FormatOutput(Noun, "Noun") +
                        FormatOutput(Verb, "Verb") +
                        FormatOutput(Pronoun, "Pronoun") +
                        FormatOutput(Adverb, "Adverb") +
                        FormatOutput(AuxiliaryVerb, "AuxiliaryVerb") +
                        FormatOutput(Adjective, "Adjective") +
                        FormatOutput(Conjunction, "Conjunction") +
                        FormatOutput(Preposition, "Preposition") +
                        FormatOutput(Interjection, "Interjection") +
                        FormatOutput(Suffix, "Suffix") +
                        FormatOutput(Prefix, "Prefix") +
                        FormatOutput(Abbreviation, "Abbreviation") +
                        FormatOutput(Particle, "Particle") +
                        FormatOutput(Phrase, "Phrase");
    }

    /**
     * Returns an empty string for a null or empty group. For an entry with phrase "run" and
     * translations ["correr", "huir"], it writes "&emsp;run<br/>" followed by a font line holding
     * "correr, huir".
     */
    private String FormatOutput(final ExtraTranslation[] extraTranslations, final String title) {
        if ((extraTranslations == null) || (extraTranslations.length == 0)) {
            return "";
        }
        // The heading is dark grey (#333333) and ends in a line break; each entry then adds a
        // phrase line and a white translations line.
        String output = "<font color='#333333'>";
        output += TranslationUtils.getPartOfSpeechName(title);
        output += "</font><br/>";

        for (ExtraTranslation et : extraTranslations) {
            // An entry that failed to parse left its slot null.
            if (et == null) continue;
            // Reads the nested class's private fields directly, which Java allows from the
            // enclosing class.
            output += "&emsp;" + et.Phrase + "<br/>";
            output += "&emsp;<font color='#FFFFFF'>" + StringUtils.join(", ", et.PhraseTranslations) + "</font><br/>";
        }
        return output;
    }

    @Override
    public int getItemDataIndex() {
        // Fixed value 2, unlike the 1 reported by Definitions and Synonyms.
        return 2;
    }

    @Override
    public boolean TryParseMemberAndAdd(String memberText, JSONArray itemData) {
        // The array is sized to the row count up front, so its length always equals
        // itemData.length() even when rows fail.
        final ExtraTranslation[] translations = new ExtraTranslation[itemData.length()];
        for (int i = 0; i <= itemData.length() - 1; i++) {
            try {
                // Row layout: element 0 is the phrase and element 1 an array of translations
                // converted by TranslationUtils.toStringList, so ["go", ["ir", "irse"]] gives
                // phrase "go" and {"ir", "irse"}; elements past index 1 are not read.
                translations[i] = new ExtraTranslation(
                        itemData.getJSONArray(i).getString(0),
                        TranslationUtils.toStringList(itemData.getJSONArray(i).getJSONArray(1)).toArray(new String[0])
                );
            } catch (Exception ex) {
                // A failed row is printed and its slot stays null, and the loop moves on to the
                // next row.
                ex.printStackTrace();
            }
        }
        // This runs even if every row failed, in which case the group becomes an array of nulls;
        // the method returns true either way.
        TranslationUtils.setField(this, CamelCaseUtils.toCamelCase(memberText), translations);
        return true;
    }
}
