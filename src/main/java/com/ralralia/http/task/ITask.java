/*
 * One unit of HTTP work: its URL, request and response, the listener to notify, an Android
 * context, and a slot for the exception raised when the call fails.
 */
package com.ralralia.http.task;

import android.content.Context;

import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;

public interface ITask {
	
	public String getUrl();
	public void setUrl(String url);
	
	public Request getReq();
	
	public Response getResp();
	
	public ITaskListener getITaskListener();
	public void setITaskListener(ITaskListener iTaskListener);
	
	public Context getContext();
	public void setContext(Context context);
	
	public void setException(Exception e);
	public Exception getException();  


}
