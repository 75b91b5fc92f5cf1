/*
 * Does a blocking HTTP GET of a URL with a fixed desktop Firefox User-Agent header and returns the
 * response body as a string. Any exception on the way is caught, its message logged, and null
 * returned, so callers must handle null.
 */
package dee.mob.android.recognizing.web;

import app.log.Logger;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

public class PageFetcher {
    public static String fetchHtml(String url) {
        try {
            Logger.i(url, new Object[0]);
            CloseableHttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0";
            httpGet.setHeader("User-Agent", userAgent);
            // EntityUtils reads the whole body into one string, using the charset from the
            // response's Content-Type.
            return EntityUtils.toString(client.execute(httpGet).getEntity());
        } catch (Exception e) {
            Logger.i(e.getMessage(), new Object[0]);
            return null;
        }
    }
}
