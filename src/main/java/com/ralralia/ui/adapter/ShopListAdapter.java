package com.ralralia.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralralia.R;
import com.ralralia.bean.Customer;
import com.ralralia.utils.BitmapUtil;

import java.util.LinkedList;

/**
 * Shops found nearby: picture, name, address and the distance from the last location fix
 * (position_x is latitude, position_y longitude).
 */
public class ShopListAdapter extends AbstractAdapter {

	BDLocation locDate;

	public ShopListAdapter(Context context, LinkedList<Customer> list, BDLocation locDate) {
		super(context, list);
		this.locDate = locDate;
	}

	public void setLocDate(BDLocation locDate) {
		this.locDate = locDate;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Customer customer = (Customer) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.shoplist_item, null);
		BitmapUtil.showImageFromnet(customer.getTop_image_address(), (ImageView) convertView.findViewById(R.id.image));
		((TextView) convertView.findViewById(R.id.name)).setText(customer.getName());
		((TextView) convertView.findViewById(R.id.address)).setText(customer.getAddress());
		String distance = "";
		if (locDate != null) {
			float[] d = new float[1];
			Location.distanceBetween(locDate.getLatitude(), locDate.getLongitude(), customer.getPosition_x(), customer.getPosition_y(), d);
			distance = d[0] < 1000 ? (int) d[0] + "m" : String.format("%.1fkm", d[0] / 1000);
		}
		((TextView) convertView.findViewById(R.id.distance)).setText(distance);
		return convertView;
	}
}
