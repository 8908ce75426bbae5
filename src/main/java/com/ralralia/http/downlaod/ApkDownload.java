/*
 * Downloads one APK over HTTP on a background thread while a modal progress dialog is shown, then
 * moves it from a temp path into the save directory. show() opens the dialog and starts
 * downfile(), which appends to the temp file and requests a byte range starting at downBytes, so a
 * partial response can be resumed. Progress, completion and failure reach the constructing thread
 * as messages on handler, which updates the bar and calls the DownloadApkListener. The public
 * status field steers the read loop: only 0 keeps reading, and downfile sets 2 on completion.
 */
package com.ralralia.http.downlaod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.utils.CommonUtils;
import com.ralralia.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * apk download.
 * 
 */
public class ApkDownload {
	private final static String TAG = "ApkDownload";
	private long totalSize;
	private long downBytes;
	public int status;
	private ProgressBar mProgress;
	private AlertDialog mDialog;
	private String mUrl;
	private String tempPath;
	private String downloadPath;
	private Context mContext;
	private AlertDialog.Builder mBuilder;
	private LayoutInflater mInflater;
	private DownloadApkListener mUpgradeCallback;

	/**
	 * max byte buffer size
	 */
	private static final int MAX_BUFFER_SIZE = 3 * 4 * 1024;

	/**
	 * Constructor
	 * 
	 * @param strUrl
	 *            String object, The download URL.
	 * @param savePath
	 *            String object, The save path.
	 * @param context
	 *            Context object,from activity.
	 */
	public ApkDownload(String strUrl, String savePath, Context context,
			DownloadApkListener upgradeCallback) {

		this.mUrl = strUrl;
		this.downloadPath = savePath;
		this.mContext = context;
		this.mUpgradeCallback = upgradeCallback;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Both builder and dialog swallow the back key and the dialog is not cancelable, so only
		// handler messages dismiss it.
		mBuilder = new AlertDialog.Builder(mContext).setCancelable(false);
		mBuilder.setCancelable(false);
		mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		View view = mInflater.inflate(R.layout.download_dialog, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		mBuilder.setView(view);
		mDialog = mBuilder.create();
		mDialog.setOnKeyListener(keyListener);
		// Deletes any leftover temp file because downBytes starts at 0 while downfile appends;
		// stale bytes would otherwise precede the new ones.
		tempPath = FileUtils.DOWNLOAD_TEMP_PATH+FileUtils.getName(mUrl);
		File file = new File(tempPath);
		if (file.exists()) {
			FileUtils.deleteFile(tempPath);
		}
	}

	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * down apk file.
	 */
	public void show() {
		mDialog.show();
		down();
	}

	private void down() {
		// Network work runs off the calling thread; handler was created with the constructing
		// thread's Looper, so UI updates go back there.
		new Thread() {
			public void run() {
				downfile();
			};
		}.start();
	}

	/**
	 * Returns null on any exception, which downfile counts as a failed attempt.
	 */
	private HttpResponse getResponse() {
		boolean hasDos = false;
		OutputStream out = null;
		try {
			HttpGet request = new HttpGet(mUrl);
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// On a WAP connection the system default proxy is used; otherwise any proxy left on
			// the params is removed.
			boolean iswap = CommonUtils.isWap(mContext);
			if (iswap) {
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				HttpHost proxy = new HttpHost(host, port);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}

			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(params,
					Config.HTTP_CONNECT_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds
			// which is the timeout for waiting for data.
			HttpConnectionParams
					.setSoTimeout(params, Config.HTTP_READ_TIMEOUT);
			// Resumes from the bytes already written. For example, after 4096 bytes this sends
			// bytes=4096-, and with downBytes 0 it asks for the whole file.
			String range = new StringBuilder("bytes=").append(downBytes)
					.append("-").toString();
			request.addHeader("Range", range);
			return client.execute(request);
		} catch (Exception e) {
			return null;
		} finally {
			if (hasDos) {
				try {
					out.close();
				} catch (IOException e) {
				} catch (Throwable th) {
					throw th;
				}
			}
		}
	}

	/**
	 * Retries while count stays under 3. Each null response or other status code adds one. A 200
	 * or 206 resets count to 0 before finally adds one back, so two consecutive failures end with
	 * the failure message.
	 */
	private void downfile() {
		int count = 1;
		while (count < 3) {
			HttpResponse response = getResponse();
			if (response == null) {
				count++;
				continue;
			}
			InputStream input = null;
			FileOutputStream out = null;
			BufferedOutputStream bout = null;
			try {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200 || statusCode == 206) {
					count = 0;
					// A range response's length covers only the remaining bytes, so the total is
					// offset by what is already on disk: 4096 held plus 10000 sent gives 14096.
					totalSize = downBytes + response.getEntity().getContentLength();
					// Message 0 sets the bar's maximum, then falls through in handler to set
					// progress.
					sendMsg(0, -2);
					byte buf[] = new byte[MAX_BUFFER_SIZE];
					input = response.getEntity().getContent();

					out = new FileOutputStream(tempPath, true);
					bout = new BufferedOutputStream(out, 1048576);
					int numread = 0;
					while (status == 0) {
						if ((status == 1) || (status == 3) || (status == 4)
								|| (status == -1)) {
							break;
						}
						numread = input.read(buf);

						if (numread == -1) {
							break;
						}
						out.write(buf, 0, numread);
						downBytes += numread;
						sendMsg(1, 0);
					}
					bout.flush();
					// If the stream ends short of totalSize, status stays 0 and continue requests
					// again from downBytes; finally still runs first and adds one to count.
					if (status == 0 && downBytes >= totalSize) {
						status = 2;
						Log.i("ExampleLog", " downBytes >= totalSize 设置状态为COMPLETE");
					} else if (status == 0 && downBytes < totalSize) {
						Log.i("ExampleLog", " downBytes < totalSize         cotinue");
						continue;

					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				Log.e(TAG, ex.toString());
			} finally {
				if (bout != null) {
					try {
						bout.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (Throwable th) {
						throw th;
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (Throwable th) {
						throw th;
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (Throwable th) {
						throw th;
					}
				}
				// On completion the temp file moves under downloadPath with the URL's file name,
				// the handler is told, and break leaves the retry loop with count at 0, so no
				// failure message follows. A failed move counts as another attempt instead.
				if (status == 2) {
					try {
						FileUtils.moveFile(tempPath, downloadPath
								+ FileUtils.getName(mUrl));
						sendMsg(2, 2);
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(mContext, "已下载完毕", 0).show();
							}
						});
						break;
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				count++;
			}
		}
		// Message -1 dismisses the dialog, reports the bytes fetched and, when a listener is set,
		// deletes the temp file.
		if (count >= 3) {
			sendMsg(-1, 4);
		}
	}

	private void sendMsg(int flag, int erorMsg) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = erorMsg;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (mUpgradeCallback != null) {
					mUpgradeCallback.downloadFaild(downBytes);
					File file = new File(tempPath);
					if(file.exists()){
						FileUtils.deleteFile(tempPath);
					}
				}
				break;
			case 0:
				// Sizes are cast to int because ProgressBar takes int values.
				mProgress.setMax((int) totalSize);
			case 1:
				mProgress.setProgress((int) downBytes);
				break;
			case 2:
				Log.i(TAG, "下载完成");
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (mUpgradeCallback != null) {
					Log.i(TAG, "开始回调");
					int status = (Integer) msg.obj;
					// sendMsg(2, 2) puts 2 in obj, and completion is reported only for that value.
					if (status == 2) {
						mUpgradeCallback.downloadComplete(downBytes);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
}
