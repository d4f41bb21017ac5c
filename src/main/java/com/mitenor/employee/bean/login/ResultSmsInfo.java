package com.mitenor.employee.bean.login;

import com.mitenor.employee.bean.ResultInfo;

/**
 * 短信验证码接口的返回，data 为提示文字
 */
public class ResultSmsInfo extends ResultInfo {
}
