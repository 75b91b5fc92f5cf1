/*
 * Joins the underscore-separated pieces of a string, each with its first letter upper-cased and
 * the rest lower-cased.
 */
package dee.mob.android.translate;

public final class CamelCaseUtils {
	public static String toCamelCase(String text) {
		String camelCase = "";
		for (String word : text.split("_")) {
			camelCase += capitalize(word);
		}
		return camelCase;
	}
	
	static String capitalize(String word) {
		return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
	}
}
