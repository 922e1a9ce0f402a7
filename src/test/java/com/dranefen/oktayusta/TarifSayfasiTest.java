package com.dranefen.oktayusta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranefen.oktayusta.database.FavoriSQLiteOpenHelper;
import com.dranefen.oktayusta.parser.JSONUrlParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone recipe page, the favourites, the push link screen and the error path. */
@RunWith(RobolectricTestRunner.class)
public class TarifSayfasiTest {

    @Before
    public void sunucu() {
        Bekle.sunucu();
    }

    static Intent tarif(Class<?> sayfa, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), sayfa).putExtra("ID", id)
                .putExtra("TITLE", "Tarif " + id)
                .putExtra("RESIM", "http://tarif.example/resim/kirmizi.png")
                .putExtra("URLPAYLAS", "http://tarif.example/tarif/" + id);
    }

    static TarifDetayFragmentActivity telefonSayfasi(String id) {
        TarifDetayFragmentActivity sayfa = Robolectric
                .buildActivity(TarifDetayFragmentActivity.class, tarif(TarifDetayFragmentActivity.class, id))
                .setup().get();
        Bekle.kadar(() -> sayfa.findViewById(R.id.favori) != null);
        return sayfa;
    }

    @Test
    public void telefonSayfasiTarifiVeResimleriniGosterir() {
        TarifDetayFragmentActivity sayfa = telefonSayfasi("101");
        assertEquals("Tarif 101", ((TextView) sayfa.findViewById(R.id.tarifadiburaya)).getText().toString());
        assertTrue(((TextView) sayfa.findViewById(R.id.tariftext)).getText().toString()
                .contains("soğanla kavurun ve 40 dakika kaynatın"));
        Bekle.kadar(() -> ((ImageView) sayfa.findViewById(R.id.tarifresim)).getDrawable() != null);

        Bekle.kadar(() -> sayfa.findViewById(R.id.digerResimler) != null);
        ListView resimler = (ListView) sayfa.findViewById(R.id.digerResimler);
        assertEquals(2, resimler.getAdapter().getCount());
        assertEquals("http://recipes.example/resim/yesil.png", resimler.getAdapter().getItem(1));
    }

    @Test
    public void favoriKutusuSaklarVeSiler() {
        CheckBox favori = (CheckBox) telefonSayfasi("103").findViewById(R.id.favori);
        assertFalse(favori.isChecked());
        favori.performClick();
        FavoriSQLiteOpenHelper favoriler = new FavoriSQLiteOpenHelper(RuntimeEnvironment.getApplication());
        assertTrue(favoriler.getir("103"));
        assertEquals("Tarif 103", favoriler.getTarif(103).getTarifAdi());
        assertNull(favoriler.getTarif(999));

        AnaActivity ana = Robolectric.buildActivity(AnaActivity.class).setup().get();
        Bekle.yuklensin(ana);
        shadowOf(ana).clickMenuItem(2);
        Bekle.yuklensin(ana);
        ListView liste = (ListView) ana.findViewById(R.id.favoriler);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Tarif 103", AnaActivityTest.basliklar(liste).get(0));

        CheckBox yeniden = (CheckBox) telefonSayfasi("103").findViewById(R.id.favori);
        assertTrue(yeniden.isChecked());
        yeniden.performClick();
        assertFalse(favoriler.getir("103"));
    }

    @Test
    public void pushMetniVeLinkiGosterirTiklayincaAcar() {
        String link = "http://tarif.example/tarif/301";
        YaziLinkPush push = Robolectric.buildActivity(YaziLinkPush.class, new Intent(
                RuntimeEnvironment.getApplication(), YaziLinkPush.class)
                .putExtra("TEXT", "Yeni tatlı tarifleri").putExtra("LINK", link)).setup().get();
        assertEquals("Yeni tatlı tarifleri", ((TextView) push.findViewById(R.id.yaziAlani)).getText().toString());
        Button buton = (Button) push.findViewById(R.id.linkButonu);
        assertEquals(link, buton.getText().toString());
        assertEquals(1, ((Spanned) buton.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);

        buton.performClick();
        Intent acilan = shadowOf(push).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, acilan.getAction());
        assertEquals(link, acilan.getDataString());
        assertTrue(push.isFinishing());
    }

    @Test
    public void hataliCevapHataVerirSayfaBosKalir() {
        JSONUrlParser parser = new JSONUrlParser();
        assertTrue(parser.connect("http://tarif.example/oral/xml/get_home_page_post.php").startsWith("[{"));
        assertEquals("hata", parser.connect("http://recipes.example/oral/xml/get_post_oktyusta.php?id=999"));
        assertEquals("hata", parser.connect("http://localhost:1/"));

        TarifDetayFragmentActivity sayfa = Robolectric
                .buildActivity(TarifDetayFragmentActivity.class, tarif(TarifDetayFragmentActivity.class, "999"))
                .setup().get();
        Bekle.kadar(() -> sayfa.sonuc);
        assertNull(((ViewPager) sayfa.findViewById(R.id.sayfalar)).getAdapter());
    }
}
