package com.mitenor.employee.bean.login;

import com.mitenor.employee.bean.BaseJson;

/**
 * 注册（及删除意向客户）的返回，只有 status 与 error
 */
public class ResultRegInfo extends BaseJson {
}
