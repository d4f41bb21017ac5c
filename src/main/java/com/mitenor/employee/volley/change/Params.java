/*
 * Builds JSON request bodies by joining strings, reading the stored user name and the MD5 hash of
 * the stored password from shared preferences on each call, so the current saved login is always
 * used.
 */
package com.mitenor.employee.volley.change;

import com.google.gson.Gson;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.Str2MD5;

/**
 * Volley post请求时的参数
 */
public class Params {
	private Gson g = new Gson();

	/** 返回用户名和密码 */
	public String getCommonParmas() {
		// Yields the credential pair with no enclosing braces so other builders can place it
		// inside a larger object.
		return "\"authname\":\"" + SharedPrefsUtil.getValue("use_name", "") + "\",\"authpw\":\""
				+ Str2MD5.MD5(SharedPrefsUtil.getValue("use_password", "")) + "\"";
	}

	public String getInfo() {
		StringBuffer date = new StringBuffer();
		date.append("{" + "\"authname\":\"" + SharedPrefsUtil.getValue("use_name", "") + "\",\"authpw\":\""
				+ Str2MD5.MD5(SharedPrefsUtil.getValue("use_password", "")) + "\"}");
		return date.toString();
	}
	
	public String getLoginInfo() {
		StringBuffer date = new StringBuffer();
		date.append("{" + "\"username\":\"" + SharedPrefsUtil.getValue("use_name", "") + "\",\"password\":\""
				+ Str2MD5.MD5(SharedPrefsUtil.getValue("use_password", "")) + "\"}");
		return date.toString();
	}	
	
	public String getStudent(int id) {
		StringBuffer date = new StringBuffer();
		// The id goes in as a quoted string, e.g. id 7 gives "user_id":"7".
		date.append("{" + getCommonParmas() + ",\"user_id\":\"" + id + "\"}");
		return date.toString();
	}
	
	public String getUsert(String name,String password,String tel) {
		StringBuffer date = new StringBuffer();
		// Only the new password is hashed; name and tel are inserted as given.
		date.append("{" + getCommonParmas() + ",\"username\":\"" + name + "\",\"password\":\"" + Str2MD5.MD5(password) + "\",\"tel\":\"" + tel + "\"}");
		return date.toString();
	}	


}
