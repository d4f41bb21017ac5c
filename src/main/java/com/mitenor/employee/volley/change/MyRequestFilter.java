/*
 * Cancels each request it is handed directly; returning false keeps the queue from matching it.
 */
package com.mitenor.employee.volley.change;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class MyRequestFilter implements RequestQueue.RequestFilter {

	@Override
	public boolean apply(Request<?> request) {
		request.cancel();
		return false;
	}

}
