package com.yy.qpbyol.bd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
