package com.zalvalin;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
