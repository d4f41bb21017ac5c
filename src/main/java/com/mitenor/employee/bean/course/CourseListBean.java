/*
 * Models a response that lists scheduled courses, nested as CourseListBean, then DataEntity, then
 * a list of CoursesAllEntity, each of which may carry a list of CoursePlanList entries. Each
 * nested class is non-static, so every instance is tied to an instance of the class around it and
 * cannot be built without one. Most values are Strings, including counts and times, so callers
 * parse them before any arithmetic or comparison.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

public class CourseListBean extends BaseJson{

	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Build it with bean.new DataEntity() and then set its coursesAll list, which is null until
	 * then.
	 */
	public class DataEntity {
		private List<CoursesAllEntity> coursesAll;

		public List<CoursesAllEntity> getCoursesAll() {
			return coursesAll;
		}

		public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
			this.coursesAll = coursesAll;
		}

		/**
		 * An inner class of DataEntity, so an instance needs a DataEntity, which in turn needs a
		 * CourseListBean.
		 */
		public class CoursesAllEntity {
			/**
			 * A String here, though StudentOrder and DataBean keep course counts as floats, so
			 * parse it before adding hours.
			 */
			private String courseNum;//课时
			private String teacherId;//老师id
			private String teacherName;//老师名字
			private String objId;//排课id
			private String coursePlanId;//排课id
			private String startTime;//上课时间
			private String objName;//课程名字

			private String coursePlanType;//排课类型 oneToOne:一对一,classRoom:上课
			private String typeO2o;
			/**
			 * avaliablePastStartTime and avaliablePastPlanEndTime are longs, while startTime and
			 * endTime are Strings, so comparing a start time with these bounds needs parsing
			 * first.
			 */
			private long avaliablePastStartTime;
			private long avaliablePastPlanEndTime;
			/**
			 * The field is isPast, but its accessors are isPast and setPast, so the bean property
			 * is named past.
			 */
			private boolean isPast;	//是否可排课过去排课课程  true 可 false 不可
			private String endTime;	//谈时间只有直播课和交叉课有谈时间
			private int orderRule;	//0 按规则结课，1 不按规则结课
			/**
			 * Held as a String, while StudentOrder keeps course_property as an int.
			 */
			private String course_property;//课程属性，1一对一，2小班课，3大班课
			/*	交叉课*/
			private String remark;
			private List<CoursePlanList> coursePlanList;	//只有交叉课有此数组节点

			public List<CoursePlanList> getCoursePlanList() {
				return coursePlanList;
			}

			public void setCoursePlanList(List<CoursePlanList> coursePlanList) {
				this.coursePlanList = coursePlanList;
			}

			public String getTypeO2o() {
				return typeO2o;
			}

			public void setTypeO2o(String typeO2o) {
				this.typeO2o = typeO2o;
			}

			public long getAvaliablePastStartTime() {
				return avaliablePastStartTime;
			}

			public void setAvaliablePastStartTime(long avaliablePastStartTime) {
				this.avaliablePastStartTime = avaliablePastStartTime;
			}

			public long getAvaliablePastPlanEndTime() {
				return avaliablePastPlanEndTime;
			}

			public void setAvaliablePastPlanEndTime(long avaliablePastPlanEndTime) {
				this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
			}

			public int getOrderRule() {
				return orderRule;
			}

			public void setOrderRule(int orderRule) {
				this.orderRule = orderRule;
			}

			public String getCourseNum() {
				return courseNum;
			}

			public void setCourseNum(String courseNum) {
				this.courseNum = courseNum;
			}

			public String getTeacherId() {
				return teacherId;
			}

			public void setTeacherId(String teacherId) {
				this.teacherId = teacherId;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public void setTeacherName(String teacherName) {
				this.teacherName = teacherName;
			}

			public String getObjId() {
				return objId;
			}

			public void setObjId(String objId) {
				this.objId = objId;
			}

			public String getCoursePlanId() {
				return coursePlanId;
			}

			public void setCoursePlanId(String coursePlanId) {
				this.coursePlanId = coursePlanId;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getObjName() {
				return objName;
			}

			public void setObjName(String objName) {
				this.objName = objName;
			}

			public String getCoursePlanType() {
				return coursePlanType;
			}

			public void setCoursePlanType(String coursePlanType) {
				this.coursePlanType = coursePlanType;
			}

			public boolean isPast() {
				return isPast;
			}

			public void setPast(boolean past) {
				isPast = past;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public String getCourse_property() {
				return course_property;
			}

			public void setCourse_property(String course_property) {
				this.course_property = course_property;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			/**
			 * An inner class of CoursesAllEntity; its three String ids are stored as given, with
			 * no check that coursePlanId matches the coursePlanId of the enclosing entry.
			 */
			public class CoursePlanList {
				private String coursePlanId;
				/**
				 * orderCourseId is a String here but is typed Object in CourseInfoBean.DataBean.
				 */
				private String orderCourseId;
				private String studentId;

				public String getStudentId() {
					return studentId;
				}

				public void setStudentId(String studentId) {
					this.studentId = studentId;
				}

				public String getCoursePlanId() {
					return coursePlanId;
				}

				public void setCoursePlanId(String coursePlanId) {
					this.coursePlanId = coursePlanId;
				}

				public String getOrderCourseId() {
					return orderCourseId;
				}

				public void setOrderCourseId(String orderCourseId) {
					this.orderCourseId = orderCourseId;
				}
			}

		}
	}
}
