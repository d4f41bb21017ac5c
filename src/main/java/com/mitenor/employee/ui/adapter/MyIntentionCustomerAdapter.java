/*
 * Shows a list of intention customers, where each row carries the customer's name, phone number,
 * owner and follow-up status. An owner or status that StringUtils reports as empty is replaced by
 * the "暂无" placeholder. Each row's child views are found once and reused through a ViewHolder
 * stored in the view's tag.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.TeacherLeaderStudents;
import com.mitenor.employee.utils.StringUtils;

import java.util.List;

/**
  * @Des 我的意向客户
  */
public class MyIntentionCustomerAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, held by reference, so later changes the caller makes to it
     * are what getCount and getView read.
     */
    private List<TeacherLeaderStudents.Info> mDataList;
    private Context context;

    public MyIntentionCustomerAdapter(Context context, List<TeacherLeaderStudents.Info> mDataList) {
        //这里的mDataList是从外部获取的List<Info>实例对象
        this.mDataList = mDataList;
        this.context = context;
    }

    /**
     * 获得需要展示的条目数
     */
    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * 获得每个条目的实例对象
     */
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * 获得每个条目的id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * 获得每个条目的视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //这里写了一个静态内部类ViewHolder, 用来重用

        final ViewHolder holder;
        //先判断一下该控件的缓存视图是否存在, 不用每次都创建对象, 节约内存
        if (convertView == null) {
            // Inflation passes no parent, so the new row is built on its own before the list view
            // attaches it.
            holder = new ViewHolder();

            //得到每个条目的视图对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_intention, null);
            //获得相应的视图
            holder.mNameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mThemeText = (TextView) convertView.findViewById(R.id.tv_theme);
            holder.mIntention = (TextView) convertView.findViewById(R.id.tv_intention);
            holder.mIntentionState1Name = (TextView) convertView.findViewById(R.id.tv_intention_state1Name);
            holder.mCourseTime = (TextView) convertView.findViewById(R.id.tv_course_time);
            //将该ViewHolder对象缓存, 实现视图的复用
            convertView.setTag(holder);
        } else {
            //如果某个视图的缓存已存在, 则直接拿来用
            holder = (ViewHolder) convertView.getTag();
        }
        //设置相应的视图
        holder.mNameText.setText(mDataList.get(position).getName());
        // Both branches set the text so that a recycled row never keeps the previous customer's
        // owner. An empty owner name becomes "所属人: 暂无".
        if (!StringUtils.isEmpty(mDataList.get(position).getBelong_user_name())) {
            holder.mIntention.setText("所属人: " + mDataList.get(position).getBelong_user_name());
        } else {
            holder.mIntention.setText("所属人: 暂无");
        }
        // The phone number is placed in the view held as mThemeText.
        holder.mThemeText.setText(mDataList.get(position).getPhone());
        // Follows the same placeholder rule as the owner line: an empty status shows "跟进状态: 暂无".
        if (!StringUtils.isEmpty(mDataList.get(position).getState1Name())) {
            holder.mIntentionState1Name.setText("跟进状态: " + mDataList.get(position).getState1Name());
        } else {
            holder.mIntentionState1Name.setText("跟进状态: 暂无");
        }


        return convertView;
    }

    //定义一个内部类, 用来缓存视图的复用, 提高效率
    static class ViewHolder {
        /**
         * These fields are filled when a row is first inflated and reused on every later bind of
         * that row.
         */
        TextView mNameText;
        TextView mThemeText;
        TextView mIntention;
        TextView mIntentionState1Name;
        TextView mCourseTime;
    }

}
