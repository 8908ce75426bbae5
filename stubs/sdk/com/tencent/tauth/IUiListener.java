// Stand-in for the QQ (Tencent Open) SDK's IUiListener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
