package com.ralralia.http.protocol;

/**
 * Server result codes; only SUCCESS and SUCCESS_TIP mean the call succeeded.
 */
public interface ResponseCode {
	int SUCCESS = 0;//成功
	int SUCCESS_TIP = 1;//成功但是要提示
	int FAILED = 2;//失败,提示参数错误
	int LOGIN_TIMEOUT = 3;//登录超时，session失效
	int SIGN_ERROR = 4;//签名错误，提示签名错误
	int MISS_HEAD = 5;//头部不正确
	int SYSTEM_ERROR = 6;//系统错误
	int SESSION_ERROR = 7;//SESSION错误
	
	
}
