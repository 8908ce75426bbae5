/*
 * Shows an about screen with the installed version, the company phone number, a clickable web
 * address row and an update button. On start it asks the server for the latest app version;
 * onSuccess keeps the version, description, date and download URL in fields and shows the update
 * button only when that version differs from Config.c_v. Pressing the button hands those stored
 * fields to AppVersionDown, which downloads the package into FileUtils.APP. apkPath is built from
 * the same directory and URL, so it names the file the download produces.
 */
package com.ralralia.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.downlaod.AppVersionDown;
import com.ralralia.http.downlaod.DownloadApkListener;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetSoftVersionReq;
import com.ralralia.http.protocol.response.GetSoftVersionResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.CommonUtils;
import com.ralralia.utils.FileUtils;

public class About extends BaseActivity implements View.OnClickListener {
	private LinearLayout contact;
	TextView now_version;
	private TextView net;
	private LinearLayout lin_net;
	private ImageButton updata;
	private TextView phone_num;
	/**
	 * url and apkPath start as empty strings so they are never null before the version response
	 * arrives.
	 */
	String version, url = "", contant, time, apkPath = "";
	Context context;

	DownloadApkListener downlaodListener = new DownloadApkListener() {

		@Override
		public void downloadFaild(long downSize) {
			Toast.makeText(About.this, R.string.down_file, Toast.LENGTH_LONG).show();
		}

		@Override
		public void downloadComplete(long downSize) {
			// Installs the file at apkPath, which is only meaningful after onSuccess has filled it
			// in.
			CommonUtils.Install(About.this, apkPath);
		}
	};

	public void initView() {
		setContentView(R.layout.about);
		setBack();
		setTitle(R.string.person_about);
		setRight().setVisibility(View.INVISIBLE);
		init();
		Config.title_alph(setBack());
		contact = (LinearLayout) findViewById(R.id.contact);
		now_version = (TextView) findViewById(R.id.now_version);
		lin_net = (LinearLayout) findViewById(R.id.lin_net);
		net = (TextView) findViewById(R.id.net);
		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.a6_3_erweimaa8x);
		contact.setOnClickListener(this);
		lin_net.setOnClickListener(this);
		now_version.setText(Config.c_v);
	}

	void init() {
		updata = (ImageButton) findViewById(R.id.updata_btn);
		phone_num = (TextView) findViewById(R.id.contact_num);
		updata.setOnClickListener(this);
		phone_num.setText(MyApplication.get().getSystemInfo().getCompany_tel());
		// Results of this version request come back through onSuccess or onException below.
		LaunchProtocol(new GetSoftVersionReq(), new GetSoftVersionResp(), -1, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact:
			// ACTION_CALL places the call directly rather than opening the dialer, using the
			// displayed phone text with spaces trimmed.
			Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_num.getText().toString().trim()));
			startActivity(intent2);
			break;

		case R.id.updata_btn:
			// url is whatever the most recent version response stored; before that it is still the
			// empty string.
			upgradVersion(url, FileUtils.APP);
			break;
		case R.id.lin_net:
			// The text shown in the net view is used as the address to open, so it must be a full
			// URI for a browser to handle it.
			Uri uri = Uri.parse(net.getText().toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载并安装新版本
	 * 
	 * @param url
	 *            下载地址
	 */
	public void upgradVersion(String url, String downloadPath) {
		FileUtils.init();
		AppVersionDown avd = new AppVersionDown(this);
		avd.setApkDownURL(url);
		// Reports a version code one above the installed one, so an installed code of 5 yields 6,
		// and joins the description and date on two lines.
		avd.setUpdateInfo(avd.getCurrentVerCode(this) + 1, version, contant + "\n" + time);
		avd.setNotUpdateShowDialog(false);
		avd.setApkSaveDirectory(FileUtils.APP);
		avd.setShowProgressPosition(AppVersionDown.SHOW_JUST_NOTIFICAIOTN);
		avd.start();
	}

	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		GetSoftVersionResp mresp = (GetSoftVersionResp) resp;
		time = mresp.getUpdate_date();
		version = mresp.getVersion();
		contant = mresp.getUpdate_desc();
		url = mresp.getUrl();
		Log.d("url", url + "");
		// Built from the same FileUtils.APP directory passed to setApkSaveDirectory, so it points
		// at where the download is saved.
		apkPath = FileUtils.APP + FileUtils.getName(url);
		// Plain string equality, so "1.2" against "1.2.0" counts as different and shows the
		// button; a null server version also shows it.
		if (Config.c_v.equals(mresp.getVersion())) {
			updata.setVisibility(View.GONE);
		} else {
			updata.setVisibility(View.VISIBLE);
		}
	}

	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		showToast(e.getMessage());
	}

}
