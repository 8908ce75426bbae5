/*
 * Shows one shop's details and its comment list. initView builds the screen from the Customer
 * passed in the Intent and takes customer_id from it. onResume asks the server for that customer
 * again with CustomerReq. onSuccess swaps in the returned Customer and initDate fills the views,
 * hiding any section that has no data. Scrolling to the bottom of the list calls onLoadMore, which
 * pages comments into the shared comments list that the adapter displays, and onClick opens other
 * screens using customer_id or the current customer.
 */
package com.ralralia.ui.near;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Comment;
import com.ralralia.bean.Customer;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CustomCommentListReq;
import com.ralralia.http.protocol.request.CustomerReq;
import com.ralralia.http.protocol.response.CustomCommentListResp;
import com.ralralia.http.protocol.response.CustomerResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.CommentAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.personal.Feedback;
import com.ralralia.view.ListViewEx2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * Acts as its own load-more listener, list item listener and click listener, so every callback
 * below runs on this activity's state.
 */
public class ShopDetail extends BaseActivity implements ListViewEx2.IListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	protected DisplayImageOptions options;

	private ListViewEx2 listView;
	CommentAdapter adapter;

	/**
	 * Stays empty until initView copies the Intent customer's id, and is then sent with every
	 * request and child-screen Intent.
	 */
	String customer_id = "";

	/**
	 * This same list object is handed to the adapter and appended to on each comment page, and its
	 * last element's time is the paging cursor.
	 */
	LinkedList<Comment> comments = new LinkedList<Comment>();
	ImageButton image_btn;
	@Override
	public void initView() {
		setContentView(R.layout.shop_detail);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		setTitle(R.string.shop_details);
		// Loading, empty-URI and failure all use the same placeholder, and images are cached in
		// memory and on disk; every loadImage call uses these options.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhanweitu1280).showImageForEmptyUri(R.drawable.zhanweitu1280)
		.showImageOnFail(R.drawable.zhanweitu1280)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		local_show=(LinearLayout)findViewById(R.id.local_show);
		listView =(ListViewEx2) findViewById(R.id.listView);
		// This is the Intent copy, used only for customer_id and to open LocateShop until a
		// CustomerReq reply replaces it.
		customer=(Customer) getIntent().getSerializableExtra(Customer.TAG);
		title=(TextView) findViewById(R.id.title);
		titles=(TextView) findViewById(R.id.titles);
		content=(TextView) findViewById(R.id.content);
		address=(TextView) findViewById(R.id.address);
		contact=(TextView) findViewById(R.id.contact);
		home_url=(TextView) findViewById(R.id.home_url);
		image_btn=(ImageButton) findViewById(R.id.image_btn);
		isScroll_show=(ScrollView)findViewById(R.id.isScroll_show);
		local_show.setOnClickListener(this);
		// initDetail must look up the section views before onSuccess can call initDate, which
		// writes to them without null checks.
		initDetail();
		image_btn.setOnClickListener(this);
		customer_id=customer.getId();

		adapter = new CommentAdapter(this, comments);
		listView.setAdapter(adapter);
		// Only paging at the bottom is active: the header is removed and onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.removeHeadView();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
	}
	TextView title,titles,content,address,contact,home_url;
	LinearLayout local_show;
	RelativeLayout item1,item2;
	TextView item1_title,item2_title;
	ImageView two,three,one,item2_image,item_two_iamge;
	TextView from,time_one,time_two,time_three,item2_from;
	TextView comment_count_one,comment_count_two,comment_count_three;
	LinearLayout item3;
	LinearLayout itemthree,three_item; 
	TextView no_title,no_from;
	ScrollView isScroll_show;
	LinearLayout lin_one,lin_two;
	TextView item_one,item_two,item_three;
	TextView item_one_text,item_two_text;
	ImageView title_iamge;
	/**
	 * Binds the notice row, the product row and the message-info block; the block holds three
	 * alternative layouts: item1 with three images, item2 with one image and item3 with text only.
	 */
	void initDetail(){
		title_iamge=(ImageView)findViewById(R.id.title_iamge);
        lin_one=(LinearLayout)findViewById(R.id.lin_one);
		item_one=(TextView)findViewById(R.id.item_one);
		item_one_text=(TextView)findViewById(R.id.item_one_text);
		item_one.setOnClickListener(this);
		
		lin_two=(LinearLayout)findViewById(R.id.lin_two);
		item_two=(TextView)findViewById(R.id.item_two);
		item_two_text=(TextView)findViewById(R.id.item_two_text);
		item_two_iamge=(ImageView)findViewById(R.id.item_two_iamge);
		item_two.setOnClickListener(this);
		
		itemthree=(LinearLayout)findViewById(R.id.itemthree);
		three_item=(LinearLayout)findViewById(R.id.three_item);
		item_three=(TextView)findViewById(R.id.item_three);
		item_three.setOnClickListener(this);
		three_item.setOnClickListener(this);
		
		item2=(RelativeLayout)findViewById(R.id.item2);
		item2_title=(TextView)findViewById(R.id.item2_title);
		item2_image=(ImageView)findViewById(R.id.item2_image);
		item2_from=(TextView)findViewById(R.id.item2_from);
		comment_count_two=(TextView)findViewById(R.id.comment_count_two);
		time_two=(TextView)findViewById(R.id.time_two);
		
		item1=(RelativeLayout)findViewById(R.id.item1);
		item1_title=(TextView)findViewById(R.id.item1_title);
		item2_image=(ImageView)findViewById(R.id.item2_image);
		from=(TextView)findViewById(R.id.from);
		comment_count_one=(TextView)findViewById(R.id.comment_count_one);
		time_one=(TextView)findViewById(R.id.time_one);
		one=(ImageView)findViewById(R.id.one);
		two=(ImageView)findViewById(R.id.two);
		three=(ImageView)findViewById(R.id.three);
		
		item3=(LinearLayout)findViewById(R.id.item3);
		no_title=(TextView)findViewById(R.id.no_title);
		no_from=(TextView)findViewById(R.id.no_from);
		time_three=(TextView)findViewById(R.id.time_three);
		comment_count_three=(TextView)findViewById(R.id.comment_count_three);
		
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	LaunchProtocol(new CustomerReq(customer_id),
				new CustomerResp(), R.string.loading_moment, this);
    }
	/**
	 * The top image is shown only when its address is not the empty string, and each of the
	 * notice, product and message sections shows just the first entry of its list or is hidden
	 * when the list is empty.
	 */
	void initDate(){
		if(customer!=null){
			
			if(!customer.getTop_image_address().equals("")){
				loadImage(customer.getTop_image_address(), title_iamge);
				title_iamge.setVisibility(View.VISIBLE);
			}else{
				title_iamge.setVisibility(View.GONE);
			}
           if(customer.getCustomerNotices().size()>0){
        	   lin_one.setVisibility(View.VISIBLE);
			item_one_text.setText(customer.getCustomerNotices().get(0).getContent());
           }else{
        	   lin_one.setVisibility(View.GONE);
           }
			if(customer.getCustomerProducts().size()>0){
				item_two_text.setText(customer.getCustomerProducts().get(0).getProduct_description());
				loadImage(customer.getCustomerProducts().get(0).getProduct_image_address(), item_two_iamge);
				lin_two.setVisibility(View.VISIBLE);
				}else{
				lin_two.setVisibility(View.GONE);
			}
			
			if(customer.getMessageInfos().size()>0){
				itemthree.setVisibility(View.VISIBLE);
				MessageInfo messageInfo=customer.getMessageInfos().get(0);
				// The number of image URLs picks the layout: 0 shows item3, exactly 3 shows item1
				// with all three, and any other count goes to item2. For example, 2 URLs show
				// item2 with only the first image.
				if(messageInfo.getUrlList().size()==0){
					item1.setVisibility(View.GONE);
					item2.setVisibility(View.GONE);
					item3.setVisibility(View.VISIBLE);
					no_title.setText(messageInfo.getContent());
					no_from.setText(messageInfo.getCustormer());
					time_three.setText(showTime(messageInfo.getCreate_time()));
					// The everyday_comment resource is a format string filled with the comment
					// count.
					String s=String.format(getResources().getString(R.string.everyday_comment),messageInfo.getCommentCount()); 
					comment_count_three.setText(s);
				}else if(messageInfo.getUrlList().size()==3){
					item1.setVisibility(View.VISIBLE);
					item2.setVisibility(View.GONE);
					item3.setVisibility(View.GONE);
					item1_title.setText(messageInfo.getContent());
					from.setText(messageInfo.getCustormer());
					String s=String.format(getResources().getString(R.string.everyday_comment),messageInfo.getCommentCount()); 
					comment_count_one.setText(s);
					time_one.setText(showTime(messageInfo.getCreate_time()));
					loadImage(customer.getMessageInfos().get(0).getUrlList().get(0), one);
					loadImage(customer.getMessageInfos().get(0).getUrlList().get(1), two);
					loadImage(customer.getMessageInfos().get(0).getUrlList().get(2), three);
				}else{
					item1.setVisibility(View.GONE);
					item2.setVisibility(View.VISIBLE);
					item3.setVisibility(View.GONE);
					// Unlike the other two layouts, item2 shows the message title rather than its
					// content.
					item2_title.setText(messageInfo.getTitle());
					loadImage(customer.getMessageInfos().get(0).getUrlList().get(0), item2_image);
					item2_from.setText(messageInfo.getCustormer());
					String s=String.format(getResources().getString(R.string.everyday_comment),messageInfo.getCommentCount()); 
					comment_count_two.setText(s);
					time_two.setText(showTime(messageInfo.getCreate_time()));
				}
			}else{
				itemthree.setVisibility(View.GONE);
			}
			
			titles.setText(customer.getName());
			content.setText(customer.getDescription());
			// The check is against the text "null", not a Java null, so a contact sent as that
			// string hides the row.
			if(!customer.getContact().equals("null")){
				contact.setVisibility(View.VISIBLE);
				String contact_str=String.format(getResources().getString(R.string.customer_detail_contact), customer.getContact());
				contact.setText(contact_str);
			}else{
				contact.setVisibility(View.GONE);
			}
			if(!customer.getAddress().equals("null")){
				address.setVisibility(View.VISIBLE);
				String contact_str=String.format(getResources().getString(R.string.customer_detail_address), customer.getAddress());
				address.setText(contact_str);
			}else{
				address.setVisibility(View.GONE);
			}
		
		}
	}

	Customer customer;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_btn:
				Intent intent=new Intent(this,Feedback.class);
				Bundle bundle1=new Bundle();
				// Feedback receives the shop id under "id" and the flag from=1.
				bundle1.putString("id",customer_id);
				bundle1.putInt("from",1);
				intent.putExtras(bundle1);
				startActivity(intent);
				break;
			case R.id.local_show://本店定位
				Intent intent1=new Intent(this,LocateShop.class);
				Bundle bundle=new Bundle();
				// LocateShop gets the whole Customer object under "customer".
				bundle.putSerializable("customer", customer);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			case R.id.item_one:
				// The notice, product and message list screens each receive only customer_id under
				// "id".
				startActivity(new Intent(this, CustomerNoticeActivity.class).putExtra("id", customer_id));
				break;
			case R.id.item_two:
				startActivity(new Intent(this, CustomerProductActivity.class).putExtra("id", customer_id));
				break;
			case R.id.item_three:
				startActivity(new Intent(this, CustomerMessageInfoActivity.class).putExtra("id", customer_id));
				break;
			case R.id.three_item:
				Intent mIntent=new Intent(this,InfDetailActivity.class);
				Bundle bundle3=new Bundle();
				// Opens the same first message info that initDate summarises in the itemthree
				// block.
				bundle3.putSerializable("info", customer.getMessageInfos().get(0));
				mIntent.putExtras(bundle3);
				startActivity(mIntent);
				break;	
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

		// The cursor is the time of the last loaded comment, or "" for the first page; new
		// comments are appended in onSuccess.
		LaunchProtocol(
				new CustomCommentListReq(customer_id, comments.size() > 0 ? comments.getLast().getTime() : "", 2),
				new CustomCommentListResp(), R.string.load_comment, this);
	}

	/**
	 * Closes the list's loading footer; called after every reply and every error, including the
	 * customer request.
	 */
	void onCompleteLoadMore() {

		listView.stopLoadMore();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		onCompleteLoadMore();
		if (req instanceof CustomerReq) {
			// The server copy replaces the Intent copy; a null result hides the whole scroll view
			// and shows a toast instead of filling it.
			customer=((CustomerResp) resp).getmCustomer();
			if (customer == null) {
				isScroll_show.setVisibility(View.GONE);
				showToast("该商家暂无详情");
			}else{
				isScroll_show.setVisibility(View.VISIBLE);
				initDate();
			}
		}
		if (req instanceof CustomCommentListReq) {
			// Pages accumulate in the shared list, and setList hands the same list back so the
			// adapter redraws.
			comments.addAll(((CustomCommentListResp) resp).getComments());
			adapter.setList(comments);
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		onCompleteLoadMore();
		// Only a JSON error from the comment request shows no_comment; any other failure is left
		// to the base class.
		if (resp instanceof CustomCommentListResp) {
			if (e instanceof JSONException) {
				showToast(R.string.no_comment);
			}
		}
	}

	/**
	 * Loads the image into the view asynchronously through the app-wide image loader with the
	 * shared options; the listener callbacks do nothing.
	 */
	void loadImage(String uri, ImageView v) {
		MyApplication.get().getImageLoader()
				.displayImage(uri, v, options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}
	/**
	 * Divides by 1000 and formats to two decimals, for example 1500 gives "1.50".
	 */
	public String getResult(float f) {
        float f1=f/1000;
        DecimalFormat df = new DecimalFormat("0.00");
          return  df.format(f1);    
       }
	@SuppressLint("SimpleDateFormat")
	public  String showTime(String time) {
	    // Parsing uses the device's default time zone.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	    Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
	    // falls back to the current time when the string cannot be parsed
	    Date mydate = new Date();
	    try {
	    	 mydate = formatter.parse(time); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    // Every unit is whole and truncated. For example, 5,400,000 ms (90 minutes) gives hours
	    // = 1 and "1小时前", and 150,000 ms gives minutes = 2 and "2分钟前". An unparseable time leaves
	    // mydate at about now, so it shows as roughly "0秒前".
	    long elapsed = curDate.getTime() - mydate.getTime() ;
	    long seconds= elapsed/ (1000);    //除以1000是为了转换成秒
	    long minutes = elapsed / (1000 * 60);    //一分钟的毫秒数
	    long hours = elapsed / (1000 * 60 * 60);  //一小时的毫秒数
	    // Hours from 1 through 23 give an hours label; below one hour the minutes and then the
	    // seconds are tried.
	    if(( hours>0)&&( hours<24)){
	    	return hours+"小时前";
	    }else if(hours>=24){
	    	// Drops the first five characters (year and dash) and the last three (":ss"), leaving
	    	// "MM-dd HH:mm" for a string in the parsed pattern.
	    	return time.substring(5, time.length()-3);
	    }else{
	    	if(minutes>0){
	    		return minutes+"分钟前";
	    	}else{
	    		// A time later than now makes every unit negative, so it ends up here as a
	    		// negative seconds count.
	    		return seconds+"秒前";
	    	}
	    }
	} 
}
