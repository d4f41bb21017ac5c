/*
 * Shows one teacher name per row for choosing a teacher. Later pages are appended through upData,
 * which grows the list the adapter was built with. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.TeacherListBean;

import java.util.List;

/**
 * 排课选择老师的列表
 */
public class TeachListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is held, so upData also adds to that list.
	 */
	private List<TeacherListBean.Data.TeacherList> date;

	public TeachListAdapter(Context context, List<TeacherListBean.Data.TeacherList> date) {
		this.date = date;
		this.context = context;
	}

	/**
	 * Appends a later page to the adapter's own list and refreshes. It returns false only if adding
	 * or refreshing throws.
	 */
	public boolean upData(List<TeacherListBean.Data.TeacherList> newdata) {
		boolean success = false;
		try {
			// A null newdata throws inside the try, and the method returns false. If an add fails
			// partway, the items already added stay in the list, but no refresh is triggered.
			for (TeacherListBean.Data.TeacherList data : newdata) {
				date.add(data);
			}
			notifyDataSetChanged(); // 刷新数据
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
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
		// A row is inflated only when none is recycled. Each bind sets the name again, so a reused
		// row shows the right teacher.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_teach_list, null);
			holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_teacher_name.setText(date.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_teacher_name;
	}
}
