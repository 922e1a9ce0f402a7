/*
 * Shows the user's saved favourite recipes, read from the local SQLite helper when the view is
 * created. On small and normal screens it shows them in a list and on other sizes in a grid, both
 * with a FavoriAdapter that is also given the size name.
 */
package com.dranefen.oktayusta;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dranefen.oktayusta.adapter.FavoriAdapter;
import com.dranefen.oktayusta.database.FavoriSQLiteOpenHelper;
import com.dranefen.oktayusta.model.Tarif;

import java.util.List;

public class FavorilerimFragment extends Fragment {

	View v;
	ListView favoriListem;
	GridView favoriListemGrid;
    private FavoriSQLiteOpenHelper favoriler;
    List<Tarif> tumTarifler;
    String cihazBoyutu ="";

    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        cihazBoyutu = getSizeName(getActivity());
        v = inflater.inflate(R.layout.fragment_favorilerim, container, false);
        favoriler = new FavoriSQLiteOpenHelper(getActivity());
        // Read synchronously on the UI thread, once per view creation; later changes to the
        // database appear only when the view is recreated.
        tumTarifler = favoriler.getAllTarifler();

        // "large", "xlarge" and "undefined" all take the grid branch.
        if(cihazBoyutu.equals("normal") || cihazBoyutu.equals("small")){
            favoriListem = (ListView) v.findViewById(R.id.favoriler);
            FavoriAdapter adapter = new FavoriAdapter(getActivity(), tumTarifler, cihazBoyutu);
            favoriListem.setAdapter(adapter);
        }else{
            favoriListemGrid = (GridView) v.findViewById(R.id.favorilerimgrid);
            FavoriAdapter adapter = new FavoriAdapter(getActivity(), tumTarifler, cihazBoyutu);
            favoriListemGrid.setAdapter(adapter);
        }




		return v;

	}
    /**
     * Masks screenLayout down to its size bits, so other layout flags do not change the result; an
     * unmatched size gives "undefined".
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


}
