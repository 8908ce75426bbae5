/*
 * Serializable contact entry with public fields: id, name and phone (both starting as empty
 * strings), plus selected, isRepeat and fromContact flags.
 */
package com.ralralia.bean;

import java.io.Serializable;

public class RecommendContact implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name="";
	public String phone="";
	public boolean selected;
	public boolean isRepeat=false;
	//是否来自手机内通讯录 true 手机mail ; flase 服务器mail
	public boolean fromContact;
}
