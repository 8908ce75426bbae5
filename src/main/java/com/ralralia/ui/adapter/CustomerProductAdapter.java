package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CustomerProduct;
import com.ralralia.utils.BitmapUtil;

import java.util.LinkedList;

/**
 * One row per shop product: its picture and description.
 */
public class CustomerProductAdapter extends AbstractAdapter {

	public CustomerProductAdapter(Context context, LinkedList<CustomerProduct> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerProduct product = (CustomerProduct) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.customer_product_item, null);
		BitmapUtil.showImageFromnet(product.getProduct_image_address(), (ImageView) convertView.findViewById(R.id.image));
		((TextView) convertView.findViewById(R.id.content)).setText(product.getProduct_description());
		return convertView;
	}
}
