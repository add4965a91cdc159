package com.ixtario.blase;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
