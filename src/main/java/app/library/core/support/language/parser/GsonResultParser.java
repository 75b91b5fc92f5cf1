package app.library.core.support.language.parser;

import com.google.gson.Gson;

/**
 * The parser the translation screens hand to Translator, built on their Gson. Translator keeps
 * nothing of it: each translator reads its own replies.
 */
public class GsonResultParser {

    public GsonResultParser(Gson gson) {
    }
}
