package com.ralralia.http.protocol;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * 返回体解析
 */
public interface Response {
	//抽象返回体为byte数组,如果网络请求是binary,请自行转换byte
	void parseData(byte[] data) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			ResponseIllegalException;
	
	//抽象返回体为json字符串,如果网络请求是json,请自行转换json字符串
	void parseJsonString(String jsonStr) 
		throws ParserConfigurationException, EncodeMessageException, SAXException,
			DecodeMessageException, JSONException, ResponseIllegalException;
	
}
