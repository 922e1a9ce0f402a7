/*
 * Opens one recipe. The id, title, image and share link come from the starting intent, the id goes
 * into the feed request, and JsonTask fetches the feed off the UI thread. The task writes the body
 * text and the big image urls into fields. Only when the load succeeded does it attach the
 * three-page adapter, so every page is built from filled fields. On failure the pager stays empty,
 * and a thrown error also shows a toast.
 */
package com.dranefen.oktayusta;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.dranefen.oktayusta.adapter.TarifDetayAdapter;
import com.dranefen.oktayusta.parser.JSONUrlParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Phone recipe page: loads the recipe, then pages through it (0), its extra images (1) and the
 * comments (2).
 */
public class TarifDetayFragmentActivity extends FragmentActivity {

    /**
     * Set to true by the task when the load or the parse fails; onPostExecute reads it to decide
     * whether to attach the pages.
     */
    Boolean sonuc = false;
    String idGelen;
    String title;
    String resim;
    String urlPaylas;
    String tarifHazirlanisiText;
    /**
     * Filled with each image's "bigpic" value in reply order and handed to every page.
     */
    ArrayList<String> imagelist = new ArrayList<String>();
    ViewPager sayfalar;
    private static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tarifdetay_sayfalar);

        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; getExtras gives null when it has none.
        idGelen = extras.getString("ID");
        resim = extras.getString("RESIM");
        title = extras.getString("TITLE");
        urlPaylas = extras.getString("URLPAYLAS");

        sayfalar = (ViewPager) findViewById(R.id.sayfalar);
        // The recipe id is appended as the query value; the task reads this field.
        url = "http://recipes.example/oral/xml/get_post_oktyusta.php?id=" + idGelen;
        new JsonTask().execute();
    }

    private class SayfaAdapter extends FragmentPagerAdapter {

        SayfaAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets the same loaded data; only the position tells the pages apart.
            return TarifDetayAdapter.newInstance(position, title, resim, idGelen,
                    tarifHazirlanisiText, imagelist, urlPaylas);
        }

        @Override
        public int getCount() {
            // Fixed at three pages whatever the reply holds, even with no images.
            return 3;
        }
    }

    private class JsonTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, so the pager is changed on the thread
            // that owns it.
            if (!sonuc) {
                super.onPostExecute(result);
                sayfalar.setAdapter(new SayfaAdapter(getSupportFragmentManager()));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONUrlParser jParser = new JSONUrlParser();

            try {
                String json = jParser.connect(url);
                // "hata" is the parser's failure marker, so a refused or non-2xx request ends here
                // without parsing.
                if (json.equals("hata")) {
                    sonuc = true;
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    // The reply must hold a "page" object with "body" and an "images" array; a
                    // missing key throws and lands in the catch, like a network failure.
                    JSONObject pageObject = jsonObject.getJSONObject("page");

                    tarifHazirlanisiText = pageObject.getString("body");

                    JSONArray imageArray = jsonObject.getJSONArray("images");
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imageObject = imageArray.getJSONObject(i);
                        imagelist.add(imageObject.getString("bigpic"));
                    }
                }
            } catch (Exception e) {
                // A throw after some images were added leaves those in imagelist, but the adapter
                // is not attached, since sonuc is now true.
                sonuc = true;
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Internek Baglantinizi kontrol ediniz...", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
            return null;
        }
    }
}
