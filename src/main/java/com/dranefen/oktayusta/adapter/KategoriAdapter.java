/*
 * Backs the recipe list for a category, with one row per recipe showing its name and its image
 * loaded through the adapter's ImageLoader. Tapping a row's image opens a detail activity chosen
 * by the device size string. A value of "large" or "xlarge" opens the large-screen activity, and
 * every other value opens the standard one. Both paths send the recipe's id, image, title and
 * share URL in a Bundle. The large-screen path also sends the recipe's own category id under
 * KATEGORI.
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

public class KategoriAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater mLayoutInflater;
	public ImageLoader imageLoader = null;
	List<Tarif> tarifArray = new ArrayList<Tarif>();
	/**
	 * Must be non-null, because it is compared with "large" and "xlarge" on every image tap.
	 */
	String cihazTipi;

	public KategoriAdapter(Context context, List<Tarif> tarifArray,
			String cihazTipi) {
		this.context = context;
		this.cihazTipi = cihazTipi;
		this.tarifArray = tarifArray;
		// One loader per adapter, built from the given context and reused for every row.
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
		// Ids are positions, so they are only stable while the list stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Tarif tarifler = tarifArray.get(position);
		// A new row is inflated for every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.anasayfa_item, parent, false);
		final TextView textView = (TextView) rowView
				.findViewById(R.id.textkanallar);
		final ImageView imageView = (ImageView) rowView
				.findViewById(R.id.imagekanallar);
		textView.setText(tarifler.getTarifAdi());
		textView.setTextSize(18);
		imageLoader.DisplayImage(tarifler.getTarifResim(), imageView);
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
					// Only this path sends the category, so getKategoriid() must be non-null for
					// large-screen taps.
					bundle.putString("KATEGORI",
							tarifler.getKategoriid().toString());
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
