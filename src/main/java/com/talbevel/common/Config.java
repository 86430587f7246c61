package com.talbevel.common;

/**
 * 
 * Configurations Urls, Params tags
 * 
 *
 */
public class Config {

	public static final String UPLOAD_URL = "https://api.clipservice.example/public/php_api/video_upload.php";
	public static final String TAG_SIZE = "size";
	public static final String TAG_URL = "url";
}
