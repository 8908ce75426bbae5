// Stand-in for the WeChat SDK's WXAPIFactory: sendReq keeps the request in lastReq and answers it with ERR_OK by starting the app's <package>.wxapi.WXEntryActivity (a SendAuth.Req gets a code "<openid>.<nonce>" of this phone's WeChat user, which the providers' web API stand-in exchanges for a token), as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
	public static BaseReq lastReq;
	static final String OPENID = "o" + UUID.nameUUIDFromBytes("wechat user".getBytes()).toString().replace("-", "");

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				Intent i = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra("_wxapi_command_type", req.getType())
						.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
						.putExtra("_wxapi_baseresp_transaction", req.transaction);
				if (req instanceof SendAuth.Req) {
					i.putExtra("_wxapi_sendauth_resp_token", OPENID + "." + UUID.randomUUID().toString().replace("-", ""))
							.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
				}
				if (!(context instanceof Activity)) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(i);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra("_wxapi_command_type", 0);
				if (type == 0) {
					return false;
				}
				BaseResp resp;
				if (type == 1) {
					SendAuth.Resp a = new SendAuth.Resp();
					a.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
					a.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
					resp = a;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
