/*
 * Serializable holder for a message id, a result string, a popup flag and its text. is_show
 * defaults to false, so no popup is requested unless it is set.
 */
package com.ralralia.bean;

import java.io.Serializable;

/**
 * 
 * 是否双倍对象
 * 
 */
public class IsDoubleMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	// 消息id
	private String msg_id;
	//结果
	private String result;
	//是否弹窗
	private boolean is_show;
	//提示语
	private String show_msg;
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public boolean isIs_show() {
		return is_show;
	}
	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}
	public String getShow_msg() {
		return show_msg;
	}
	public void setShow_msg(String show_msg) {
		this.show_msg = show_msg;
	}
	
	


}
