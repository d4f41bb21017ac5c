/*
 * Provides the server endpoint URLs as public static strings, each built once when the class loads
 * by putting EmployeeConfig.HOST before a path. Entries that end in a slash are prefixes, and the
 * caller adds an id or further path segment to complete them. coursePostHead and coursePostEnd sit
 * on either side of such a segment. coursePDFRoot alone is built on a separate file host rather
 * than on HOST. The fields are not final, so a reassignment anywhere changes the URL for every
 * later reader.
 */
package com.mitenor.employee.config;

public class HttpKit
{

	/**
	 * Plain concatenation, so HOST must not end in a slash, or each path starts with a doubled
	 * one.
	 */
	public static String login = EmployeeConfig.HOST + "/user/staff/login";

	public static String UpdatePassword = EmployeeConfig.HOST + "/user/passwdteacher";

	/**
	 * The trailing slash makes this a prefix: the request URL is this plus a segment the caller
	 * supplies. The same holds for forgetSendSms, sendCheckSms, getTeacher, getStudents,
	 * getDeleteLeads, the month and order entries that end in a slash, and getMedeiaChannel.
	 */
	public static String sendSms = EmployeeConfig.HOST + "/user/register/sms/";

	public static String forgetSendSms = EmployeeConfig.HOST + "/user/forget/sms/";

	/**
	 * Starts with the sendSms path plus check/, so adding the same segment to sendSms or to this
	 * reaches two different endpoints.
	 */
	public static String sendCheckSms = EmployeeConfig.HOST + "/user/register/sms/check/";

	public static String register = EmployeeConfig.HOST + "/user/register";

	public static String getTeacher = EmployeeConfig.HOST + "/teacher/";

	public static String getFriendsNum = EmployeeConfig.HOST + "/invitation/getInvitationCount";

	public static String paikeByObject = EmployeeConfig.HOST + "/student/xueguan/classhours";

	public static String getStudents = EmployeeConfig.HOST + "/student/";

	public static String getStaffStudents = EmployeeConfig.HOST + "/staff/students";

	public static String courseBePast = EmployeeConfig.HOST + "/classHour/appPastCourse";

	public static String coursePlanInfoLea = EmployeeConfig.HOST + "/classHour/xueguan/getCoursePlanDetail";

	// 获取要修改的课程信息 ，修改课程
	public static String courseUpdateDetail = EmployeeConfig.HOST + "/classHour/getAdjustCoursePlanInfo";

	// 获取老师列表 ,修改课程
	public static String getTeacherList = EmployeeConfig.HOST + "/classHour/getTeacherList";

	// 获取课程列表,修改课程
	public static String getSubjectList = EmployeeConfig.HOST + "/classHour/getSubjectByFilter";

	// 修改课程提交,修改课程
	public static String postCourseUpdate = EmployeeConfig.HOST + "/classHour/UpdateCoursePlan";

	// 课程取消,修改课程
	public static String courseCancelPast = EmployeeConfig.HOST + "/classHour/consume";

	// 彻底删除课程,修改课程
	public static String courseBeDelete = EmployeeConfig.HOST + "/classHour/deleteCoursePlan";

	/**
	 * Not derived from HOST: a file path added after this root forms a document URL, and changing
	 * HOST does not move it.
	 */
	public static String coursePDFRoot = "http://7xp08b.com1.z0.glb.clouddn.com/";

	// 布置学案组合,
	public static String coursePostHead = EmployeeConfig.HOST + "/teacher/classhour/studypack/";
	/**
	 * Has no HOST prefix, so it only makes a full URL when placed after coursePostHead plus a
	 * segment: head + "12" + this gives a path ending in /studypack/12/sended.
	 */
	public static String coursePostEnd = "/sended";

	// 获取点评信息
	public static String getCourseFeedback = EmployeeConfig.HOST + "/feedback/getCourseFeedback1v8v1";

	//获取联系人
	public static String getContacts =  EmployeeConfig.HOST + "/contact/getContactList";

	//首页的轮播图
	public static String Bannerlist = EmployeeConfig.HOST + "/info/banner/getBannerlist";

	// 获取主页数据
	public static String getHomeData = EmployeeConfig.HOST + "/staffhome/getHomePageData/2";

	// 员工的线索接口
	public static String getLeadsList = EmployeeConfig.HOST + "/staff/leadsList";

