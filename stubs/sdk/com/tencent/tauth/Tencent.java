// Stand-in for the QQ (Tencent Open) SDK's Tencent: the screens create it; they sign in through QQAuth.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
