/*
 * Holds a booking request that carries several CRM order entries. Besides the numeric rule, grade,
 * school, user, subject and type values, it holds a list of CourseTime slots, a list of
 * Coefficients and a list of CrmOrder entries. Fields are declared between their accessors, so the
 * full field set is spread through the class. Every accessor only stores or returns, and CrmOrder,
 * the one nested type, implements Serializable itself.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class PaikeToMorePost extends BaseJson {
    private int order_rule;
    private int grade_id;
    private String typeO2o; // （0排课 1 在线）o2o课程表

    /**
	 * 科目ID
	 */
	private int subjectId;

	public String getTypeO2o() {
		return typeO2o;
	}

	public void setTypeO2o(String typeO2o) {
		this.typeO2o = typeO2o;
	}

	public String getCrmOrderStudentCourseId() {
    return crmOrderStudentCourseId;
}

	public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
		this.crmOrderStudentCourseId = crmOrderStudentCourseId;
	}

	/**
	 * Declared after its accessors; field position has no effect in Java, and the String stays
	 * null until set.
	 */
	private String  crmOrderStudentCourseId;



    /**
     * 充值基数
     */
    private List<Coefficients> coefficients;

    public List<Coefficients> getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(List<Coefficients> coefficients) {
        this.coefficients = coefficients;
    }

    public List<CourseTime> getCoursetime() {
        return coursetime;
    }

    public void setCoursetime(List<CourseTime> coursetime) {
        this.coursetime = coursetime;
    }

    public List<CrmOrder> getCrmOrder() {
        return crmOrder;
    }

    public void setCrmOrder(List<CrmOrder> crmOrder) {
        this.crmOrder = crmOrder;
    }

    /**
     * coursetime and crmOrder are null until set. Their getters return the stored lists, so
     * changes made through them reach this object.
     */
    private List<CourseTime> coursetime;
    private List<CrmOrder> crmOrder;

    public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 0：约正常课，1：约包课
	 */
	private int type;
	private String crmCustomerGroupId;// 客户组id


    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getOrder_rule() {
        return order_rule;
    }

    public void setOrder_rule(int order_rule) {
        this.order_rule = order_rule;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }



    private int schoolId;



	public String getCrmCustomerGroupId() {
		return crmCustomerGroupId;
	}
	public void setCrmCustomerGroupId(String crmCustomerGroupId) {
		this.crmCustomerGroupId = crmCustomerGroupId;
	}

	private int userId;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

    /**
     * crmstudentID	客户档案id
     * ordcourse_id	合同id
     * price	约课金额
     * ChargingId	合同规则
     * TeacherLevelId	师资id
     */
    public static class CrmOrder implements Serializable {
        /**
         * These fields are public and can be read and written directly. Of the six, only
         * ordcourse_id also has a getter; the other five are reached by field access.
         */
        public String crmstudentID;
        public String ordcourse_id;
        public String price;


        /**
         * Leaves all six fields null, for callers that fill them one by one.
         */
        public CrmOrder() {
        }

        /**
         * All six parameters are Strings, so a call with two arguments swapped still compiles. For
         * example, new CrmOrder(a, b, c, d, e, f) stores a as crmstudentID, c as price and f as
         * avaliable_amount, in exactly this order.
         */
        public CrmOrder(String crmstudentID, String ordcourse_id, String price, String ChargingId, String TeacherLevelId, String avaliable_amount) {
            this.crmstudentID = crmstudentID;
            this.ordcourse_id = ordcourse_id;
            this.price = price;
            this.ChargingId = ChargingId;
            this.TeacherLevelId = TeacherLevelId;
            this.avaliable_amount = avaliable_amount;
        }

        //充值规则ID
        public String ChargingId;
        //师资规则ID
        public String TeacherLevelId;
        //剩余消课次数
        public String avaliable_amount;
		public String getOrdcourse_id() {
			return ordcourse_id;
		}

    }

}
