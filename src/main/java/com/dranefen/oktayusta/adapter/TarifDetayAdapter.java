/*
 * A Fragment that shows one page of a recipe's detail screen, chosen by its position argument.
 * newInstance packs the title, image, id, preparation text, share URL and extra image list into
 * the fragment's arguments. onCreate unpacks them, creates the image loaders and asks the
 * favourites database whether this recipe is saved. onCreateView then builds page 0 as the recipe
 * view with a favourite checkbox, page 1 as a list of the extra images, and any other position as
 * a comment layout with nothing bound. The checkbox writes additions and removals straight to
 * FavoriSQLiteOpenHelper.
 */
package com.dranefen.oktayusta.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranefen.oktayusta.R;
import com.dranefen.oktayusta.database.FavoriSQLiteOpenHelper;
import com.dranefen.oktayusta.image.ImageLoader;
import com.dranefen.oktayusta.model.Tarif;

import java.util.ArrayList;

public class TarifDetayAdapter extends Fragment {

	String baslik;
	String image;
	String idGelen;
	String hazirlanisi;
	String urlPaylas;
	Boolean tik;

	/**
	 * These loaders are static, so all instances share them, and each onCreate replaces the
	 * loaders the other instances see.
	 */
	public static ImageLoader imageLoader;
	public static ImageLoader imageLoader2;

	private static final String ARG_POSITION = "position";

	private int position;

	private FavoriSQLiteOpenHelper favoriler;

	ArrayList<String> imagelist = new ArrayList<String>();

	/**
	 * Every string argument must be non-null because toString() is called on it, while imagelist
	 * is stored without any check.
	 */
	public static TarifDetayAdapter newInstance(int position, String title,
			String resim, String idGelen, String tarifHazirlanisi,
			ArrayList<String> imagelist, String urlPaylas) {
		TarifDetayAdapter f = new TarifDetayAdapter();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("TITLE", title.toString());
		b.putString("RESIM", resim.toString());
		b.putString("ID", idGelen.toString());
		b.putString("HAZIRLANISI", tarifHazirlanisi.toString());
		b.putString("URLPAYLAS", urlPaylas.toString());
		b.putStringArrayList("DIGERIMAGELER", imagelist);

		f.setArguments(b);

		return f;
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so all state has to
	 * come from the arguments set in newInstance.
	 */
	public TarifDetayAdapter() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		imageLoader2 = new ImageLoader(getActivity().getApplicationContext());
		baslik = getArguments().getString("TITLE");
		image = getArguments().getString("RESIM");
		idGelen = getArguments().getString("ID");
		hazirlanisi = getArguments().getString("HAZIRLANISI");
		urlPaylas = getArguments().getString("URLPAYLAS");
		imagelist = getArguments().getStringArrayList("DIGERIMAGELER");
		position = getArguments().getInt(ARG_POSITION);
		favoriler = new FavoriSQLiteOpenHelper(getActivity());
		// Read once per onCreate and kept in step by the checkbox; a null result would throw when
		// unboxed in onCreateView.
		tik = favoriler.getir(idGelen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rowView = null;

		if (position == 0) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = layoutInflater.inflate(R.layout.tarifdeyat_tarif,
					container, false);

			ImageView imageView = (ImageView) rowView
					.findViewById(R.id.tarifresim);

			TextView textView = (TextView) rowView.findViewById(R.id.tariftext);

			TextView tarifAdi = (TextView) rowView
					.findViewById(R.id.tarifadiburaya);

			final CheckBox favori = (CheckBox) rowView
					.findViewById(R.id.favori);

			// Only a true value is applied, and otherwise the checkbox keeps the state given by
			// the layout.
			if (tik) {
				favori.setChecked(tik);
			}

			imageLoader.DisplayImage(image, imageView);

			// With LinkMovementMethod, links in the HTML preparation text respond to taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(Html.fromHtml(hazirlanisi.toString()));
			tarifAdi.setText(baslik.toString());

			favori.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Storing the new state keeps tik in step with the checkbox, so a rebuilt view
					// of this instance shows it without another database read.
					tik = ((CheckBox) v).isChecked();
					if (((CheckBox) v).isChecked()) {
						// A checked box saves a Tarif built from this fragment's fields, and
						// unchecking passes an equal-field Tarif to deleteTarif.
						favoriler.addTarif(new Tarif(idGelen.toString(), baslik
								.toString(), image.toString(), hazirlanisi
								.toString(), urlPaylas.toString()));
					}

					else {
						favoriler.deleteTarif(new Tarif(idGelen.toString(),
								baslik.toString(), image.toString(),
								hazirlanisi.toString(), urlPaylas.toString()));
					}
				}
			});
		}

		else if (position == 1) {

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = layoutInflater.inflate(R.layout.tarifdetay_fotograflar,
					container, false);

			ListView digerResimler = (ListView) rowView
					.findViewById(R.id.digerResimler);

			// The extra image URLs from the arguments become the rows of this list.
			DigerResimlerAdapter adap = new DigerResimlerAdapter(getActivity(),
					imagelist);

			digerResimler.setAdapter(adap);

		}

		else {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The comment page is inflated only, and nothing on it is filled in here.
			rowView = layoutInflater.inflate(R.layout.tarifdetay_yorum,
					container, false);
		}

		return rowView;
	}
}
