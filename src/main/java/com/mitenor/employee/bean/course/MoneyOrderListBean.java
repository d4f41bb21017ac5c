/*
 * Holds one parsed response of order records. The outer bean, through BaseJson, wraps a single
 * Data object. Data carries the jk, jkCount and jkPlanIds values, a wxExist flag and a list of
 * OrderList entries. Every layer is a plain mutable holder: setters store the argument as given
 * and getters hand back the same reference, so nothing here computes, checks or copies values.
 * Callers read data, then orderList, then the fields of each entry.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class MoneyOrderListBean extends BaseJson {
	/**
	 * Null until setData is called; getData then returns whatever was last stored, including null.
	 */
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing
	 * MoneyOrderListBean. Code outside the bean must create one as bean.new Data(); it cannot be
	 * made without an outer instance.
	 */
	public class Data {

		/**
		 * jk and wxExist default to false and jkCount defaults to 0 until set, so an unset value
		 * looks the same as a stored false or 0. jkPlanIds is a plain String and stays null until
		 * set.
		 */
		private boolean jk;
		private int jkCount;
		private String jkPlanIds;
		/**
		 * getOrderList returns this stored list itself, so adding, removing or reordering through
		 * the getter changes this Data. It is null if never set.
		 */
		private List<OrderList> orderList;
		private boolean wxExist;

		public void setJk(boolean jk) {
			this.jk = jk;
		}

		/**
		 * Named getJk rather than isJk, as getWxExist is below; JavaBeans introspection accepts
		 * either form for a boolean property.
		 */
		public boolean getJk() {
			return jk;
		}

		public void setJkCount(int jkCount) {
			this.jkCount = jkCount;
		}

		public int getJkCount() {
			return jkCount;
		}

		public void setJkPlanIds(String jkPlanIds) {
			this.jkPlanIds = jkPlanIds;
		}

		public String getJkPlanIds() {
			return jkPlanIds;
		}

		public void setOrderList(List<OrderList> orderList) {
			this.orderList = orderList;
		}

		public List<OrderList> getOrderList() {
			return orderList;
		}

		public void setWxExist(boolean wxExist) {
			this.wxExist = wxExist;
		}

		public boolean getWxExist() {
			return wxExist;
		}

		/**
		 * Serializable; static, so it keeps no hidden reference to the enclosing Data, which is not
		 * Serializable.
		 */
		public static class OrderList implements Serializable {

			/**
			 * additional_amount, avaliable_amount, old_order_charge, order_charge and total_price
			 * are held as Strings. A caller that does arithmetic must parse them and handle null
			 * or non-numeric text itself.
			 */
			private String additional_amount;
			private String avaliable_amount;
			/**
			 * checked and firstItem default to false and are the only fields here read through
			 * is-style getters.
			 */
			private boolean checked;
			/**
			 * cofficient is a float, so a value such as 0.1 is stored only approximately.
			 * contract_start_date is a long and reads 0 when unset.
			 */
			private float cofficient;
			private long contract_start_date;
			private boolean firstItem;
			/**
			 * grade_id, isNeedActivation and order_rule are ints defaulting to 0, so 0 also means
			 * not set. getIsNeedActivation returns the int as is, not a boolean.
			 */
			private int grade_id;
			private int isNeedActivation;
			private String name;
			private String old_order_charge;
			private String ordcourse_id;
			private String order_category;
			private String order_charge;
			private String order_charging_id;
			private String order_no;
			private int order_rule;
			private String order_teacher_level;
			private String order_teacher_level_name;
			private String order_type;
			private String scheme_name;
			/**
			 * Accessor names follow each field name exactly, so getStudentId sits next to
			 * getStudent_grade and getOrder_no.
			 */
			private String studentId;
			private String student_grade;
			private String total_price;

			public boolean isFirstItem() {
				return firstItem;
			}

			public void setFirstItem(boolean firstItem) {
				this.firstItem = firstItem;
			}

			public boolean isChecked() {
				return checked;
			}

			public void setChecked(boolean checked) {
				this.checked = checked;
			}

			public String getStudentId() {
				return studentId;
			}

			public void setStudentId(String studentId) {
				this.studentId = studentId;
			}

			public int getIsNeedActivation() {
				return isNeedActivation;
			}

			public void setIsNeedActivation(int isNeedActivation) {
				this.isNeedActivation = isNeedActivation;
			}

			public float getCofficient() {
				return cofficient;
			}

			public void setCofficient(float cofficient) {
				this.cofficient = cofficient;
			}

			public String getStudent_grade() {
				return student_grade;
			}

			public void setStudent_grade(String student_grade) {
				this.student_grade = student_grade;
			}

			public String getAdditional_amount() {
				return additional_amount;
			}

			public void setAdditional_amount(String additional_amount) {
				this.additional_amount = additional_amount;
			}

			public String getOrder_no() {
				return order_no;
			}

			public void setOrder_no(String order_no) {
				this.order_no = order_no;
			}

			public String getTotal_price() {
				return total_price;
			}

			public void setTotal_price(String total_price) {
				this.total_price = total_price;
			}

			public String getOrder_charging_id() {
				return order_charging_id;
			}

			public void setOrder_charging_id(String order_charging_id) {
				this.order_charging_id = order_charging_id;
			}

			public String getOrder_teacher_level_name() {
				return order_teacher_level_name;
			}

			public void setOrder_teacher_level_name(String order_teacher_level_name) {
				this.order_teacher_level_name = order_teacher_level_name;
			}

			public String getAvaliable_amount() {
				return avaliable_amount;
			}

			public void setAvaliable_amount(String avaliable_amount) {
				this.avaliable_amount = avaliable_amount;
			}

			public long getContract_start_date() {
				return contract_start_date;
			}

			public void setContract_start_date(long contract_start_date) {
				this.contract_start_date = contract_start_date;
			}

			public String getScheme_name() {
				return scheme_name;
			}

			public void setScheme_name(String scheme_name) {
				this.scheme_name = scheme_name;
			}

			public String getOld_order_charge() {
				return old_order_charge;
			}

			public void setOld_order_charge(String old_order_charge) {
				this.old_order_charge = old_order_charge;
			}

			public String getOrder_category() {
				return order_category;
			}

			public void setOrder_category(String order_category) {
				this.order_category = order_category;
			}

			public String getOrdcourse_id() {
				return ordcourse_id;
			}

			public void setOrdcourse_id(String ordcourse_id) {
				this.ordcourse_id = ordcourse_id;
			}

			public int getGrade_id() {
				return grade_id;
			}

			public void setGrade_id(int grade_id) {
				this.grade_id = grade_id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getOrder_rule() {
				return order_rule;
			}

			public void setOrder_rule(int order_rule) {
				this.order_rule = order_rule;
			}

			public String getOrder_teacher_level() {
				return order_teacher_level;
			}

			public void setOrder_teacher_level(String order_teacher_level) {
				this.order_teacher_level = order_teacher_level;
			}

			public String getOrder_type() {
				return order_type;
			}

			public void setOrder_type(String order_type) {
				this.order_type = order_type;
			}

			public String getOrder_charge() {
				return order_charge;
			}

			public void setOrder_charge(String order_charge) {
				this.order_charge = order_charge;
			}

		}

	}

}
