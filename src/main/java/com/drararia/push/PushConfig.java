/*
 * Fixed constants for the push module: debug switch, version string, build type, an empty-string
 * constant, package name and protocol version.
 */
package com.drararia.push;

public final class PushConfig {
	//for debug
	public static final boolean DEBUG = false;
	
	//app version
	public final static String VERSION="1.1";
	
	public final static String BUILD_TYPE="release";
	
	//空字符
	public final static String EMPTY="";
	
	public final static String PACKAGE_NAME = "com.drararia.push";	
	
	public static final int PROTOCOL_VERSION = 3;
}
