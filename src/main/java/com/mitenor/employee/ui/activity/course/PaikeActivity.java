/*
 * Shows the courses scheduled for one object, whose objId comes from the launching intent, as
 * month groups in an animated expandable list. It also lets the user mark an eligible course as
 * consumed (消课). getDataFromInter and onRestart both call getUrl, which posts to
 * HttpKit.paikeByObject. A SUCCESS reply is grouped by TimeUtil.getAllTimesPaike into resultData,
 * the state shared with the inner PaikeAdapter. The adapter draws month headers with consumed and
 * scheduled totals, and one course row per child. A row's button opens a confirm dialog and then
 * doPast, which edits resultData in place and refreshes; tapping the row itself opens
 * PaikeInfoActivity.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.BaseJson;
import com.mitenor.employee.bean.course.CourseListBean;
import com.mitenor.employee.bean.course.PaikeListBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 所有排课页面
 */
public class PaikeActivity extends BaseActivity {


    /**
     * These view fields are filled by ViewUtils.inject(this) in initView, after setContentView, so
     * they are null before initView runs.
     */
    @ViewInject(R.id.iv_class_left_back)
    private ImageView iv_class_left_back;

    @ViewInject(R.id.tv_paike_new)
    private TextView tv_paike_new;

    /**
     * Shows the month groups built from resultData, and is hidden when the server returns an empty
     * course list.
     */
    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView el_all_stute;

    @ViewInject(R.id.layout_id)
    private RelativeLayout rlRoot;

    /**
     * Placeholder image shown instead of the list when the reply holds no courses.
     */
    @ViewInject(R.id.no_paike)
    private ImageView no_paike;

