/*
 * Posts a short discovery entry to msg/simpleDiscovery from a MessageInfo. It sends a description,
 * the description image URLs joined by commas, and the thumbnail URL.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.MessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 夫妻店消息(<b><u>粗略版</u></b>)
 *
 */
public class SimpleDiscoveryReq extends PostProtocolReq {

	Map<String, Object> map;
	String discount_desc;
	String desc_imgs;
	String thum_imgs;
	
	public SimpleDiscoveryReq(MessageInfo mInfo) {
		// The description is taken from getDiscount_exp.
		this.discount_desc = mInfo.getDiscount_exp();
		String tmpStr = "";
		// Present URLs are appended in the order big, last-one, last-two, each followed by a
		// comma.
		if(mInfo.getBig_image_url() != null)
			tmpStr += mInfo.getBig_image_url() + ",";
		if(mInfo.getLast_one_image_url() != null)
			tmpStr += mInfo.getLast_one_image_url() + ",";
		if(mInfo.getLast_two_image_url() != null)
			tmpStr += mInfo.getLast_two_image_url() + ",";
		// Removes the trailing comma. For example, "a,b," becomes "a,b". With no URLs the string
		// stays "".
		if(tmpStr.length() > 1)
			tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
		this.desc_imgs  = tmpStr;
		// thum_imgs is null when the message has no small image.
		this.thum_imgs = mInfo.getSmall_image_url();
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("discount_desc", discount_desc);
		map.put("desc_imgs", desc_imgs);
		map.put("thum_imgs", thum_imgs);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/simpleDiscovery";
	}

}
