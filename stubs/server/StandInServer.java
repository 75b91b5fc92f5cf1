/*
 * The stand-in server: one HTTPS server on 127.0.0.1:443 for every host the app names (the hosts
 * file of the build points them at this machine), dispatching by Host and path. It stands in for
 * the app's own backend (the config keys) and for the translation, speech and OCR services, doing
 * the work for real from the data files beside it and Debian's tools. See README, "Stand-ins".
 *
 * Arguments: key store, data folder, client password, AI-cloud OCR key, Cloud Vision key.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static Path data;
    static String clientPassword;
    static JsonObject keys;
    static TranslationServices translation;
    static OcrServices ocr;
    static DictionaryService dictionary;

    public static void main(String[] args) throws Exception {
        char[] storePassword = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            store.load(in, storePassword);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(store, storePassword);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        data = Path.of(args[1]);
        clientPassword = args[2];
        keys = JsonParser.parseString(Files.readString(data.resolve("keys.json"))).getAsJsonObject().getAsJsonObject("keys");
        Glossary glossary = new Glossary(data.resolve("glossary.tsv"));
        translation = new TranslationServices(glossary, keys);
        ocr = new OcrServices(glossary, args[3], args[4]);
        dictionary = new DictionaryService(glossary, data.resolve("dictionary.tsv"));

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StandInServer::dispatch);
        server.start();
        System.out.println("stand-in server ready");
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            if (host.equals("localhost") && path.startsWith("/v1/android/translate_voice/")) {
                config(exchange);
            } else if (host.equals("translation.googleapis.com") && path.equals("/language/translate/v2")) {
                translation.google(exchange);
            } else if (host.endsWith("api.cognitive.microsoft.com") && path.equals("/sts/v1.0/issueToken")) {
                translation.issueToken(exchange);
            } else if (host.equals("api.cognitive.microsofttranslator.com") && path.matches("/(detect|translate)")) {
                translation.microsoft(exchange, path.equals("/detect"));
            } else if (host.equals("westeurope.tts.speech.microsoft.com") && path.equals("/cognitiveservices/v1")) {
                translation.speech(exchange);
            } else if (host.equals("localhost") && path.startsWith("/ocr/")) {
                ocr.cloud(exchange);
            } else if (host.equals("vision.googleapis.com") && path.equals("/v1/images:annotate")) {
                ocr.vision(exchange);
            } else if (host.equals("clients4.google.com") && path.equals("/translate_a/t")) {
                translation.line(exchange);
            } else if (host.equals("translate.google.com") && path.equals("/translate_a/single")) {
                dictionary.single(exchange);
            } else {
                send(exchange, 404, "text/plain", "no such endpoint: " + host + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside a handler, such as a missing q field, answers 500 with the
            // exception's text as plain text, where Google answers a missing q with a 400 JSON
            // error.
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The app's config: the service keys, to the client "client" with the right password only. */
    private static void config(HttpExchange exchange) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString(("client:" + clientPassword).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("keys", keys);
        send(exchange, 200, "application/json", reply.toString());
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs a tool of this machine and answers its exit code. */
    static int run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        return process.waitFor();
    }

    /** Runs a tool of this machine and answers what it printed. */
    static String output(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static Map<String, String> query(HttpExchange exchange) {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of a query or of a form-urlencoded body. */
    static Map<String, String> form(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // A field given twice keeps only its last value. Several q fields, which Google's
                // v2 translates one each, therefore reach the handler as a single text.
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
