/*
 * Holds one dictionary translation response: the original text and its transcription, the
 * translated fragments and their transcription, detected languages, corrections, definitions,
 * synonyms, extra translations and related terms, plus the source and target languages. Apart from
 * getMergedTranslation, every accessor is final and only reads or writes its field, with no checks
 * or copying.
 */
package dee.mob.android.dict.result;

import dee.mob.android.dict.object.Corrections;
import dee.mob.android.dict.object.Definitions;
import dee.mob.android.dict.object.ExtraTranslations;
import dee.mob.android.dict.object.LanguageDetection;
import dee.mob.android.dict.object.Synonyms;
import dee.mob.android.manager.lang.SupportLang;

public class TranslationResult {


	/**
	 * Each field has the same name as its type, and where a name could mean a variable or a type,
	 * Java reads it as the variable, so Corrections in a method body refers to this field. Every
	 * field stays null until its setter is called.
	 */
	private ExtraTranslations ExtraTranslations;

	private LanguageDetection[] LanguageDetections;

	private String[] FragmentedTranslation;

	private String TranslatedTextTranscription;

	private Corrections Corrections;

	private String OriginalTextTranscription;

	private Definitions Definitions;

	private Synonyms Synonyms;

	private String[] SeeAlso;

	private String OriginalText;

	private SupportLang.Lang SourceLanguage;

	private SupportLang.Lang TargetLanguage;

	public final Corrections getCorrections() {
		return Corrections;
	}

	public final Definitions getDefinitions() {
		return Definitions;
	}

	public final ExtraTranslations getExtraTranslations() {
		return ExtraTranslations;
	}

	public final String[] getFragmentedTranslation() {
		return FragmentedTranslation;
	}

	public final LanguageDetection[] getLanguageDetections() {
		return LanguageDetections;
	}

	/**
	 * Returns only the first fragment and does not join them. Example: fragments {"Hola", "mundo"}
	 * give "Hola". A null array throws NullPointerException and an empty one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final String getMergedTranslation() {
		return getFragmentedTranslation()[0];
	}

	public final String getOriginalText() {
		return OriginalText;
	}

	public final String getOriginalTextTranscription() {
		return OriginalTextTranscription;
	}

	public final String[] getSeeAlso() {
		return SeeAlso;
	}

	public final SupportLang.Lang getSourceLanguage() {
		return SourceLanguage;
	}

	public final Synonyms getSynonyms() {
		return Synonyms;
	}

	public final SupportLang.Lang getTargetLanguage() {
		return TargetLanguage;
	}

	public final String getTranslatedTextTranscription() {
		return TranslatedTextTranscription;
	}

	public final void setCorrections(Corrections corrections) {
		Corrections = corrections;
	}

	public final void setDefinitions(Definitions definitions) {
		Definitions = definitions;
	}

	public final void setExtraTranslations(ExtraTranslations extraTranslations) {
		ExtraTranslations = extraTranslations;
	}

	/**
	 * The array is stored as given, so later changes made by the caller show up in both
	 * getFragmentedTranslation and getMergedTranslation.
	 */
	public final void setFragmentedTranslation(String[] fragmentedTranslation) {
		FragmentedTranslation = fragmentedTranslation;
	}

	public final void setLanguageDetections(LanguageDetection[] languageDetections) {
		LanguageDetections = languageDetections;
	}

	public final void setOriginalText(String originalText) {
		OriginalText = originalText;
	}

	public final void setOriginalTextTranscription(String originalTextTranscription) {
		OriginalTextTranscription = originalTextTranscription;
	}

	public final void setSeeAlso(String[] seeAlso) {
		SeeAlso = seeAlso;
	}

	public final void setSourceLanguage(SupportLang.Lang sourceLanguage) {
		SourceLanguage = sourceLanguage;
	}

	public final void setSynonyms(Synonyms synonyms) {
		Synonyms = synonyms;
	}

	public final void setTargetLanguage(SupportLang.Lang targetLanguage) {
		TargetLanguage = targetLanguage;
	}

	public final void setTranslatedTextTranscription(String translatedTextTranscription) {
		TranslatedTextTranscription = translatedTextTranscription;
	}
}
