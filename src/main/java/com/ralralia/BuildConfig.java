package com.ralralia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
