/*
 * Loads the supported-language list from the language.json asset and maps language codes to
 * Locales and flag drawables. init reads the asset, parses it with Gson into SupportLang, sorts it
 * and appends it to mLangList, which getLang and getLangList then read, so init has to run first.
 * getImageResourceId finds drawable ids by field name through reflection, starting from the
 * auto-detect icon and falling back to the language-only flag.
 */
package dee.mob.android.manager.lang;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import app.log.Logger;

import dee.mob.android.AppContext;
import dee.mob.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SupportLangManager {

    /**
     * Created eagerly when the class loads; instance() hands out this one object.
     */
    private static SupportLangManager instance = new SupportLangManager();

    public static Locale createLocale(String s) {
        // Underscores become hyphens, then only the first two parts are used: "pt_br" gives
        // Locale("pt", "BR"), and "zh-Hant-TW" gives Locale("zh", "HANT").
        String lang = s.replace("_", "-");

        if (!lang.contains("-")) {
            return new Locale(lang);
        }

        String[] split = lang.split("-");

        return new Locale(split[0], split[1].toUpperCase());

    }

    public static int getImageResourceId(Locale locale) {

        Field field;

        int localId = 0;

        try {

            // The auto-detect icon is the starting result; if this lookup fails, localId stays 0.
            field = R.drawable.class.getField("svg_lang_auto_default");

            localId = field.getInt(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (locale == null) {
            // no locale: keep the auto-detect icon
        } else {

            try {
                String l = locale.toString();
                // Android drawable names allow only lowercase letters, digits and underscores, so
                // the region part has to be lowercased to match a resource name.
                if ("zh_TW".equals(locale.toString())) {
                    l = "zh_tw";
                }

                // java.util.Locale can report the legacy codes "in" and "ji"; they are mapped to
                // "id" and "yi" to match the flag names.
                if ("in".equals(l)) {
                    l = "id";
                }

                //兼容意第绪语
                if ("ji".equals(l)) {
                    l = "yi";
                }

                // "xh" is shown with the "zu" flag.
                if ("xh".equals(l)) {
                    l = "zu";
                }

                try {
                    field = R.drawable.class.getField("flag_local_" + l);
                } catch (NoSuchFieldException e) {
                    // A regional variant without its own flag, e.g. pt_BR, shows its language's.
                    field = R.drawable.class.getField("flag_local_" + locale.getLanguage());
                }

                // The field is static, so getInt takes a null instance.
                localId = field.getInt(null);


                // A field holding a non-positive id is retried with the bare language code.
                if (localId <= 0) {
                    l = locale.getLanguage();
                    field = R.drawable.class.getField("flag_local_" + l);
                    localId = field.getInt(null);
                }


                if (localId <= 0) {
                    Logger.e(locale.getDisplayLanguage() + "," + locale.getDisplayCountry() + "," + locale.toString());
                }


            } catch (Exception e) {
                //如果出异常，就显示自动
                e.printStackTrace();
                // On any reflection failure, localId keeps the value it last held: the auto-detect
                // icon or 0.
                Logger.e(e.getMessage());
            }
        }
        return localId;
    }

    public static SupportLangManager instance() {
        return instance;
    }

    /**
     * Lines are joined with no separators, which is harmless for JSON. On an IOException the text
     * read so far is returned, which may be empty.
     */
    private static String readAssets(String fileName, Context context) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return builder.toString();

    }

    /**
     * Filled only by init; each call appends to it.
     */
    private List<SupportLang.Lang> mLangList = new ArrayList<SupportLang.Lang>();

    public SupportLang.Lang getLang(String language) {

        // Underscores become hyphens so "zh_TW" matches an entry stored as "zh-TW". The comparison
        // is case-sensitive, and null is returned when nothing matches.
        language=language.replace("_", "-");
        for (SupportLang.Lang d :
                mLangList) {

            if (d.getLanguage().equals(language)) {

                return d;
            }
        }
        return null;
    }

    public List<SupportLang.Lang> getLangList() {
        // Returns the live list, so callers' changes affect later lookups.
        return mLangList;
    }

    public void init() {

        String s = readAssets("language.json", AppContext.getInstance());

        SupportLang supportLang = new Gson().fromJson(s, SupportLang.class);
        List<SupportLang.Lang> supportList = supportLang.getSupportList();
        Collections.sort(supportList);
        // addAll appends, so a second call to init adds every entry again.
        mLangList.addAll(supportList);


    }
}
