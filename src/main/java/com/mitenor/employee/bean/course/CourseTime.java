/*
 * Stores a lesson's start and end in milliseconds; it is Serializable so lists of them fit in
 * Intent extras, and weekly copies shift both ends by the same amount.
 */
package com.mitenor.employee.bean.course;

import java.io.Serializable;

/**
 * 一节课的开始与结束时间（毫秒）
 */
public class CourseTime implements Serializable {
	private long start;
	private long end;

	public CourseTime(long start, long end) {
		this.start = start;
		this.end = end;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}
}
