/*
 * Holds app-wide static settings: a logging switch and tag, the text, image and link for sharing,
 * a CDN host, and the API base that HttpKit puts before its paths.
 */
package com.mitenor.employee.config;

public class EmployeeConfig
{
	public static boolean isLogEnabled = false;
	public static String Log_Tag = "app_employee";
	public static String SV_NIU = "7xotem.com2.z0.glb.qiniucdn.com";
	public static String shareTitle = "星辰书院";
	public static String shareContent = "星辰书院，最靠谱的一对一个性化名师辅导。";
	public static String sharePic = "http://www.umeng.com/images/pic/social/integrated_3.png";
	public static String shareUrl = "http://203.0.113.83:89/mobile/index.jsp";
	/**
	 * HttpKit reads this when that class first loads, so reassigning it afterwards leaves
	 * HttpKit's URLs unchanged.
	 */
	public static String HOST = "https://api.school.example";

}
