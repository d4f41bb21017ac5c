package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

/**
 * 课件浏览回传的返回，只有 status 与 error
 */
public class PostBack extends BaseJson {
}
