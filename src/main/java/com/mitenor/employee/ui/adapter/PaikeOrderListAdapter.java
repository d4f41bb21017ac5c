/*
 * Backs a list view of a student's orders to choose from when scheduling. Each row shows one
 * StudentOrder; items flagged isFirstItem also show the student's name and separator lines, so
 * consecutive orders appear grouped under one header. The adapter keeps the caller's list itself:
 * upData appends to it and getStudentOrder returns it, and each row's radio button mirrors its
 * item's isChecked flag, so a selection made on the items shows after the next refresh. Whether
 * unactivated orders are marked is decided by a stored preference read on every bind.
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
import com.mitenor.employee.bean.course.CourseHourListBean;
import com.mitenor.employee.utils.SharedPrefsUtil;

import java.util.List;

public class PaikeOrderListAdapter extends BaseAdapter {
    /**
     * The caller's list itself; upData and getStudentOrder both work on this same object.
     */
    private List<CourseHourListBean.Data.StudentOrder> date;
    private Context context;
    private boolean isShow = true;
    private int orderType;
    private int subjectId;
    private int classType;

    /**
     * orderType, classType and subjectId stay 0 with this constructor.
     */
    public PaikeOrderListAdapter(Context context, List<CourseHourListBean.Data.StudentOrder> date) {
        this.date = date;
        this.context = context;
    }

    public PaikeOrderListAdapter(Context context, List<CourseHourListBean.Data.StudentOrder> date, int orderType, int classType, int subjectId) {
        this.date = date;
        this.context = context;
        this.orderType = orderType;
        this.subjectId = subjectId;
        this.classType = classType;
    }

    public PaikeOrderListAdapter(Context context, List<CourseHourListBean.Data.StudentOrder> date, boolean isShow) {
        this.date = date;
        this.context = context;
        this.isShow = isShow;
    }

    /**
     * 追加数据并刷新列表
     */
    public boolean upData(List<CourseHourListBean.Data.StudentOrder> newdata) {
        // Returns true only after all items are added and the list refreshed; if an exception is
        // thrown, e.g. a null newdata, it is swallowed and false is returned, and any items
        // already added stay without a refresh.
        boolean success = false;
        try {
            for (CourseHourListBean.Data.StudentOrder p : newdata) {
                date.add(p);
            }
            notifyDataSetChanged();
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    //获取学生订单
    public List<CourseHourListBean.Data.StudentOrder> getStudentOrder() {
        // Returns the backing list, so changes made through it show in the rows after
        // notifyDataSetChanged.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.paike_order_item, null);
            holder.rb_checked = (RadioButton) convertView.findViewById(R.id.rb_checked_class);
            holder.tv_order_list_name = (TextView) convertView.findViewById(R.id.tv_order_list_name);
            holder.tv_order_list_sub = (TextView) convertView.findViewById(R.id.tv_order_list_sub);
            holder.tv_order_list_xingzhi = (TextView) convertView.findViewById(R.id.tv_order_list_xingzhi);
            holder.tv_order_list_coursenum = (TextView) convertView.findViewById(R.id.tv_order_list_coursenum);
            holder.tv_order_list_hour_type = (TextView) convertView.findViewById(R.id.tv_order_list_hour_type);
            holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.tv_course_state = (TextView) convertView.findViewById(R.id.tv_course_state);
            holder.view_order_line = convertView.findViewById(R.id.view_order_line);
            holder.view_order_line2 = convertView.findViewById(R.id.view_order_line2);
            holder.tv_xishu = (TextView) convertView.findViewById(R.id.tv_xishu);
            holder.rb_checked_class_gray = convertView.findViewById(R.id.rb_checked_class_gray);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //激活功能控制     1:需要激活
        if (SharedPrefsUtil.getValue("isOrderActivation", -1) == 1) {
            // Orders needing activation get a grey overlay whose tap shows a toast; other orders
            // hide it.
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
        if (subjectId == position) {

        }

        // The name is set in both branches, though it is hidden when the item is not the first of
        // its student.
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
        holder.tv_order_list_name.setText(date.get(position).getCourse_name());
        holder.tv_order_list_sub.setText(date.get(position).getSubject_name());
        // Property codes other than 1 to 4 give null text.
        holder.tv_order_list_xingzhi.setText(getCourseProperty(date.get(position).getCourse_property()));//设置课程性质
        holder.tv_order_list_coursenum.setText("可排" + date.get(position).getPlan_available_num() + "课时");
        // Order rule 1 shows "60分/节"; any other value shows "40分/节".
        holder.tv_order_list_hour_type.setText((date.get(position).getOrder_rule() == 1 ? 60 : 40) + "分/节");
        holder.tv_course_state.setText(getCourseMode(date.get(position).getTeachingStyle()));
        holder.rb_checked.setChecked(date.get(position).isChecked());
        holder.tv_xishu.setText(date.get(position).getCofficient() + "");//系数

        return convertView;
    }

    static class ViewHolder {
        public RadioButton rb_checked;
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
        public View rb_checked_class_gray;//激活功能控制,用于弹出不可选的提示
    }

    //获取课程性质
    private String getCourseProperty(int courseProperty) {
        // Maps 1 to 4 to course kinds, e.g. 2 gives "赠课"; any other code returns null.
        String result = null;
        switch (courseProperty) {
            case 1:
                result = "正课";
                break;
            case 2:
                result = "赠课";
                break;
            case 3:
                result = "返课";
                break;
            case 4:
                result = "试听课";
                break;
        }
        return result;
    }

    //获取课程模式 1、一对一；2、一对二；3、一对三；4、班课；5、其他
    private String getCourseMode(int teachingStyle) {
        // Starting from "其他" means codes outside 1 to 5, e.g. 0 or 6, show the same text as 5.
        String result = "其他";
        switch (teachingStyle) {
            case 1:
                result = "一对一";
                break;
            case 2:
                result = "一对二";
                break;
            case 3:
                result = "一对三";
                break;
            case 4:
                result = "班课";
                break;
            case 5:
                result = "其他";
                break;
        }
        return result;
    }
}
