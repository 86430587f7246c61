/*
 * Gathers, as static constants, the upload address taken from Common and the key names size and
 * url.
 */
package com.talbevel.common;

import com.talbevel.myproof.Common;

/**
 * 
 * Configurations Urls, Params tags
 * 
 *
 */
public class Config {

	public static final String UPLOAD_URL = Common.UPLOAD_URL;
	public static final String TAG_SIZE = "size";
	public static final String TAG_URL = "url";
}
