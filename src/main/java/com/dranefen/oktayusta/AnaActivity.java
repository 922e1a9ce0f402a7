/*
 * Shows one feed at a time in the icerik container and lets the options menu swap it. Menu entries
 * are built from BOLUMLER, and each item's id is its index. onOptionsItemSelected hands that id to
 * goster, which picks the fragment; ids 3 and above all reach the category fragment with a
 * category id argument.
 */
package com.dranefen.oktayusta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: opens on the home feed and switches, from the options menu, to the other feeds,
 * the favourites and the two categories.
 */
public class AnaActivity extends FragmentActivity {

    /**
     * Menu titles; each index is also the menu item id and the section number that goster switches
     * on.
     */
    static final String[] BOLUMLER = {"Ana Sayfa", "Yeşil Elma", "Favorilerim", "Kategori 160", "Kategori 1096"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana);
        // After a recreation the fragment manager brings back the last shown fragment, so the home
        // feed is put in only on a fresh start.
        if (savedInstanceState == null) {
            goster(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < BOLUMLER.length; i++) {
            // Group none, id i, order i: the menu lists the sections in array order, and the
            // selected id is the array index.
            menu.add(Menu.NONE, i, i, BOLUMLER[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected id comes here, so any id outside 0 to 2 opens a category.
        goster(item.getItemId());
        return true;
    }

    void goster(int bolum) {
        Fragment fragment;
        switch (bolum) {
            case 0:
                fragment = new AnaSayfaFragment();
                break;
            case 1:
                fragment = new YesilElmaFragment();
                break;
            case 2:
                fragment = new FavorilerimFragment();
                break;
            // Id 3 gives category "160"; id 4, like any other id, gives "1096".
            default:
                fragment = new KategoriFragment();
                Bundle args = new Bundle();
                args.putString("KATEGORIIDSI", bolum == 3 ? "160" : "1096");
                fragment.setArguments(args);
        }
        // replace drops whatever feed was shown, so only one section lives in the container at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.icerik, fragment).commit();
    }
}