    /**
     * Flat course list from the last successful reply; TimeUtil.getAllTimesPaike turns it into
     * resultData.
     */
    private List<CourseListBean.DataEntity.CoursesAllEntity>  date;
    /**
     * Created with the activity, but attached to the list only after a non-empty reply has filled
     * resultData, because every adapter method reads resultData.
     */
    private PaikeAdapter mainAdapter = new PaikeAdapter();
    /**
     * One entry per month group, each holding its course rows and its consumed and scheduled
     * totals; the adapter reads it and doPast changes it in place.
     */
    private List<PaikeListBean> resultData;
    private Context context;
    /**
     * Set from the tapped row's flag when a row is opened; the same flag is also passed in the
     * intent.
     */
    private boolean isPast;
    private float unsatisfy;
    /**
     * Plan type codes; a row whose coursePlanType is in one2One opens the detail page with type 1,
     * and any other type opens it with type 2.
     */
    private ArrayList<String> one2One = new ArrayList<String>();
    private ArrayList<String> one2More = new ArrayList<String>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_paike);
        ViewUtils.inject(this);
        // Stores the parent of the root layout in rootView, a field inherited from BaseActivity.
        rootView = (ViewGroup) rlRoot.getParent();
        context = this;
        one2One.add("1");
        one2One.add("3");
        one2One.add("8");
        one2More.add("2");
        one2More.add("9");
        iv_class_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * First load: an empty parameter map and tag 0.
     */
    @Override
    protected void getDataFromInter() {
        getUrl(new HashMap<String, String>(), "", 0);
    }


    /**
     * Posts the course query and redraws the list from the reply. The url argument is replaced by
     * HttpKit.paikeByObject, and params receives type, an optional flagSearchBySchool and objId.
     * With tag 1 only notifyDataSetChanged runs; with any other tag the adapter is attached again
     * and the list shown. Both callers pass 0.
     */
    private void getUrl(Map<String, String> params, String url, final int tag) {
        // The progress view is hidden on every exit: any reply, an error, or no network.
        showProgress();
        url = HttpKit.paikeByObject;
        params.put("type", "1");

        // flagSearchBySchool=1 is added only when the stored position_id is "79" or "87"; the
        // empty default matches neither.
        if ("79".equals(SharedPrefsUtil.getValue("position_id", "")) || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            params.put("flagSearchBySchool", "1");
        }
        // objId is read from the launching intent on every call, so a reload after onRestart
        // queries the same object.
        params.put("objId", getIntent().getStringExtra("objId"));

        // With no connection no request is sent and the list stays as it was.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(Request.Method.POST, url, CourseListBean.class, JSON.toJSONString(params),
                    new Response.Listener<CourseListBean>() {

                        @Override
                        public void onResponse(CourseListBean response) {
                            hideProgress();
                            // A status other than SUCCESS leaves the list unchanged and shows no
                            // message.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                // The size check below expects getData() and getCoursesAll() to be
                                // non-null on a SUCCESS reply.
                                date = response.getData().getCoursesAll();

                                if (date.size() != 0) {
                                    // resultData must be assigned before the adapter is set or
                                    // notified, since the adapter reads nothing else.
                                    resultData = TimeUtil.getAllTimesPaike(date);
                                    Log.d("Tag", "---获得数据的个数--" + resultData.size());
                                    // With tag 0, as both callers pass, the adapter is set again,
                                    // which rebuilds all rows, and the placeholder is hidden.
                                    if (tag != 1) {
                                        el_all_stute.setAdapter(mainAdapter);
                                        el_all_stute.setVisibility(View.VISIBLE);
                                        no_paike.setVisibility(View.GONE);
                                    } else {
                                        mainAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty list hides the list and shows the placeholder;
                                    // resultData keeps its earlier value.
                                    el_all_stute.setVisibility(View.GONE);
                                    no_paike.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // VolleyErrorHelper.getError turns the Volley error into the toast text.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            // mQueue is inherited from BaseActivity; the listeners above run only when the request
            // completes.
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onRestart() {
        // Fetches the list again whenever the activity comes back from the stopped state, for
        // example after returning from PaikeInfoActivity.
        super.onRestart();
        getUrl(new HashMap<String, String>(), "", 0);
    }

    /**
     * Rounds to two decimals by formatting with ".00" and parsing the text back. For example,
     * 1.456f formats as "1.46" and returns 1.46f, and 3f formats as "3.00" and returns 3.0f.
     * DecimalFormat rounds HALF_EVEN by default. The point is a "." whatever the device's locale,
     * so parseFloat can read the text back.
     */
    private float get1wei(float num) {
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        float aa = Float.parseFloat(decimalFormat.format(num));
        Log.d("Tag", "---传过来的小数--" + num + "--处理后-" + aa);
        return aa;
    }

    /**
     * Adapter over resultData: each PaikeListBean is a group (one month) and each of its course
     * entries is a child. Group and child ids are simply their positions, and hasStableIds returns
     * false.
     */
    class PaikeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        /**
         * Number of courses in the month group.
         */
        @Override
        public int getRealChildrenCount(int groupPosition) {
            return resultData.get(groupPosition).getCourseData().size();
        }

        /**
         * Builds one course row. Rows are reused through ChildViewHolder, so a view that no branch
         * below touches keeps whatever a previous row set on it.
         */
        @Override
        public View getRealChildView(final int groupPosition, final int position, boolean isLastChild, View convertView, final ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.item_all_content, null);
                holder.tv_time_child = (TextView) convertView.findViewById(R.id.tv_time_child);
                holder.tv_paike_obj = (TextView) convertView.findViewById(R.id.tv_paike_obj);
                holder.tv_xiao_state = (TextView) convertView.findViewById(R.id.tv_xiao_state);
                holder.bt_paike_past = (Button) convertView.findViewById(R.id.bt_paike_past);
                holder.tv_paike_teacher = (TextView) convertView.findViewById(R.id.tv_paike_teacher);
                holder.rl_paikeitem = (RelativeLayout) convertView.findViewById(R.id.rl_experience);
                holder.tv_free_course = (TextView) convertView.findViewById(R.id.tv_free_course);
                holder.tv_course_school = (TextView) convertView.findViewById(R.id.tv_course_school);
                holder.tv_course_home = (TextView) convertView.findViewById(R.id.tv_course_home);
                convertView.setTag(holder);

            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Label order: course_property "1", "2" or "3" is checked first, and only if it
            // matches none is coursePlanType used: "3" or "5" gives 试听 and "8" or "9" gives 正课.
            // Example: property "2" with plan type "3" shows 赠课, not 试听. If nothing matches, the
            // text is left as it was.
            if ("1".equals(resultData.get(groupPosition).getCourseData().get(position).getCourse_property())) {
                holder.tv_free_course.setText("正课");
            } else if ("2".equals(resultData.get(groupPosition).getCourseData().get(position).getCourse_property())) {
                holder.tv_free_course.setText("赠课");
            } else if ("3".equals(resultData.get(groupPosition).getCourseData().get(position).getCourse_property())) {
                holder.tv_free_course.setText("返课");
            } else if ("3".equals(resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType()) || "5".equals(resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType())) {
                holder.tv_free_course.setText("试听");
            } else if ("8".equals(resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType()) || "9".equals(resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType())) {
                holder.tv_free_course.setText("正课");
            }
            // typeO2o "1" shows the home tag; "0" or null shows the school tag; any other value
            // leaves both tags as they were.
            String typeO2o = resultData.get(groupPosition).getCourseData().get(position).getTypeO2o();
            if ("1".equals(typeO2o)) {
                holder.tv_course_home.setVisibility(View.VISIBLE);
                holder.tv_course_school.setVisibility(View.INVISIBLE);
            } else if ("0".equals(typeO2o) || typeO2o == null) {
                holder.tv_course_home.setVisibility(View.INVISIBLE);
                holder.tv_course_school.setVisibility(View.VISIBLE);
            }
            // A consumed course gets the grey 已消课 state, and its button is hidden with its
            // listener removed.
            if (true == resultData.get(groupPosition).getCourseData().get(position).isPast()) {
                holder.tv_xiao_state.setTextColor(UIUtils.getColor(R.color.text_ispast));
                holder.tv_xiao_state.setText("已消课");
                holder.tv_xiao_state.setBackgroundResource(R.drawable.shape_ispast_button);
                holder.bt_paike_past.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                holder.bt_paike_past.setOnClickListener(null);
                holder.bt_paike_past.setVisibility(View.GONE);
            } else {
                holder.tv_xiao_state.setTextColor(UIUtils.getColor(R.color.past_color));
                holder.tv_xiao_state.setText("未消课");
                holder.tv_xiao_state.setBackgroundResource(R.drawable.shape_nopast_button);
                // Unconsumed course: startTime is parsed as a long and compared with the row's
                // allowed window. Example: with a window from 1000 to 2000, startTime 1500 gives a
                // blue clickable button, 500 gives a grey button with no listener, and 2500 hides
                // the button. A non-numeric startTime throws NumberFormatException here.
                if (Long.parseLong(resultData.get(groupPosition).getCourseData().get(position).getStartTime()) <= resultData.get(groupPosition).getCourseData().get(position).getAvaliablePastPlanEndTime()
                        && Long.parseLong(resultData.get(groupPosition).getCourseData().get(position).getStartTime()) >= resultData.get(groupPosition).getCourseData().get(position).getAvaliablePastStartTime()) {
                    holder.bt_paike_past.setVisibility(View.VISIBLE);
                    holder.bt_paike_past.setBackgroundResource(R.drawable.shape_login_button_blue);
                    holder.bt_paike_past.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirm message adds a contact hint when the stored role is 1,
                            // which is also the default when no role is stored.
                            final BaseAlertDialog ad = new BaseAlertDialog(PaikeActivity.this, 0, "确定", "取消");
                            ad.setTitle("温馨提示");
                            String message;
                            if (SharedPrefsUtil.getValue("role", 1) == 1)
                                message = "如有疑问请联系班主任,确认消课吗?";
                            else
                                message = "确认消课吗?";
                            ad.setMessage(message);
                            ad.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("Tag", "--消课--");
                                    ad.dismiss();
                                    showProgress();
                                    // Passes the group and child positions so that doPast can
                                    // update this entry on success; the other arguments are read
                                    // from the same entry.
                                    doPast(groupPosition, position, resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType(), resultData.get(groupPosition)
                                            .getCourseData().get(position).getCoursePlanId(), resultData.get(groupPosition).getCourseData().get(position).getStartTime(), resultData.get(groupPosition)
                                            .getCourseData().get(position).getEndTime(), resultData.get(groupPosition).getCourseData().get(position).getObjId());

                                }
                            });
                            ad.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ad.dismiss();
                                }
                            });
                        }
                    });
                } else if (resultData.get(groupPosition).getCourseData().get(position).getAvaliablePastStartTime() > Long.parseLong(resultData.get(groupPosition).getCourseData().get(position).getStartTime())) {
                    holder.bt_paike_past.setVisibility(View.VISIBLE);
                    holder.bt_paike_past.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                    holder.bt_paike_past.setOnClickListener(null);
                } else {
                    holder.bt_paike_past.setVisibility(View.GONE);
                }
            }
            // TimeUtil.getOrderTime formats the start and end strings into the time line.
            holder.tv_time_child.setText("上课时间：" + TimeUtil.getOrderTime(resultData.get(groupPosition).getCourseData().get(position).getStartTime(),
                    resultData.get(groupPosition).getCourseData().get(position).getEndTime()));
            holder.tv_paike_obj.setText(resultData.get(groupPosition).getCourseData().get(position).getObjName());
            // Role 1, also the default, hides the teacher line; any other role sees the teacher
            // name.
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                holder.tv_paike_teacher.setVisibility(View.GONE);
            } else {
                holder.tv_paike_teacher.setVisibility(View.VISIBLE);
                holder.tv_paike_teacher.setText("授课教师：" + resultData.get(groupPosition).getCourseData().get(position).getTeacherName());
            }
            holder.rl_paikeitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   isPast = resultData.get(groupPosition).getCourseData().get(position).isPast();
                    Intent intent = new Intent(PaikeActivity.this, PaikeInfoActivity.class);
                    intent.putExtra("coursePlanId", resultData.get(groupPosition).getCourseData().get(position).getCoursePlanId());
                    intent.putExtra("coursePlanType", resultData.get(groupPosition).getCourseData().get(position).getCoursePlanType());

                    // type is 1 when the plan type is in one2One ("1", "3", "8") and 2 otherwise;
                    // for example, "9" gives 2.
                    intent.putExtra("type", one2One.contains(resultData.get(groupPosition).getCourseData().get(position)
                            .getCoursePlanType()) ? 1 : 2);
                    intent.putExtra("objId", resultData.get(groupPosition).getCourseData().get(position).getObjId());
                    intent.putExtra("startTime", resultData.get(groupPosition).getCourseData().get(position).getStartTime());
                    intent.putExtra("isPast", resultData.get(groupPosition).getCourseData().get(position).isPast());
                    intent.putExtra("from", "Paike");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Reads resultData directly, so the adapter works only after resultData has been set.
         */
        @Override
        public int getGroupCount() {
            return resultData.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return resultData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return resultData.get(groupPosition).getCourseData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Month header: the label, an arrow that follows the expansion state, and totals rounded
         * by get1wei. Example: xiaokeNum 2.5f is formatted as "2.50", parsed back to 2.5f, and
         * shown as 消课2.5, because a float's string form drops the trailing zero.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(PaikeActivity.this, R.layout.item_all_self, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.tv_xiaoke = (TextView) convertView.findViewById(R.id.tv_xiaoke_num);
                holder.tv_paike = (TextView) convertView.findViewById(R.id.tv_paike_num);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.tv_time.setText(resultData.get(groupPosition).getYearMonth());
            // The arrow is set on each bind, because a reused header may have belonged to a group
            // in the other state.
            holder.iv_arrow.setImageResource(isExpanded ? R.mipmap.ic_up : R.mipmap.ic_down);
            holder.tv_xiaoke.setText("消课" + get1wei(resultData.get(groupPosition)
                    .getXiaokeNum()));
            holder.tv_paike.setText("排课" + get1wei(resultData.get(groupPosition)
                    .getPaikeNum()));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Sends the consume request for one course. On SUCCESS it marks the child as past, adds
         * the child's rounded courseNum to the group's consumed total, and refreshes. With no
         * connection it only hides the progress view that the dialog showed.
         */
        public void doPast(final int groupPosition, final int position, String coursePlanType, String coursePlanId, String startTime, String endTime, String objId) {
            if (NetworkUtils.isConnectInternet(PaikeActivity.this)) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("coursePlanType", coursePlanType);
                params.put("omsCoursePlanId", coursePlanId);
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                // groupId is sent only for plan types "2" and "9", and is null otherwise;
                // coursePlanType must be non-null, or equals throws.
                params.put("groupId", (coursePlanType.equals("2") || coursePlanType.equals("9")) ? objId : null);
                // passDevice is "4" for role 1, the default, and "5" for any other role.
                params.put("passDevice", SharedPrefsUtil.getValue("role", 1) == 1 ? "4" : "5");
                GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST,
                        HttpKit.courseBePast, BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                    @Override
                    public void onResponse(BaseJson result) {// 当子线程返回后，回调这个方法，处理UI.
                        if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                            Log.d("Tag", "---消课成功--");
                            Toast.makeText(PaikeActivity.this, "消课成功", Toast.LENGTH_SHORT).show();
                            hideProgress();
                            // Updates the local copy instead of fetching again, so only this row
                            // and its group header change.
                            resultData.get(groupPosition).getCourseData().get(position).setPast(true);
                            PaikeListBean bean=resultData.get(groupPosition);
                            float xiaokeNum = resultData.get(groupPosition).getXiaokeNum();

                            // New total = old total + get1wei(courseNum). Example: total 2.0 with
                            // courseNum "1.5" gives 3.5, shown as 消课3.5. courseNum must parse as a
                            // float, and the sum is not rounded again until the header is drawn.
                            bean.setXiaokeNum(get1wei(Float.parseFloat(resultData.get(groupPosition).getCourseData().get(position).getCourseNum()))+xiaokeNum);
                            mainAdapter.notifyDataSetChanged();
                        } else {
                            // A non-SUCCESS status leaves the course unconsumed, so its button
                            // stays available.
                            hideProgress();
                            Toast.makeText(PaikeActivity.this, "消课失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(PaikeActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
                mQueue.add(request);
            } else {
                hideProgress();
            }
        }

        /**
         * Cached views of a month header row, kept in the row's tag.
         */
        private class GroupViewHolder {
            public TextView tv_time;
            public ImageView iv_arrow;
            public TextView tv_xiaoke;
            public TextView tv_paike;
        }

        /**
         * Cached views of a course row; rl_paikeitem holds the view with id rl_experience, which
         * opens the detail page.
         */
        private class ChildViewHolder {
            public TextView tv_time_child;
            public TextView tv_paike_obj;
            public TextView tv_xiao_state;
            public TextView tv_paike_teacher;
            public TextView tv_free_course;
            public TextView tv_course_home;
            public TextView tv_course_school;
            public Button bt_paike_past;
            public RelativeLayout rl_paikeitem;
        }
    }
}
