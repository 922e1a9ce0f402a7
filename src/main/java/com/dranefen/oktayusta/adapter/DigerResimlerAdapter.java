/*
 * Feeds a list with the recipe's extra image urls. Each row inflates an item layout holding one
 * image view and asks this adapter's ImageLoader to fill that view by url, so a row shows its
 * picture once it is loaded or found cached.
 */
package com.dranefen.oktayusta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranefen.oktayusta.R;
import com.dranefen.oktayusta.image.ImageLoader;

import java.util.ArrayList;

/**
 * The recipe's extra images, one row per image url.
 */
public class DigerResimlerAdapter extends BaseAdapter {

	Context context;
	public ImageLoader imageLoader;
	ArrayList<String> resimler = new ArrayList<String>();

	public DigerResimlerAdapter(Context context, ArrayList<String> resimler) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so later changes to it show in
		// getCount.
		this.resimler = resimler;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return resimler.size();
	}

	@Override
	public Object getItem(int position) {
		return resimler.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, using the parent for layout params without attaching to
		// it.
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.diger_resimler_item, parent, false);
		ImageView resim = (ImageView) rowView.findViewById(R.id.digerResim);
		imageLoader.DisplayImage(resimler.get(position), resim);
		return rowView;
	}

}
