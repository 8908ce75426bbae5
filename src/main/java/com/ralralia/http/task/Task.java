package com.ralralia.http.task;

import android.content.Context;

import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;

/**
 * One request queued on TaskThreadPool; status is 200 on success, 241 on failure.
 */
public class Task implements ITask {
	private String url;
	private Request req;
	private Response resp;
	private ITaskListener iTaskListener;
	private Context context;
	private int status;
	private Exception exception;

	public Task(Request req, Response resp, ITaskListener iTaskListener, Context context) {
		this.req = req;
		this.resp = resp;
		this.iTaskListener = iTaskListener;
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Request getReq() {
		return req;
	}

	public Response getResp() {
		return resp;
	}

	public ITaskListener getITaskListener() {
		return iTaskListener;
	}

	public void setITaskListener(ITaskListener iTaskListener) {
		this.iTaskListener = iTaskListener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setException(Exception e) {
		exception = e;
	}

	public Exception getException() {
		return exception;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
