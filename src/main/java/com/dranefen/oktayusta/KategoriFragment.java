/*
 * Shows the recipes of one category, whose id comes from the "KATEGORIIDSI" argument read in
 * onCreate. On small and normal screens it uses a list with an optional ad banner header and
 * page-by-page loading through a "load more" footer button. Other sizes send one unpaged request
 * and show it in a grid. getData stores the page's address in the static url and starts a
 * JsonTask. That task parses into its own list, and onPostExecute appends it to tarifArray, then
 * either builds the adapter (first page) or notifies it (later pages).
 */
package com.dranefen.oktayusta;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.dranefen.oktayusta.adapter.KategoriAdapter;
import com.dranefen.oktayusta.model.Tarif;
import com.dranefen.oktayusta.parser.JSONUrlParser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KategoriFragment extends Fragment {

    View v;
    /**
     * adapter serves the grid; adapterKategori serves the list and is kept so later pages only
     * need a notify.
     */
    KategoriAdapter adapter, adapterKategori;
    List<Tarif> tarifArray;
    GridView anaSayfaTarifler;
    ListView listView;
    Boolean sonuc = false;
    String kategoriId;
    String cihazBoyutu = "";
    /**
     * Static and shared by every instance; the task reads whatever value was assigned last.
     */
    private static String url = "";
    Button btnLoadMore;
    /**
     * Starts at 1; the footer button raises it by one before each further request, and
     * onPostExecute checks it to tell the first page from later ones.
     */
    int pageNo= 1;


    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Styles the host activity's platform action bar each time this view is created.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(0xEECC2414));
        actionBar.setIcon(new ColorDrawable(android.R.color.transparent));

        cihazBoyutu = getSizeName(getActivity());
        v = inflater.inflate(R.layout.fragment_kategori, container, false);

        if(cihazBoyutu.equals("normal") || cihazBoyutu.equals("small")){
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutkategori);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            listView = (ListView) v.findViewById(R.id.kategoriListesi);
            loadBanner();
            // Requests page 1; later pages come only from the footer button.
            getData(pageNo);
        }else{
            AdView mAdView = (AdView) v.findViewById(R.id.reklamLayoutktg);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            anaSayfaTarifler = (GridView) v.findViewById(R.id.kategorigrid);
            // This address has no page parameter, so the grid shows a single request's results and
            // has no load-more button.
            url = "http://tarif.example/oral/xml/get_categories_post.php?id="+kategoriId;

            new JsonTask().execute();

        }

        return v;

    }

    /**
     * Like the home page banner, a tap opens "list_banner_url" and the image comes from
     * "list_banner". Here the header is attached only for category ids "1096" and "160"; for other
     * categories it is built but never shown.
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
                            public void onClick(View view) {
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

                        if (kategoriId.equals("1096") || kategoriId.equals("160")) {
                            listView.addHeaderView(header, null, false); }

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

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView builds any request address from it.
        kategoriId = getArguments().getString("KATEGORIIDSI");
        tarifArray = new ArrayList<Tarif>();
    }

    private class JsonTask extends AsyncTask<Void, Void, Void> {

        // This request's entries; onPostExecute adds them to tarifArray on the UI thread.
        List<Tarif> gelenler = new ArrayList<Tarif>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sonuc = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On failure nothing is appended and the list keeps its earlier pages.
            if(!sonuc){
                tarifArray.addAll(gelenler);
                if(!(cihazBoyutu.equals("normal") || cihazBoyutu.equals("small"))){
                    adapter = new KategoriAdapter(getActivity(),tarifArray,cihazBoyutu);
                    anaSayfaTarifler.setAdapter(adapter);
                }else if(pageNo ==1) {
                    btnLoadMore = new Button(getActivity());
                    btnLoadMore.setText("Daha Fazla Göster");
                    adapterKategori = new KategoriAdapter(getActivity(),tarifArray,cihazBoyutu);
                    // The footer appears only when the first page holds exactly 10 entries: 10
                    // entries show the button, 7 do not.
                    if(tarifArray.size() >0 && tarifArray.size() == 10 ){
                        // Added before setAdapter, which keeps the footer working on platform
                        // versions that accept footers only before an adapter is set.
                        listView.addFooterView(btnLoadMore);
                    }
                    listView.setAdapter(adapterKategori);
                    listView.setClickable(true);
                    btnLoadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Updates the shared field before getData, so the next onPostExecute
                            // sees a page above 1 and takes the notify branch.
                            pageNo = pageNo+1;
                            getData(pageNo);
                        }
                    });
                }else{
                    // Later pages were appended to the same tarifArray above, so a notify is
                    // enough to show them.
                    adapterKategori.notifyDataSetChanged();
                }
                super.onPostExecute(result);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            JSONUrlParser jParser    = new JSONUrlParser();
            try {
                // The static url is read when the task runs, so it uses whatever getData or
                // onCreateView assigned last. Nothing clears tarifArray, which is how pages
                // accumulate.
                String data = jParser.connect(url);
                if(data.equals("hata")){
                    sonuc = true;
                }else{
                    JSONArray new_saray = new JSONArray(data);
                    for(int i=0;i<new_saray.length();i++){
                        try {

                            Tarif tarif = new Tarif();
                            JSONObject program = new_saray.getJSONObject(i);
                            tarif.set_id(program.getString("id"));
                            tarif.setTarifAdi(program.getString("post_title"));
                            tarif.setTarifResim(program.getString("picture"));
                            tarif.setUrl(program.getString("url"));
                            // Unlike the home feed, each entry also stores its "category" value.
                            tarif.setKategoriid(program.getString("category"));
                            gelenler.add(tarif);

                        }  catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                // Covers both the parser throwing and a body that is not a JSON array.
                sonuc = true;
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Masks screenLayout to its size bits and names the size class; anything unmatched gives
     * "undefined", which takes the grid branch.
     */
    private static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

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
    /**
     * Sets the static url before starting the task, since the task reads it rather than taking it
     * as a parameter: for id "160" and page 2 the query becomes "id=160&p=2".
     */
    private void getData(int pageNo) {

        url = "http://tarif.example/oral/xml/get_categories_post.php?id=" + kategoriId + "&p="+ pageNo;
        new JsonTask().execute();

    }
}
