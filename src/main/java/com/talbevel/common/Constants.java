/*
 * Defines string keys as static constants: a preferences name plus keys for quality, height,
 * width, bit rate, torch, host, port and report settings.
 */
package com.talbevel.common;

public class Constants {


	public static final String PREF = "MyProof";
	public static final String QAULITY = "quality";
	public static final String HIEGHT = "hieght";
	public static final String WIDTH = "width";
	public static final String BITRATE = "bitRate";
	public static final String TOARCH = "torch";
	public static final String RED5HOST = "host";
	public static final String RED5PORT = "port";
	public static final String REPORTID = "reportidonoff";
}
