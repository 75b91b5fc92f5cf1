package dee.mob.android.recognizing.web;

import app.log.g_2;

import h.a.a.j0.h.b_2;
import h.a.a.o0.d_2;

public class PageFetcher {
    /**
     * Returns the response body as text, or null on any exception, so callers must handle null.
     */
    public static String fetchHtml(String url) {
        try {
            g_2.a(url, new Object[0]);
            b_2 client = new h.a.a.j0.h.g_2();
            h.a.a.f0.m.g_2 httpGet = new h.a.a.f0.m.g_2(url);
            // Every request carries this fixed desktop browser User-Agent.
            String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0";
            httpGet.setHeader("User-Agent", userAgent);
            return d_2.c(client.execute(httpGet).getEntity());
        } catch (Exception e) {
            g_2.a(e.getMessage(), new Object[0]);
            return null;
        }
    }
}
