/*
 * Lists one-to-one intention students with their scheduled and attended hours, and starts
 * scheduling from a button on each row. A click copies that row's grade, school, name and id into
 * adapter fields, then requests the student's available plan hours using the row's ext value. The
 * response callback reads those fields to launch DoIntentionPaikeActivity, or shows a tip dialog
 * when no hours are left. The adapter's context must be a BaseActivity, because its request queue
 * and progress control are used.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.CoursePlan;
import com.mitenor.employee.bean.course.IntentionObject;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.home.DoIntentionPaikeActivity;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentionObjectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list, appended to in place by addDate; getCount, getItem and getView all read it
	 * directly.
	 */
	private List<IntentionObject.Data.OneToOneList> date;
	private String courseNum;
	private int gradeId;
	private int schoolId;
	private String stuName;
	private String crmCustomerStudentId;

	public IntentionObjectAdapter(Context context,
			List<IntentionObject.Data.OneToOneList> data) {
		this.date = data;
		this.context = context;
	}

	/**
	 * Appends every item in order, refreshes the list once and returns how many were added, so a
	 * three-item list returns 3. A null argument throws NullPointerException before anything
	 * changes.
	 */
	public int addDate(List<IntentionObject.Data.OneToOneList> addDAta) {
		int count = 0;
		for (IntentionObject.Data.OneToOneList dt : addDAta) {
			count++;
			date.add(dt);
		}
		notifyDataSetChanged();
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_intention_object,
					null);
			holder.tv_intention_course = (TextView) convertView
					.findViewById(R.id.tv_intention_course);
			holder.tv_intention_ext = (TextView) convertView
					.findViewById(R.id.tv_intention_ext);
			holder.tv_intention_name = (TextView) convertView
					.findViewById(R.id.tv_intention_name);
			holder.tv_intention_past = (TextView) convertView
					.findViewById(R.id.tv_intention_past);
			// 去排课的按钮
			holder.bt_do_paike = (Button) convertView
					.findViewById(R.id.bt_do_paike);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_intention_ext.setText(date.get(position).getObjExt());
		holder.tv_intention_name.setText(date.get(position).getObjName());

		// A missing past count shows 0, as a missing count does. A value ending in ".0" is shown
		// without its decimal part, so "8.0" becomes "8".
		if (date.get(position).getCourseNum() != null) {
			holder.tv_intention_past.setText("已排课时："
					+ (date.get(position).getCourseNum().endsWith(".0") ? date
							.get(position).getCourseNum().split("[.]")[0] : date
							.get(position).getCourseNum()));
			holder.tv_intention_course.setText("已上课时："
					+ (date.get(position).getCourseNumPast() == null ? "0"
							: date.get(position).getCourseNumPast().endsWith(".0") ? date
							.get(position).getCourseNumPast().split("[.]")[0]
							: date.get(position).getCourseNumPast()));
		} else {
			holder.tv_intention_past.setText("已排课时：0");
			holder.tv_intention_course.setText("已上课时：0");
		}
		// A new listener is set on every bind, so a recycled row's button always acts on the
		// position that row currently shows.
		holder.bt_do_paike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// These fields carry the clicked row's values to the response callback, which runs
				// later. The launched screen receives whatever values the latest click stored.
				courseNum = date.get(position).getCourseNum();
				gradeId = date.get(position).getGradeId();
				schoolId = date.get(position).getSchoolId();
				stuName = date.get(position).getObjName();
				crmCustomerStudentId = date.get(position).getObjId();
				getLeaderCoursePlans(date.get(position).getObjExt());
			}
		});
		return convertView;
	}

	// 获取排课时数
	private float coursePlanNum;

	/**
	 * Sends studentPhone to the getLeaderCoursePlans endpoint through the activity's mQueue. Only
	 * a non-empty status equal to "SUCCESS" counts as success.
	 */
	private void getLeaderCoursePlans(String studentPhone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentPhone", studentPhone);
		GsonRequest<CoursePlan> request = new GsonRequest<CoursePlan>(
				HttpKit.getLeaderCoursePlans, CoursePlan.class, params,
				new Response.Listener<CoursePlan>() {
					public void onResponse(CoursePlan result) {
						if (!StringUtils.isEmpty(result.getStatus())
								&& result.getStatus().equals("SUCCESS")) {
							coursePlanNum = result.getData()
									.getPlan_available_num();
							// Zero or negative available hours show the tip dialog instead of
							// opening the scheduling screen, which receives the count as a float
							// extra.
							if (coursePlanNum <= 0) {
								popTipDialog("可排课时已用完");
							} else {
								context.startActivity(new Intent(context,
										DoIntentionPaikeActivity.class)
										.putExtra("coursePlanNum",
												coursePlanNum)
										.putExtra("gradeId", gradeId)
										.putExtra("schoolId", schoolId)
										.putExtra("stuName", stuName)
										.putExtra("crmCustomerStudentId",
												crmCustomerStudentId));
							}
							L.e("MyTest", coursePlanNum + "");
						} else {
							((BaseActivity) context).hideProgress();
							Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						((BaseActivity) context).hideProgress();
						Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
		((BaseActivity) context).mQueue.add(request);
	}

	/**
	 * Shows a one-button tip with the given reason; the confirm button only logs and dismisses the
	 * dialog.
	 */
	public void popTipDialog(String reason) {
		// BaseAlertDialog shows itself as it is built; the lines below set its texts and button.
		final BaseAlertDialog ad = new BaseAlertDialog(context, 1, "知道了", "");
		ad.setTitle("提示");
		ad.setMessage(reason);
		ad.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Tag", "--排课提示--");
				ad.dismiss();
			}
		});
	}

	static class ViewHolder {
		public TextView tv_intention_ext;
		public TextView tv_intention_name;
		public TextView tv_intention_course;
		public TextView tv_intention_past;
		public Button bt_do_paike;
	}
}
