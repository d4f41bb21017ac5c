/*
 * Binds a teacher's students into list rows showing name, phone, order count, remaining class
 * hours and remaining amount. getView reuses rows through a ViewHolder in the view tag and formats
 * numbers so that whole values show without decimals.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.TeacherLeaderStudents;

import java.util.List;

public class MyStudentAdapter extends BaseAdapter{
    private Context context;
    private List<TeacherLeaderStudents.Info> mDataList;
    public MyStudentAdapter(Context context, List<TeacherLeaderStudents.Info> mDataList) {
        this.mDataList=mDataList;
        this.context=context;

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
        if(convertView==null){
            holder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_my_student,null);
            holder.mNameText=(TextView) convertView.findViewById(R.id.tv_name);
            holder.mThemeText = (TextView) convertView.findViewById(R.id.tv_theme);
            holder.mOrderNum=(TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_last_time=(TextView)convertView.findViewById(R.id.tv_last_time);
            holder.mLastMoney = (TextView) convertView.findViewById(R.id.tv_last_money);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The tv_theme view, held as mThemeText, is filled with the phone number.
        holder.mNameText.setText(mDataList.get(position).getName());
        holder.mOrderNum.setText("订单数： "+mDataList.get(position).getOrder_quantity());
        holder.mThemeText.setText(mDataList.get(position).getPhone());
        String totalCourseNum = mDataList.get(position).getClassHour();
        // An empty class-hour value shows no hours, as a new row does.
        if(!TextUtils.isEmpty(totalCourseNum)){
            String end_num;
            // Hours are truncated to one decimal. "8.0" becomes 80 with remainder 0 and shows "8",
            // while "7.25" becomes 72 and shows "7.2". A non-numeric value makes Float.valueOf
            // throw NumberFormatException.
            if((int)(Float.valueOf(totalCourseNum)*10.0f) % 10 == 0){
                end_num = (int)(Float.valueOf(totalCourseNum)*10.0f) / 10 + "";
            }else{
                end_num = (int)(Float.valueOf(totalCourseNum)*10.0f) / 10.0 + "";
            }
            holder.tv_last_time.setText("剩余课时： "+end_num);
        }else{
            holder.tv_last_time.setText("");
        }

        // Whole amounts drop their decimals. 500.0 becomes 50000 with remainder 0 and shows "500",
        // while 45.5 becomes 4550 and shows "45.5".
        if((int)(mDataList.get(position).getAdditionalAmount()*100) % 100 == 0){
            holder.mLastMoney.setText("剩余金额： "+(int)(mDataList.get(position).getAdditionalAmount()*100) / 100);
        }else{
            holder.mLastMoney.setText("剩余金额： "+mDataList.get(position).getAdditionalAmount());
        }

        return convertView;
    }

    /**
     * Holds the five TextViews found when a row is first inflated, so rebinding a recycled row
     * skips findViewById.
     */
    static class ViewHolder{
        TextView mNameText;
        TextView mThemeText;
        TextView mOrderNum;
        TextView tv_last_time;
        TextView mLastMoney;
    }

}
