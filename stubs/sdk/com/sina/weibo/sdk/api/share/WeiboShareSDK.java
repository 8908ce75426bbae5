// Stand-in for the Weibo SDK's WeiboShareSDK: a Weibo client (API 10351) is installed when the package manager knows com.sina.weibo; sendRequest answers errCode 0 by restarting the sending activity (SINGLE_TOP), as the client does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return true;
			}

			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			public int getWeiboAppSupportAPI() {
				return 10351;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.putExtra("_weibo_resp_errcode", 0).putExtra("_weibo_transaction", request.transaction));
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse r = new BaseResponse();
				r.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				r.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				r.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(r);
				return true;
			}
		};
	}
}
