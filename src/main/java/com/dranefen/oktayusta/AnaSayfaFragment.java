/*
 * Shows the home page recipe feed, laid out by the device's screen size class. On small and normal
 * screens it uses a pull-to-refresh list, with an ad banner header and a background image both
 * fetched from the same JSON config. On other sizes it uses a grid with no refresh. JsonTask
 * fetches the feed on a worker thread and turns each JSON object into a Tarif in tarifArray.
 * onPostExecute then wraps that list in a new AnaSayfaAdapter unless sonuc marks a failure.
 * tarifArray is created in onCreate, which runs before onCreateView, so the first task always has
 * a list to fill.
 */
package com.dranefen.oktayusta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

public class AnaSayfaFragment extends Fragment {

    View v;
    AnaSayfaAdapter adapter;
    List<Tarif> tarifArray;
    GridView anaSayfaTarifler;
    /**
     * Shared failure flag between the task's worker and UI steps: true means the last request gave
     * the parser's "hata" answer or threw, and nothing is bound.
     */
    Boolean sonuc = false;
    /**
     * One of "small", "normal", "large", "xlarge" or "undefined" from getSizeName; only the first
     * two select the list layout.
     */
    String cihazBoyutu = "";
    PullToRefreshListView listView;
    /**
     * Static, so it is shared by every instance of this fragment; doInBackground reassigns it on
     * each run.
     */
    private static String url = "";
    /**
     * Chooses the task's branch: true appends to tarifArray as is, false clears it first.
     */
    private boolean isFirstLoad;
    private ImageView bannerImage;

    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before inflating so the branch below can pick which views of the layout to use.
        cihazBoyutu = getSizeName(getActivity());
        Log.e("neymis cihaz",cihazBoyutu.toString());
        v = inflater.inflate(R.layout.fragment_anasayfa, container, false);

