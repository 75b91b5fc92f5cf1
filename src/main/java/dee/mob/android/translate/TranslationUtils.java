/*
 * Static helpers for setting a field by name through reflection, reading a JSONArray as strings,
 * and mapping an English part-of-speech label to a localized string from the app's resources.
 */
package dee.mob.android.translate;

import com.translator.voice.android.R;

import dee.mob.android.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TranslationUtils {

	/**
	 * Looks up the declared field on the runtime class, then on each superclass in turn, so
	 * inherited fields can be set too; setAccessible allows writing private ones. Returns false
	 * when no class in the chain declares the name. Any other reflection failure, such as a value
	 * of the wrong type, is rethrown as IllegalStateException.
	 */
	public static boolean setField(Object node
			, String fieldName, Object fieldValue) {
		Class<?> clazz = node.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(node, fieldValue);
				return true;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	/**
	 * Keeps the original order of the array elements, one string per element; an element that
	 * cannot be read as a string is skipped.
	 */
	public static List<String> toStringList(JSONArray jsonArray) {
		List<String> strings = new ArrayList<>();
		int i = 0;
		while (i < jsonArray.length())
			try {
				// i advances while the argument is evaluated, before getString can throw, so a bad
				// element is skipped instead of being retried forever.
				strings.add(jsonArray.getString(i++));
			} catch (Exception e) {
				e.printStackTrace();
			}

		return strings;
	}

	/**
	 * Matches case-sensitively, so "noun" or an unknown label returns an empty string. A null
	 * label throws NullPointerException from the string switch.
	 */
	public static String getPartOfSpeechName(String partOfSpeech) {
		switch (partOfSpeech) {
			case "Noun":
				return AppContext.getInstance().getResources().getString(R.string.noun);
			case "Verb":
				return AppContext.getInstance().getResources().getString(R.string.verb);
			case "Pronoun":
				return AppContext.getInstance().getResources().getString(R.string.pronoun);
			case "Adverb":
				return AppContext.getInstance().getResources().getString(R.string.adverb);
			case "Adjective":
				return AppContext.getInstance().getResources().getString(R.string.adjective);
			case "Conjunction":
				return AppContext.getInstance().getResources().getString(R.string.conjunction);
			case "Preposition":
				return AppContext.getInstance().getResources().getString(R.string.preposition);
			case "Exclamation":
				return AppContext.getInstance().getResources().getString(R.string.exclamation);
			case "Suffix":
				return AppContext.getInstance().getResources().getString(R.string.suffix);
			case "Prefix":
				return AppContext.getInstance().getResources().getString(R.string.prefix);
			case "Contraction":
				return AppContext.getInstance().getResources().getString(R.string.contraction);
			case "Abbreviation":
				return AppContext.getInstance().getResources().getString(R.string.abbreviation);
			case "Symbol":
				return AppContext.getInstance().getResources().getString(R.string.symbol);
			case "Article":
				return AppContext.getInstance().getResources().getString(R.string.article);
			default:
				return "";
		}
	}
}
