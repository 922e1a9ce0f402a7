/*
 * Home-screen fragment that lists the latest recipes, with a layout chosen by screen size class.
 * On small and normal screens it uses a pull-to-refresh list with an ad and a remote banner that
 * is visible only while refreshing; on larger screens it uses a grid with an ad. JsonTask
 * downloads the recipe list into tarifArray and then builds a new AnaSayfaAdapter for whichever
 * view exists. isFirstLoad chooses whether the list is appended to or cleared first, and onCreate
 * creates tarifArray before onCreateView can start the first task.
 */
package com.dranefen.oktayusta;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.dranefen.oktayusta.adapter.AnaSayfaAdapter;
import com.dranefen.oktayusta.list.PullToRefreshListView;
import com.dranefen.oktayusta.model.Tarif;
import com.dranefen.oktayusta.parser.JSONUrlParser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YesilElmaFragment extends Fragment {

    AnaSayfaAdapter adapter;
    GridView anaSayfaTarifler;
    PullToRefreshListView listView;
    List<Tarif> tarifArray;
    View v;
    Boolean sonuc = false;
    /**
     * Holds one of small, normal, large, xlarge or undefined; onCreateView and onPostExecute test
     * it the same way, so the task always binds to the view that was created.
     */
    String cihazBoyutu = "";
    private static String url = "";
    /**
     * Set to true only on the list path; on the grid path it stays false, so each fetch clears
     * tarifArray first, which gives the same result for an empty list.
     */
    private boolean isFirstLoad;


    private ImageView bannerImage;
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ActionBar bar = getActivity().getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(0xEECC2414));
        bar.setIcon(new ColorDrawable(android.R.color.transparent));
        cihazBoyutu = getSizeName(getActivity());
        Log.e("neymis cihaz", cihazBoyutu.toString());
        v = inflater.inflate(R.layout.fragment_anasayfa, container, false);
        // Small and normal screens get the list; large, xlarge and undefined get the grid.
        if (cihazBoyutu.equals("normal") || cihazBoyutu.equals("small")) {
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutana);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            listView = (PullToRefreshListView) v.findViewById(R.id.list);
            bannerImage = (ImageView) v.findViewById(R.id.bannerImage);

            // The banner request is made once, when the view is created.
            loadBanner();

            //listemiz için actionlar
            isFirstLoad = true;
            listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // After the first pull, doInBackground takes the branch that clears tarifArray
                    // before filling it.
                    isFirstLoad = false;
                    // A new list, so the shown adapter's list is not changed from the background.
                    tarifArray = new ArrayList<Tarif>();
                    new JsonTask().execute();
                }
            });

            listView.setOnBannerVisibilityListener(new PullToRefreshListView.OnBannerVisibilityListener() {
                @Override
                public void isRefreshing(boolean isRefreshing) {
                    if(isRefreshing){
                        // The banner is only visible while the list reports it is refreshing.
                        bannerImage.setVisibility(View.VISIBLE);
                    }else{
                        bannerImage.setVisibility(View.INVISIBLE);

                    }
                }
            });

            new JsonTask().execute();
        } else {
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutana);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            anaSayfaTarifler = (GridView) v.findViewById(R.id.AnaGrid);
            new JsonTask().execute();
        }

        return v;
    }

    private void loadBanner() {
        AsyncHttpClient clientBanner = new AsyncHttpClient();
        clientBanner.get("https://cdn.example/development/app/reklam.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Expects a JSON object with a boolean isVisible and a picture URL in list_bg;
                    // a parse error, a missing key or a failed request leaves the banner image
                    // unchanged.
                    JSONObject object = new JSONObject(new String(responseBody));
                    boolean isVisible = object.getBoolean("isVisible");
                    if(isVisible){
                        //banner visible
                        Picasso.with(getContext()).load(object.getString("list_bg")).into(bannerImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tarifArray = new ArrayList<Tarif>();

    }

    /**
     * Keeps only the size bits of screenLayout. Example: size bits equal to
     * SCREENLAYOUT_SIZE_LARGE give large, which selects the grid; any value outside the four
     * constants gives undefined, which also selects the grid.
     */
    private static String getSizeName(Context context) {
        int screenlayout = context.getResources().getConfiguration().screenLayout;
        screenlayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        String deviceName;
        switch (screenlayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                deviceName = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                deviceName = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                deviceName = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                deviceName = "xlarge";
                break;
            default:
                deviceName = "undefined";
        }

        return deviceName;
    }

    private class JsonTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each run so a failure from an earlier refresh does not hide the new
            // result.
            sonuc = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!sonuc) {
                if (!(cihazBoyutu.equals("normal")
                        || cihazBoyutu.equals("small"))) {
                    adapter = new AnaSayfaAdapter(getActivity(),
                            tarifArray, cihazBoyutu);
                    anaSayfaTarifler.setAdapter(adapter);

                    super.onPostExecute(result);
                } else {
                    adapter = new AnaSayfaAdapter(getActivity(),
                            tarifArray, cihazBoyutu);
                    listView.setAdapter(adapter);


                    // Stops the pull-to-refresh indicator once the new adapter is set.
                    listView.onRefreshComplete();
                    super.onPostExecute(result);

                }
            } else if (listView != null) {
                listView.onRefreshComplete();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            url = "http://recipes.example/oral/xml/last_foods_oktyusta.php";

            // Both branches parse the same array of id, post_title, picture and url; they differ
            // only in whether tarifArray is cleared first.
            if (isFirstLoad) {
                JSONUrlParser jParser = new JSONUrlParser();
                try {

                    String json = jParser.connect(url);
                    if (json.equals("hata")) {
                        sonuc = true;
                    } else {
                        JSONArray j = new JSONArray(json);
                        for (int i = 0; i < j.length(); i++) {
                            try {
                                Tarif tarifler = new Tarif();
                                JSONObject program = j.getJSONObject(i);
                                tarifler.set_id(program.getString("id"));
                                tarifler.setTarifAdi(program.getString("post_title"));
                                tarifler.setTarifResim(program.getString("picture"));

                                tarifler.setUrl(program.getString("url"));
                                // An element missing a key throws before it is added, so the loop
                                // skips it and keeps the others.
                                tarifArray.add(tarifler);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any connection or parse failure sets sonuc, so onPostExecute keeps the
                    // current adapter.
                    sonuc = true;
                    e.printStackTrace();
                }

            } else {
                JSONUrlParser jParser = new JSONUrlParser();
                // Clearing first keeps a refresh from adding the same recipes a second time.
                tarifArray.clear();
                try {

                    String json = jParser.connect(url);
                    if (json.equals("hata")) {
                        sonuc = true;
                    } else {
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
                    sonuc = true;
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

}
