/*
 * Callback contract reporting the success or failure of a download, identified by id.
 */
package com.ralralia.http.downlaod;

public interface DownloadApkListener {
	void downloadComplete(long downloadId);
	void downloadFaild(long downloadId);

}
