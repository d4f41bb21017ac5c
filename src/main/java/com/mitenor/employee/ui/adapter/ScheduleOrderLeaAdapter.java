/*
 * Binds one ListView row per course entity: getView inflates item_schedule_order_lea only when no
 * recycled row is passed in, and it caches the six TextViews in a ViewHolder stored as the row's
 * tag. Each call rewrites every field of the row, because a recycled row still shows the course it
 * held before. The course-type label comes from getPropertyText. Teacher visibility depends on the
 * role in SharedPrefsUtil, which is read again for each row that is bound.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;

import java.util.List;

/**
 * 学管课程表某一天的课程列表。One row per course plan, labelled as PaikeActivity labels its rows,
 * without the 消课 button; clicks are handled by the list's item listener.
 */
public class ScheduleOrderLeaAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept as given, not copied, so later changes to it show after
	 * notifyDataSetChanged. A null list is allowed here.
	 */
	private List<CoursesAllEntity> date;

	public ScheduleOrderLeaAdapter(Context context, List<CoursesAllEntity> date) {
		this.date = date;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return date == null ? 0 : date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the ListView has no recycled row to hand over. Otherwise
		// the holder set by setTag is read back, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_schedule_order_lea, null);
			holder.tv_lea_time = (TextView) convertView.findViewById(R.id.tv_lea_time);
			holder.tv_lea_obj = (TextView) convertView.findViewById(R.id.tv_lea_obj);
			holder.tv_lea_teacher = (TextView) convertView.findViewById(R.id.tv_lea_teacher);
			holder.tv_lea_property = (TextView) convertView.findViewById(R.id.tv_lea_property);
			holder.tv_lea_way = (TextView) convertView.findViewById(R.id.tv_lea_way);
			holder.tv_lea_state = (TextView) convertView.findViewById(R.id.tv_lea_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoursesAllEntity course = date.get(position);
		holder.tv_lea_time.setText("上课时间：" + TimeUtil.getOrderTime(course.getStartTime(), course.getEndTime()));
		holder.tv_lea_obj.setText(course.getObjName());
		holder.tv_lea_property.setText(getPropertyText(course));
		// typeO2o "1" 到家上课, otherwise 校区上课
		holder.tv_lea_way.setText("1".equals(course.getTypeO2o()) ? "到家上课" : "校区上课");
		// Both branches set colour, text and background, so a recycled row never keeps the other
		// state's look.
		if (course.isPast()) {
			holder.tv_lea_state.setTextColor(UIUtils.getColor(R.color.text_ispast));
			holder.tv_lea_state.setText("已消课");
			holder.tv_lea_state.setBackgroundResource(R.drawable.shape_ispast_button);
		} else {
			holder.tv_lea_state.setTextColor(UIUtils.getColor(R.color.past_color));
			holder.tv_lea_state.setText("未消课");
			holder.tv_lea_state.setBackgroundResource(R.drawable.shape_nopast_button);
		}
		// Role 1 (teacher) does not see the teacher name, as in PaikeActivity.
		if (SharedPrefsUtil.getValue("role", 1) == 1) {
			holder.tv_lea_teacher.setVisibility(View.GONE);
		} else {
			holder.tv_lea_teacher.setVisibility(View.VISIBLE);
			holder.tv_lea_teacher.setText("授课教师：" + course.getTeacherName());
		}
		return convertView;
	}

	/**
	 * course_property "1" 正课, "2" 赠课, "3" 返课; else plan type "3"/"5" 试听, "8"/"9" 正课.
	 */
	private String getPropertyText(CoursesAllEntity course) {
		// course_property is checked first and wins over the plan type: property "2" with plan
		// type "3" gives 赠课, not 试听. When neither field matches, for example property null and
		// plan type "4", the label is an empty string.
		if ("1".equals(course.getCourse_property())) {
			return "正课";
		} else if ("2".equals(course.getCourse_property())) {
			return "赠课";
		} else if ("3".equals(course.getCourse_property())) {
			return "返课";
		} else if ("3".equals(course.getCoursePlanType()) || "5".equals(course.getCoursePlanType())) {
			return "试听";
		} else if ("8".equals(course.getCoursePlanType()) || "9".equals(course.getCoursePlanType())) {
			return "正课";
		}
		return "";
	}

	/**
	 * Holds the row's views so that they are looked up once per inflated row.
	 */
	static class ViewHolder {
		public TextView tv_lea_time;
		public TextView tv_lea_obj;
		public TextView tv_lea_teacher;
		public TextView tv_lea_property;
		public TextView tv_lea_way;
		public TextView tv_lea_state;
	}
}
