/*
 * Null-tolerant string helpers for trimming chosen trailing characters and for joining part of an
 * array with a separator.
 */
package dee.mob.android.translate;

public class StringUtils {
	public static String trimEnd(String str, Character[] chars) {
		if (str == null || chars == null)
			return str;
		int toTrim = str.length();
		for (int i = str.length() - 1; i >= 0; i--) {
			boolean trim = false;

			// An empty chars array means trailing whitespace is trimmed. Scanning from the end
			// stops at the first character that does not match, so "ab  " with no chars gives
			// "ab".
			if (chars.length == 0) {
				if (Character.isWhitespace(
						str.charAt(i)))
					trim = true;
			} else {
				for (int j = 0; j < chars.length; j++) {
					if (str.charAt(i) == chars[j]) {
						trim = true;
						break;
					}
				}
			}

			if (trim) {
				toTrim = i;
			} else {
				break;
			}
		}

		return str.substring(0, toTrim);
	}
	public static String join(String separator,
							  String[] str) {
		return str == null ?
				null :
				join(separator, str, 0, str.length);
	}

	public static String join(String separator,
							  String[] str,
							  int startIndex,
							  int stringsCount) {
		if (str == null)
			return null;
		String joinedStr = "";
		// Stops at the array end or after stringsCount elements. A null element adds nothing but
		// still gets a separator before it.
		for (int i = startIndex;
			 i < str.length && i - startIndex < stringsCount; i++) {
			if (separator != null && i > startIndex)
				joinedStr += separator;
			if (str[i] != null)
				joinedStr += str[i];
		}
		return joinedStr;
	}
}
