/*
 * Pairs a display label with a charset name such as "UTF-8" and keeps a set of ready instances in
 * public static fields. Those fields are not final, and the instances have setters, so any change
 * to a shared instance is seen by every reader.
 */
package com.wellerio.bluetooth;

public class DcodeString {
	/**
	 * Label first, charset name second; some entries share the same label, so the label alone does
	 * not tell which charset is meant.
	 */
	public static DcodeString Windows1258 = new DcodeString("越南文", "windows-1258");
	public static DcodeString Unicode = new DcodeString("Unicode", "UTF-8");
	public static DcodeString US_ASCII = new DcodeString("美国", "US-ASCII");
	public static DcodeString ISO_8859_1 = new DcodeString("越南文", "ISO-8859-1");
	public static DcodeString Shift_JIS = new DcodeString("日语", "Shift-JIS");
	public static DcodeString JIS_X0212_1990 = new DcodeString("日语", "JIS_X0212-1990");
	public static DcodeString ISO_8859_9 = new DcodeString("ISO-8859-9", "ISO-8859-9");
	public static DcodeString windows_1254 = new DcodeString("windows-1254", "windows-1254");
	public static DcodeString x_Johab = new DcodeString("韩语 ", "x-Johab");
	public static DcodeString x_windows_874 = new DcodeString("泰文", "x-windows-874");
	public static DcodeString GB_2312 = new DcodeString("简体中文", "GB2312");
	public static DcodeString Big5 = new DcodeString("繁体中文", "Big5");
	public static DcodeString windows_1256 = new DcodeString("阿拉伯文", "windows-1256");
	
	
	/**
	 * The asc argument is stored as the charset name returned by getCode.
	 */
	public DcodeString(String name, String asc) {
		super();
		this.name = name;
		this.code = asc;
	}

	/**
	 * Package-private, so classes in this package can change the fields without the setters.
	 */
	String name;
	String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String asc) {
		this.code = asc;
	}
}