        if(cihazBoyutu.equals("normal") || cihazBoyutu.equals("small")){
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutana);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            listView = (PullToRefreshListView) v.findViewById(R.id.list);
            bannerImage = (ImageView) v.findViewById(R.id.bannerImage);
            // loadBg and loadBanner each send their own request for the same config and return at
            // once; their results arrive later on the UI thread.
            loadBg();
            loadBanner();
            // Set before the first task starts so that task takes the append branch; only
            // onRefresh sets it false.
            isFirstLoad= true;
            listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                public void onRefresh() {
                    isFirstLoad = false;
                    // A new list, so the shown adapter's list is not changed from the background.
                    tarifArray = new ArrayList<Tarif>();
                    new JsonTask().execute();
                }
            });
            // Shows the background image only while the list reports it is refreshing;
            // onPostExecute hides it again after each load.
            listView.setOnBannerVisibilityListener(new PullToRefreshListView.OnBannerVisibilityListener() {
                @Override
                public void isRefreshing(boolean isRefreshing) {
                    if(isRefreshing){
                        bannerImage.setVisibility(View.VISIBLE);
                    }else{
                        bannerImage.setVisibility(View.INVISIBLE);
                    }
                }
            });
            new JsonTask().execute();

        }
        else{
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutana);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            anaSayfaTarifler = (GridView) v.findViewById(R.id.AnaGrid);
            // On this path isFirstLoad keeps its default false, so the task takes the clearing
            // branch; clearing the fresh list from onCreate gives the same result as appending.
            new JsonTask().execute();


        }




        return v;

    }

    /**
     * Loads the config's "list_bg" image into bannerImage only when its "isVisible" flag is true.
     * A missing key or unreadable body is printed and ignored, and a failed request does nothing,
     * so the image stays empty.
     */
    private void loadBg() {


        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.get("https://cdn.reklam.example/development/app/reklam.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform's default charset before JSON parsing.
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getBoolean("isVisible")) {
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

    /**
     * Builds a tappable banner header from the config when "isVisible" is true. A tap sends a
     * browsable VIEW intent for "list_banner_url", and the image comes from "list_banner". Any
     * JSON error skips the whole header.
     */
    private void loadBanner() {


        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.get("https://cdn.reklam.example/development/app/reklam.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    final JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getBoolean("isVisible")) {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.banner_reklam, listView, false);
                        ImageView imageView = (ImageView) header.findViewById(R.id.adImage);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browse = new Intent();
                                browse.setAction(Intent.ACTION_VIEW);
                                browse.addCategory(Intent.CATEGORY_BROWSABLE);
                                try {
                                    browse.setData(Uri.parse(object.getString("list_banner_url")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(browse);
                            }
                        });
                        Picasso.with(getContext()).load(object.getString("list_banner")).into(imageView);
                        // Added with null data and isSelectable false, so the header is not a
                        // selectable list item.
                        listView.addHeaderView(header, null, false);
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

    /**
     * Runs before onCreateView, so tarifArray exists before any JsonTask appends to it.
     */
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tarifArray = new ArrayList<Tarif>();
	}

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * each execute needs a new instance.
     */
    private class JsonTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on each start so that a failure in an earlier run does not block this run's
            // results.
            sonuc = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Results are bound only while sonuc is false; each task starts it at false, and the
            // parser's "hata" result or an unreadable answer sets it to true. Each load wraps
            // tarifArray in a new adapter.
            if(!sonuc){
                if(!(cihazBoyutu.equals("normal") || cihazBoyutu.equals("small"))){
                    adapter = new AnaSayfaAdapter(getActivity(), tarifArray, cihazBoyutu);
                    anaSayfaTarifler.setAdapter(adapter);
                    super.onPostExecute(result);
                }else{
                    adapter = new AnaSayfaAdapter(getActivity(),tarifArray, cihazBoyutu);
                    listView.setAdapter(adapter);
                    // Ends the pull-to-refresh indicator once the new adapter is bound.
                    listView.onRefreshComplete();
                    super.onPostExecute(result);
                }
            }else if(listView != null){
                // A failed refresh ends too, and keeps the shown list.
                listView.onRefreshComplete();
            }
            // The banner image only exists in the list layout
            if (bannerImage != null) {
                bannerImage.setVisibility(View.INVISIBLE);
            }



        }

        @Override
        protected Void doInBackground(Void... params) {

            url = "http://tarif.example/oral/xml/get_home_page_post.php";
            // Both branches parse the same way; they differ only in whether tarifArray is cleared
            // first.
            if (isFirstLoad) {
                JSONUrlParser jParser = new JSONUrlParser();
                try {
                    String data = jParser.connect(url);
                    // The parser returns the literal "hata" instead of a body to signal a failed
                    // connection.
                    if (data.equals("hata")) {
                        sonuc = true;
                    } else {
                        // A body that is not a JSON array throws here and reaches the outer catch,
                        // which marks the whole load as failed.
                        JSONArray new_saray = new JSONArray(data);
                        for (int i = 0; i < new_saray.length(); i++) {
                            // A single object missing any of "id", "post_title", "picture" or
                            // "url" is skipped and the rest are kept: for example, 10 objects with
                            // one lacking "picture" give 9 entries.
                            try {

                                Tarif tarif = new Tarif();
                                JSONObject program = new_saray.getJSONObject(i);
                                tarif.set_id(program.getString("id"));
                                tarif.setTarifAdi(program.getString("post_title"));
                                tarif.setTarifResim(program.getString("picture"));
                                tarif.setUrl(program.getString("url"));
                                tarifArray.add(tarif);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    sonuc = true;
                    e.printStackTrace();
                }
            } else {
                JSONUrlParser jParser = new JSONUrlParser();
                // Cleared before the request so a refresh replaces the old entries instead of
                // appending to them. If the request fails after this, nothing new is bound.
                tarifArray.clear();
                try {
                    String data = jParser.connect(url);
                    // Same sentinel check as the first-load branch; here the list is already empty
                    // at this point.
                    if (data.equals("hata")) {
                        sonuc = true;
                    } else {
                        JSONArray new_saray = new JSONArray(data);
                        for (int i = 0; i < new_saray.length(); i++) {
                            try {

                                Tarif tarif = new Tarif();
                                JSONObject program = new_saray.getJSONObject(i);
                                tarif.set_id(program.getString("id"));
                                tarif.setTarifAdi(program.getString("post_title"));
                                tarif.setTarifResim(program.getString("picture"));
                                tarif.setUrl(program.getString("url"));
                                tarifArray.add(tarif);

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
    /**
     * Keeps only the size bits of screenLayout, so other flags set alongside the size do not
     * change the result. Anything unmatched returns "undefined".
     */
    private static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        // Each of the four named size classes maps to the lowercase string that onCreateView
        // compares against.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

}
