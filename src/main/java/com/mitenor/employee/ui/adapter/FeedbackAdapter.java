/*
 * Binds feedback entries to item_feedback rows. Each row shows the student name plus a text and a
 * rating chosen by the tag given to the constructor: tag 1 shows the student comment with the
 * lesson preparation grade, and tag 2 shows the teacher feedback with the teacher grade. Rows
 * reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.course.CoursePlanInfoNew;
import com.mitenor.employee.utils.StringUtils;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private Context context;
	private List<CoursePlanInfoNew.Data.FeedbackAndCommentList> date;
	/**
	 * Selects which text and grade pair a row shows; only 1 and 2 set them, and any other value
	 * sets neither.
	 */
	int typeTag;

	public FeedbackAdapter(Context context,
			List<CoursePlanInfoNew.Data.FeedbackAndCommentList> date, int tag) {
		this.date = date;
		this.context = context;
		this.typeTag = tag;
	}

	public FeedbackAdapter() {
		super();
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
			convertView = View.inflate(context, R.layout.item_feedback, null);
			holder.rb_judge_all = (RatingBar) convertView
					.findViewById(R.id.rb_judge_all);
			holder.tv_feed_content = (TextView) convertView
					.findViewById(R.id.tv_feed_content);
			holder.tv_objname = (TextView) convertView
					.findViewById(R.id.tv_objname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_objname.setText(date.get(position).getCrmStudentName());
		if (typeTag == 1) {
			holder.tv_feed_content
					.setText(date.get(position).getStudentComment());
			// An empty grade sets progress 0. Otherwise the string is parsed as a float and cast
			// to int, so "3.9" becomes 3, and a non-numeric string throws NumberFormatException.
			holder.rb_judge_all
					.setProgress(StringUtils.isEmpty(date.get(position)
							.getLessonPreparationGrade()) ? 0 : (int) Float
							.parseFloat(date.get(position)
									.getLessonPreparationGrade()));
		} else if (typeTag == 2) {
			holder.tv_feed_content.setText(date.get(position)
					.getTeacherFeedback());
			// The teacher grade is parsed and truncated the same way, so "4.5" becomes 4.
			holder.rb_judge_all.setProgress(StringUtils.isEmpty(date.get(
					position).getTeacherGrade()) ? 0 : (int) Float
					.parseFloat(date.get(position).getTeacherGrade()));
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_objname;
		public TextView tv_feed_content;
		public RatingBar rb_judge_all;
	}

}
