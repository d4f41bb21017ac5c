/*
 * Binds a list of course info items to item_courseinfo rows, showing course name, subject,
 * original count and actual price. The two numbers go through handleNumber, which drops a zero
 * fractional part. Rows reuse inflated views through a ViewHolder stored in the view's tag.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseInfoBean;

import java.util.List;

public class CourseinfoAdapter extends BaseAdapter {
	private List<CourseInfoBean.DataBean> mDataList;
	private Context context;
	public CourseinfoAdapter(Context context,
			List<CourseInfoBean.DataBean> courseInfoData) {
		mDataList = courseInfoData;
		this.context = context;
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_courseinfo, null);
			holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_unit_price = (TextView) convertView.findViewById(R.id.tv_unit_price);
			holder.tv_course_num = (TextView) convertView.findViewById(R.id.tv_course_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_class_name.setText(mDataList.get(position).getCourseName());
		holder.tv_subject.setText(mDataList.get(position).getSubjectName());
		holder.tv_course_num.setText(handleNumber(mDataList.get(position).getOriginalNum()));
		holder.tv_unit_price.setText(handleNumber(mDataList.get(position).getActualPrice()));
		return convertView;
	}

	/**
	 * Multiplies by 100 and takes the remainder to test the first two decimals. For 12.0, 1200 %
	 * 100 = 0, so "12.0" is cut at the dot to "12"; for 12.5 the remainder is 50, so the value
	 * stays "12.5".
	 */
	private String handleNumber(float data) {
		float temp = data*100%100;
		if(temp == 0){
			return Float.toString(data).split("\\.")[0];
		}else{
			return Float.toString(data);
		}
	}

	static class ViewHolder{
		TextView tv_class_name;
		TextView tv_subject;
		TextView tv_unit_price;
		TextView tv_course_num;
	}
}
