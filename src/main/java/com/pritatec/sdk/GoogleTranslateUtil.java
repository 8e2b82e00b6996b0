/*
 * Sends the text to the translation service with source language auto-detected and zh-CN as
 * target, reads the whole reply into memory, and joins the first field of every segment in the
 * reply's first element into one string. One lazily created instance serves all callers. The
 * service address is read from the system property on every call, so changing the property takes
 * effect on the next request.
 */
package com.pritatec.sdk;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translates English into Simplified Chinese through Google's public web translation service.
 * The base address is read from the system property "translate.url", so that it can point
 * elsewhere.
 */
public class GoogleTranslateUtil {
    private static final String DEFAULT_URL = "https://translate.googleapis.com/translate_a/single";
    /**
     * Created by the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still get a single instance.
     */
    private static GoogleTranslateUtil instance;

    public static synchronized GoogleTranslateUtil getInstance() {
        if (instance == null) {
            instance = new GoogleTranslateUtil();
        }
        return instance;
    }

    /**
     * Returns the translated text, or "" on any failure. The reply is a JSON array whose first
     * element lists the segments as [translated, source, ...].
     */
    public String request(String text) {
        try {
            String url = System.getProperty("translate.url", DEFAULT_URL)
                    + "?client=gtx&sl=auto&tl=zh-CN&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an HTTP error status such as 404, getInputStream throws IOException, so the
            // catch below returns "".
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read gives -1 at the end of the stream, which ends the loop; each pass appends
                // only the n bytes actually read.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // Example: the reply [[["【x】","x"]],null,"en"] gives segments [["【x】","x"]], and the
            // loop appends "【x】". A reply in any other shape throws JSONException, which also ends
            // in "".
            JSONArray segments = new JSONArray(body.toString("UTF-8")).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < segments.length(); i++) {
                result.append(segments.getJSONArray(i).getString(0));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
