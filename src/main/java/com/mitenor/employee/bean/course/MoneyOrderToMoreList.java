/*
 * Holds a response that lists orders per student. The outer bean, through BaseJson, wraps a List
 * of Data. Each Data pairs a studentId with an Orders holder, and Orders wraps a List of OrderList
 * entries. Data, Orders and OrderList are all non-static inner classes, so every instance needs an
 * enclosing MoneyOrderToMoreList and is built as outer.new Data() and so on. All setters store and
 * all getters return the same references, with no checks or copies.
 */
package com.mitenor.employee.bean.course;

import com.mitenor.employee.bean.BaseJson;

import java.util.List;

public class MoneyOrderToMoreList extends BaseJson {

	/**
	 * Null until setData is called; an empty list and a null list are separate states that the
	 * caller must handle.
	 */
	private List<Data> data;

	public void setData(List<Data> data) {
		this.data = data;
	}

	public List<Data> getData() {
		return data;
	}

	public class Data {

		/**
		 * This studentId and the studentId inside each OrderList are set independently; nothing
		 * here keeps them equal.
		 */
		private String studentId;
		/**
		 * Reaching an entry takes three steps, getOrders().getOrderList().get(i). Either of the
		 * first two can return null if it was never set.
		 */
		private Orders orders;

		public String getStudentId() {
			return studentId;
		}

		public void setStudentId(String studentId) {
			this.studentId = studentId;
		}

		public void setOrders(Orders orders) {
			this.orders = orders;
		}

		public Orders getOrders() {
			return orders;
		}

	}

	public class Orders {

		private List<OrderList> orderList;

		public void setOrderList(List<OrderList> orderList) {
			this.orderList = orderList;
		}

		public List<OrderList> getOrderList() {
			return orderList;
		}

	}

	/**
	 * OrderList declares the same 23 field names and types as MoneyOrderListBean.Data.OrderList,
	 * but the two are separate types. One cannot be assigned to the other, so moving data between
	 * them means copying field by field. This one is an inner class and does not implement
	 * Serializable.
	 */
	public class OrderList {

		/**
		 * additional_amount, avaliable_amount, old_order_charge, order_charge and total_price are
		 * Strings that the caller must parse. The int, long, float and boolean fields read 0 or
		 * false when unset.
		 */
		private String additional_amount;
		private String avaliable_amount;
		private boolean checked;
		private float cofficient;
		private long contract_start_date;
		private boolean firstItem;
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
		private String order_type;// 导报类型
		private String scheme_name;
		private String studentId;
		private String student_grade;
		private String total_price;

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

		/**
		 * Only firstItem and checked have is-style getters; every other getter uses a get prefix
		 * followed by the exact field name.
		 */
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
