/*
 * Parses part-of-speech groups of definitions out of JSON rows and renders them as an HTML
 * fragment. TryParseMemberAndAdd is called once per group with the group's name and rows; it
 * builds Definition objects and hands them to TranslationUtils.setField under the camel-cased
 * name. toString then walks fourteen groups in a fixed order and joins FormatOutput for each, so
 * groups never filled add nothing.
 */
package dee.mob.android.dict.object;

import android.text.TextUtils;

import dee.mob.android.translate.CamelCaseUtils;
import dee.mob.android.translate.TranslationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class Definitions extends TranslationInfoParser {

    /**
     * One sense made of an explanation and an example; its setters are private, so both are fixed
     * after construction.
     */
    public static final class Definition {
        private String Explanation;
        private String Example;

        public Definition(String explanation, String example) {
            setExplanation(explanation);
            setExample(example);
        }

        private void setExample(String example) {
            this.Example = example;
        }

        private void setExplanation(String explanation) {
            this.Explanation = explanation;
        }

        public String getExample() {
            return this.Example;
        }

        public String getExplanation() {
            return this.Explanation;
        }

        @Override
        public String toString() {
            // For ("to move fast", "she ran home") this gives "Explanation: to move fast Example:
            // she ran home"; a null part prints as "null".
            return String.format(Locale.US, "Explanation: %1$s Example: %2$s", getExplanation(), getExample());
        }
    }

    /**
     * Each array holds one group and stays null until TryParseMemberAndAdd or a setter fills it;
     * FormatOutput treats null and empty alike.
     */
    private Definition[] Noun;
    private Definition[] Verb;
    private Definition[] Pronoun;
    private Definition[] Adverb;
    private Definition[] Adjective;
    private Definition[] Conjunction;
    private Definition[] Preposition;
    private Definition[] Exclamation;
    private Definition[] Suffix;
    private Definition[] Prefix;
    private Definition[] Contraction;
    private Definition[] Abbreviation;
    private Definition[] Symbol;
    private Definition[] Article;

    public Definition[] getAbbreviation() {
        return Abbreviation;
    }

    public Definition[] getAdjective() {
        return Adjective;
    }

    public Definition[] getAdverb() {
        return Adverb;
    }

    public Definition[] getArticle() {
        return Article;
    }

    public Definition[] getConjunction() {
        return Conjunction;
    }

    public Definition[] getContraction() {
        return Contraction;
    }

    public Definition[] getExclamation() {
        return Exclamation;
    }

    public Definition[] getNoun() {
        return Noun;
    }

    public Definition[] getPrefix() {
        return Prefix;
    }

    public Definition[] getPreposition() {
        return Preposition;
    }

    public Definition[] getPronoun() {
        return Pronoun;
    }

    public Definition[] getSuffix() {
        return Suffix;
    }

    public Definition[] getSymbol() {
        return Symbol;
    }

    public Definition[] getVerb() {
        return Verb;
    }

    public void setAbbreviation(Definition[] abbreviation) {
        this.Abbreviation = abbreviation;
    }

    public void setAdjective(Definition[] adjective) {
        this.Adjective = adjective;
    }

    public void setAdverb(Definition[] adverb) {
        this.Adverb = adverb;
    }

    public void setArticle(Definition[] article) {
        this.Article = article;
    }

    public void setConjunction(Definition[] conjunction) {
        this.Conjunction = conjunction;
    }

    public void setContraction(Definition[] contraction) {
        this.Contraction = contraction;
    }

    public void setExclamation(Definition[] exclamation) {
        this.Exclamation = exclamation;
    }

    public void setNoun(Definition[] noun) {
        this.Noun = noun;
    }

    public void setPrefix(Definition[] prefix) {
        this.Prefix = prefix;
    }

    public void setPreposition(Definition[] preposition) {
        this.Preposition = preposition;
    }

    public void setPronoun(Definition[] pronoun) {
        this.Pronoun = pronoun;
    }

    public void setSuffix(Definition[] suffix) {
        this.Suffix = suffix;
    }

    public void setSymbol(Definition[] symbol) {
        this.Symbol = symbol;
    }

    public void setVerb(Definition[] verb) {
        this.Verb = verb;
    }

    @Override
    public String toString() {
        // The order here sets the display order; an unfilled group adds an empty string, so an
        // object with no groups yields "".
        return
                FormatOutput(Noun, "Noun") +
                        FormatOutput(Verb, "Verb") +
                        FormatOutput(Pronoun, "Pronoun") +
                        FormatOutput(Adverb, "Adverb") +
                        FormatOutput(Adjective, "Adjective") +
                        FormatOutput(Conjunction, "Conjunction") +
                        FormatOutput(Preposition, "Preposition") +
                        FormatOutput(Exclamation, "Exclamation") +
                        FormatOutput(Suffix, "Suffix") +
                        FormatOutput(Prefix, "Prefix") +
                        FormatOutput(Contraction, "Contraction") +
                        FormatOutput(Abbreviation, "Abbreviation") +
                        FormatOutput(Symbol, "Symbol") +
                        FormatOutput(Article, "Article");
    }

    /**
     * Builds one group: a dark heading with whatever TranslationUtils.getPartOfSpeechName returns
     * for the title, then each explanation indented by an em space. For ("a fruit", "an apple a
     * day") the entry is "&emsp;a fruit<br/>" followed by "&emsp;<font color='#FFFFFF'>"an apple a
     * day"</font><br/>".
     */
    private String FormatOutput(final Definition[] definitions, final String title) {
        if ((definitions == null) || (definitions.length == 0)) {
            return "";
        }

        StringBuilder output = new StringBuilder();
        output.append("<font color='#333333'>");
        output.append(TranslationUtils.getPartOfSpeechName(title));
        output.append("</font><br/>");

        for (Definition s : definitions) {
            output.append("&emsp;");
            output.append(s.getExplanation());
            output.append("<br/>");

            // The example line is written only when the example is non-empty and lacks the
            // substring "m_en_gbus"; otherwise the entry shows its explanation alone.
            if (!TextUtils.isEmpty(s.getExample()) && !s.getExample().contains("m_en_gbus")) {
                output.append("&emsp;<font color='#FFFFFF'>\"").append(s.getExample()).append("\"</font><br/>");
            }
        }
        return output.toString();
    }

    @Override
    public int getItemDataIndex() {
        // Fixed value; Synonyms reports the same 1 and ExtraTranslations reports 2.
        return 1;
    }

    @Override
    public boolean TryParseMemberAndAdd(String memberText, JSONArray itemData) {
        try {
            List<Definition> definitions = new ArrayList<Definition>();
            for (int i = 0; i < itemData.length(); i++) {
                Definition definition = new Definition(
                        itemData.getJSONArray(i).getString(0),
                        itemData.getJSONArray(i).getString(itemData.getJSONArray(i).length() - 1)
                );
                definitions.add(definition);
            }
            // The group is handed over only after every row has parsed, with memberText passed
            // through CamelCaseUtils.toCamelCase for the name.
            TranslationUtils.setField(this, CamelCaseUtils.toCamelCase(memberText), definitions.toArray(new Definition[0]));
        } catch (Exception ex) {
            // Any failure, such as a row that is not an array, is only printed; the group is then
            // not set at all, and the method still returns true.
            ex.printStackTrace();
        }
        return true;
    }
}
