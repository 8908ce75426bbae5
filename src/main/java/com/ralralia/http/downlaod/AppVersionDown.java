/*
 * Checks the installed app's version against a newer version supplied by the caller, and if the
 * user agrees, downloads the APK over HTTP and offers to install it. Callers set the update info
 * and URL, and optionally the save directory and progress mode, then call start. start compares
 * version codes and shows either an update prompt or an up-to-date dialog. Accepting the prompt
 * starts a background thread that streams the file into apkSavePath and posts percentages to
 * myHandler, which drives either a ProgressDialog or a custom notification. The static isDowning
 * flag is shared by all instances, so a second download is refused while one is running.
 */
package com.ralralia.http.downlaod;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralralia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppVersionDown {
	
	public static final int SHOW_JUST_NOTIFICAIOTN = 1;
	public static final int SHOW_JUST_DIALOG = 2;
	
	/**
	 * Chooses the progress UI. A value other than the two constants above shows no progress at
	 * all.
	 */
	private int SHOW_JUST_ = SHOW_JUST_NOTIFICAIOTN;
	
	private static final int NOTIFY_ID = 0;
	private static boolean isDowning = false;

	private String apkDownURL = "" ;
	private boolean isNotUpdateShowDialog = true;
	private String newVerName = "1.0";
	private int newVerCode = 1;
	private String newVarMsg = "hello world";
	private String currentVerName = "";
	/**
	 * Stays -1 if the package lookup fails, so any newVerCode of 0 or more then counts as newer.
	 */
	private int currentVerCode  = -1;

	private Context context;

	private ProgressDialog pBar = null;
	private NotificationManager mNotificationManager;
	Notification  mNotification;

	
	private String apkSavePath = "";
	private final int sendMsg = 1;
	private final int connectException = 2;
	/**
	 * A Handler built with no Looper binds to the thread that constructs this object, so progress
	 * and failure messages from the worker threads are handled on that thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both message kinds carry an Integer percent; for a failure it is the last percent
			// the download reached.
			int percent = (Integer)msg.obj;
			switch (msg.what) {
			case sendMsg:
				if (SHOW_JUST_ == SHOW_JUST_DIALOG) {
					updateProgressDialog(percent);
				}else if (SHOW_JUST_ == SHOW_JUST_NOTIFICAIOTN) {
					updateNotification(percent);
				}
				break;
			case connectException:
				// Falls through into default, which only breaks.
				onException(percent);
			default:
				break;
			}
		}

		private void updateProgressDialog(int percent) {
			if (pBar != null) {
				pBar.setProgress(percent);
				// Any value of 100 or more ends the download: the dialog closes, the installer
				// launches and the busy flag is cleared.
				if (percent >= 100) {
					pBar.dismiss();
					install();
					Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
					isDowning = false;
				}
			}
		}

		private void updateNotification(int rate) {
			if (rate < 100) {
				// contentView is the layout set by createNotification; if it is null, the method
				// returns before notify is called.
				RemoteViews contentview = mNotification.contentView;
				if (contentview == null) {
					return;
				}
				contentview.setTextViewText(R.id.tv_progress, rate + "%");
				contentview.setProgressBar(R.id.progressbar, 100, rate, false);
			} else {
				// On completion the progress layout is dropped for standard text, and tapping the
				// notification opens the saved APK in the package installer; auto-cancel removes
				// it after the tap.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.icon=R.drawable.tubiao1_120;
				mNotification.contentView = null;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file = new File(apkSavePath, newVerName + ".apk");
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.setLatestEventInfo(context, "下载完成", "文件已下载完毕，点击安装", contentIntent);
				isDowning = false;
			}
			mNotificationManager.notify(NOTIFY_ID, mNotification);
		}

		private void onException(int percent) {
			if (SHOW_JUST_ == SHOW_JUST_DIALOG) {
				if (pBar != null) {
					pBar.setProgress(percent);
					pBar.dismiss();
				}
			} else if (SHOW_JUST_ == SHOW_JUST_NOTIFICAIOTN) {
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				// A fresh layout replaces the progress view, hiding the bar and percentage so only
				// the failure text shows.
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
				contentView.setTextViewText(R.id.name, "服务器连接异常，下载失败，滑动移除");
				contentView.setViewVisibility(R.id.progressbar, View.GONE);
				contentView.setViewVisibility(R.id.tv_progress, View.GONE);
				mNotification.contentView = contentView;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
			}
			Toast.makeText(context, "服务器连接异常，下载失败", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Reads the installed version code and name at once; passing "" leaves apkSavePath empty until
	 * a non-empty directory is set.
	 */
	public AppVersionDown(Context cxt) {
		this.context = cxt;
		this.getCurrentVerCode(cxt);
		this.getCurrentVerName(cxt);
		this.setApkSaveDirectory("");
		mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	public void start() {
		// For example, installed code 3 and newVerCode 4 shows the update prompt; equal codes show
		// the up-to-date dialog only if isNotUpdateShowDialog is true.
		if (newVerCode > currentVerCode) {
			doNewVersionUpdate();
		} else if(isNotUpdateShowDialog) {
			notNewVersionShow();
		}
	}

	public void setNotUpdateShowDialog(boolean isNotUpdateShowDialog) {
		this.isNotUpdateShowDialog = isNotUpdateShowDialog;
	}

	public void setUpdateInfo(int newVerCode ,String newVerName ,String newVerMsg) {
		this.newVerCode = newVerCode;
		this.newVerName = newVerName;
		this.newVarMsg = newVerMsg;
	}
	
	/**
	 * Expects SHOW_JUST_DIALOG or SHOW_JUST_NOTIFICAIOTN.
	 */
	public void setShowProgressPosition(int showPosition) {
		this.SHOW_JUST_ = showPosition;
	}

	public void setApkSaveDirectory(String apkSaveDirectory) {
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// A null or empty argument keeps the previous path; missing parent directories are
		// created.
		if (apkSaveDirectory != null && !apkSaveDirectory.equals("")) {
			apkSavePath = apkSaveDirectory;
			File f = new File(apkSavePath);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}

	/**
	 * If the lookup fails, the previously cached value is returned.
	 */
	public int getCurrentVerCode(Context cxt) {
		try {
			currentVerCode = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("[AppVersionDown]getVerCode", e.getMessage());
		}
		return currentVerCode;
	}

	public String getCurrentVerName(Context cxt) {
		try {
			currentVerName = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("[AppVersionDown]getVerName", e.getMessage());
		}
		return currentVerName;
	}

	private void doNewVersionUpdate() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(currentVerName);
		sb.append(" , 发现新版本:");
		sb.append(newVerName);
		sb.append(" , 是否更新?\n更新内容：");
		sb.append(" "+newVarMsg);
		Dialog dialog = new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb.toString())
		.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With an empty URL only an error is logged; no progress UI is created and nothing
				// is downloaded.
				if (apkDownURL != null && !apkDownURL.equals("")) {
					
				// The progress UI is created before downFile, so the first handler message finds
				// pBar or mNotification already set.
				if (SHOW_JUST_ == SHOW_JUST_DIALOG) {
					createProgressDialog();
				} else if (SHOW_JUST_ == SHOW_JUST_NOTIFICAIOTN) {
					createNotification();
				}
				downFile();
				} else {
					Log.e("[AppVersionDown]downFile", "apk下载地址url为空！");
				}
			}
		})
		.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
		dialog.show();
	}

	private void createProgressDialog() {
		pBar = new ProgressDialog(context);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.show();
		pBar.setProgress(0);
		pBar.setCancelable(false);
	}

	@SuppressWarnings("deprecation")
	private void createNotification() {
		int icon = R.drawable.icon_dwon;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification =new Notification(icon, tickerText,when);
		// The ongoing flag keeps the notification from being swiped away during the download;
		// completion and failure switch it to auto-cancel.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name,newVerName + ".apk 正在下载...");
		contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
		contentView.setProgressBar(R.id.progressbar, 100, 0, false);
		contentView.setTextViewText(R.id.tv_progress, 0 + "%");
		mNotification.contentView = contentView;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	private void downFile() {
		// A call while a download is running only shows a toast.
		if (!isDowning) {
			isDowning = true;
			new Thread() {
				public void run() {
					long count = 0;
					int percent = 0;
					InputStream is = null;
					FileOutputStream fileOutputStream = null;
					HttpClient client = null;
					try {
						client = new DefaultHttpClient();
						HttpGet get = new HttpGet(apkDownURL);
						HttpResponse response = client.execute(get);
						HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();
						is = entity.getContent();
						if(is != null){
							// The file is named from newVerName. install and the completion
							// notification rebuild the same path, so newVerName must not change
							// while a download runs.
							File file = new File(apkSavePath,newVerName + ".apk");
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								// For example, 512 bytes read of 2048 gives 0.25 × 100 = 25.
								percent = (int) (((float) ((count + 0.0) / (length + 0.0))) * 100);
								sendDownPercent(percent);
							}
							fileOutputStream.flush();
							if(fileOutputStream != null){
								fileOutputStream.close();
							}
							fileOutputStream = null;
							// When the server gives no content length, getContentLength returns a
							// negative value and the in-loop percentages are not usable, so 100 is
							// sent here so that completion still fires.
							if (length <= 0) {
								sendDownPercent(100);
							}
						}else {
							Log.e("[AppVersionDown]downFile", "InputStream:空！");
						}
					} catch (Exception e) {
						// Clearing the flag lets the user retry; the handler reports the failure
						// with the last percent reached.
						isDowning = false;
						Message msg = new Message();
						msg.what = connectException;
						msg.obj = percent;
						myHandler.sendMessage(msg);
						Log.e("[AppVersionDown]downFile", "网络连接错误:" + e.toString());
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} catch (IOException e) {
						}
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
						}
						// Shutting down the connection manager releases the HTTP connection
						// whether the download succeeded or failed.
						if (client != null) {
							client.getConnectionManager().shutdown();
						}
					}
				}
			}.start();
		}else {
			Toast.makeText(context, "当前正在下载中", Toast.LENGTH_SHORT).show();
		}
		
	}

	private boolean isSendDownPercent = true;
	// Progress updates below 100% are throttled to at most one every 500 ms
	private void sendDownPercent(final int percent) {
		new Thread() {
			public void run() {
				// Values above 99 skip the throttle so the completion message is never dropped.
				if (percent > 99) {
					sendMsg(percent);
				} else {
					// While a delayed send is pending, other percentages are discarded rather than
					// queued.
					if (isSendDownPercent) {
						try {
							isSendDownPercent = false;
							Thread.sleep(500);
							sendMsg(percent);
							isSendDownPercent = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			public void sendMsg(int percent) {
				Message msg = new Message();
				msg.what = sendMsg;
				msg.obj = percent;
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	private void notNewVersionShow() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(currentVerName);
		sb.append(" ,已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb.toString())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}

	public void setApkDownURL(String apkDownURL) {
		this.apkDownURL = apkDownURL;
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(apkSavePath,newVerName + ".apk");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
