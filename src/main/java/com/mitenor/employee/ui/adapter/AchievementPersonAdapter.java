/*
 * Binds achievement-person records to item_achievement_person rows, showing each record's name and
 * ratio. Rows are recycled through a ViewHolder stored as the view's tag, so the two TextViews are
 * looked up only once for each inflated row.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.order.AchievementPersonBean;

import java.util.List;

/**
 * 订单的业绩归属列表：每行一个归属人和他的业绩比例。
 * The detail screens may pass a null list, which shows no rows.
 */
public class AchievementPersonAdapter extends BaseAdapter {

    private List<AchievementPersonBean.DataBean> mDataList;
    private Context context;

    public AchievementPersonAdapter(Context context, List<AchievementPersonBean.DataBean> mDataList) {
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getView or getItem for any
        // position.
        return mDataList == null ? 0 : mDataList.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied when it is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_achievement_person, null);
            holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
            holder.tv_person_ratio = (TextView) convertView.findViewById(R.id.tv_person_ratio);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the texts below are set again.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, because a recycled row still shows the previous
        // record's values.
        holder.tv_person_name.setText(mDataList.get(position).getName());
        holder.tv_person_ratio.setText(mDataList.get(position).getRatio());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_person_name;
        TextView tv_person_ratio;
    }
}
