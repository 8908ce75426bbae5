/*
 * Sends form-encoded or multipart POST requests through the Apache Commons HttpClient 3 API, and
 * reports whether the device has a connection. A caller builds one instance per request with the
 * URL, a header map and a body map, then calls post(). post() retries on a non-success status,
 * stores the APP_SESSION response header in the application object and returns the response body
 * as text. The status and body length from the last call stay in fields for the getters.
 * getHttpClient() and isWap() decide per request whether to route through the system's default
 * proxy on a mobile network.
 */
package com.ralralia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.ralralia.MyApplication;
import com.ralralia.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpHost;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.http.client.ClientProtocolException;

 public class HttpUtils {
	
	public static final int JSON=1;
	public static final int XML=2;
	 /**
	  * Number of attempts that post() and post_bak() make. With 2, a first status other than 200
	  * or 206 is retried once, and a second one raises IOException. A value of 0 or less skips the
	  * loop, so post() returns an empty string and the status is left unchanged.
	  */
	 public int HTTP_CONNECT_COUNT = 2;// 网络联接失败后的联接次数
	private static LogUtil logUtil = LogUtil.HLog();
	public Context mContext = null;
	private String mUrl = null;
	private long mTotalSize = 0;
	private long mDownBytes = 0;// 下载的数据长度
		
	/**
	 * Stays -1 until the first response, then holds the status of the latest attempt, including a
	 * failing one.
	 */
	private int nRespStatus = -1;
	private Map<String,Object>mJsonHeader=null;
	private Header[] mRespHeaders = null;
	private byte[] mRespData = null;
	private int mConnectTimeout = Config.HTTP_CONNECT_TIMEOUT;
	private int mSocketTimeout = Config.HTTP_READ_TIMEOUT;
	int type;

	
	public InputStream mInputStream = null;
	
	public int status = -1;
	

	public void setConnectTimeout(int timeout) {
		this.mConnectTimeout = timeout;
	}
	
	public void setHttpConnectCount(int count) {
		HTTP_CONNECT_COUNT = count;
	}

	public Header[] getRespHeaders() {
		return mRespHeaders;
	}

	public int getRespStatus() {
		logUtil.i("to getstatus");
		return nRespStatus;
	}

	public byte[] getRespData() {
		return mRespData;
	}



	public long getTotalSize() {
		return mTotalSize;
	}

	public long getDownBytes() {
		return mDownBytes;
	}

	public int getDownStatus() {
		return status;
	}

	public Context getContext() {
		return mContext;
	}

	public long getRespBytes() {
		return mTotalSize;
	}

	/**
	 * 
	 * @param url
	 *            请求连接
	 * @param header 请求头
	 * @param map 封装请求体
	 * @param nContext
	 *            该参数是为了判断走的是cmwap或者cmnet
	 * @throws IOException
	 */
	public HttpUtils(String url,Map<String,Object>header,Map<String, Object>map,Context nContext)	throws IOException{
		
		this.mContext = nContext;
		// url must not be null; surrounding whitespace is removed before it is handed to
		// PostMethod.
		this.mUrl = url.trim();		
		// header must not be null, because post() and post_bak() iterate its key set without a
		// check. map may be null or empty, in which case no body parameters are sent.
		this.mJsonHeader = header;		
		this.jsonMap = map;
		type=JSON;
	}
	Map<String, Object> jsonMap ;
	/**
	 * Returns the body of the first 200 or 206 response. Lines are joined after readLine, so line
	 * breaks are dropped. An exception from executeMethod or from the read leaves the loop at
	 * once, with no further attempt, after the connection is released.
	 */
	public String post() throws ClientProtocolException, IOException {
		String str = "";
		
		logUtil.i("post  url=" + mUrl);
		
		for (int i = 0; i < HTTP_CONNECT_COUNT; i++) {
			PostMethod postMethod;
			// Each attempt builds its own PostMethod, so headers and parameters are added exactly
			// once per request, and the finally block releases the connection before the next try.
			postMethod = new PostMethod(mUrl);
			
			// 提交utf-8
			postMethod.getParams().setParameter(
							"http.protocol.content-charset", "utf-8");

			// Set headers
				Iterator<?> iterator = mJsonHeader.keySet().iterator();
				StringBuilder sb=new StringBuilder();
				sb.append("header - [");
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					Object value = mJsonHeader.get(key); 
					sb.append("{\""+key+"\","+value+"},");
					postMethod.addRequestHeader(key, String.valueOf(value));
				}
				sb.append("}");
				MyApplication.get().getLogUtil().d(sb.toString());
				
				// 添加请求体
				sb.delete(0, sb.length()-1);
				sb.append("body - [");
				
					// Body values are split by type. Byte arrays become JPEG file parts;
					// everything else is sent as a string form parameter via String.valueOf, so a
					// null value goes out as the text "null".
					if (jsonMap != null&&jsonMap!=null&&!jsonMap.isEmpty())
					{
						boolean isContainByte = false;
						List<Part>lParts = new ArrayList<Part>();
						for (Map.Entry<String,Object> entry : jsonMap.entrySet()) {
						   String name =entry.getKey();
						   Object value = jsonMap.get(name);
						   if(value instanceof byte[])
						   {
							   isContainByte = true;
							   value = (byte[])value;
							   ByteArrayPartSource baps = new ByteArrayPartSource("", (byte[]) value);
							   // The part's file name is the map key plus ".jpg": for key "avatar"
							   // the server sees a file "avatar.jpg" with content type image/jpeg.
							   FilePart  fp = new FilePart(name+".jpg", baps, "image/jpeg", "UTF-8");
							   lParts.add(fp);
						   }
						   else
						   {
							   postMethod.addParameter(name, String.valueOf(value));
						   }
						   sb.append("{" +entry.getKey()+","+entry.getValue()+"}");
					} 
					// A multipart entity is attached only when at least one byte array was found.
					if(isContainByte&&lParts.size()>0)
					{
						// toArray fills this exactly sized array, so the part order follows the
						// map's iteration order.
						Part[] p = new Part[lParts.size()];
						MultipartRequestEntity reqEntity = new MultipartRequestEntity(lParts.toArray(p), postMethod.getParams());
						postMethod.setRequestEntity(reqEntity);
					}
					} 

				sb.append("]");
				MyApplication.get().getLogUtil().d(sb.toString());	
				
			// 获取返回代码
			try {
			nRespStatus = getHttpClient().executeMethod(postMethod);
			logUtil.i("nRespStatus = " + nRespStatus);
			// Both 200 and 206 count as success; any other status either retries or, on the last
			// attempt, throws.
			if (nRespStatus == HttpStatus.SC_OK || nRespStatus == HttpStatus.SC_PARTIAL_CONTENT) {
				Header[] mHeaders = postMethod.getResponseHeaders();
				if (mHeaders != null) {
					for (Header h : mHeaders) {
						logUtil.i("response header = " + h.getName());
						// Only the first header named exactly APP_SESSION (case-sensitive) is
						// stored as the application's session, and the loop stops there.
						if (!h.getName().equals("APP_SESSION")) {
							continue;
						}
						MyApplication.get().setSession(h.getValue());
						
						break;
					}
				}
				
				InputStream inStream = postMethod.getResponseBodyAsStream();
				// InputStreamReader without a charset decodes with the platform default charset.
				BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				str  = buffer.toString();
				in.close();
				// Counts characters of the joined text, not bytes: a body with the two lines "ab"
				// and "cd" gives 4.
				mTotalSize = (long) str.length();
			// 下载的数据长度
				logUtil.i("response contentLength=" + mTotalSize);
				break;
			} else if (i < HTTP_CONNECT_COUNT - 1) {
				continue;
			} else {
				throw new IOException();
			}
			} finally {
				// Runs after success, retry and throw alike, returning the connection before the
				// next attempt or the exit.
				postMethod.releaseConnection();
			}
		}

		return str;
	}

	/**
	 * Same retry, header and session handling as post(), but every body value is sent as a string
	 * parameter. The body is read whole with getResponseBodyAsString, so line breaks are kept.
	 */
	public String post_bak() throws ClientProtocolException, IOException {
		String str = "";
		
		logUtil.i("post  url=" + mUrl);
		
		for (int i = 0; i < HTTP_CONNECT_COUNT; i++) {
			PostMethod postMethod;
			postMethod = new PostMethod(mUrl);
			
			// 提交utf-8
			postMethod.getParams().setParameter(
							"http.protocol.content-charset", "utf-8");

			// Set headers
				Iterator<?> iterator = mJsonHeader.keySet().iterator();
				StringBuilder sb=new StringBuilder();
				sb.append("header - [");
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					Object value = mJsonHeader.get(key); 
					sb.append("{\""+key+"\","+value+"},");
					postMethod.addRequestHeader(key, String.valueOf(value));
				}
				sb.append("}");
				MyApplication.get().getLogUtil().d(sb.toString());
				
				// 添加请求体
				sb.delete(0, sb.length()-1);
				sb.append("body - [");
				
					if (jsonMap != null&&jsonMap!=null&&!jsonMap.isEmpty())
					{
						for (Map.Entry<String,Object> entry : jsonMap.entrySet()) {  
						   postMethod.addParameter(entry.getKey(), String.valueOf(entry.getValue()));
						   sb.append("{" +entry.getKey()+","+entry.getValue()+"}");
					} 
				}

				sb.append("]");
				MyApplication.get().getLogUtil().d(sb.toString());	
			// 获取返回代码
			nRespStatus = getHttpClient().executeMethod(postMethod);
			logUtil.i("nRespStatus = " + nRespStatus);
			if (nRespStatus == HttpStatus.SC_OK || nRespStatus == HttpStatus.SC_PARTIAL_CONTENT) {
				Header[] mHeaders = postMethod.getResponseHeaders();
				if (mHeaders != null) {
					for (Header h : mHeaders) {
						logUtil.i("response header = " + h.getName());
						if (!h.getName().equals("APP_SESSION")) {
							continue;
						}
						MyApplication.get().setSession(h.getValue());
						
						break;
					}
				}
				
				str = postMethod.getResponseBodyAsString();
				mTotalSize = (long) str.length();
			// 下载的数据长度
				logUtil.i("response contentLength=" + mTotalSize);
				break;
			} else if (i < HTTP_CONNECT_COUNT - 1) {
				continue;
			} else {
				throw new IOException();
			}
		}

		return str;
	}

	
	/**
	 * Builds a new client on every call. A proxy is set only when isWap() is true. The value from
	 * setConnectTimeout goes into both the connection-manager timeout and the connect timeout
	 * (15000 ms by default), and the
	 * socket read timeout is 20000 ms.
	 */
	public HttpClient getHttpClient() {
		HttpHost proxyHost = null;
		boolean isProxy = isWap(mContext);

		if (isProxy) {
			String ipAddr = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			proxyHost = new HttpHost(ipAddr, port);
		}

		HttpClientParams params = new HttpClientParams();
		params.setSoTimeout(mSocketTimeout);
		params.setConnectionManagerTimeout(this.mConnectTimeout);

		HttpClient client = new HttpClient(params);
		client.getHttpConnectionManager().getParams().setConnectionTimeout(this.mConnectTimeout);
		if (proxyHost != null) {
			client.getHostConfiguration().setProxy(proxyHost.getHostName(), proxyHost.getPort());
		}
		return client;
	}

	/**
	 * Returns true only for an active mobile network whose system default proxy host is non-empty.
	 * A null context, no active network, Wi-Fi or any other network type gives false.
	 */
	private static boolean isWap(Context nContext) {
		boolean isProxy = false;

		if (nContext != null) {
			ConnectivityManager connMgr = (ConnectivityManager) nContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null) {
					int networkType = networkInfo.getType();
					
					logUtil.d("networkInfo.getExtraInfo() is "+ networkInfo.getExtraInfo());
					
					if (networkType == ConnectivityManager.TYPE_MOBILE) {
						String ipAddr = Proxy.getDefaultHost();
						logUtil.d("proxyHost = " + ipAddr);

						if (ipAddr == null || ipAddr.equals("")) {
							logUtil.d("networkType  is net");
						} else {
							logUtil.d("networkType  is wap");
							isProxy = true;
						}
					} else if (networkType == ConnectivityManager.TYPE_WIFI) {
						logUtil.d("networkType  is wifi");
					}
				}
			}
		}
		
		return isProxy;
	}
	

	/**
	 * 判断网络是否已经连接（WIFI连接和GPRS连接）
	 * 
	 * @return true 是 false 否
	 */
	public static boolean isConnect(Context context) {
		// Requires both isConnected() and a CONNECTED state. Any exception, including the one a
		// null context causes, is logged and reported as not connected.
		boolean isConnected = false;
		try {

			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();

				if (networkinfo != null && networkinfo.isConnected()) {//这里判断是否连接:yes 是否在连接中connected,出现异常 disconnected
					if (networkinfo.getState() == NetworkInfo.State.CONNECTED)
						isConnected = true;
				}
			}
		} catch (Exception e) {

			logUtil.w(e);

		}

		return isConnected;
	}

	
}
