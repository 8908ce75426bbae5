/*
 * Holds the app's custom permission name strings as compile-time constants, grouped under a nested
 * permission class.
 */
package com.ralralia;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE="com.ralralia.permission.JPUSH_MESSAGE";
  }
}
