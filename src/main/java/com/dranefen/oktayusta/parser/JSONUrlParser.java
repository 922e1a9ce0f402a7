/*
 * Opens the url, checks the status, reads the whole body into memory and decodes it as UTF-8.
 * Every exception and every non-2xx status gives the "hata" marker instead, and the connection is
 * disconnected on every path.
 */
package com.dranefen.oktayusta.parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a feed with a GET request. Any failure (no connection, a status other than 2xx) gives
 * "hata", the marker every caller tests for.
 */
public class JSONUrlParser {

    public String connect(String url) {
        HttpURLConnection baglanti = null;
        try {
            baglanti = (HttpURLConnection) new URL(url).openConnection();
            baglanti.setConnectTimeout(15000);
            baglanti.setReadTimeout(15000);
            // Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, 304 and 404
            // do not, and -1 for a reply that is not valid HTTP gives 0.
            if (baglanti.getResponseCode() / 100 != 2) {
                return "hata";
            }
            InputStream giris = baglanti.getInputStream();
            ByteArrayOutputStream cikis = new ByteArrayOutputStream();
            byte[] tampon = new byte[8192];
            int okunan;
            // Reads until end of stream in 8 KB chunks; an empty body gives an empty string, not
            // "hata".
            while ((okunan = giris.read(tampon)) != -1) {
                cikis.write(tampon, 0, okunan);
            }
            giris.close();
            return cikis.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "hata";
        } finally {
            if (baglanti != null) {
                // Runs on every path, the early "hata" return included.
                baglanti.disconnect();
            }
        }
    }
}
