/*
 * Receives WeChat SDK callbacks for the share and login flows. initView registers the app and
 * hands the launching intent to the API, which calls back onReq or onResp on this activity. onResp
 * writes the outcome into shared state on the MyApplication singleton, then closes the activity.
 * httpGet is a blocking GET helper that returns the response body as text.
 */
package com.ralralia.wxapi;

import com.ralralia.MyApplication;
import com.ralralia.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void initView() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_APP_ID", false);
		api.registerApp("YOUR_APP_ID");
		// Runs after registerApp; dispatches the intent's request or response to this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String url = "";
		// Cancel and every other non-OK code reset both share flags to false and 0; only ERR_OK
		// sets them to true and 1 or stores a code.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			showToast("\u53d6\u6d88\u5206\u4eab");
			MyApplication.get().setWeixin_share_result(false);
			MyApplication.get().setWeixin_share_result2(0);
			break;
		case BaseResp.ErrCode.ERR_OK:
			MyApplication.get().getLogUtil().d("type:" + resp.getType()
					+ "");;
			// Response type 2 is treated as a share; any other successful type is read as a login
			// response and its code is stored.
			if (2 == resp.getType()) {
				MyApplication.get().setWeixin_share_result(true);
				showToast("分享成功");
				MyApplication.get().setWeixin_share_result2(1);

			} else {
				SendAuth.Resp resp2 = (SendAuth.Resp) resp;
				String code = resp2.code;
				MyApplication.get().setWeixin_code(code);
				// Built but never requested
				url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ "YOUR_WX_APP_ID"
						+ "&secret="
						+ "YOUR_WX_APP_SECRET"
						+ "&code="
						+ code + "&grant_type=authorization_code";
			}
			break;
		default:
			MyApplication.get().setWeixin_share_result(false);
			MyApplication.get().setWeixin_share_result2(0);
			break;
		}
		
		// Reached on every branch, so the activity closes after a single callback.
		finish();
	}

	public String httpGet(String url) {
		showToast(url);
		String result = "";
		try {
			HttpGet httpGet = new HttpGet(url);
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
			showToast("StatusCode():"
					+ httpResponse.getStatusLine().getStatusCode());
			// A non-200 status or any exception leaves the result as an empty string; carriage
			// returns are removed from a 200 body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				showToast("result1:" + result);
				result = result.replaceAll("\r", "");
			}
		} catch (Exception e) {
			showToast(e.getMessage());
		}
		return result;
	}
}
