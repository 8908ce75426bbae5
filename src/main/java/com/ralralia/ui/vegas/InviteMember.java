/*
 * Lets the user pick phone numbers from the device's contacts and invite them to a group. initView
 * starts a worker thread that reads phone-book and SIM contacts into contactsList, sorts them by
 * name with a Chinese collator and hands the result to the UI thread through mHandler. Tapping the
 * right button validates the selected numbers and sends them in one InviteMemberReq. The protocol
 * callbacks return the outcome to the calling activity through setResult and finish.
 */
package com.ralralia.ui.vegas;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.Memeber;
import com.ralralia.bean.RecommendContact;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.InviteMemberReq;
import com.ralralia.http.protocol.response.InviteMemberResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.RecommendContactAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邀请好友
 */
public class InviteMember extends BaseActivity implements View.OnClickListener{
	private ImageButton left;
	private Button right;
	private ListView mListView = null;// 手机通讯录好友列表listview
	private RecommendContactAdapter mRecommendContactAdapter = null;// 通讯录好友列表adapter
	/**
	 * Filled only on the worker thread; the UI sees it once DATA_UPDATE attaches the adapter.
	 */
	private List<RecommendContact> contactsList = new ArrayList<RecommendContact>();// 好友数据结构List
	private TextView tv_noContact;// 手机通讯录黑名单或者无好友时的提示文案
	/**
	 * Comma-separated accepted numbers, newest first, e.g. "b,a,"; the trailing comma is cut
	 * before sending.
	 */
	private String mPhoneSelect = "";

	public static final int SEARCH = 0;// 搜索
	public static final int NO_Data = 1;// 无搜索数据
	public static final int DATA_UPDATE = 2;// 数据更新

	/**
	 * Same format as mPhoneSelect, but for selected numbers that fail the pattern; passed back to
	 * the caller on success.
	 */
	String illegal_phone;
	List<Memeber> memList;
	/**
	 * Running id counter shared by both contact readers, so SIM contacts continue numbering after
	 * phone-book contacts.
	 */
	int i=0;
	/**
	 * Default instance, replaced by the "group" extra when present; its timestamp identifies the
	 * group in the request.
	 */
	Group group=new Group();

