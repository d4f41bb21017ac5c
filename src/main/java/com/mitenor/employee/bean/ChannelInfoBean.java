package com.mitenor.employee.bean;

import com.mitenor.employee.bean.order.GradeBean;

/**
 * 渠道列表，与年级列表同为 {id, name} 的列表
 */
public class ChannelInfoBean extends GradeBean {
}
