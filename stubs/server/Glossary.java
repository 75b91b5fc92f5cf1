/*
 * Part of the stand-in server (StandInServer): translation word by word from glossary.tsv, whose
 * first row names a language per column ("xx-Latn" columns hold the Latin transliteration of
 * column "xx"). Words the glossary lacks are kept as they are.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Glossary {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");
    private final List<String> languages;
    private final List<String[]> rows = new ArrayList<>();

    Glossary(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        languages = List.of(lines.get(0).split("\t"));
        for (String line : lines.subList(1, lines.size())) {
            rows.add(line.split("\t"));
        }
    }

    /** The glossary's name of a language code: "pt-BR" and "pt_BR" are "pt", any Chinese is "zh". */
    static String language(String code) {
        String primary = code.toLowerCase(Locale.ROOT).split("[-_]")[0];
        switch (primary) {
            case "iw": return "he";
            case "in": return "id";
            case "yue": return "zh";
            default: return primary;
        }
    }

    boolean hasColumn(String language) {
        return languages.contains(language);
    }

    /** The word of the language's column one letter away from the text, which the column lacks. */
    String nearMiss(String text, String language) {
        int column = languages.indexOf(language);
        if (column < 0 || row(text, language) != null) {
            return null;
        }
        for (String[] row : rows) {
            if (oneEditApart(text.toLowerCase(Locale.ROOT), row[column].toLowerCase(Locale.ROOT))) {
                return row[column];
            }
        }
        return null;
    }

    private static boolean oneEditApart(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1 || a.equals(b)) {
            return false;
        }
        int i = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) {
            i++;
        }
        int j = 0;
        while (j < a.length() - i && j < b.length() - i && a.charAt(a.length() - 1 - j) == b.charAt(b.length() - 1 - j)) {
            j++;
        }
        return a.length() - i - j <= 1 && b.length() - i - j <= 1;
    }

    /** The column whose words the text holds most of; the first column when it holds none. */
    String detect(String text) {
        String best = languages.get(0);
        int bestCount = 0;
        for (String language : languages) {
            if (language.endsWith("-Latn")) {
                continue;
            }
            int count = 0;
            Matcher words = WORD.matcher(text);
            while (words.find()) {
                if (row(words.group(), language) != null) {
                    count++;
                }
            }
            if (count > bestCount) {
                best = language;
                bestCount = count;
            }
        }
        return best;
    }

    /** The text with each glossary word of language {@code from} replaced by its {@code to} word. */
    String translate(String text, String from, String to) {
        return replaceWords(text, language(from), language(to));
    }

    /** The Latin transliteration of a text in the language, or null where the glossary has none. */
    String transliterate(String text, String code) {
        String language = language(code);
        return languages.contains(language + "-Latn") ? replaceWords(text, language, language + "-Latn") : null;
    }

    /** The glossary row holding the word in the language's column, or null. */
    String[] row(String word, String language) {
        int column = languages.indexOf(language);
        if (column < 0) {
            return null;
        }
        for (String[] row : rows) {
            if (row[column].equalsIgnoreCase(word)) {
                return row;
            }
        }
        return null;
    }

    String word(String[] row, String language) {
        return row[languages.indexOf(language)];
    }

    private String replaceWords(String text, String from, String to) {
        if (!languages.contains(to)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        Matcher words = WORD.matcher(text);
        int last = 0;
        while (words.find()) {
            String[] row = row(words.group(), from);
            out.append(text, last, words.start()).append(row == null ? words.group() : word(row, to));
            last = words.end();
        }
        return out.append(text.substring(last)).toString();
    }
}
