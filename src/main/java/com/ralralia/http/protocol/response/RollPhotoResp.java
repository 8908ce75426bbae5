package com.ralralia.http.protocol.response;

import com.ralralia.bean.ImageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * @describle 此类封装了获取滚动图片的响应回执协议
 */
public class RollPhotoResp extends PostProtocolResp {
	/**
	 * Created once per object, so a second parseJson call inserts into the same list.
	 */
	LinkedList<ImageInfo> imageList = new LinkedList<ImageInfo>();

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONArray mJsonArray = new JSONArray(json);
		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mJsonObject = mJsonArray.getJSONObject(i);
			ImageInfo mInfo = new ImageInfo();
			mInfo.setId(mJsonObject.getInt("id"));
			mInfo.setPath(mJsonObject.getString("path"));
			mInfo.setSort(mJsonObject.getInt("sort"));
			mInfo.setTitle(mJsonObject.getString("title"));
			mInfo.setImageUrl(mJsonObject.getString("url"));
			// Items are placed in ascending order of their sort value, after any items with an
			// equal sort. For example, sorts 1, 2, 3 give indexes 0, 1, 2, and a first item
			// with sort 2 followed by one with sort 1 ends up as 1, 2.
			int index = imageList.size();
			while (index > 0 && imageList.get(index - 1).getSort() > mInfo.getSort()) {
				index--;
			}
			imageList.add(index, mInfo);
		}
	}

	public LinkedList<ImageInfo> getImageList() {
		return imageList;
	}

}
