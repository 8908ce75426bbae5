/*
 * Income home screen. It shows the user's balance, total income and rank, a rotating banner, and
 * buttons that open the withdrawal, cash-income, invitation, help and share screens. initView
 * finds the views, registers a push-message receiver, builds a popup menu and asks for banner
 * images. onResume asks for user info each time the screen returns, and onSuccess handles each
 * answer by its request type. Users whose register type is 3 are sent to LoginActivity instead of
 * the withdrawal and income-account screens. A second back press within two seconds stops
 * TreeService and exits the app.
 */
package com.ralralia.ui.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetUserInfoReq;
import com.ralralia.http.protocol.request.RollPhotoReq;
import com.ralralia.http.protocol.response.GetUserInfoResp;
import com.ralralia.http.protocol.response.RollPhotoResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.personal.SetIncomeAcountActivity;
import com.ralralia.ui.vegas.InviteFriends;
import com.ralralia.view.PullToRefreshView;
import com.ralralia.view.ScrollImage;

import java.text.DecimalFormat;

import org.android.jpush.ExampleUtil;

public class IncomeHome extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	ImageButton left;
	ImageButton right;
	TextView title;
	
	ImageView help;
	ScrollImage scrollImage;
	
	private LinearLayout income_apply,income_cash_income;	
	
	 private PopupWindow popupWindow;
	 User mUser = new User();
	 private ImageButton invite_member;
	 private TextView now_income,total_income,rank;
	 ImageButton income_inf,share;
	 
	@Override  
	public void initView() {
		setContentView(R.layout.activity_income);
		left = (ImageButton) findViewById(R.id.left);
		right = (ImageButton) findViewById(R.id.right);
		title = (TextView) findViewById(R.id.title);
		
		Config.title_alph(right);
		Config.title_alph(title);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregisterReceiver throws for a receiver that was never registered.
		registerMessageReceiver();
		
		scrollImage = (ScrollImage) findViewById(R.id.simage);
		scrollImage.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Banner position 0 opens invitations, 1 opens help of type 1, and any other
				// position opens help of type 2.
				int position = scrollImage.getPosition();
				if(position == 0){
					Intent mIntent = new Intent(IncomeHome.this, InviteFriends.class);
					startActivity(mIntent);
				}else if(position == 1){
					startActivity(new Intent(IncomeHome.this, UseHelpActivity.class).putExtra("type", 1));
				}else{
					startActivity(new Intent(IncomeHome.this, UseHelpActivity.class).putExtra("type", 2));
				}
			}
		});
		
		help = (ImageView) findViewById(R.id.help);
		
		income_apply = (LinearLayout) findViewById(R.id.income_apply);
		
		share_money = (ImageButton) findViewById(R.id.share_money);
		
		invite_member = (ImageButton) findViewById(R.id.invite_member);
		income_cash_income = (LinearLayout) findViewById(R.id.income_cash_income);
		
		now_income = (TextView) findViewById(R.id.now_income);
		total_income = (TextView) findViewById(R.id.total_income);
		rank = (TextView) findViewById(R.id.rank);
		
		income_apply.setOnClickListener(this);
		income_cash_income.setOnClickListener(this);
		invite_member.setOnClickListener(this);
		left.setOnClickListener(this);
		help.setOnClickListener(this);
		share_money.setOnClickListener(this);
		
		// The popup must exist before popAction, set on the next line, can show it.
		initPopWindow();
		right.setOnClickListener(new popAction());
		this.getHeight();
		
		// Banner images are requested once here, while user data is requested again in each
		// onResume.
		LaunchProtocol(new RollPhotoReq(), new RollPhotoResp(), -1, this);
	}
	private void initData(){
		
		// Sent from onResume, so the figures refresh after the user comes back from withdrawal or
		// other screens.
		LaunchProtocol(new GetUserInfoReq(), new GetUserInfoResp(), -1, this);
		
	}
	
	private ImageButton share_money;  
	//弹出菜单
	private void initPopWindow(){
		
		View view = LayoutInflater.from(IncomeHome.this).inflate(R.layout.income_pop, null);
		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A transparent background, so only the menu layout itself is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimationB);
		
		// The menu's two buttons are found here, but their click listeners are set in showPop each
		// time it opens.
		income_inf = (ImageButton) view.findViewById(R.id.income_inf);
		share = (ImageButton) view.findViewById(R.id.share);
		
	}
	 
public int getHeight(){
		
		// UNSPECIFIED specs let the button report its natural size instead of one limited by a
		// parent.
		final int widMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int hetMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		right.measure(widMeasureSpec, hetMeasureSpec);
		int height1 = right.getMeasuredHeight(); 
		right.getMeasuredWidth();
		
		return height1;
		
	}