	// 领导的线索接口
	public static String getSchoolLeadsList = EmployeeConfig.HOST + "/staff/schoolLeadsList";

	// 删除线索
	public static String getDeleteLeads = EmployeeConfig.HOST + "/staff/deleteLeads/";

	// 潜客课表接口
	public static String leaderClassTime = EmployeeConfig.HOST + "/classHour/xueguan/month/";

	// 获取订单列表
	public static String getOrderList = EmployeeConfig.HOST + "/order/list";
	// 实收金额接口
	public static String getCharge = EmployeeConfig.HOST + "/order/charge";
	// 课管生效接口
	public static String activeOrder = EmployeeConfig.HOST + "/order/activition";
	// 实收续费接口
	public static String getPayment = EmployeeConfig.HOST + "/order/payment/";
	// 员工业绩信息
	public static String getOrderachievementRatio = EmployeeConfig.HOST + "/order/getOrderachievementRatio";
	// 报名下单接口
	public static String getCourseInfo = EmployeeConfig.HOST + "/order/course/";
	// 详情的接口
	public static String getChargingScheme = EmployeeConfig.HOST + "/order/crmChargingScheme/queryById/";

	// 获取年级列表
	public static String getTeachingGrade = EmployeeConfig.HOST + "/common/teachingGrade";
	// 其他课管的排课
	public static String leaderOtherClassTime = EmployeeConfig.HOST + "/classHour/staff/school/month/";

	// 获取科目列表
	public static String getTeachingSubject = EmployeeConfig.HOST + "/common/teachingSubject";
	public static String getCoursePlan = EmployeeConfig.HOST + "/staff/course_plan/customerStudent";

	// 排课
	// 选择学生路径
	public static String paikeObject = EmployeeConfig.HOST + "/classHour/xueguan/getCoursePlanObjByFilter";

	// 排课提交
	public static String paikeDoPost = EmployeeConfig.HOST + "/classHour/CreatCoursePlan";

	// 课程类型
	public static String paikegetCourseList = EmployeeConfig.HOST + "/classHour/getOrderCourseList";

	// 金额列表
	public static String paikegetMoneyList = EmployeeConfig.HOST + "/classHour/wxClassTime";

	public static String courseCheck = EmployeeConfig.HOST + "/classHour/getLeaderCoursePlans";

	// 根据姓名或手机号查询老师
	public static String getTeacherByNameOrPhone = EmployeeConfig.HOST + "/classHour/getTeacherByNameOrPhone";

	// 排课判断老师有没有课
	public static String checkAddCoursePlanTime = EmployeeConfig.HOST + "/classHour/checkAddCoursePlanTime";

	//确认添加后台
	public static String checkAddBackTopup = EmployeeConfig.HOST + "/order/status/topup/";//续费状态

	/**
	 * Prefix for an order-status check; checkAddBackTopup is the same path with topup/ inserted,
	 * so one segment added to each reaches different endpoints.
	 */
	public static String checkAddBackClassOrder = EmployeeConfig.HOST + "/order/status/";

	//新增线索路径
	public static String getMedeiaChannel = EmployeeConfig.HOST + "/leads/getMedeiaChannelByParentId/";
	/**
	 * getRepeatPhone, getCreate and getUpdate are complete paths under /leads that take no added
	 * segment, unlike getMedeiaChannel just above.
	 */
	public static String getRepeatPhone = EmployeeConfig.HOST + "/leads/repeat";//重复
	public static String getCreate  = EmployeeConfig.HOST + "/leads/create";//新增
	public static String getUpdate  = EmployeeConfig.HOST + "/leads/update";//更新

	//课管排课审核
    public static String stuCounts = EmployeeConfig.HOST + "/staff/studentsCount";
	/**
	 * Ends in the same name as courseCheck but sits under /staff/course_plan instead of
	 * /classHour, so the two are separate endpoints.
	 */
	public static String getLeaderCoursePlans = EmployeeConfig.HOST + "/staff/course_plan/getLeaderCoursePlans";//排课审核列表

	//校长业绩
	public static String getSchoolPerformance = EmployeeConfig.HOST + "/staffhome/school_performance_data";
    //获取部门信息
	public static String getDepartmentInfo = EmployeeConfig.HOST + "/order/getDepartmentInfo";
}
