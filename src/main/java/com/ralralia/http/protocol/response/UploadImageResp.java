/*
 * Decodes an upload reply's JSON into image records, one per element of its "Result" array, each
 * holding that element's image name and HTTP path; the list builds up across parses and is read
 * through the getter.
 */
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

public class UploadImageResp extends PostProtocolResp{
 /**
  * Each parseJson call appends to this list and nothing here clears it, so parsing twice on one
  * instance keeps the earlier images.
  */
 LinkedList<ImageInfo> imageList=new LinkedList<ImageInfo>();
	
	public UploadImageResp( ) {
		super();
	}

	@Override
	void parseJson(String jsonString) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException,ResponseIllegalException {
		// A missing "Result" key or a non-array value makes getJSONArray throw JSONException
		// before anything is added.
		JSONArray mArray =new JSONObject(jsonString).getJSONArray("Result");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject object = mArray.getJSONObject(i);
			ImageInfo image = new ImageInfo();
			// If either field is missing, getString throws partway through, and images from
			// earlier elements stay in the list.
			image.setImageName(object.getString("image_name"));
			image.setImageUrl(object.getString("image_http_path"));
			imageList.add(image);
		}
	}


	public LinkedList<ImageInfo> getiamgeList() {
		return imageList;
	}
}
