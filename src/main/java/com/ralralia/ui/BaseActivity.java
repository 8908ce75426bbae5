package com.ralralia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.RecommendContact;
import com.ralralia.bean.UserAction;
import com.ralralia.db.DataManager;
import com.ralralia.exception.ResponseIllegalException;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.http.task.Task;
import com.ralralia.http.task.TaskThreadPool;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.ui.collect.CollectListActivity;
import com.ralralia.ui.hw.EverydayPreferential;
import com.ralralia.ui.inbox.InboxActivity;
import com.ralralia.ui.income.IncomeHome;
import com.ralralia.ui.login.FindPassword;
import com.ralralia.ui.login.LoadingActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.login.NewGuideActivity;
import com.ralralia.ui.login.RegisterActivity;
import com.ralralia.ui.login.RegisterAgreement;
import com.ralralia.ui.login.ResetPassword;
import com.ralralia.ui.near.Comments;
import com.ralralia.ui.near.ShopDetail;
import com.ralralia.ui.personal.About;
import com.ralralia.ui.personal.AddIncomeAcountActivity;
import com.ralralia.ui.personal.BaseInfoActivity;
import com.ralralia.ui.personal.ModifyPwdActivity;
import com.ralralia.ui.personal.RecommendActivity;
import com.ralralia.ui.vegas.MyGroup;
import com.ralralia.ui.vegas.SlotMachine;
import com.ralralia.ui.vegas.VegasHome;
import com.ralralia.wxapi.WXEntryActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Base for most screens. It records open and close times as a UserAction, keeps at most one
 * loading dialog and handles task results.
 */
public abstract class BaseActivity extends Activity implements ITaskListener
{
	MyApplication application;
	UserAction action=new UserAction();
	boolean is_in=false;
	Dialog mPdDialog;
	private final DialogInterface.OnCancelListener mPdCancelListener = new DialogInterface.OnCancelListener()
	{
		public void onCancel(DialogInterface dialog)
		{
			if (mPdDialog == dialog)
				mPdDialog = null;
		}
	};
	private Toast mToast;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		application = (MyApplication) getApplication();
		application.push(this);
		// Screens outside the login and registration flow need both a user and a server URL. If
		// either is missing, the app goes back to LoadingActivity and this screen closes without
		// running initView.
		if(!getClass().equals(LoadingActivity.class)&&!getClass().equals(LoginActivity.class)&&!getClass().equals(NewGuideActivity.class)
				&&!getClass().equals(RegisterActivity.class)&&!getClass().equals(RegisterAgreement.class)&&!getClass().equals(WXEntryActivity.class)
				&&!getClass().equals(FindPassword.class)&&!getClass().equals(ResetPassword.class)
				&&!getClass().equals(ClipPictureActivity.class)
				&&(application.getUser_2()==null||application.getServerUrl()==null))
		{
			
			// CLEAR_TOP drops any activities above an existing LoadingActivity in its task.
			startActivity(new Intent(BaseActivity.this, LoadingActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK)
					// control the task
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}else
		{
			initView();
			// Both init hooks run, the abstract one first.
			initView(savedInstanceState);
			
			action.setPage(getString(getClassName()));
		}
	}
	public void initView(Bundle savedInstanceState)
	{
		
	}
	protected void onResume()
	{
		super.onResume();
		MyApplication.get().getLogUtil().d(getClass().getSimpleName());
		// Open time is reset on every resume and close time on every pause. So each pause records
		// one visible span, using the same reused UserAction.
		action.setOpen_time(System.currentTimeMillis());
	}
	public abstract void initView();
	public void setTitle(int id)
	{
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(id);
		Animation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		  myAnimation_Alpha.setDuration(1000);
		  title.setAnimation(myAnimation_Alpha);
		  myAnimation_Alpha.startNow();
	}
	public void setTitle(String str)
	{
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(str);
		Animation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		  myAnimation_Alpha.setDuration(1000);
		  title.setAnimation(myAnimation_Alpha);
		  myAnimation_Alpha.startNow();
	}
	public TextView setTitle(int id,String str)
	{
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(id);
		Animation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		  myAnimation_Alpha.setDuration(1000);
		  title.setAnimation(myAnimation_Alpha);
		  myAnimation_Alpha.startNow();
		  return title;
	}
	
