/*
 * Gets a task's result: the request and response on success, and the caught exception as well on
 * failure.
 */
package com.ralralia.http.task;

import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;

public interface ITaskListener {

	void onSuccess(Request requset, Response response);
	void onException(Exception e,Request requset, Response response);

}