public float getDensity(){
	
	// Scale from dp to pixels, for example 2.0 on a 320 dpi screen.
	return getResources().getDisplayMetrics().density;
}
//pop的点击事件
public void showPop(View v,int i,int j){
	
	
	// x is the button's left edge on screen, and y is its top plus 45 dp plus one pixel. At
	// density 2 with a top of 50, that gives 50 + 90 + 1 = 141.
	popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, i, (int)(45*getDensity())+j+1);  //设置layout在PopupWindow中显示的位置
	// These flags are set after showAtLocation, so the update() call is what applies them to the
	// window already shown.
	popupWindow.setFocusable(true);
	popupWindow.setOutsideTouchable(true); 
	popupWindow.update();
	
	popupWindow.isShowing();
	
	//收入帐户
	income_inf.setOnClickListener(new View.OnClickListener() { 
		
		@Override
		public void onClick(View arg0) {
			popupWindow.dismiss();
			// Register type 3 users go to login instead of the income-account screen.
			if(MyApplication.get().getUser_2().getRegister_type() == 3){
				startActivity(new Intent(IncomeHome.this, LoginActivity.class));
			}else
			 startActivity(new Intent(IncomeHome.this,SetIncomeAcountActivity.class));
			
		}
	});
	//分享
	share.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			popupWindow.dismiss();
			startActivity(new Intent(IncomeHome.this,IncomeShareActivity.class));			
		}
	});
}

public class popAction implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		// Screen coordinates of the tapped right button, used by showPop to place the menu under
		// it.
		int []location = new int[2];
		v.getLocationOnScreen(location);  
        int x = location[0];  
        int y = location[1];
        showPop(v,x,y);
	}
	 
}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			
			Bundle bundle = new Bundle();
			// The back arrow opens MainTabActivity with GO set to 10 instead of finishing this
			// activity.
			bundle.putInt("GO", 10);
			startActivity(new Intent(IncomeHome.this, MainTabActivity.class).putExtras(bundle));  
		    
			break;

	    case R.id.help:
			
		startActivity(new Intent(IncomeHome.this, UseHelpActivity.class).putExtra("type", 2));
			
     		break;
		case R.id.share_money:  //分享
			Intent intent_ = new Intent(IncomeHome.this,IncomeShareActivity.class);
			startActivity(intent_);
			break;
			
		case R.id.income_cash_income: 
			startActivity(new Intent(IncomeHome.this,CashIncomActivity.class));
			break;
			//申请提现
		case R.id.income_apply:
			
			// Register type 3 users get a toast and the login screen instead of the withdrawal
			// screen.
			if(MyApplication.get().getUser_2().getRegister_type() == 3){
				showToast(R.string.tixian_no_login);
				startActivity(new Intent(this, LoginActivity.class));
			}else
				startActivity(new Intent(IncomeHome.this,ApplyIncome.class));	
			break;
		case R.id.invite_member:
			Intent mIntent = new Intent(IncomeHome.this, InviteFriends.class);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}
	
	void setDateShow(){
		String a = mUser.getBalance()+"";
	
		// 70 is in scaled pixels, the unit that setTextSize(float) uses.
		now_income.setTextSize(70);
		
		// Balance and history income go through getResult, which divides them by 1000 for display.
		now_income.setText(getResult(mUser.getBalance()));
		total_income.setText(getResult(mUser.getHistory_income()));
		rank.setText(mUser.getRank()+"");
	}
	
	long lastTime;
	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last, only shows a toast and records
		// the time. A second press within 2000 ms stops TreeService, calls exit and goes back.
		// lastTime starts at 0, so the very first press always takes the toast branch.
		if (System.currentTimeMillis() - lastTime > 2000) {
			Toast.makeText(this, R.string.click_2, Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		}else{
			stopService(new Intent(this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();
		}
	}
	
	Handler mHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 4 is posted by MessageReceiver when a JPUSH_COUNT broadcast arrives.
			case 4:
				break;
			}
		}
	};    
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Pulling the header opens MainTabActivity with GO set to 161, then ends the refresh state
		// at once.
		Bundle bundle = new Bundle();
		bundle.putInt("GO", 161);
		startActivity(new Intent(IncomeHome.this, MainTabActivity.class).putExtras(bundle));	
		view.onHeaderRefreshComplete();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}
	
	//for jpush
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	
	public class MessageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				// The toast text holds the message and, only when it is not empty, the extras,
				// each on its own line.
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message" + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				showToast(showMsg.toString());
			}
			
			if (JPUSH_COUNT.equals(intent.getAction())){
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		}
	}
	           
	private MessageReceiver mMessageReceiver;   
public void registerMessageReceiver() {  
		mMessageReceiver = new MessageReceiver();  
		IntentFilter filter = new IntentFilter();  
		// This priority only orders delivery among receivers of ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction(JPUSH_COUNT); 
		registerReceiver(mMessageReceiver, filter);    
	}
	
	public String getResult(float n){
		
		// Divides by 1000 and formats to two decimals: 2500 gives 2.50 and 0 gives 0.00.
		float a = n/1000;
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		return df.format(a);
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if(req instanceof GetUserInfoReq){
			GetUserInfoResp mResp = (GetUserInfoResp)resp;
		 // The new user replaces mUser, and setDateShow redraws the three figures from it.
		 mUser = mResp.getUser();
		 setDateShow();
	
		}
		if(req  instanceof RollPhotoReq){
			int width = Config.screen_width;
			scrollImage.setWidth(width);
			// Banner height is width / 3.6, so a width of 1080 pixels gives 300.
			scrollImage.setHeight((int)(width*1.0/3.6));
			scrollImage.setBitmapList(((RollPhotoResp)resp).getImageList());
			scrollImage.start(3000);
		}
		
		
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}
}
