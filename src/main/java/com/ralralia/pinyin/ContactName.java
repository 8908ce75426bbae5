/*
 * Pairs a contact's display name with its pinyin data, which ContactComparator reads to order
 * contacts.
 */
package com.ralralia.pinyin;

public class ContactName {

	private String name;
	private PinYin pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(PinYin pingyin) {
		this.pinyin = pingyin;
	}

	public PinYin getPinyin() {
		return pinyin;
	}

}
