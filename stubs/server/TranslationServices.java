/*
 * Part of the stand-in server (StandInServer): Google Cloud Translation v2, the line translation
 * of translate_a/t, and the Microsoft token, detect, translate and text-to-speech endpoints, over
 * the glossary. Google v2 and Microsoft accept only the keys of keys.json, and tokens made from
 * them.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TranslationServices {
    private final Glossary glossary;
    private final JsonObject keys;

    TranslationServices(Glossary glossary, JsonObject keys) {
        this.glossary = glossary;
        this.keys = keys;
    }

    /** GET translation.googleapis.com/language/translate/v2?q&target&key[&source] */
    void google(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.query(exchange);
        if (!key("google").equals(params.get("key"))) {
            StandInServer.send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"API key not valid.\"}}");
            return;
        }
        String text = params.get("q");
        String source = params.get("source");
        JsonObject translation = new JsonObject();
        if (source == null || source.isEmpty()) {
            source = glossary.detect(text);
            translation.addProperty("detectedSourceLanguage", source);
        }
        // Google's v2 treats text as HTML unless format=text is given, and it escapes characters
        // such as the apostrophe in its reply. The format field is not read here, and the text
        // comes back unescaped.
        translation.addProperty("translatedText", glossary.translate(text, source, params.get("target")));
        JsonArray translations = new JsonArray();
        translations.add(translation);
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    /** GET clients4.google.com/translate_a/t?sl&tl&q: {"sentences":[{"trans":..,"orig":..}],"src":..}. */
    void line(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.query(exchange);
        String text = params.get("q");
        String source = params.get("sl");
        if (source == null || source.isEmpty() || source.equals("auto")) {
            source = glossary.detect(text);
        }
        JsonObject sentence = new JsonObject();
        sentence.addProperty("trans", glossary.translate(text, source, params.get("tl")));
        sentence.addProperty("orig", text);
        JsonArray sentences = new JsonArray();
        sentences.add(sentence);
        JsonObject reply = new JsonObject();
        reply.add("sentences", sentences);
        reply.addProperty("src", source);
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    /** POST /sts/v1.0/issueToken with Ocp-Apim-Subscription-Key: a token for that key. */
    void issueToken(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        if (key == null || !(key.equals(key("microsoft")) || key.equals(key("microsoft_speech")))) {
            StandInServer.send(exchange, 401, "application/json", "{\"error\":{\"code\":401,\"message\":\"invalid subscription key\"}}");
            return;
        }
        // The token is a fixed hash of the key, the same on every call and never expiring, where
        // Microsoft issues a JWT that lasts ten minutes.
        StandInServer.send(exchange, 200, "text/plain", token(key));
    }

    /** POST api.cognitive.microsofttranslator.com/detect and /translate, bodies [{"Text": ...}]. */
    void microsoft(HttpExchange exchange, boolean detect) throws IOException {
        if (!bearer(exchange, "microsoft")) {
            return;
        }
        Map<String, String> params = StandInServer.query(exchange);
        JsonArray reply = new JsonArray();
        for (JsonElement item : JsonParser.parseString(StandInServer.body(exchange)).getAsJsonArray()) {
            String text = item.getAsJsonObject().get("Text").getAsString();
            JsonObject result = new JsonObject();
            if (detect) {
                result.addProperty("language", glossary.detect(text));
                result.addProperty("score", 1.0);
            } else {
                String to = params.get("to");
                String from = params.containsKey("from") ? params.get("from") : glossary.detect(text);
                JsonObject translation = new JsonObject();
                String translated = glossary.translate(text, from, to);
                translation.addProperty("text", translated);
                translation.addProperty("to", to);
                // The toScript value is not read, so any script asked for gets the glossary's
                // Latin column. Unlike Microsoft, no detectedLanguage is added when from is left
                // out.
                String latin = params.containsKey("toScript") ? glossary.transliterate(translated, to) : null;
                if (latin != null) {
                    JsonObject transliteration = new JsonObject();
                    transliteration.addProperty("text", latin);
                    transliteration.addProperty("script", "Latn");
                    translation.add("transliteration", transliteration);
                }
                JsonArray translations = new JsonArray();
                translations.add(translation);
                result.add("translations", translations);
            }
            reply.add(result);
        }
        StandInServer.send(exchange, 200, "application/json", reply.toString());
    }

    /** POST westeurope.tts.speech.microsoft.com/cognitiveservices/v1 with SSML: an mp3 of it. */
    void speech(HttpExchange exchange) throws IOException, InterruptedException {
        if (!bearer(exchange, "microsoft_speech")) {
            return;
        }
        String ssml = StandInServer.body(exchange);
        Matcher lang = Pattern.compile("xml:lang='([^']*)'").matcher(ssml);
        Matcher text = Pattern.compile("<voice[^>]*>(.*)</voice>", Pattern.DOTALL).matcher(ssml);
        if (!lang.find() || !text.find()) {
            StandInServer.send(exchange, 400, "text/plain", "no voice in the SSML");
            return;
        }
        String words = text.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
        Path wav = Files.createTempFile("speech", ".wav");
        Path mp3 = Files.createTempFile("speech", ".mp3");
        try {
            String voice = lang.group(1).toLowerCase();
            if (StandInServer.run("espeak-ng", "-v", voice, "-w", wav.toString(), words) != 0
                    && StandInServer.run("espeak-ng", "-v", voice.split("-")[0], "-w", wav.toString(), words) != 0) {
                StandInServer.send(exchange, 400, "text/plain", "no voice for " + voice);
                return;
            }
            StandInServer.run("lame", "--quiet", wav.toString(), mp3.toString());
            // The audio is mp3 whatever X-Microsoft-OutputFormat asks for. The voice follows only
            // the SSML's xml:lang, which is found only between single quotes although XML also
            // allows double ones.
            StandInServer.send(exchange, 200, "audio/mpeg", Files.readAllBytes(mp3));
        } finally {
            Files.deleteIfExists(wav);
            Files.deleteIfExists(mp3);
        }
    }

    private String key(String name) {
        return keys.get(name).getAsString();
    }

    /**
     * Only a bearer token passes here, whereas Microsoft also accepts the subscription key itself
     * in the Ocp-Apim-Subscription-Key header.
     */
    private boolean bearer(HttpExchange exchange, String keyName) throws IOException {
        if (("Bearer " + token(key(keyName))).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        StandInServer.send(exchange, 401, "application/json", "{\"error\":{\"code\":401,\"message\":\"invalid token\"}}");
        return false;
    }

    static String token(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("token:" + key).getBytes(StandardCharsets.UTF_8));
            return "token" + HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
