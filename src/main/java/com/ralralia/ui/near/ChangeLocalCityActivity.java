/*
 * Shows a pick-a-city screen: cities are loaded into `list`, reordered by pinyin index key into
 * `listed`, and shown through `ListAdapter`, which also rebuilds the letter-to-position map and
 * section labels that the side letter bar and the floating overlay read. `initView` wires the
 * views and calls `initOverlay` before `initData`, since the letter listener needs the overlay
 * window. Tapping a city name posts message 0 to `mHandler`, which puts the chosen `CityBean`
 * under "city_bean" in a result intent with code 100 and closes the screen. City-list responses
 * arriving in `onSuccess` are appended to `list`, and the ordering and adapter are rebuilt.
 */
package com.ralralia.ui.near;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CityBean;
import com.ralralia.bean.ComplexStaffItem;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetCityListReq;
import com.ralralia.http.protocol.response.GetCityListResp;
import com.ralralia.pinyin.PinYin;
import com.ralralia.pinyin.PinyinUtils;
import com.ralralia.ui.BaseActivity;
import com.ralralia.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 变更所处城市的界面功能
 */
public class ChangeLocalCityActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ListView listview;
	private HashMap<String, Integer> alphaIndexer;
	private TextView overlay;
	private ListAdapter adapter;
	CityBean city_bean;
	int from;

	private MyLetterListView letterListView;
	private OverlayThread overlayThread;
	private Handler handler;
	private EditText search_edit;
	private TextView search_btn;
	List<ComplexStaffItem> list = new ArrayList<ComplexStaffItem>();
	List<ComplexStaffItem> listed = new ArrayList<ComplexStaffItem>();
	List<ComplexStaffItem> list2 = new ArrayList<ComplexStaffItem>();
	List<CityBean> mList = new ArrayList<CityBean>();
	private String[] sections;
	Boolean statues = false;

	private ImageButton clear;

	/**
	 * Order matters here: `initOverlay` runs before `initData`, so the overlay window exists
	 * before any letter touch can reach it.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.contact_manager_list);
		setTitle(R.string.select_city);
		setBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRight().setVisibility(View.INVISIBLE);

		getIntent().getExtras();
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_edit = (EditText) findViewById(R.id.search_edit);
		clear = (ImageButton)findViewById(R.id.clear);

		listview = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.myletterlistview);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		overlayThread = new OverlayThread();
		handler = new Handler();
		initOverlay();
		initData();
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Filters by plain substring match against the Chinese name followed by the pinyin
				// string, so an empty search box matches every city; the matches are then
				// reordered the same way `initData` orders them.
				list2.clear();
				for (int i = 0; i < list.size(); i++) {
					ComplexStaffItem m = list.get(i);
					PinYin pinYin = m.getPinyin();
					String str = String.valueOf(pinYin.getChineseName());
					str += pinYin.getPinyinString();
					if (str.contains(search_edit.getText().toString())) {
						list2.add(m);
					}

				}
				listed.clear();
				// Walks character codes 97 up to 123, starting at 'a'; for each one it appends the
				// cities whose index key equals that one-character string, so `listed` comes out
				// grouped by index key. Cities whose key matches none of these codes are left out.
				for (int i = 97; i < 124; i++) {
					char a = (char) i;
					String b = String.valueOf(a);
					String q = b;
					for (int j = 0; j < list2.size(); j++) {
						String v = list2.get(j).getPinyin().getIndexKey();
						if (v.equals(q)) {
							listed.add(list2.get(j));
						}
					}
				}
				adapter = new ListAdapter(ChangeLocalCityActivity.this, listed,
						mHandler);
				listview.setAdapter(adapter);
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear button is visible only while the search field holds text; emptying the
				// field, including through the clear button below, hides it again.
				if(arg0.equals("")||arg0.length()==0){
					clear.setVisibility(View.GONE);
				}
				else{
					clear.setVisibility(View.VISIBLE);
				}
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				search_edit.setText("");
			}
		});
	}

	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// `from` stays 0 when no extras are passed; a non-zero value makes the result intent
			// target `NearByHome`.
			from = bundle.getInt("from");
		}
		PinyinUtils.init(this);
		// list is cleared here but listed is not; onSuccess appends to list and rebuilds listed.
		list.clear();
		adapter = new ListAdapter(this, list, mHandler);
		listview.setAdapter(adapter);
		// The locally stored hot cities form the starting list; each gets a `PinYin` built from
		// its city name, which drives both ordering and the letter headers.
		mList = DataManager.get().queryHotcities();
		for (int i = 0; i < mList.size(); i++) {
			ComplexStaffItem m = new ComplexStaffItem();
			CityBean mBean = mList.get(i);

			PinYin pinYin = PinYin.buildPinYin(mBean.getCity_name());
			m.setStaff(mBean);
			m.setPinyin(pinYin);
			list.add(m);
		}
		for (int i = 97; i < 124; i++) {
			char a = (char) i;
			String b = String.valueOf(a);
			String q = b;
			for (int j = 0; j < list.size(); j++) {
				String v = list.get(j).getPinyin().getIndexKey();
				if (v.equals(q)) {
					listed.add(list.get(j));
				}
			}
		}

		listview.setOnScrollListener(this);
		// The adapter is built over `listed`, not `list`; building it also replaces `alphaIndexer`
		// and `sections` for the new contents.
		adapter = new ListAdapter(this, listed, mHandler);
		listview.setAdapter(adapter);
	}

	/**
	 * Adds a separate translucent window holding a single `TextView`, starting out invisible.
	 * `FLAG_NOT_TOUCHABLE` and `FLAG_NOT_FOCUSABLE` let touches and key focus pass through to the
	 * activity underneath. `onDestroy` removes this window again.
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		if (overlay != null) { // not added when the screen closed before its views were set up
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
	}
	/**
	 * Jumps the list to the first row of the touched letter and shows that letter in the overlay.
	 * Letters with no entry in `alphaIndexer` are ignored.
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				listview.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancels any pending hide before posting a new one, so the overlay stays visible
				// for a full 1500 ms after the most recent letter change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}
	/**
	 * Message 0 carries the tapped `CityBean` in `obj`. Either way the result code is 100; when
	 * `from` is 0 the result is a bare intent that carries only the bundle.
	 */
	Handler mHandler = new Handler (){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				city_bean = (CityBean)msg.obj;
				Intent intent = new Intent();
				if(from != 0){
					intent = new Intent(ChangeLocalCityActivity.this, NearByHome.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("city_bean", city_bean);
				intent.putExtras(bundle);
				setResult(100, intent);
				finish();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Besides serving rows, the constructor overwrites the activity's `alphaIndexer` and
	 * `sections`, so those always describe the adapter built most recently.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ComplexStaffItem> list;
		private Context mContext;
		Handler mHandler;
		public ListAdapter(Context context, List<ComplexStaffItem> list,Handler mHandler) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			this.mContext = context;
			this.mHandler = mHandler;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinyin()
						.getPinyinString());
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getPinyin().getPinyinString()) : " ";
				// Only the first row of each letter run is recorded. For example, pinyin
				// "beijing", "baoding", "chengdu" gives B→0 and C→2, with `sections[0]` = "B",
				// `sections[2]` = "C" and `sections[1]` left null.
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPinyin()
							.getPinyinString());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the `ViewHolder` kept in the view's tag. Every bind sets text,
		 * the click listener and header visibility, so a recycled row keeps nothing from its
		 * previous position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.staff_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.mLayout = (RelativeLayout) convertView
						.findViewById(R.id.staff_relay);
				holder.tou = (LinearLayout) convertView.findViewById(R.id.tou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ComplexStaffItem mComplexStaffItem = list.get(position);
			final CityBean mStaffItem = mComplexStaffItem.getStaff();
			holder.name.setText(mStaffItem.getCity_name());
			// 当前汉语拼音首字母
			String currentStr = getAlpha(list.get(position).getPinyin()
					.getPinyinString());
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (position - 1) >= 0 ? getAlpha(list
					.get(position - 1).getPinyin().getPinyinString()) : " ";
			// Sends the row's `CityBean` as message 0 to the handler passed in, which ends the
			// screen with that city as the result.
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = mStaffItem;
					mHandler.sendMessage(msg);
				}
			});
			// The letter header shows only when this row's letter differs from the row above,
			// which matches the run starts recorded in the constructor.
			if (!previewStr.equals(currentStr)) {
				holder.tou.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
				holder.tou.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			LinearLayout tou;
			TextView name;
			RelativeLayout mLayout;
		}

	}
	/**
	 * Returns the uppercased first non-blank character when it is an ASCII letter; null, blank or
	 * any other first character gives "#". For example, "  xian" gives "X" and "重庆" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Posted with a delay by the letter listener to hide the overlay again.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Appends the received cities to list, rebuilds listed from list, then rebuilds the adapter over listed.
		if (req instanceof GetCityListReq) {
			// Each city gets the same `PinYin` wrapping as in `initData`, so new and existing
			// entries sort and group together.
			GetCityListResp mResp = (GetCityListResp) resp;
			mList = mResp.getmList();
			for (int i = 0; i < mList.size(); i++) {
				ComplexStaffItem m = new ComplexStaffItem();
				CityBean mBean = mList.get(i);

				PinYin pinYin = PinYin.buildPinYin(mBean.getCity_name());
				m.setStaff(mBean);
				m.setPinyin(pinYin);
				list.add(m);

			}

			listed.clear();
			for (int i = 97; i < 124; i++) {
				char a = (char) i;
				String b = String.valueOf(a);
				String q = b;
				for (int j = 0; j < list.size(); j++) {
					String v = list.get(j).getPinyin().getIndexKey();
					if (v.equals(q)) {
						listed.add(list.get(j));
					}
				}
			}

			adapter = new ListAdapter(this, listed, mHandler);
			listview.setAdapter(adapter);

		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}
}
