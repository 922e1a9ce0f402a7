/*
 * Backs a list of recipes with one row per recipe, showing its name and its image loaded through
 * the adapter's ImageLoader. Tapping a row's image opens a recipe detail activity chosen by the
 * device size string given to the constructor. A value of "large" or "xlarge" opens the
 * large-screen activity, and any other value opens the standard one. Both paths pass the recipe's
 * id, image, title and share URL in a Bundle, and only the large-screen path also adds a KATEGORI
 * entry.
 */
package com.dranefen.oktayusta.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranefen.oktayusta.R;
import com.dranefen.oktayusta.TarifDetayFragmentActivity;
import com.dranefen.oktayusta.TarifDetayFragmentActivityLargeEkran;
import com.dranefen.oktayusta.image.ImageLoader;
import com.dranefen.oktayusta.model.Tarif;

import java.util.ArrayList;
import java.util.List;

public class AnaSayfaAdapter extends BaseAdapter {

	Context context = null;
	private LayoutInflater mLayoutInflater;
	/**
	 * One loader per adapter, built from the constructor's context and used for every row's image.
	 */
	public ImageLoader imageLoader = null;
	List<Tarif> tarifArray = new ArrayList<Tarif>();
	/**
	 * Must be non-null, because the click handler calls equals on it each time an image is tapped.
	 */
	String cihazTipi;

	public AnaSayfaAdapter(Context context, List<Tarif> tarifArray,
			String cihazTipi) {
		this.context = context;
		this.cihazTipi = cihazTipi;
		this.tarifArray = tarifArray;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return tarifArray.size();
	}

	@Override
	public Object getItem(int position) {
		return tarifArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Tarif tarifler = tarifArray.get(position);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.anasayfa_item, parent, false);
		final TextView textView = (TextView) rowView
				.findViewById(R.id.textkanallar);
		final ImageView imageView = (ImageView) rowView
				.findViewById(R.id.imagekanallar);
		textView.setText(tarifler.getTarifAdi());
		textView.setTextSize(18);
		imageLoader.DisplayImage(tarifler.getTarifResim(), imageView);
		// The listener is set on the image view alone, so only taps on the picture start the
		// detail screen.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cihazTipi.equals("large") || cihazTipi.equals("xlarge")) {
					Intent i = new Intent(context,
							TarifDetayFragmentActivityLargeEkran.class);
					Bundle bundle = new Bundle();
					// Each getter must return non-null, because toString() is called on its
					// result.
					bundle.putString("ID", tarifler.get_id().toString());
					bundle.putString("RESIM", tarifler.getTarifResim()
							.toString());
					bundle.putString("TITLE", tarifler.getTarifAdi().toString());
					bundle.putString("URLPAYLAS", tarifler.getUrl().toString());
					// A fixed KATEGORI value, where KategoriAdapter passes the recipe's own
					// category id instead.
					bundle.putString("KATEGORI", "2");
					i.putExtras(bundle);
					// NEW_TASK lets startActivity work when the context is not an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

				else {
					Intent i = new Intent(context,
							TarifDetayFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", tarifler.get_id().toString());
					bundle.putString("RESIM", tarifler.getTarifResim()
							.toString());
					bundle.putString("TITLE", tarifler.getTarifAdi().toString());
					bundle.putString("URLPAYLAS", tarifler.getUrl().toString());
					i.putExtras(bundle);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

			}
		});

		return rowView;
	}

}
