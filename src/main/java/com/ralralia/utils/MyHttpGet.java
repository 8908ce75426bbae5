package com.ralralia.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class MyHttpGet {
	
	public void setMyListener(MyNetResultListener myListener) {
		this.myListener = myListener;
	}

	public MyNetResultListener myListener; 
	
	/**
	 * Each call runs one GET on a new thread, and the listener runs on that thread with type
	 * passed back unchanged. Only status 200 reaches successResult. Other statuses and I/O errors
	 * (timeouts, unknown hosts, refused connections, a body cut off while successResult reads it)
	 * reach exceptionResult. Any other exception, such as a JSONException from successResult or an
	 * unset listener, is only printed.
	 */
	public void httpGet(final String url,final String type){
		
		new Thread(){

			@Override
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					
					HttpGet httpGet = new HttpGet(url);
					
					HttpResponse execute = httpClient.execute(httpGet);
					int statusCode = execute.getStatusLine().getStatusCode();
					if(statusCode == 200 && execute!=null){
						myListener.successResult(type, execute);
					}else{

						myListener.exceptionResult(type);//上面if判断错误,异常使用
					}
				
					
				} catch (Exception e) {
					if(e instanceof IOException){
						myListener.exceptionResult(type);//异常使用
					}
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				super.run();
			}
			
		}.start();
		
		
	}
	/**
	 * One GET on the calling thread: the body of a 200 answer, or null for any other status or an
	 * error. The client is shut down either way.
	 */
	public static String getBody(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	public interface MyNetResultListener{
		/**成功结果*/
		void successResult(String type,HttpResponse httpResponse) throws ParseException, IOException, JSONException;
		/**错误结果*/
		void exceptionResult(String type);
	}
}