	protected void onPause()
	{
		super.onPause();
		MyApplication.get().getLogUtil().d(getClass().getSimpleName());
		action.setClose_time(System.currentTimeMillis());
		// Credential and agreement screens never record an action.
		if(!getClass().equals(LoginActivity.class)&&!getClass().equals(RegisterActivity.class)
				&&!getClass().equals(FindPassword.class)&&!getClass().equals(ResetPassword.class)
				&&!getClass().equals(RegisterAgreement.class))
		DataManager.get().insertRecord(action);
	}
	protected void onStop()
	{
		super.onStop();
		
	}
	public ImageButton setBack()
	{
		ImageButton back=(ImageButton) findViewById(R.id.left);
		back.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				finish();
			}
		});
		return back;
	}
	public ImageButton setRight()
	{
		ImageButton right=(ImageButton) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				
			}
		});
		return right;
	}
	public Button setButtonRight(int id)
	{
		Button rightBtn=(Button) findViewById(R.id.right);
		rightBtn.setText(id);
	return rightBtn;
	}
	protected void onDestroy()
	{
		cancleDialog();
		System.gc();
		System.gc();
		System.gc();
		super.onDestroy();
		application.pull(this);
	}
	public void showToast(String str)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT);
		} else
		{

			mToast.setText(str);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		// A null or empty string still updates the toast text but does not show it.
		if(str!=null&&!str.equals(""))
		mToast.show();
	}
	public void showToast(int id)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(BaseActivity.this, id, Toast.LENGTH_SHORT);
		} else
		{

			mToast.setText(id);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	public static Dialog createLoadingDialog(Context context, String msg)
	{
		// 首先得到整个View
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 页面中的ImageView
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 页面中的显示文本
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView展示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// 加载文本
		tipTextView.setText(msg);

		// 创建自定义样式的Dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// The back key can cancel the dialog, but touches outside it cannot.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
	public void cancleDialog(){
		if(mPdDialog != null){
			if(mPdDialog.isShowing()){
				mPdDialog.dismiss();
			}
			// Clearing the field is what lets showProgressDialog create a new dialog later.
			mPdDialog = null;
		}
	}

	/**
	 * 隐藏输入法键盘
	 */
	public void hideInputMethod()
	{
		try
		{
			InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when nothing has focus. The catch absorbs that.
			im.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){}
	}

	/**
	 * With a null listener this activity receives the result. An id of -1 queues the task without
	 * a loading dialog.
	 */
	public void LaunchProtocol(Request request, Response response, int id,
			ITaskListener listener)
	{
		hideInputMethod();
		Task task;
		if (listener == null)
		{
			task = new Task(request, response, this, this);
		} else
		{
			task = new Task(request, response, listener, this);
		}
		TaskThreadPool.getInstance().addTask(task);
		this.showProgressDialog(id);
	}

	public void showProgressDialog(String str)
	{
		// Only one dialog at a time. Calls made while one exists do nothing.
		if (mPdDialog != null)
		{
			return;
		}
		mPdDialog = createLoadingDialog(this, str);
		mPdDialog.setOnCancelListener(mPdCancelListener);
		mPdDialog.show();
	}
	
	public void showProgressDialog(int id)
	{
		// Only -1 is checked. Any other id shows the same fixed message.
		if (id==-1|| mPdDialog != null)
			return;
		mPdDialog = createLoadingDialog(this, "你好啊");
		mPdDialog.setOnCancelListener(mPdCancelListener);
		mPdDialog.show();
	}
	@Override
	public void onException(Exception e, Request req, Response resp){
		MyApplication.get().getLogUtil().w(e);
		e.printStackTrace();
		cancleDialog();
		if(e instanceof ResponseIllegalException){
			// Cause code 3 sends the user to the login screen.
			if(((ResponseIllegalException)e).getCauseCode()==3){
				//需要重新登陆
				relogin();
			}
		}
		// Only connection and timeout failures produce a toast. Other errors are only logged.
		if(e instanceof ConnectException || e instanceof SocketTimeoutException){
			showToast("网络异常");
		}
	}
	void relogin(){
		startActivity(new Intent(this, LoginActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	@Override
	public void onSuccess(Request req, Response resp){
		cancleDialog();
	}
	
	public void finish()
	{
		super.finish();
	}
	int getClassName()
	{
		// Classes not listed here get the main_home label.
		return getClass().equals(ShopDetail.class)?R.string.shop_detail:
				getClass().equals(Comments.class)?R.string.comment:
					getClass().equals(VegasHome.class)?R.string.main_lasi:
						getClass().equals(InboxActivity.class)?R.string.main_inbox:
							getClass().equals(EverydayPreferential.class)?R.string.main_haowai:
								getClass().equals(IncomeHome.class)?R.string.main_incom:
									getClass().equals(BaseInfoActivity.class)?R.string.person_person:
										getClass().equals(ModifyPwdActivity.class)?R.string.person_modify:
											getClass().equals(About.class)?R.string.person_about:
												getClass().equals(RecommendActivity.class)?R.string.person_recommend:
													getClass().equals(RecommendContact.class)?R.string.person_recommend_contact:
														getClass().equals(CollectListActivity.class)?R.string.collect_title:
															getClass().equals(AddIncomeAcountActivity.class)?R.string.income_acount_title:
																getClass().equals(SlotMachine.class)?R.string.vegas_two_title:
																	getClass().equals(MyGroup.class)?R.string.group_title:R.string.main_home;
	}
	public void onBackPressed()
	{
		// While a loading dialog is tracked, back closes the dialog instead of leaving the screen.
		if (mPdDialog != null)
		{
			cancleDialog();
		} else
		{
			super.onBackPressed();
		}
	}
}
