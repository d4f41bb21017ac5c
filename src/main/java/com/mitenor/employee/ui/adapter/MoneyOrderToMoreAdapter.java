/*
 * Backs a list of orders where each row shows the order number, teacher level name, student grade,
 * price per lesson, lesson length, coefficient and a checked mark. A student name header with two
 * divider lines appears only on items flagged as the first of their block. When the stored
 * "isOrderActivation" preference equals 1, orders that need activation get a gray overlay that
 * shows a toast when tapped. upData appends further items to the same list and refreshes. Each
 * row's child views are found once and reused through a ViewHolder kept in the view's tag.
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
import com.mitenor.employee.bean.course.MoneyOrderToMoreList;
import com.mitenor.employee.utils.SharedPrefsUtil;

import java.util.List;

public class MoneyOrderToMoreAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's list object itself, kept by reference: getCount, getItem and getView
	 * read it, upData appends to it in place, and getDate hands the same object back.
	 */
	private List<MoneyOrderToMoreList.OrderList> date;
	private boolean isShow = true;
	private int orderType;
	private int subjectId;
	public MoneyOrderToMoreAdapter(Context context,
			List<MoneyOrderToMoreList.OrderList> date) {
		this.date = date;
		this.context = context;
	}
	public MoneyOrderToMoreAdapter(Context context,
								   List<MoneyOrderToMoreList.OrderList> date,int order_type,int subjectId) {
		this.date = date;
		this.context = context;
		this.orderType=order_type;
		this.subjectId=subjectId;

	}

	public MoneyOrderToMoreAdapter(Context context,
			List<MoneyOrderToMoreList.OrderList> date, boolean isShow) {
		this.date = date;
		this.context = context;
		this.isShow = isShow;
	}

	/**
	 * Adds the new items one by one to the end of the existing list, then redraws. Returns false
	 * if anything throws, for example when newdata is null. In that case no redraw happens, and
	 * any items added before the failure stay in the list.
	 */
	public boolean upData(List<MoneyOrderToMoreList.OrderList> newdata) {
		try {
			for (MoneyOrderToMoreList.OrderList data : newdata) {
				date.add(data);
			}
			notifyDataSetChanged();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public List<MoneyOrderToMoreList.OrderList> getDate() {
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
		// The position serves as the id, so an id belongs to a slot rather than to a particular
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row. A recycled row gets its holder back
		// from the tag and skips findViewById.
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
			holder.tv_xishu = (TextView) convertView
					.findViewById(R.id.tv_xishu);
			holder.rb_checked = (RadioButton) convertView
					.findViewById(R.id.rb_checked_class);
			holder.rb_checked_class_gray =  convertView
					.findViewById(R.id.rb_checked_class_gray);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The overlay is handled only when the preference reads 1; it defaults to -1 when unset.
		// Inside that branch, an order whose activation flag is 1 gets a visible gray view whose
		// click shows the "order not activated" toast, and any other order hides it.
		if(SharedPrefsUtil.getValue("isOrderActivation",-1) == 1){
		if (date.get(position).getIsNeedActivation() == 1) {
				holder.rb_checked_class_gray.setVisibility(View.VISIBLE);
				holder.rb_checked_class_gray.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Toast.makeText(context, "此订单未激活!", Toast.LENGTH_SHORT).show();
					}
				});

		} else {
			holder.rb_checked_class_gray.setVisibility(View.GONE);
		}
		}
		holder.tv_course_state.setVisibility(View.GONE);
		// Visibility is set in both branches because a recycled row keeps whatever the previous
		// position left. The name and both divider lines act as a header shown only on an item
		// marked as first.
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
		holder.tv_order_list_sub.setText(date.get(position).getOrder_teacher_level_name());
		holder.tv_order_list_xingzhi.setText(date.get(position).getStudent_grade());
		holder.tv_order_list_coursenum.setText(date.get(position)
				.getOrder_charge() + "元/节");
		// An order_rule of 1 reads as a 60-minute lesson and any other value as 40. For example,
		// an order_rule of 2 shows "40分/节". The charge above gets the "元/节" suffix in the same
		// way.
		holder.tv_order_list_hour_type.setText((date.get(position).getOrder_rule() == 1 ? 60
				: 40) + "分/节");
		// Concatenating with "" produces a String, so the text overload of setText is the one
		// called.
		holder.tv_xishu.setText(date.get(position).getCofficient()+"");
		// The check mark only mirrors the item's stored flag, and nothing in this adapter writes
		// it back.
		holder.rb_checked.setChecked(date.get(position).isChecked());
		return convertView;
	}

	/**
	 * Holds one row's looked-up child views. The gray overlay is typed as a plain View because
	 * only its visibility and click listener are used.
	 */
	static class ViewHolder {
		public TextView tv_order_list_name;
		public TextView tv_order_list_sub;
		public TextView tv_order_list_xingzhi;
		public TextView tv_order_list_coursenum;
		public TextView tv_order_list_hour_type;
		public TextView tv_student_name;
		public TextView tv_course_state;
		public View view_order_line;
		public View view_order_line2;
		public TextView tv_xishu;
		public View rb_checked_class_gray;
		public RadioButton rb_checked;
	}
}
