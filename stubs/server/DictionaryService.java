/*
 * Part of the stand-in server (StandInServer): translate.google.com's translate_a/single, the reply
 * the dictionary reads by position, built for the words asked from glossary.tsv and, for English
 * words, dictionary.tsv: [0] translation and transcriptions (from the glossary's Latin columns
 * only), [1] extra translations, [7] a correction of a near miss, [8] the detected language, [11]
 * synonyms, [12] definitions. A word the glossary lacks comes back as itself; a language it lacks
 * is refused.
 */
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

final class DictionaryService {
    private final Glossary glossary;
    private final Map<String, String[]> entries = new HashMap<>();

    DictionaryService(Glossary glossary, Path file) throws IOException {
        this.glossary = glossary;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                String[] entry = line.split("\t", -1);
                entries.put(entry[0], entry);
            }
        }
    }

    void single(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.query(exchange);
        String q = params.get("q").trim();
        String sl = Glossary.language(params.get("sl"));
        String tl = Glossary.language(params.get("tl"));
        if (!glossary.hasColumn(sl) || !glossary.hasColumn(tl)) {
            StandInServer.send(exchange, 400, "text/plain", "language not supported");
            return;
        }
        String translated = glossary.translate(q, sl, tl);
        JsonArray reply = new JsonArray();
        for (int i = 0; i < 13; i++) {
            reply.add(JsonNull.INSTANCE);
        }
        // The transcriptions row, as the service sends it: the source's last, and left out for a
        // language whose glossary has no Latin column; no row when neither has one.
        String sourceLatin = glossary.transliterate(q, sl);
        String targetLatin = glossary.transliterate(translated, tl);
        JsonArray fragments = array(array(translated, q, null, null, 1));
        if (sourceLatin != null) {
            fragments.add(array(null, null, targetLatin, sourceLatin));
        } else if (targetLatin != null) {
            fragments.add(array(null, null, targetLatin));
        }
        reply.set(0, fragments);
        String[] entry = sl.equals("en") ? entries.get(q.toLowerCase()) : null;
        if (entry != null) {
            reply.set(1, array(array(entry[1], array(translated), array(array(translated, array(q), null, 0.5)), q, 1)));
            JsonArray definitions = new JsonArray();
            int n = 0;
            for (String definition : entry[2].split(";")) {
                String[] parts = definition.split("\\|");
                definitions.add(array(parts[0], "m_en_gbus" + (++n), parts[1]));
            }
            reply.set(12, array(array(entry[1], definitions, q)));
            if (!entry[3].isEmpty()) {
                JsonArray synonyms = new JsonArray();
                for (String synonym : entry[3].split(",")) {
                    synonyms.add(synonym);
                }
                reply.set(11, array(array(entry[1], array(array(synonyms, "m_en_gbus1")), q)));
            }
        }
        String corrected = glossary.nearMiss(q, sl);
        if (corrected != null) {
            reply.set(7, array("<b><i>" + corrected + "</i></b>", corrected, null, null, null, true));
        }
        reply.set(8, array(array(sl), null, array(1.0), array(sl)));
        // HTML-safe, as the real reply: the client reads it as a document's text.
        StandInServer.send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    private static JsonArray array(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            if (item == null) {
                array.add(JsonNull.INSTANCE);
            } else if (item instanceof JsonArray) {
                array.add((JsonArray) item);
            } else if (item instanceof Number) {
                array.add((Number) item);
            } else if (item instanceof Boolean) {
                array.add((Boolean) item);
            } else {
                array.add(item.toString());
            }
        }
        return array;
    }
}
