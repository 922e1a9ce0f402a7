/*
 * Lists favourite recipes with one row per item, showing the recipe name and its image, built like
 * the main-page rows and reusing the anasayfa_item layout. Tapping a row's image always opens the
 * standard detail activity, whatever device size string was given. The recipe's id, image, title
 * and share URL travel to that activity in a Bundle under fixed string keys.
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
import com.dranefen.oktayusta.image.ImageLoader;
import com.dranefen.oktayusta.model.Tarif;

import java.util.ArrayList;
import java.util.List;

public class FavoriAdapter extends BaseAdapter {

	Context context = null;
	public ImageLoader imageLoader = null;
	List<Tarif> favoriTarifler = new ArrayList<Tarif>();
	String cihazTipi;

	public FavoriAdapter(Context context, List<Tarif> favoriTarifler,
			String cihazTipi) {
		super();
		this.context = context;
		this.cihazTipi = cihazTipi;
		this.favoriTarifler = favoriTarifler;
		// One loader per adapter, created from the given context and shared by all rows.
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return favoriTarifler.size();
	}

	@Override
	public Object getItem(int position) {
		return favoriTarifler.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not recipe ids, so they change as favourites are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Tarif tarifler = favoriTarifler.get(position);
		// Each call inflates a new row and ignores convertView.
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
				Intent i = new Intent(context,
						TarifDetayFragmentActivity.class);
				Bundle bundle = new Bundle();
				// Each getter must return non-null, because toString() is called on its result.
				bundle.putString("ID", tarifler.get_id().toString());
				bundle.putString("RESIM", tarifler.getTarifResim().toString());
				bundle.putString("TITLE", tarifler.getTarifAdi().toString());
				bundle.putString("URLPAYLAS", tarifler.getUrl().toString());
				i.putExtras(bundle);
				// No NEW_TASK flag is set here, so the context must be an Activity, since Android
				// requires that flag when an activity is started from any other context.
				context.startActivity(i);
			}
		});

		return rowView;
	}

}
