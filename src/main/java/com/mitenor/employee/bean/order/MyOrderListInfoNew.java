/*
 * Parses one page of orders under data.list; each entry keeps ids, labels and counts as text and
 * money amounts as floats. Callers read the fields through the getters, and the class does no
 * conversion.
 */
package com.mitenor.employee.bean.order;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

/**
 * 订单列表
 */
public class MyOrderListInfoNew extends BaseJson {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<OrderSimpleInfo> list;

        public List<OrderSimpleInfo> getList() {
            return list;
        }

        public static class OrderSimpleInfo {
            private String id;//订单id
            private String orderNo;//订单编号
            /**
             * The status is text while orderCategory is an int, so the two are compared in
             * different ways.
             */
            private String orderStatus;//订单状态
            private int orderCategory;//1、2 课程类订单，3 套课订单
            private String orderType;//业绩类型
            /**
             * Kept as raw text; this class gives it no meaning.
             */
            private String masterSlaveRelation;
            private String name;
            /**
             * Text, so leading zeros and symbols are kept.
             */
            private String phone;
            /**
             * A string, the same kind as crmStudentId in OneToOne's group students.
             */
            private String crmStudentId;
            /**
             * The signing date arrives as text, not milliseconds, unlike payDate in ChargeBean.
             */
            private String contractStartDate;//签约时间
            /**
             * Both course totals are text, so compare or add them only after parsing.
             */
            private String totalOriginalNum;//转正前课时
            private String totalCourseNum;//转正后总课时
            /**
             * A single text field, unlike the per-person rows in AchievementPersonBean.
             */
            private String achievementPerson;//订单负责人
            private String orderChargingId;
            private String orderTeacherLevelName;
            /**
             * A string, matching GradeBean ids, so it can be compared with them without
             * conversion.
             */
            private String gradeId;
            /**
             * The amounts are floats and are 0 when a field is missing from the reply.
             */
            private float totalPrice;
            private float realTotalAmount;//客户实际付款
            private float privilegeAmount;//优惠金额
            private float additionalAmount;//订单余额
            private float accountBalance;
            private float payDueAmount;//尾款金额
            private float realPayAmount;

            public String getId() {
                return id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public int getOrderCategory() {
                return orderCategory;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getMasterSlaveRelation() {
                return masterSlaveRelation;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public String getContractStartDate() {
                return contractStartDate;
            }

            public String getTotalOriginalNum() {
                return totalOriginalNum;
            }

            public String getTotalCourseNum() {
                return totalCourseNum;
            }

            public String getAchievementPerson() {
                return achievementPerson;
            }

            public String getOrderChargingId() {
                return orderChargingId;
            }

            public String getOrderTeacherLevelName() {
                return orderTeacherLevelName;
            }

            public String getGradeId() {
                return gradeId;
            }

            public float getTotalPrice() {
                return totalPrice;
            }

            public float getRealTotalAmount() {
                return realTotalAmount;
            }

            public float getPrivilegeAmount() {
                return privilegeAmount;
            }

            public float getAdditionalAmount() {
                return additionalAmount;
            }

            public float getAccountBalance() {
                return accountBalance;
            }

            public float getPayDueAmount() {
                return payDueAmount;
            }

            public float getRealPayAmount() {
                return realPayAmount;
            }
        }
    }
}
