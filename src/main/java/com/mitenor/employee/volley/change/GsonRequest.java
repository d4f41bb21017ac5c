package com.mitenor.employee.volley.change;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.VolleyUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 使用gson解析 网络请求
 */
public class GsonRequest<T> extends Request<T> {

	/** 转换器 */
	private final Gson mGson;

	private final Class<T> mClazz;
	private final Response.Listener<T> mListener;

	/**
	 * Raw request body, sent by getBody as UTF-8 bytes exactly as given; null means the request
	 * sends no body.
	 */
	private String parmas;

	/** 编码 */
	protected static final String PROTOCOL_CHARSET = "utf-8";

	/**
	 * Make a request with the given method and body and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(int method, String url, Class<T> clazz, String parsms, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mGson = new Gson();
		this.mClazz = clazz;
		this.parmas = parsms;
		mListener = listener;
		L.e("YWedu", url + parsms);
	}

	/**
	 * Make a prams's url request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * @param params
	 *            Map[String, String] of params to be used in the request
	 * 
	 */
	public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// The map is turned into the URL by VolleyUtils.getGetParams, and the body stays null.
		this(Method.GET, VolleyUtils.getGetParams(Method.GET, url, params), clazz, null, listener,
				errorListener);
		L.e("YWedu", VolleyUtils.getGetParams(Method.GET, url, params));
	}


	/**
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * @param sms
	 * 
	 */
	public GsonRequest(String url, Class<T> clazz, String sms, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// sms is appended to url exactly as given, with no separator or encoding added.
		this(Method.GET, url + sms, clazz, null, listener, errorListener);
		L.e("YWedu", url + sms);
	}

	/**
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 * 
	 */
	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// This form issues a PUT, and the body is null.
		this(Method.PUT, url, clazz, null, listener, errorListener);
		L.e("YWedu", url + "put");
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] paramsss = null;
		try {
			L.e("YWedu",
					"parmas ====" + (parmas == null ? null : parmas.getBytes(PROTOCOL_CHARSET).toString()));
			// A null params string yields a null body rather than an empty array.
			paramsss = parmas == null ? null : parmas.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			L.e("YWedu", parmas + "---" + e.toString());
		}
		return paramsss;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Authorization is added only when a non-empty token is stored, and its value is the
		// stored token with nothing prepended.
		if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", null))) {
			headers.put("Authorization", SharedPrefsUtil.getValue("token", null));
		}
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		headers.put("Referer", "mitenor");
		L.e("header", headers.toString());
		return headers;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// An empty response body counts as success with a null result, so listeners must
			// accept null.
			if (response == null || jsonString == null || "".equals(jsonString)) {
				return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
			}
			L.e("YWedu", "返回字符串--" + jsonString);
			return Response.success(mGson.fromJson(jsonString, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			L.e("YWedu", "json解析异常");
			return Response.error(new ParseError(e));
		}
	}

	/** 忽略传入的策略，固定 30 秒超时且不重试 */
	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// Volley's Request constructor also calls this method, so its default policy is replaced
		// from the start. With 0 retries, each request gets a single 30000 ms attempt.
		super.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		return this;
	}
}
