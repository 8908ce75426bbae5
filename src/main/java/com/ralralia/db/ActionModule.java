package com.ralralia.db;

import android.net.Uri;

/**
 * Content URIs of the tables DataProvider serves.
 */
public class ActionModule {
	public static final String AUTHORITY = "com.ralralia";

	public static class ActionColumn {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ACTION");
	}

	public static class TagsColumn {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/TAGS");
	}

	public static class CitysColumn {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/CITYS");
	}

	public static class TagTimestamp {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/STAMP");
	}

	public static class AreaColumn {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/AREA");
	}

	public static class SearchColumn {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/SEARCH");
	}
}
