/*
 * Binds payment records into list rows, showing each record's pay date, amount and handler name.
 * Rows are reused through a ViewHolder kept in the view tag.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.order.ChargeBean;
import com.mitenor.employee.utils.TimeUtil;

import java.util.List;

public class MyPayinfoAdapter extends BaseAdapter{

    private List<ChargeBean.DataBean> mDataList;
    private Context context;

    public MyPayinfoAdapter(Context context,List<ChargeBean.DataBean> mDataList) {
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
        ViewHolder holder=null;
        if(convertView==null){
            holder =new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_my_payinfo,null);
            holder.tv_pay_time=(TextView)convertView.findViewById(R.id.tv_pay_time);
            holder.tv_pay_money=(TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tv_handle_title=(TextView)convertView.findViewById(R.id.tv_handle_title);
            holder.tv_handle_person=(TextView)convertView.findViewById(R.id.tv_handle_person);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // The pay date is turned into a string before TimeUtil.getStrTime3YM formats it.
        holder.tv_pay_time.setText(TimeUtil.getStrTime3YM(String.valueOf(mDataList.get(position).getPayDate())));
        // Whole amounts show without decimals. 300.0 becomes 30000 with remainder 0 and shows
        // "300", while 99.5 becomes 9950 and shows "99.5". Truncation means only the first two
        // decimals decide the branch.
        if((int)(mDataList.get(position).getPayAmount()*100) % 100 == 0){
            holder.tv_pay_money.setText((int)(mDataList.get(position).getPayAmount()*100) / 100+"");
        }else{
            holder.tv_pay_money.setText(mDataList.get(position).getPayAmount()+"");
        }
        holder.tv_handle_person.setText(mDataList.get(position).getName());
        return convertView;
    }

    /**
     * tv_handle_title is found when a row is inflated but is not set in getView, so it keeps the
     * text from the layout.
     */
    static class ViewHolder{
        TextView tv_pay_time;
        TextView tv_pay_money;
        TextView tv_handle_title;
        TextView tv_handle_person;
    }
}
