/*
 * Part of the stand-in server (StandInServer): text recognition for Cloud Vision's
 * images:annotate and for the app's own AI-cloud OCR, done by Debian's tesseract-ocr on each image
 * sent; words and their boxes come from tesseract's TSV output.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OcrServices {
    /** A word tesseract read, with its box and the line it stands on. */
    static final class Word {
        final String text;
        final String line;
        final int left, top, right, bottom;

        Word(String[] tsv) {
            text = tsv[11];
            line = tsv[2] + "." + tsv[3] + "." + tsv[4];
            left = Integer.parseInt(tsv[6]);
            top = Integer.parseInt(tsv[7]);
            right = left + Integer.parseInt(tsv[8]);
            bottom = top + Integer.parseInt(tsv[9]);
        }
    }

    private static final Map<String, String> TESSERACT = Map.of("en", "eng", "fr", "fra", "de", "deu", "es", "spa",
            "it", "ita", "pt", "por");
    private final Glossary glossary;
    private final String cloudKey;
    private final String visionKey;
    private final List<String> installed;

    OcrServices(Glossary glossary, String cloudKey, String visionKey) throws IOException, InterruptedException {
        this.glossary = glossary;
        this.cloudKey = cloudKey;
        this.visionKey = visionKey;
        this.installed = List.of(StandInServer.output("tesseract", "--list-langs").split("\\s+"));
    }

    /** The tesseract language for a code ("eng" or "fr"), English where it is not installed. */
    String tesseractLanguage(String code) {
        String language = code == null ? "eng" : code.length() == 3 ? code : TESSERACT.getOrDefault(Glossary.language(code), "eng");
        return installed.contains(language) ? language : "eng";
    }

    List<Word> read(byte[] image, String language) throws IOException, InterruptedException {
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, image);
            List<Word> words = new ArrayList<>();
            for (String row : StandInServer.output("tesseract", file.toString(), "stdout", "-l", language, "tsv").split("\n")) {
                String[] tsv = row.split("\t");
                if (tsv.length == 12 && tsv[0].equals("5") && !tsv[11].isBlank()) {
                    words.add(new Word(tsv));
                }
            }
            return words;
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** The words, a line of text per line read. */
    static String text(List<Word> words) {
        Map<String, StringBuilder> lines = new LinkedHashMap<>();
        for (Word word : words) {
            StringBuilder line = lines.computeIfAbsent(word.line, l -> new StringBuilder());
            line.append(line.length() == 0 ? "" : " ").append(word.text);
        }
        return String.join("\n", lines.values());
    }

    /**
     * POST {cloud API url} with form fields key, language (an installed tesseract language such as
     * "eng"), overlay and image (base64): {"text": ...}, with each word's box when overlay is true.
     */
    void cloud(HttpExchange exchange) throws IOException, InterruptedException {
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        if (!cloudKey.equals(form.get("key"))) {
            StandInServer.send(exchange, 403, "application/json", "{\"error\":\"invalid key\"}");
            return;
        }
        if (!installed.contains(form.get("language"))) {
            StandInServer.send(exchange, 400, "application/json", "{\"error\":\"language not available\"}");
            return;
        }
        List<Word> words = read(Base64.getDecoder().decode(form.get("image")), form.get("language"));
        JsonObject reply = new JsonObject();
        reply.addProperty("text", text(words));
        if (Boolean.parseBoolean(form.get("overlay"))) {
            JsonArray boxes = new JsonArray();
            for (Word word : words) {
                boxes.add(annotation(word.text, word.left, word.top, word.right, word.bottom));
            }
            reply.add("words", boxes);
        }
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    /** POST vision.googleapis.com/v1/images:annotate?key=...: the full text, then each word. */
    void vision(HttpExchange exchange) throws IOException, InterruptedException {
        if (!visionKey.equals(StandInServer.query(exchange).get("key"))) {
            StandInServer.send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"API key not valid.\"}}");
            return;
        }
        JsonArray responses = new JsonArray();
        for (JsonElement element : JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().getAsJsonArray("requests")) {
            JsonObject request = element.getAsJsonObject();
            String content = request.getAsJsonObject("image").get("content").getAsString().replace('-', '+').replace('_', '/');
            String hint = null;
            if (request.has("imageContext") && request.getAsJsonObject("imageContext").has("languageHints")) {
                hint = request.getAsJsonObject("imageContext").getAsJsonArray("languageHints").get(0).getAsString();
            }
            // The request's features are never read, so every image gets plain text detection.
            // Unlike Cloud Vision, no fullTextAnnotation comes back, even for
            // DOCUMENT_TEXT_DETECTION. Only the first language hint is used, and a language
            // tesseract lacks falls back to English.
            List<Word> words = read(Base64.getDecoder().decode(content), tesseractLanguage(hint));
            JsonObject response = new JsonObject();
            if (!words.isEmpty()) {
                String text = text(words);
                JsonArray annotations = new JsonArray();
                JsonObject all = annotation(text + "\n", words.stream().mapToInt(w -> w.left).min().getAsInt(),
                        words.stream().mapToInt(w -> w.top).min().getAsInt(), words.stream().mapToInt(w -> w.right).max().getAsInt(),
                        words.stream().mapToInt(w -> w.bottom).max().getAsInt());
                // The locale is the glossary column that holds most of the words read, or the
                // glossary's first column when none match. It is not a language Cloud Vision would
                // detect from the image.
                all.addProperty("locale", glossary.detect(text));
                annotations.add(all);
                for (Word word : words) {
                    annotations.add(annotation(word.text, word.left, word.top, word.right, word.bottom));
                }
                response.add("textAnnotations", annotations);
            }
            responses.add(response);
        }
        JsonObject reply = new JsonObject();
        reply.add("responses", responses);
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    private static JsonObject annotation(String description, int left, int top, int right, int bottom) {
        JsonArray vertices = new JsonArray();
        for (int[] corner : new int[][]{{left, top}, {right, top}, {right, bottom}, {left, bottom}}) {
            JsonObject vertex = new JsonObject();
            vertex.addProperty("x", corner[0]);
            vertex.addProperty("y", corner[1]);
            vertices.add(vertex);
        }
        JsonObject poly = new JsonObject();
        poly.add("vertices", vertices);
        JsonObject annotation = new JsonObject();
        annotation.addProperty("description", description);
        annotation.add("boundingPoly", poly);
        return annotation;
    }
}
