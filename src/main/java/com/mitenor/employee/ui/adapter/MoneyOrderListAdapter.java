/*
 * Binds order entries to paike_order_item rows, with a student's name heading that student's first
 * order. Each row shows order number, teacher level, grade, price per lesson, lesson length and
 * coefficient, plus a radio button that mirrors the item's checked flag. When the shared
 * preference "isOrderActivation" is 1, orders that need activation also show a gray dot that
 * toasts a notice on click. The list grows through upData, and getDate returns the same list
 * object the adapter reads.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.MoneyOrderListBean;
import com.mitenor.employee.utils.SharedPrefsUtil;

import java.util.List;

public class MoneyOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<MoneyOrderListBean.Data.OrderList> date;
	private int orderType = 0;
	private int subjectId = 0;
	private boolean isShow = true;

	public MoneyOrderListAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> date) {
		this.date = date;
		this.context = context;
	}

	public MoneyOrderListAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> date,
			int orderType, int subjectId) {
		this.date = date;
		this.context = context;
		this.orderType = orderType;
		this.subjectId = subjectId;

	}

	public MoneyOrderListAdapter(Context context, List<MoneyOrderListBean.Data.OrderList> date,
			boolean isShow) {
		this.date = date;
		this.context = context;
		this.isShow = isShow;
	}

	/**
	 * Appends each new item, refreshes and returns true. Any exception, such as a null list, makes
	 * it return false; items appended before the exception stay in the list without a refresh.
	 */
	public boolean upData(List<MoneyOrderListBean.Data.OrderList> newdata) {
		boolean success = false;
		try {
			for (MoneyOrderListBean.Data.OrderList data : newdata) {
				date.add(data);
			}
			notifyDataSetChanged(); // 刷新数据
			success = true;
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Returns the backing list itself, not a copy, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	public List<MoneyOrderListBean.Data.OrderList> getDate() {
		return date;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.paike_order_item, null);

			holder.tv_order_list_name = (TextView) convertView
					.findViewById(R.id.tv_order_list_name);
			holder.tv_order_list_sub = (TextView) convertView
					.findViewById(R.id.tv_order_list_sub);
			holder.tv_order_list_xingzhi = (TextView) convertView
					.findViewById(R.id.tv_order_list_xingzhi);
			holder.tv_order_list_coursenum = (TextView) convertView
					.findViewById(R.id.tv_order_list_coursenum);
			holder.tv_order_list_hour_type = (TextView) convertView
					.findViewById(R.id.tv_order_list_hour_type);
			holder.tv_student_name = (TextView) convertView
					.findViewById(R.id.tv_student_name);
			holder.tv_course_state = (TextView) convertView
					.findViewById(R.id.tv_course_state);
			holder.view_order_line = convertView
					.findViewById(R.id.view_order_line);
			holder.view_order_line2 = convertView
					.findViewById(R.id.view_order_line2);
			holder.tv_xishu = (TextView) convertView.findViewById(R.id.tv_xishu);
			// 用于选择订单上课的单选按钮
			holder.rb_checked = (RadioButton) convertView
					.findViewById(R.id.rb_checked_class);
			// 灰色不能点的圆点
			holder.rb_checked_class_gray = convertView
					.findViewById(R.id.rb_checked_class_gray);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 订单激活开启时，未激活的订单展示灰色的圆点
		if (SharedPrefsUtil.getValue("isOrderActivation", -1) == 1) {
			if (date.get(position).getIsNeedActivation() == 1) {
				holder.rb_checked_class_gray.setVisibility(View.VISIBLE);
				holder.rb_checked_class_gray
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(context, "此订单未激活!",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				holder.rb_checked_class_gray.setVisibility(View.GONE);
			}
		}

		// The course state text is hidden on every row.
		holder.tv_course_state.setVisibility(View.GONE);

		// 每个学生的第一条显示姓名和横线
		if (date.get(position).isFirstItem()) {
			holder.tv_student_name.setVisibility(View.VISIBLE);
			holder.tv_student_name.setText(date.get(position).getName());
			holder.view_order_line.setVisibility(View.VISIBLE);
			holder.view_order_line2.setVisibility(View.VISIBLE);
		} else {
			holder.tv_student_name.setVisibility(View.GONE);
			holder.tv_student_name.setText(date.get(position).getName());
			holder.view_order_line.setVisibility(View.GONE);
			holder.view_order_line2.setVisibility(View.GONE);
		}

		holder.tv_order_list_name.setText(date.get(position).getOrder_no());
		holder.tv_order_list_sub.setText(date.get(position)
				.getOrder_teacher_level_name());
		holder.tv_order_list_xingzhi.setText(date.get(position)
				.getStudent_grade());
		holder.tv_order_list_coursenum.setText(date.get(position)
				.getOrder_charge() + "元/节");
		// Order rule 1 means 60-minute lessons and every other value means 40, so rule 2 shows
		// "40分/节".
		holder.tv_order_list_hour_type.setText((date.get(position)
				.getOrder_rule() == 1 ? 60 : 40) + "分/节");
		holder.tv_xishu.setText(date.get(position).getCofficient() + "");
		// The radio button only mirrors the item's checked flag. This adapter sets no listener on
		// it, so the checked state changes only through the data items.
		holder.rb_checked.setChecked(date.get(position).isChecked());
		return convertView;
	}

	/**
	 * Cached views for one row, stored in the row's tag on inflation and read back when the row is
	 * reused.
	 */
	static class ViewHolder {
		public TextView tv_order_list_name;
		public TextView tv_order_list_sub;
		public TextView tv_order_list_xingzhi;
		public TextView tv_order_list_coursenum;
		public TextView tv_order_list_hour_type;
		public TextView tv_student_name;
		public TextView tv_course_state;
		// 用于学生的横线
		public View view_order_line;
		public View view_order_line2;
		// 显示是否可以上课的圆点
		public RadioButton rb_checked;
		public TextView tv_xishu;
		// 不可点击的灰色圆点
		public View rb_checked_class_gray;
	}

}
