/*
 * Base class for protocol responses with two decode paths. parseJsonString reads Code, Ver and
 * Timesatamp into a new ResponseHeader and publishes it on the application. On a success code it
 * hands the "Message" text to the subclass's parseJson; otherwise it throws
 * ResponseIllegalException. parseData is the XML path: it parses the bytes as a DOM document and
 * sends the root element to parseError when rc is 500, or to decodeXml otherwise. Both are empty
 * hooks for subclasses to override.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.http.protocol.ResponseCode;
import com.ralralia.MyApplication;
import com.ralralia.bean.ResponseHeader;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;
import com.ralralia.http.protocol.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class PostProtocolResp implements Response {
	/**
	 * Set only by parseJsonString, and null until that has run.
	 */
	ResponseHeader header;
	
	abstract void parseJson(String json) throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException,ResponseIllegalException;
	
	@Override
	public void parseJsonString(String json) throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException, ResponseIllegalException{
		MyApplication.get().getLogUtil().i(json);
		JSONObject jsonObject=new JSONObject(json);
		header=new ResponseHeader();
		header.setCode(jsonObject.getInt("Code"));
		header.setVer(jsonObject.getString("Ver"));
		header.setTimesatamp(jsonObject.getLong("Timesatamp"));
		MyApplication.get().setResponseHeader(header);
		if (header.getCode()==ResponseCode.SUCCESS||header.getCode()==ResponseCode.SUCCESS_TIP) {
			// Only the two success codes reach parseJson, and the payload is passed as text so
			// each subclass builds its own JSONObject from it.
			String message=jsonObject.getString("Message");
			parseJson(message);	
		}else {
			// error text is either Message.result or Message itself
			String msg="";
			try {
				JSONObject jsonObjectMsg = jsonObject.getJSONObject("Message");
				msg = jsonObjectMsg.getString("result");
			}catch (Exception e) {
				try {
					msg = jsonObject.getString("Message");
				}catch (Exception e1) {
				}
			}
			// If neither form is present, msg stays empty and the exception carries only the
			// header's code.
			header.setMessage(msg);
			throw new ResponseIllegalException(header.getMessage(), header.getCode());
		}
	}
	
	public ResponseHeader getHeader() {
		return header;
	}
	
	public void decodeXml(Element root){};
	public void parseError(Element elementRoot){};
	
	@Override
	public void parseData(byte[] data) throws DecodeMessageException {
		try {
			String xmlData = new String(data, "UTF-8");
			InputStream is = new ByteArrayInputStream(xmlData.getBytes());
			MyApplication.get().getLogUtil().i("解码日志-数据长度："+data.length+"--- 数据"+xmlData);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed document
			factory.setExpandEntityReferences(false);
			try {
				// If the parser rejects these features, the exception is ignored and parsing
				// continues with only entity expansion turned off.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			Document dom = db.parse(is);
			Element root = dom.getDocumentElement();
			// A missing or non-numeric rc attribute makes Integer.valueOf throw
			// NumberFormatException, which the outer catch wraps.
			int nRC = Integer.valueOf(root.getAttribute("rc"));
			if (nRC == 500){
				parseError(root);
			}else{
				decodeXml(root);
			}
		} catch (Exception e) {
			// Every failure, including SAXException and runtime exceptions from the hooks, is
			// rethrown as DecodeMessageException carrying only the original's toString text.
			throw new DecodeMessageException(e.toString());
		}
	}
}
