/*
 * Shows three guide pages in a ViewPager and then drives the startup login. The pager adapter gets
 * mHandler and the "isFirst" extra, and each handler message picks the next step. Code 0 compares
 * the saved version with Config.c_v and may show a DiscoverDialog before auto-login, code 1 opens
 * LoginActivity, and code 6 auto-logs in. A successful auto-login fills MyApplication with the
 * session and starts TreeService, then either refreshes the area tree or opens MainTabActivity.
 */
package com.ralralia.ui.login;

import com.ralralia.http.protocol.ResponseCode;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.AreaBean;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.AreaTreeReq;
import com.ralralia.http.protocol.request.AutoLoginReq;
import com.ralralia.http.protocol.response.AreaTreeResp;
import com.ralralia.http.protocol.response.AutoLoginResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.SelectCityActivity;
import com.ralralia.ui.adapter.ViewPagerAdapter;
import com.ralralia.utils.PushUtil;
import com.ralralia.view.dialog.DiscoverDialog;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;

	private List<View> views;

	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;
	/**
	 * The "isFirst" extra as text, empty when the activity starts without extras; it is handed
	 * unchanged to the pager adapter.
	 */
	private String statues="";
	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newguide);
		if(getIntent().getExtras()!=null){
			// This must run before initViews, since the adapter is built with the value of statues
			// at that moment.
			statues = getIntent().getExtras().get("isFirst").toString();
		}
	
		initViews();

	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		// 初始化引导图片列表
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));

		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(mHandler,views,this,statues);

		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
	}
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String old_version = MyApplication.get().getSave_old_version();
				// An empty saved version takes the same path as a changed version: the dialog if
				// the show flag is set, otherwise auto-login.
				if(old_version.equals("")){
					if(MyApplication.get().isIs_show_iamge()){
						// The flag is cleared before the dialog is shown, so each setting of it
						// gives at most one dialog; later code-0 messages fall through to
						// autoLogin.
						MyApplication.get().setIs_show_iamge(false);
						DiscoverDialog dia = new  DiscoverDialog(NewGuideActivity.this,
								R.style.MyDialog, -7,mHandler);
						dia.show();
					}else{
						autoLogin();
					}
				}else{
					// Only the first three characters are compared, so both strings need at least
					// three. Example: saved "2.1.5" and current "2.2.0" give "2.1" and "2.2",
					// which differ; "2.1.5" against "2.1.9" gives "2.1" twice and goes straight to
					// auto-login.
					old_version = old_version.substring(0, 3);
					String now_version = Config.c_v;
					now_version=now_version.substring(0, 3);
					MyApplication.get().getLogUtil().d("old_version:"+old_version+"now_version:"+now_version);
					if(!old_version.equals(now_version)){
						if(MyApplication.get().isIs_show_iamge()){
							MyApplication.get().setIs_show_iamge(false);
							DiscoverDialog dia = new  DiscoverDialog(NewGuideActivity.this,
									R.style.MyDialog, -7,mHandler);
							dia.show();
						}else{
							autoLogin();
						}
					}else{
						autoLogin();
					}
				}
				break;
			case 1:
				Intent intent = new Intent(NewGuideActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 6:
				autoLogin();
				break;
		  }
		};
	};
	/**
	 * Holds the server timestamp between the auto-login reply and the area-tree reply. It is
	 * stored in MyApplication only after the area data is inserted, so a failed area request
	 * leaves the old value and the next login fetches again.
	 */
	private String lOCATION_UPDATE_TIMSTAMP="";
	private void autoLogin(){
		AutoLoginReq mAutoLoginReq = new AutoLoginReq();
		LaunchProtocol(mAutoLoginReq, new AutoLoginResp(), R.string.wait, this);
	}

	/**
	 * 初始化底部小点
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		// The layout R.id.ll needs at least one ImageView child per guide page, in page order.
		dots = new ImageView[views.size()];

		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);

		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置当前选中的小点
	 */
	private void setCurrentDot(int position) {
		// A disabled dot marks the current page. Out-of-range positions and the already selected
		// page are ignored. Example: with currentIndex 0, position 2 disables dot 2, enables dot
		// 0, and sets currentIndex to 2.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int arg0) {
	}
	
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		
		if (req instanceof AutoLoginReq) {
			AutoLoginResp response = (AutoLoginResp) resp;

			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());

			User user = response.getUser();
			MyApplication.get().setUser(user);
			
			//PUSH SERVICE
			if (user.getAllow_push()) {
				PushUtil.get().push(getApplicationContext());
			} 

			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			
			startService(new Intent(this, TreeService.class));
			
			// If the server timestamp matches the stored one, the cached areas are kept and the
			// main tabs open at once. Otherwise the area tree is fetched, and navigation waits for
			// its reply.
			if(!response.getLOCATION_UPDATE_TIMSTAMP().equals(MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())){
				lOCATION_UPDATE_TIMSTAMP = response.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(), R.string.nearby_wait, NewGuideActivity.this);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("GO", 10);
				startActivity(new Intent(NewGuideActivity.this,MainTabActivity.class).putExtras(bundle));
				finish();
			}
			
			if(user.getAllow_push())
			{
				
			}
		} 
		if (req instanceof AreaTreeReq) {
			
			MyApplication.get().setLOCATION_UPDATE_TIMSTAMP(lOCATION_UPDATE_TIMSTAMP);
			List<AreaBean> mList = ((AreaTreeResp) resp).getList();
			DataManager.get().insertAreaDate(mList);
			// A city code of 0 sends the user to city selection instead of the main tabs.
			if (MyApplication.get().getUser_2().getCity_code() == 0) {
				startActivity(new Intent(this,SelectCityActivity.class));
			}
			else {
				Bundle bundle = new Bundle();
				bundle.putInt("GO", 10);
				startActivity(new Intent(this,MainTabActivity.class).putExtras(bundle));
			}	
			finish();
		}
	};

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// Only an app-wide FAILED code leaves this screen; other errors keep the guide page open.
		if (MyApplication.get().getCode() == ResponseCode.FAILED) {
			startActivity(new Intent(NewGuideActivity.this, LoginActivity.class));
			finish();
		}
	}
}
