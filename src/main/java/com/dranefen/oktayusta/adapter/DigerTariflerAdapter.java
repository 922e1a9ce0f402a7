/*
 * Supplies rows for a strip of other recipes, each row showing one recipe's image, loaded through
 * the adapter's ImageLoader, and its name. The adapter sets no listeners, so click handling is
 * left to the list that hosts it.
 */
package com.dranefen.oktayusta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranefen.oktayusta.R;
import com.dranefen.oktayusta.image.ImageLoader;
import com.dranefen.oktayusta.model.Tarif;

import java.util.ArrayList;
import java.util.List;

public class DigerTariflerAdapter extends BaseAdapter {

	public ImageLoader imageLoader;

	List<Tarif> tarifArray = new ArrayList<Tarif>();

	Context context;

	public DigerTariflerAdapter(Context context, List<Tarif> tarifArray) {
		this.context = context;
		this.tarifArray = tarifArray;
		// Built from the constructor's context and used for every row's thumbnail.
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
		return position;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. With a null root, the layout's own root layout
		// parameters are not applied, and the parent supplies its defaults.
		View retval = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.diger_tarifler_item, null);

		ImageView thumbnailImage = (ImageView) retval
				.findViewById(R.id.imagekanallar);

		// A clickable image takes the touch itself; HorizontalListView still reports a tap on it
		// to its item click listener.
		thumbnailImage.setClickable(true);

		TextView title = (TextView) retval.findViewById(R.id.textkanallar);

		// The position must lie in 0..getCount()-1, or get throws IndexOutOfBoundsException.
		Tarif tarif = tarifArray.get(position);

		imageLoader.DisplayImage(tarif.getTarifResim(), thumbnailImage);
		title.setText(tarif.getTarifAdi());
		return retval;
	}

}
