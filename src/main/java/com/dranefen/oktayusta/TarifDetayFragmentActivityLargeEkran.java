/*
 * Shows one recipe's detail on a large screen: onCreate reads the recipe id, title, image, share
 * link and category from the launching Intent, reads the favorite state from the database and
 * starts two background tasks. JsonTask fetches the recipe body and picture from url, then loads
 * the picture and renders the HTML body with clickable links. JsonTaskDigerTarifler fetches more
 * recipes of the same category into tarifArray and binds them to a horizontal list. Tapping one of
 * those recipes swaps idGelen, title, urlPaylas and the favorite state, rebuilds both URLs and
 * reruns both tasks, so the same screen shows the new recipe. The share button and favorite
 * checkbox read these fields when clicked, so they act on whichever recipe the fields hold at that
 * moment.
 */
package com.dranefen.oktayusta;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dranefen.oktayusta.adapter.DigerTariflerAdapter;
import com.dranefen.oktayusta.adapter.HorizontalListView;
import com.dranefen.oktayusta.database.FavoriSQLiteOpenHelper;
import com.dranefen.oktayusta.image.ImageLoader;
import com.dranefen.oktayusta.model.Tarif;
import com.dranefen.oktayusta.parser.JSONUrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TarifDetayFragmentActivityLargeEkran extends FragmentActivity {

    /**
     * Filled by JsonTaskDigerTarifler on its background thread and then handed to the list
     * adapter; a tap on an item replaces it with a fresh list before the task runs again.
     */
    List<Tarif> tarifArray;
    Tarif tarifDetay;
    /**
     * Failure flag written by the background tasks; when it is true, onPostExecute leaves the
     * views as they are.
     */
    Boolean sonuc = false;
    String idGelen;
    String title;
    String resim;
    public ImageLoader imageLoader2 = null;
    /**
     * Both URLs are static, so every instance of this activity shares them; each is built just
     * before the task that reads it in doInBackground is executed.
     */
    private static String url = "";
    private static String urlDigerTarifler = "";
    ArrayList<String> imagelist = new ArrayList<String>();
    String tarifResmi;
    String tarifHazirlanisiText;
    TextView tarifHazirlanisi;
    ImageView tarifImage;
    HorizontalListView digerTarifler;
    ImageButton paylasmaca;
    String tarifIdsi;
    String kategorid;
    CheckBox favoributton;
    /**
     * Picture URL from the detail response; it stays null until a JsonTask run succeeds.
     */
    String tarifResimi;
    private FavoriSQLiteOpenHelper favoriler;
    /**
     * Whether the recipe in idGelen is stored as a favorite, as reported by favoriler.getir.
     */
    Boolean tik;
    String urlPaylas;
    private ShareActionProvider mShareActionProvider;

    private class JsonTaskDigerTarifler extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!sonuc) {

                DigerTariflerAdapter digerTarifAdapter = new DigerTariflerAdapter(getApplicationContext(), tarifArray);
                digerTarifler.setAdapter(digerTarifAdapter);
                digerTarifler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped Tarif comes from the adapter, so its id, title and share URL
                        // become the screen's current recipe.
                        Tarif tarifGecici = (Tarif) parent.getItemAtPosition(position);
                        // A new list, so the shown adapter's list is not changed from the background.
                        tarifArray = new ArrayList<Tarif>();
                        idGelen = tarifGecici.get_id();
                        title = tarifGecici.getTarifAdi();
                        urlPaylas = tarifGecici.getUrl();

                        // The favorite state is read again for the new id so the checkbox matches
                        // the recipe about to be shown.
                        tik = favoriler.getir(idGelen);
                        favoributton.setChecked(tik);

                        url = "http://recipes.example/oral/xml/get_post_oktyusta.php?id=" + tarifGecici.get_id();
                        // The category stays the one from the launching Intent; only the id part
                        // of both URLs changes.
                        urlDigerTarifler = "http://recipes.example/oral/xml/get_post_tarifler.php?id=" + kategorid + "&tid=" + tarifGecici.get_id();
                        // Both tasks run again; their onPostExecute methods replace the picture,
                        // the body text and the list adapter.
                        new JsonTask().execute();
                        new JsonTaskDigerTarifler().execute();

                    }
                });
                super.onPostExecute(result);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            JSONUrlParser jParser = new JSONUrlParser();
            try {

                String json = jParser.connect(urlDigerTarifler);
                if (json.equals("hata")) {
                    sonuc = true;
                } else {

                    // The response must be a JSON array whose elements have id, post_title,
                    // picture and url; an element missing any key throws before tarifArray.add, so
                    // only that element is skipped. Example: 5 elements with the third lacking url
                    // give 4 recipes.
                    JSONArray j = new JSONArray(json);
                    for (int i = 0; i < j.length(); i++) {
                        try {
                            Tarif tarifler = new Tarif();
                            JSONObject program = j.getJSONObject(i);
                            tarifler.set_id(program.getString("id"));
                            tarifler.setTarifAdi(program.getString("post_title"));
                            tarifler.setTarifResim(program.getString("picture"));

                            tarifler.setUrl(program.getString("url"));
                            tarifArray.add(tarifler);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The hard-coded text is shown as it stands.
                        Toast.makeText(getApplicationContext(), "Internek Baglantinizi kontrol ediniz...", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tarifdetay_tarif);


        ActionBar bar = getActionBar();
        // Fixed ARGB background for the action bar.
        bar.setBackgroundDrawable(new ColorDrawable(0xEECC2414));
        bar.setHomeButtonEnabled(true);
        // Makes the home icon act as Up, handled in onOptionsItemSelected.
        bar.setDisplayHomeAsUpEnabled(true);


        bar.setIcon(new ColorDrawable(android.R.color.transparent));

        tarifArray = new ArrayList<Tarif>();
        // Keys read here must be put by the launching Intent; ID, TITLE, RESIM and URLPAYLAS are
        // later used by the favorite and share buttons.
        Bundle extras = getIntent().getExtras();
        resim = extras.getString("RESIM");
        title = extras.getString("TITLE");
        idGelen = extras.getString("ID");
        urlPaylas = extras.getString("URLPAYLAS");
        kategorid = extras.getString("KATEGORI");

        Map<String, String> tariflerMap = new HashMap<String, String>();
        tariflerMap.put("title", title);
        // Sends the recipe title as a parameter of a FlurryAgent event.
        FlurryAgent.logEvent("Tabletten okunan tarifler", tariflerMap);

        favoriler = new FavoriSQLiteOpenHelper(this);
        tik = favoriler.getir(idGelen);
        tarifImage = (ImageView) findViewById(R.id.tarifResmilerOldu);
        tarifHazirlanisi = (TextView) findViewById(R.id.tarifHazirlanisiText);
        digerTarifler = (HorizontalListView) findViewById(R.id.digerTarifler);
        urlDigerTarifler = "http://recipes.example/oral/xml/get_post_tarifler.php?id=" + kategorid + "&tid=" + idGelen;
        // Starting the task before favoributton is found works because onPostExecute runs on the
        // UI thread, and it can only run after onCreate returns.
        new JsonTaskDigerTarifler().execute();
        paylasmaca = (ImageButton) findViewById(R.id.paylasbutonu);
        favoributton = (CheckBox) findViewById(R.id.favoributonu);

        paylasmaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares the plain text of urlPaylas through a chooser, so the user picks the
                // receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urlPaylas);
                startActivity(Intent.createChooser(shareIntent,
                        "Paylasilacaklar"));

            }
        });

        // The checkbox starts unchecked, so it only needs setting when the recipe is a favorite.
        if (tik)
            favoributton.setChecked(tik);

        favoributton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checked state read here is the state after the click has toggled it.
                boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    // The picture falls back to the Intent's image while the detail request has
                    // not yet set tarifResimi.
                    favoriler.addTarif(new Tarif(idGelen.toString(), title
                            .toString(), tarifResimi != null ? tarifResimi : resim,
                            tarifHazirlanisiText, urlPaylas
                            .toString()));
                } else {
                    // Removal builds the Tarif with the Intent's image and the current id, title
                    // and share URL.
                    favoriler.deleteTarif(new Tarif(idGelen.toString(),
                            title.toString(), resim.toString(),
                            tarifHazirlanisiText, urlPaylas
                            .toString()));
                }

            }
        });


        url = "http://recipes.example/oral/xml/get_post_oktyusta.php?id=" + this.idGelen;
        // The loader is created before JsonTask starts because onPostExecute uses it to show the
        // picture.
        imageLoader2 = new ImageLoader(getApplicationContext());
        new JsonTask().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back; the method returns true for every item.
                this.onBackPressed();

                break;

            default:
                break;
        }

        return true;
    }


    private class JsonTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on each run so a failure from an earlier run does not block this run's result.
            sonuc = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!sonuc) {
                super.onPostExecute(result);

                // tarifResimi and tarifHazirlanisiText were set in doInBackground; AsyncTask makes
                // those writes visible here.
                imageLoader2.DisplayImage(tarifResimi, tarifImage);
                tarifHazirlanisi.setMovementMethod(LinkMovementMethod
                        .getInstance());
                // The body is HTML; LinkMovementMethod makes its links clickable.
                tarifHazirlanisi.setText(Html.fromHtml(tarifHazirlanisiText));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONUrlParser jParser = new JSONUrlParser();

            try {
                String json = jParser.connect(url);
                if (json.equals("hata")) {
                    sonuc = true;
                } else {
                    // Expects an object with a page object holding body and picture, and an images
                    // array whose elements hold bigpic.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject pageObject = jsonObject.getJSONObject("page");

                    tarifHazirlanisiText = pageObject.getString("body");
                    tarifResimi = pageObject.getString("picture");

                    JSONArray imageArray = jsonObject.getJSONArray("images");
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imageObject = imageArray.getJSONObject(i);
                        // Each bigpic URL is appended to imagelist.
                        imagelist.add(imageObject.getString("bigpic"));
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing key, sets sonuc, so onPostExecute leaves the
                // picture and body unchanged.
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