	// 获取库Phon表字段
	private static final String[] PHONES_PROJECTION = new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID ,Phone.SORT_KEY_PRIMARY};

	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	public static final int PHONES_NUMBER_INDEX = 1;

	@Override
	public void initView() {
		setContentView(R.layout.invite_member);
		setTitle(R.string.vegas_inivite);
		left=(ImageButton)findViewById(R.id.left);
		right=(Button)findViewById(R.id.right);
		right.setOnClickListener(this);
		left.setOnClickListener(this);
		Config.title_alph(setBack());
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			group=(Group) bundle.getSerializable("group");
		}
		mListView = (ListView) findViewById(R.id.personal_recommend_contact_lv);
		tv_noContact = (TextView) findViewById(R.id.personal_recommend_contact_tv);

		// Replaces the listener set above, so a tap on the right button runs verityData rather
		// than onClick.
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				verityData();
			}
		});
		new Thread() {// 通讯录手机号
			public void run() {
				super.run();
				getPhoneContacts();
				getSIMContacts();
				// In this case mRecommendContactAdapter stays null, so verityData later shows the
				// no-number toast.
				if(contactsList==null||contactsList.size()<=1){//联系人为空或只有一个时提示用户
					mHandler.sendEmptyMessage(NO_Data);
					return;
				}
				mRecommendContactAdapter = new RecommendContactAdapter(InviteMember.this, contactsList, mHandler,false);
				Comparator<?> comp = new Mycomparator();
				// Sorts the list in place before DATA_UPDATE attaches the adapter on the UI
				// thread.
				Collections.sort(contactsList, (Comparator<? super RecommendContact>) comp);
				mHandler.sendEmptyMessage(DATA_UPDATE);
			};
		}.start();

	}

	// 获取通讯录手机号
	private void getPhoneContacts() {
		// Reads every phone row, so a contact with several numbers gives one entry per number;
		// rows with an empty number are skipped before an id is taken.
		ContentResolver resolver = getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor =resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				RecommendContact contact = new RecommendContact();
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者为空字段时跳过当前循环

				if (TextUtils.isEmpty(phoneNumber))
					continue;
				contact.id=++i;
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				contact.name = contactName;
				contact.phone = phoneNumber;
				contactsList.add(contact);

			}
			phoneCursor.close();
		}
	}

	//获取SIM卡通讯录手机号

	private void getSIMContacts() {
		ContentResolver resolver = getContentResolver();
		// 获取Sims卡联系人

		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				RecommendContact contact = new RecommendContact();

				// Here the id is taken before the empty-number check, so a skipped row still
				// advances the counter.
				contact.id=++i;
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空或者为空字段时跳过当前循环

				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);


				contact.name = contactName;
				contact.phone = phoneNumber;
				contactsList.add(contact);

			}
			phoneCursor.close();
		}

	}
	
	/**
	 * Walks the adapter's phone-to-selected map, and only selected entries count. Each number
	 * loses its spaces and, when longer than 11 characters, keeps its last 11, which must then be
	 * 1, one digit and nine more digits. E.g. "+86 100 0000 0000" becomes "+8610000000000", is cut
	 * to "10000000000" and accepted; "010-1234" fails and is added to illegal_phone in its
	 * original form.
	 */
	private void verityData() {
		if (mRecommendContactAdapter == null) {
			showToast(R.string.phone_zero);
			return;
		}
		boolean is=false;
		illegal_phone="";
		Iterator<?> iter = mRecommendContactAdapter.getIsSelected().entrySet().iterator(); 
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			String phone = (String) entry.getKey();
			Boolean isSelect = (Boolean) entry.getValue();
			String key=phone.replace(" ", "");
			if(key.length()>11){
				key=key.substring(key.length()-11, key.length());
			}
			Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
			Matcher m = p.matcher(key);
			if (m.matches() && isSelect) {
				mPhoneSelect = key + "," + mPhoneSelect;
			}else if(!m.matches() && isSelect){
				is=true;
				illegal_phone=phone+","+illegal_phone;//非法的
			}
		}
		// Cuts the trailing comma; illegal_phone stays empty when no selected number failed.
		if(is){
			illegal_phone=illegal_phone.substring(0, illegal_phone.length()-1);
		}
		if (mPhoneSelect.length() == 0) {
			showToast(R.string.phone_zero);
		} else {
			
			// substring drops the trailing comma, so "b,a," is sent as "b,a"; the reply arrives in
			// onSuccess or onException.
			LaunchProtocol(new InviteMemberReq(group.getTimestamp(),mPhoneSelect.substring(0,mPhoneSelect.length()-1)), new InviteMemberResp(), R.string.pro_invite, this);
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and can update views for messages
	 * posted from the worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_Data:// 无好友提示语
				mListView.setVisibility(View.GONE);
				tv_noContact.setVisibility(View.VISIBLE);
				tv_noContact.setText(R.string.person_recommend_nocontact);

				break;
			case DATA_UPDATE:
				mListView.setAdapter(mRecommendContactAdapter);
				break;
			case 10:
				// Puts arg1 into the send button's label through the recommend_send format string.
				int c = msg.arg1 ;
				String str=String.format(getResources().getString(R.string.recommend_send), c);
				right.setText(str);
				
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		// On failure, returns result code 2 with the accepted numbers as the "memeber" extra and
		// closes.
		super.onException(e, req, resp);
		e.printStackTrace();
		showToast(e.getMessage());
		Intent mIntent=new Intent(this,MyGroup.class);
		mIntent.putExtra("memeber", mPhoneSelect);
		setResult(2, mIntent);
		finish();
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		InviteMemberResp mResp=(InviteMemberResp) resp;
		memList=mResp.getMemList();
		String str=mResp.getStr();
		ArrayList list=new ArrayList();
		// Wraps the member list as the single element of an ArrayList so it fits
		// putParcelableArrayListExtra; MyGroup unwraps it with get(0).
		list.add(memList);
		Intent mIntent=new Intent(this,MyGroup.class);
		mIntent.putParcelableArrayListExtra("list", list);
		mIntent.putExtra("str", str);
		mIntent.putExtra("illegal_phone", illegal_phone);
		// Result code 10 is the code MyGroup.onActivityResult checks before it shows the summary
		// dialog.
		setResult(10, mIntent);
		finish();
	}
	
	/**
	 * Orders contacts by name with the Chinese-locale collator, fetching a collator on each
	 * comparison.
	 */
	public class Mycomparator implements Comparator {
		public int compare(Object o1, Object o2) {
			RecommendContact c1 = (RecommendContact) o1;
			RecommendContact c2 = (RecommendContact) o2;
			Comparator cmp = Collator.getInstance(Locale.CHINA);
			return cmp.compare(c1.name, c2.name);
		}
	}

}
