/*
 * Drives the launcher under Robolectric against the recipe server that Bekle starts. Each test
 * builds the activity and waits until the shown fragment has bound its list. The tests then switch
 * sections through the options menu, read recipe titles from the list adapters, click rows and
 * pull lists with synthetic touches. They check the started intents and which adapters replace
 * each other. Every wait goes through Bekle.kadar, which runs the main looper so background
 * results get delivered.
 */
package com.dranefen.oktayusta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranefen.oktayusta.list.PullToRefreshListView;
import com.dranefen.oktayusta.model.Tarif;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher and the feeds it switches between, on a phone-size screen. */
@RunWith(RobolectricTestRunner.class)
public class AnaActivityTest {

    AnaActivity activity;

    @Before
    public void baslat() {
        Bekle.sunucu();
        activity = Robolectric.buildActivity(AnaActivity.class).setup().get();
        Bekle.yuklensin(activity);
    }

    /**
     * The fragment that goster last put into the icerik container.
     */
    Fragment gosterilen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.icerik);
    }

    /**
     * Headers, footers and other non-Tarif items are skipped, and a list with no adapter yet gives
     * an empty list, so a wait on its size can start before binding.
     */
    static List<String> basliklar(ListView liste) {
        List<String> basliklar = new ArrayList<String>();
        ListAdapter adapter = liste.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object oge = adapter.getItem(i);
            if (oge instanceof Tarif) {
                basliklar.add(((Tarif) oge).getTarifAdi());
            }
        }
        return basliklar;
    }

    /**
     * Looks the list up inside the shown fragment's view, so it follows section switches.
     */
    ListView liste(int id) {
        return (ListView) gosterilen().getView().findViewById(id);
    }

    @Test
    public void acilistaAnaSayfaTarifleriVeMenuBolumleri() {
        assertTrue(gosterilen() instanceof AnaSayfaFragment);
        Bekle.kadar(() -> basliklar(liste(R.id.list)).size() == 5);
        // "Resimsiz Pilav" has no picture key, so only that entry is dropped.
        assertEquals(Arrays.asList("Mercimek Çorbası", "Tarhana Çorbası", "Fırında Tavuk", "Sütlaç",
                "Kabak Tatlısı"), basliklar(liste(R.id.list)));

        Class<?>[] bolumler = {YesilElmaFragment.class, FavorilerimFragment.class,
                KategoriFragment.class, KategoriFragment.class};
        // Menu ids 1 to 4 in turn; each switch waits for binding before the class check.
        for (int i = 1; i <= bolumler.length; i++) {
            shadowOf(activity).clickMenuItem(i);
            Bekle.yuklensin(activity);
            assertEquals(bolumler[i - 1], gosterilen().getClass());
        }
        // The loop ends on id 4, the second category.
        assertEquals("1096", gosterilen().getArguments().getString("KATEGORIIDSI"));
    }

    @Test
    public void satirResmiTelefonTarifSayfasiniAcar() {
        Bekle.kadar(() -> liste(R.id.list).getChildCount() > 0);
        ListView liste = liste(R.id.list);
        // Headers with no height yet (the banner before its image) are not among the children.
        liste.getChildAt(liste.getHeaderViewsCount() - liste.getFirstVisiblePosition())
                .findViewById(R.id.imagekanallar).performClick();
        // The click starts the phone recipe page, and the extras carry the id, title, image and
        // share link of the first home recipe.
        Intent acilan = shadowOf(activity).getNextStartedActivity();
        assertEquals(TarifDetayFragmentActivity.class.getName(), acilan.getComponent().getClassName());
        assertEquals("101", acilan.getStringExtra("ID"));
        assertEquals("Mercimek Çorbası", acilan.getStringExtra("TITLE"));
        assertEquals("http://tarif.example/resim/kirmizi.png", acilan.getStringExtra("RESIM"));
        assertEquals("http://tarif.example/tarif/101", acilan.getStringExtra("URLPAYLAS"));
    }

    @Test
    public void yesilElmaEnYeniTarifleriListeler() {
        shadowOf(activity).clickMenuItem(1);
        // Waits for nine titles; the first and the ninth pin the feed's order.
        Bekle.kadar(() -> basliklar(liste(R.id.list)).size() == 9);
        List<String> basliklar = basliklar(liste(R.id.list));
        assertEquals("Kabak Tatlısı", basliklar.get(0));
        assertEquals("Kremalı Mantar Çorbası", basliklar.get(8));
    }

    @Test
    public void asagiCekipBirakincaListeYerindeYenilenir() throws Exception {
        // Runs once for the home feed and once for the green apple feed.
        for (int bolum : new int[]{0, 1}) {
            shadowOf(activity).clickMenuItem(bolum);
            // bolum is effectively final, so the lambda may read it.
            Bekle.kadar(() -> basliklar(liste(R.id.list)).size() == (bolum == 0 ? 5 : 9));
            PullToRefreshListView liste = (PullToRefreshListView) liste(R.id.list);
            View arkaResim = gosterilen().getView().findViewById(R.id.bannerImage);
            ListAdapter ilk = liste.getAdapter();

            // Down at 20, moves to 40 and 60, up at 60: a 40 pixel pull, below the 150 needed.
            Bekle.dokun(liste, 100, 20, 40, 60, 60);
            // An always-true condition runs one round of the main looper, so posted work lands
            // before the checks.
            Bekle.kadar(() -> true);
            assertSame("a short pull does not refresh", ilk, liste.getAdapter());
            assertEquals(View.INVISIBLE, arkaResim.getVisibility());

            // With no connection the refresh ends and keeps the shown list.
            ProxySelector eski = ProxySelector.getDefault();
            // New connections go through a proxy at port 1 on localhost, so the reload's request
            // fails.
            ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", 1)));
            try {
                // A down at 20 and moves to 120, 250 and 400 give a 380 pixel pull, past the
                // threshold, so the release starts a refresh.
                Bekle.dokun(liste, 100, 20, 120, 250, 400, 400);
                // The banner image shows at once, while the refresh runs.
                assertEquals(View.VISIBLE, arkaResim.getVisibility());
                Bekle.kadar(() -> arkaResim.getVisibility() == View.INVISIBLE);
            } finally {
                // Restored in finally, so a failing check does not leave later tests without a
                // connection.
                ProxySelector.setDefault(eski);
            }
            assertSame(ilk, liste.getAdapter());

            Bekle.dokun(liste, 100, 20, 120, 250, 400, 400);
            assertEquals(View.VISIBLE, arkaResim.getVisibility());
            // A good reload installs a new adapter with the same number of recipes.
            Bekle.kadar(() -> liste.getAdapter() != ilk);
            assertEquals(View.INVISIBLE, arkaResim.getVisibility());
            assertEquals(bolum == 0 ? 5 : 9, basliklar(liste).size());
        }
    }

    @Test
    public void reklamBaslikVeTiklayincaTarayici() {
        Bekle.kadar(() -> activity.findViewById(R.id.adImage) != null);
        // list_bg goes behind the list and list_banner into the header.
        Bekle.kadar(() -> ((ImageView) activity.findViewById(R.id.bannerImage)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.adImage)).getDrawable() != null);
        // The ad image opens a browser on the campaign link.
        activity.findViewById(R.id.adImage).performClick();
        Intent tarayici = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tarayici.getAction());
        assertEquals("http://tarif.example/kampanya", tarayici.getDataString());

        // A category gets the header only for 160 and 1096.
        Bundle ikiArg = new Bundle();
        KategoriFragment kategori = new KategoriFragment();
        ikiArg.putString("KATEGORIIDSI", "2");
        kategori.setArguments(ikiArg);
        // commitNow puts the fragment in place before the next line, unlike the menu path, which
        // commits later.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.icerik, kategori).commitNow();
        Bekle.kadar(() -> basliklar(liste(R.id.kategoriListesi)).size() == 3);
        // One more looper round, so a header added by posted work would be counted.
        Bekle.kadar(() -> true);
        assertEquals(0, liste(R.id.kategoriListesi).getHeaderViewsCount());
        shadowOf(activity).clickMenuItem(4);
        Bekle.kadar(() -> liste(R.id.kategoriListesi).getHeaderViewsCount() == 1);
    }

    @Test
    public void kategoriSayfaSayfaBuyur() throws Exception {
        shadowOf(activity).clickMenuItem(3);
        Bekle.kadar(() -> basliklar(liste(R.id.kategoriListesi)).size() == 10);
        ListView liste = liste(R.id.kategoriListesi);
        assertEquals(1, liste.getFooterViewsCount());
        // The footer is the adapter's last item, a button.
        Button dahaFazla = (Button) liste.getAdapter().getView(liste.getAdapter().getCount() - 1, null, liste);
        assertEquals("Daha Fazla Göster", dahaFazla.getText().toString());
        int gosterilen = liste.getAdapter().getCount();
        dahaFazla.performClick();
        // A real sleep without running the main looper: the background load may finish, but its
        // result cannot reach the adapter until the looper runs.
        Thread.sleep(500);
        assertEquals("the shown list waits for the main thread", gosterilen, liste.getAdapter().getCount());
        Bekle.kadar(() -> basliklar(liste).size() == 13);
        // Thirteen distinct titles: the three added rows repeat none of the first ten.
        assertEquals(13, new HashSet<String>(basliklar(liste)).size());

        shadowOf(activity).clickMenuItem(4);
        Bekle.kadar(() -> basliklar(liste(R.id.kategoriListesi)).size() == 2);
        // The other category has two recipes and no footer.
        assertEquals(0, liste(R.id.kategoriListesi).getFooterViewsCount());
    }
}
