/*
 * Pairs a CityBean with a PinYin value; both stay null until their setters are called.
 */
package com.ralralia.bean;

import com.ralralia.pinyin.PinYin;

public class ComplexStaffItem {
	private PinYin pinyin;
	CityBean staff;

	public PinYin getPinyin() {
		return pinyin;
	}

	public void setPinyin(PinYin pinyin) {
		this.pinyin = pinyin;
	}

	public CityBean getStaff() {
		return staff;
	}

	public void setStaff(CityBean staff) {
		this.staff = staff;
	}
	

}
