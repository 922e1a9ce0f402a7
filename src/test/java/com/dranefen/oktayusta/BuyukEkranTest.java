/*
 * Runs the app with the large screen qualifier, where the home feed is a grid and recipes open on
 * the large recipe page. The tests open a recipe from the grid and load a recipe with its row of
 * other recipes. They tap into another recipe, share it, toggle it as a favourite and find it in
 * the favourites grid. They also check that the favourite box works when the recipe failed to
 * load.
 */
package com.dranefen.oktayusta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dranefen.oktayusta.adapter.HorizontalListView;
import com.dranefen.oktayusta.database.FavoriSQLiteOpenHelper;
import com.dranefen.oktayusta.model.Tarif;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Large screens: the home grid and the large recipe page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class BuyukEkranTest {

    @Before
    public void sunucu() {
        Bekle.sunucu();
    }

    @Test
    public void anaSayfaIzgarasiBuyukTarifSayfasiniAcar() {
        AnaActivity ana = Robolectric.buildActivity(AnaActivity.class).setup().get();
        Bekle.yuklensin(ana);
        GridView izgara = (GridView) ana.findViewById(R.id.AnaGrid);
        assertEquals(5, izgara.getAdapter().getCount());
        // Waits until all five cells are laid out as children before clicking the fourth.
        Bekle.kadar(() -> izgara.getChildCount() == 5);
        izgara.getChildAt(3).findViewById(R.id.imagekanallar).performClick();
        Intent acilan = shadowOf(ana).getNextStartedActivity();
        assertEquals(TarifDetayFragmentActivityLargeEkran.class.getName(), acilan.getComponent().getClassName());
        assertEquals("301", acilan.getStringExtra("ID"));
        // The large page also receives the recipe's category.
        assertEquals("2", acilan.getStringExtra("KATEGORI"));

        // A screen whose size is undefined gets the grid too.
        ana.getResources().getConfiguration().screenLayout = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
        shadowOf(ana).clickMenuItem(0);
        Bekle.yuklensin(ana);
        assertEquals(5, ((GridView) ana.findViewById(R.id.AnaGrid)).getAdapter().getCount());
    }

    static String metin(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void buyukTarifSayfasiDigerTariflerPaylasFavoriGeri() {
        Intent intent = TarifSayfasiTest.tarif(TarifDetayFragmentActivityLargeEkran.class, "301")
                .putExtra("KATEGORI", "2");
        TarifDetayFragmentActivityLargeEkran sayfa = Robolectric
                .buildActivity(TarifDetayFragmentActivityLargeEkran.class, intent).setup().get();
        HorizontalListView digerleri = (HorizontalListView) sayfa.findViewById(R.id.digerTarifler);
        // Waits for the body text and for both other recipes to be laid out; a right edge above 0
        // shows the row has been placed.
        Bekle.kadar(() -> metin(sayfa.findViewById(R.id.tarifHazirlanisiText)).contains("sütle")
                && digerleri.getChildCount() == 2 && digerleri.getChildAt(1).getRight() > 0);
        // The first message under the analytics tag names the recipe read on a tablet.
        assertEquals("Tabletten okunan tarifler {title=Tarif 301}",
                ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);

        // A tap on the image of the first other recipe (Revani) loads it in place.
        assertEquals("Revani", ((Tarif) digerleri.getAdapter().getItem(0)).getTarifAdi());
        View resim = digerleri.getChildAt(0).findViewById(R.id.imagekanallar);
        // The point is in the row's coordinates: the item's left, plus the image's offset inside
        // the item, plus half its width; with no scroll, content and view coordinates match.
        float x = digerleri.getChildAt(0).getLeft() + resim.getLeft() + resim.getWidth() / 2f;
        // Items sit at top 0 in the row, so the image's top inside the item is also its top in the
        // row.
        float y = resim.getTop() + resim.getHeight() / 2f;
        // A down and an up at the same point, which the row's gesture detector turns into an item
        // click.
        Bekle.dokun(digerleri, x, y, y);
        // Just after the tap the old list of two is still shown.
        assertEquals("the shown list waits for the new one", 2, digerleri.getAdapter().getCount());
        // The tapped recipe replaces the page in place: its body, and a new two-item list led by
        // Sütlaç.
        Bekle.kadar(() -> metin(sayfa.findViewById(R.id.tarifHazirlanisiText)).contains("İrmikli keki")
                && digerleri.getAdapter().getCount() == 2
                && "Sütlaç".equals(((Tarif) digerleri.getAdapter().getItem(0)).getTarifAdi()));

        sayfa.findViewById(R.id.paylasbutonu).performClick();
        Intent secici = shadowOf(sayfa).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        // Shares the link of recipe 302, the one now shown.
        assertEquals("http://recipes.example/tarif/302", paylas.getStringExtra(Intent.EXTRA_TEXT));

        CheckBox favori = (CheckBox) sayfa.findViewById(R.id.favoributonu);
        // Ticking the box stores the shown recipe in the favourites database.
        favori.performClick();
        FavoriSQLiteOpenHelper favoriler = new FavoriSQLiteOpenHelper(RuntimeEnvironment.getApplication());
        assertTrue(favoriler.getir("302"));
        AnaActivity ana = Robolectric.buildActivity(AnaActivity.class).setup().get();
        Bekle.yuklensin(ana);
        shadowOf(ana).clickMenuItem(2);
        Bekle.yuklensin(ana);
        GridView favoriIzgara = (GridView) ana.findViewById(R.id.favorilerimgrid);
        Bekle.kadar(() -> favoriIzgara.getChildCount() == 1);
        // Favourites keep no category, so they open on the phone recipe page.
        favoriIzgara.getChildAt(0).findViewById(R.id.imagekanallar).performClick();
        Intent favoriAcilan = shadowOf(ana).getNextStartedActivity();
        // It opens the phone page, not the large one.
        assertEquals(TarifDetayFragmentActivity.class.getName(), favoriAcilan.getComponent().getClassName());
        assertEquals("302", favoriAcilan.getStringExtra("ID"));
        // Unticking on the large page removes the favourite.
        favori.performClick();
        assertFalse(favoriler.getir("302"));

        // The home button finishes the page.
        shadowOf(sayfa).clickMenuItem(android.R.id.home);
        assertTrue(sayfa.isFinishing());
    }

    @Test
    public void tarifGelmedenFavoriKutusuCalisir() {
        // Recipe id 999, whose load is expected to fail before the box is used.
        Intent intent = TarifSayfasiTest.tarif(TarifDetayFragmentActivityLargeEkran.class, "999")
                .putExtra("KATEGORI", "2");
        TarifDetayFragmentActivityLargeEkran sayfa = Robolectric
                .buildActivity(TarifDetayFragmentActivityLargeEkran.class, intent).setup().get();
        // sonuc turns true once the load has failed.
        Bekle.kadar(() -> sayfa.sonuc);
        CheckBox favori = (CheckBox) sayfa.findViewById(R.id.favoributonu);
        favori.performClick();
        FavoriSQLiteOpenHelper favoriler = new FavoriSQLiteOpenHelper(RuntimeEnvironment.getApplication());
        // The stored image comes from the intent extras, since no recipe was loaded.
        assertEquals("http://tarif.example/resim/kirmizi.png", favoriler.getTarif(999).getTarifResim());
        favori.performClick();
        // A second click removes the favourite again.
        assertFalse(favoriler.getir("999"));
    }
}
