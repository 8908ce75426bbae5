/*
 * Holds the pinyin forms of a name: the syllable per token, their joined string, the string of
 * first letters, and a one-character index key. buildPinYin derives these from PinyinUtils tokens.
 * The constructor then classifies the name's first character and swaps the key for "#" when that
 * character is neither a letter nor a CJK ideograph.
 */
package com.ralralia.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;

public class PinYin {
	private static final boolean DEBUG = false;
	private final String TAG = PinYin.class.getSimpleName();
	private int firstWordType;

	private String pinyin;
	private String chineseName;
	private String[] nameArray;
	private String simplePinyin;
	private String indexKey;

	public void setIndexKey(String sortKey) {
		this.indexKey = sortKey;
	}

	public String getIndexKey() {
		return indexKey;
	}

	public void setFirstWordType(int firstWordType) {
		this.firstWordType = firstWordType;
	}

	public int getFirstWordType() {
		return firstWordType;
	}

	public String getSimplePinyin() {
		return simplePinyin;
	}

	public void setSimplePinyin(String samplePingyin) {
		this.simplePinyin = samplePingyin;
	}

	public void setNameArray(String[] nameArray) {
		this.nameArray = nameArray;
	}

	public String[] getNameArray() {
		return nameArray;
	}

	public void setPinyinString(String pingyin) {
		this.pinyin = pingyin;
	}

	public String getPinyinString() {
		return pinyin;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getChineseName() {
		return chineseName;
	}

	private PinYin(String words, String[] nameArray, String pinyin, String simplePinyin, String indexKey) {
		this.setChineseName(words);
		this.setNameArray(nameArray);
		this.setPinyinString(pinyin);
		this.setSimplePinyin(simplePinyin);
		this.setIndexKey(indexKey);
		// words must not be empty, because charAt(0) throws on an empty string.
		setFirstWordType(ContactUtils.getFirstWordType(words.charAt(0)));
		// This overrides the derived key, so a name such as "3abc" files under "#" whatever its
		// tokens give.
		if (getFirstWordType() == ContactUtils.FIRST_WORD_IS_OTHER) {
			setIndexKey(ContactUtils.INDEX_OTHER_KEY_WORD);
		}
	}

	/**
	 * 创建pinyin实例
	 */
	public static PinYin buildPinYin(String words) {
		ArrayList<String> tokens = PinyinUtils.getInstance().getPinyins(words);

		String[] nameArray = new String[tokens.size()];
		StringBuilder pinyingBuilder = new StringBuilder();
		StringBuilder simplePinyinBuilder = new StringBuilder();

		for (int i = 0; i < tokens.size(); i++) {
			String temp = tokens.get(i);
			pinyingBuilder.append(temp);
			// Empty tokens add no first letter but still fill a slot in nameArray. For example,
			// tokens ["zhang","san"] give pinyin "zhangsan", first letters "zs" and key "z".
			if (!TextUtils.isEmpty(temp)) {
				simplePinyinBuilder.append(temp.charAt(0));
			}
			nameArray[i] = temp;
		}

		String indexKey = "";

		// The key is the first character of the joined pinyin, so leading empty tokens are
		// skipped; when every token is empty the key stays empty unless the constructor sets "#".
		if (!TextUtils.isEmpty(simplePinyinBuilder)) {
			indexKey = pinyingBuilder.substring(0, 1);
		}

		return new PinYin(words, nameArray, pinyingBuilder.toString(), simplePinyinBuilder.toString(), indexKey);
	}

}
