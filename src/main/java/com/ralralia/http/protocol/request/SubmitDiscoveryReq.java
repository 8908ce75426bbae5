/*
 * Builds the POST request that submits a discovery message to msg/submitDiscovery. Its fifteen
 * fields are filled either one by one or from a MessageInfo. getJsonReq copies all of them into a
 * new map, using keys that match the field names. The MessageInfo constructor also merges up to
 * three image URLs into one comma-separated string.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public class SubmitDiscoveryReq extends PostProtocolReq {

	private int content_id;
	private String title = "";
	private String discount_desc = "";
	private String discount_exp = "";
	private String prove_img = "";
	/**
	 * Comma-separated image URLs. The MessageInfo constructor builds this by appending, so it must
	 * start as an empty string, not null.
	 */
	private String desc_imgs = "";
	private String thum_imgs = "";
	private String customer_name = "";
	private String customer_address = "";
	private String customer_mobile = "";
	private String customer_email = "";
	private boolean validDateToggle;
	private String validateStartDate = "";
	private String validateEndDate = "";
	private int submitType;
	/**
	 * Holds the map built by the latest getJsonReq call; each call replaces it.
	 */
	Map<String,Object> map;
	
	
	/**
	 * Stores each argument as given, with no null checks, so a null string here is sent as a null
	 * map value.
	 */
	public SubmitDiscoveryReq(int content_id, String title,
			String discount_desc, String discount_exp, String prove_img,
			String desc_imgs, String thum_imgs, String customer_name,
			String customer_address, String customer_mobile,
			String customer_email, boolean validDateToggle,
			String validateStartDate, String validateEndDate, int submitType) {
		super();
		this.content_id = content_id;
		this.title = title;
		this.discount_desc = discount_desc;
		this.discount_exp = discount_exp;
		this.prove_img = prove_img;
		this.desc_imgs = desc_imgs;
		this.thum_imgs = thum_imgs;
		this.customer_name = customer_name;
		this.customer_address = customer_address;
		this.customer_mobile = customer_mobile;
		this.customer_email = customer_email;
		this.validDateToggle = validDateToggle;
		this.validateStartDate = validateStartDate;
		this.validateEndDate = validateEndDate;
		this.submitType = submitType;
	}


	/**
	 * Copies a MessageInfo into the request. Null image URLs are skipped, leaving prove_img,
	 * desc_imgs and thum_imgs as empty strings. Text fields are copied even when they are null.
	 */
	public SubmitDiscoveryReq(MessageInfo mInfo) {
		this.content_id = mInfo.getContent_id();
		this.title = mInfo.getTitle();
		this.discount_desc = mInfo.getDiscount_desc();
		if(mInfo.getLast_three_image_url()!=null)
			this.prove_img = mInfo.getLast_three_image_url();
		this.discount_exp = mInfo.getDiscount_exp();
		// The big, last-one and last-two image URLs are each appended with a trailing comma, in
		// that order, skipping any that are null.
		if(mInfo.getBig_image_url()!=null)
		    this.desc_imgs += mInfo.getBig_image_url()+",";
		
		if(mInfo.getLast_one_image_url()!=null)
		    this.desc_imgs += mInfo.getLast_one_image_url()+",";
		
		if(mInfo.getLast_two_image_url()!=null)
		    this.desc_imgs += mInfo.getLast_two_image_url()+",";
		
		// Drops the final comma. With big "a", last-one null and last-two "b", the text is "a,b,",
		// which becomes "a,b". With all three null it stays empty and substring is never called.
		if(desc_imgs.length()>0)
		   desc_imgs = desc_imgs.substring(0,desc_imgs.length()-1);
		else
           desc_imgs = "";
		
        if(mInfo.getSmall_image_url()!=null)
		   this.thum_imgs = mInfo.getSmall_image_url();
        else
            this.thum_imgs = "";

		this.customer_name = mInfo.getCustomer_name();
		this.customer_address = mInfo.getCustomer_address();
		this.customer_mobile = mInfo.getCustomer_mobile();
		this.customer_email = mInfo.getCustomer_email();
		this.validDateToggle = mInfo.isValidDateToggle();
		this.validateStartDate = mInfo.getValidateStartDate();
		this.validateEndDate = mInfo.getValidateEndDate();
		this.submitType = mInfo.getSubmitType();
	}


	@Override
	public Map<String, Object> getJsonReq() {
		// A fresh map on each call, so values set since an earlier call are never mixed with
		// entries from an older request.
		map = new HashMap<String, Object>();
		map.put("content_id", content_id);
		map.put("title", title);
		map.put("discount_desc", discount_desc);
		map.put("discount_exp", discount_exp);
		map.put("prove_img", prove_img);
		map.put("desc_imgs", desc_imgs);
		map.put("thum_imgs", thum_imgs);
		map.put("customer_name", customer_name);
		map.put("customer_address", customer_address);
		map.put("customer_mobile", customer_mobile);
		map.put("customer_email", customer_email);
		map.put("validDateToggle", validDateToggle);
		map.put("validateStartDate", validateStartDate);
		map.put("validateEndDate", validateEndDate);
		map.put("submitType", submitType);
		return map;
	}


	@Override
	public String getSubUrl() {
		return "msg/submitDiscovery";
	}

}
