/*
 * Binds a list of order summaries into ListView rows, turning status codes and amounts into labels
 * and choosing for each row which action buttons appear. getView sets button visibility from the
 * order status and the stored position_id preference. It then wires click listeners that open
 * ChargeActivity or ChargeBackActivity with the row's order data, or confirm an audit in a dialog
 * that calls doAudit. doAudit sends a PUT request through the hosting BaseActivity's request queue
 * and, when the status is SUCCESS, starts MyOrderActivity. The adapter keeps the caller's list by
 * reference, and the audit path needs its context to be a BaseActivity.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.BaseJson;
import com.mitenor.employee.bean.order.MyOrderListInfoNew;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.order.ChargeActivity;
import com.mitenor.employee.ui.activity.order.ChargeBackActivity;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row count and items come straight from mDataList, and item ids are plain positions, so an id
 * changes whenever the list is reordered.
 */
public class MyOrderOnAdapter extends BaseAdapter{

    /**
     * Stored by reference, not copied, so edits the caller makes to this list are what the rows
     * show the next time they are bound.
     */
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>  mDataList;
    /**
     * Used to inflate rows, start activities and show toasts, and cast to BaseActivity in doAudit,
     * so it must be a BaseActivity whenever an audit runs.
     */
    private Context context;

    public MyOrderOnAdapter(Context context, List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mDataList) {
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

    /**
     * position is final because the click listeners capture it and read the list entry when
     * clicked, not when bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A recycled row brings back the ViewHolder stored in its tag, so each field set below
        // must be set on every call or text and visibility from a previous order stay on screen.
        if(convertView==null){
            holder =new ViewHolder();
            // Inflating with a null parent means the root layout parameters in item_my_order are
            // not applied from a parent.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_my_order,null);
            holder.tv_order_state=(TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tv_order_time=(TextView)convertView.findViewById(R.id.tv_order_time);
            holder.tv_student_name=(TextView)convertView.findViewById(R.id.tv_student_name);
            holder.tv_student_phone=(TextView)convertView.findViewById(R.id.tv_student_phone);
            holder.tv_order_first=(TextView)convertView.findViewById(R.id.tv_order_first);
            holder.tv_order_second=(TextView)convertView.findViewById(R.id.tv_order_second);
            holder.tv_charge=(TextView)convertView.findViewById(R.id.tv_charge);
            holder.tv_order_audit=(TextView)convertView.findViewById(R.id.tv_order_audit);
            holder.tv_charge_back=(TextView)convertView.findViewById(R.id.tv_charge_back);
            holder.tv_master_slave=(TextView)convertView.findViewById(R.id.tv_master_slave);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        //  【订单状态】1：录入订单 2：支付定金 3：审核通过 5：已退单 6:已转课 8：已结课
        //  9:已退费  10:退费中
        //  11:转课中
        // 14:未签约  15:结转中
        if("1".equals(mDataList.get(position).getMasterSlaveRelation())){
            // Relation "1" is labelled main contract, "2" supplementary contract, and any other
            // value, null included, unmarked.
            holder.tv_master_slave.setText("主合同");
        }else if("2".equals(mDataList.get(position).getMasterSlaveRelation())){
            holder.tv_master_slave.setText("附合同");
        }else{
            holder.tv_master_slave.setText("未标记");
        }

        // Maps the status string to its label; a code not listed here leaves the label as it was.
        if("1".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("录入订单");
        }else if("2".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("支付定金");
        }else if("3".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("审核通过");
        }else if("5".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("已退单");
        }else if("6".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("已转课");
        }else if("8".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("已结课");
        }else if("9".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("已退费");
        }else if("10".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("退费中");
        }else if("11".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("转课中");
        }else if("14".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("未签约");
        }else if("15".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_state.setText("结转中");
        }

        // Because of the third test, the charge button shows for every status except "14", null
        // included; only "14" hides all three action buttons.
        if("1".equals(mDataList.get(position).getOrderStatus()) || "2".equals(mDataList.get(position).getOrderStatus())
                || !"14".equals(mDataList.get(position).getOrderStatus())){

            holder.tv_charge.setVisibility(View.VISIBLE);
            holder.tv_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Amount extras are added only for statuses "1" and "2"; for any other status
                    // ChargeActivity receives just the status, order number and id.
                    Intent intent = new Intent(MyOrderOnAdapter.this.context, ChargeActivity.class);
                    intent.putExtra("paystatus", mDataList.get(position).getOrderStatus());
                    intent.putExtra("orderNo",mDataList.get(position).getOrderNo());
                    intent.putExtra("id", mDataList.get(position).getId());
                    if("1".equals(mDataList.get(position).getOrderStatus()) || "2".equals(mDataList.get(position).getOrderStatus())){
                        intent.putExtra("payDueAmount",mDataList.get(position).getPayDueAmount());
                        intent.putExtra("realTotalAmount",mDataList.get(position).getRealTotalAmount());
                        intent.putExtra("realPayAmount",mDataList.get(position).getRealPayAmount());
                    }
                    MyOrderOnAdapter.this.context.startActivity(intent);
                }
            });

            // Audit and charge-back buttons appear only when the saved position_id is "6" and the
            // status is "1" or "2"; in every other case both are hidden.
            if(SharedPrefsUtil.getValue("position_id","").equals("6") && ("1".equals(mDataList.get(position).getOrderStatus())
                    || "2".equals(mDataList.get(position).getOrderStatus()))) {

                holder.tv_order_audit.setVisibility(View.VISIBLE);
                holder.tv_order_audit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Audit needs a non-empty order number and a pay-due amount of zero or
                        // less; for example 0.0 opens the dialog, while 0.01 shows the toast
                        // instead.
                        if(!StringUtils.isEmpty(mDataList.get(position).getOrderNo()) && !(mDataList.get(position).getPayDueAmount() > 0)) {
                            final BaseAlertDialog ad = new BaseAlertDialog(MyOrderOnAdapter.this.context, 0, "是", "否");
                            ad.setTitle("温馨提示");
                            ad.setMessage("是否确认审核通过?");
                            ad.setPositiveButton("是", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { // 确认审核通过
                                    Log.d("Tag", "--审核--");
                                    ad.dismiss();
                                    // The dialog is dismissed before the request starts, and the
                                    // category, id and order number are read from the list at
                                    // click time.
                                    doAudit(mDataList.get(position).getOrderCategory(), mDataList.get(position).getId(),
                                            mDataList.get(position).getOrderNo());
                                }
                            });
                            ad.setNegativeButton("否", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ad.dismiss();
                                }
                            });
                        }else{
                            Toast.makeText(MyOrderOnAdapter.this.context, "合同号未填写或尾款未结清，不可审核", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.tv_charge_back.setVisibility(View.VISIBLE);
                holder.tv_charge_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The charge-back screen receives status, order number, category, id and
                        // both real amounts for the clicked row.
                        Intent intent = new Intent(MyOrderOnAdapter.this.context, ChargeBackActivity.class);
                        intent.putExtra("paystatus", mDataList.get(position).getOrderStatus());
                        intent.putExtra("orderNo", mDataList.get(position).getOrderNo());
                        intent.putExtra("orderCategory", mDataList.get(position).getOrderCategory());
                        intent.putExtra("id", mDataList.get(position).getId());
                        intent.putExtra("realTotalAmount", mDataList.get(position).getRealTotalAmount());
                        intent.putExtra("realPayAmount", mDataList.get(position).getRealPayAmount());
                        MyOrderOnAdapter.this.context.startActivity(intent);
                    }
                });

            }else{
                holder.tv_order_audit.setVisibility(View.GONE);
                holder.tv_charge_back.setVisibility(View.GONE);
            }
        }else{
            // Status "14" rows hide every action button.
            holder.tv_order_audit.setVisibility(View.GONE);
            holder.tv_charge_back.setVisibility(View.GONE);
            holder.tv_charge.setVisibility(View.GONE);
        }

        // The first detail line depends on status: the pay-due amount for "1" and "2", remaining
        // hours or balance for "3", and hidden for anything else.
        if("1".equals(mDataList.get(position).getOrderStatus()) || "2".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_first.setVisibility(View.VISIBLE);
            // Whole amounts drop their decimals. 1200.0 becomes 120000 with remainder 0 and shows
            // "1200", while 12.5 becomes 1250 with remainder 50 and shows "12.5". The cast
            // truncates, so only the first two decimals decide the branch.
            if((int)(mDataList.get(position).getPayDueAmount()*100) % 100 == 0){
                holder.tv_order_first.setText("尾款金额: "+(int)(mDataList.get(position).getPayDueAmount()*100) / 100);
            }else{
                holder.tv_order_first.setText("尾款金额: "+mDataList.get(position).getPayDueAmount());
            }
        }else if("3".equals(mDataList.get(position).getOrderStatus())){
            holder.tv_order_first.setVisibility(View.VISIBLE);
            // Categories 1 and 2 show remaining class hours, and category 3 shows the additional
            // amount as the order balance.
            if(mDataList.get(position).getOrderCategory() == 1 || mDataList.get(position).getOrderCategory() == 2){
                String totalCourseNum = mDataList.get(position).getTotalCourseNum();
                if(!TextUtils.isEmpty(totalCourseNum)){
                    String end_num;
                    // Hours are truncated to one decimal. "12.0" becomes 120 and shows "12", while
                    // "12.57" becomes 125 and shows "12.5". A non-numeric string makes
                    // Float.valueOf throw NumberFormatException.
                    if((int)(Float.valueOf(totalCourseNum)*10.0f) % 10 == 0){
                        end_num = (int)(Float.valueOf(totalCourseNum)*10.0f) / 10 + "";
                    }else{
                        end_num = (int)(Float.valueOf(totalCourseNum)*10.0f) / 10.0 + "";
                    }
                    holder.tv_order_first.setText("剩余课时/次: "+end_num);
                }
            }else if(mDataList.get(position).getOrderCategory() == 3){
                if((int)(mDataList.get(position).getAdditionalAmount()*100) % 100 == 0){
                    holder.tv_order_first.setText("订单余额: "+(int)(mDataList.get(position).getAdditionalAmount()*100) / 100);
                 }else{
                    holder.tv_order_first.setText("订单余额: "+mDataList.get(position).getAdditionalAmount());
                }
            }
        }else{
            holder.tv_order_first.setVisibility(View.GONE);
        }
        holder.tv_order_time.setText(TimeUtil.getStrTimeYM(mDataList.get(position).getContractStartDate()));
        holder.tv_student_name.setText(mDataList.get(position).getName());
        holder.tv_student_phone.setText(mDataList.get(position).getPhone());
        // An empty achievement person shows "暂无" (none) after the label.
        if(!StringUtils.isEmpty(mDataList.get(position).getAchievementPerson())) {
            holder.tv_order_second.setText("业绩所属人: "+mDataList.get(position).getAchievementPerson());
        }else{
            holder.tv_order_second.setText("业绩所属人: "+"暂无");
        }
        return convertView;
    }

    /**
     * Picks the audit URL by category and appends the order number: categories 1 and 2 use
     * checkAddBackClassOrder and category 3 uses checkAddBackTopup. Without connectivity nothing
     * is sent and no message appears.
     */
    private void doAudit(int orderCategory, String id, String orderNo) {
        if (NetworkUtils.isConnectInternet(context)) {
            String url = null;
            if (orderCategory == 1 || orderCategory == 2) {
                url = HttpKit.checkAddBackClassOrder + orderNo;
            } else if (orderCategory == 3) {
                url = HttpKit.checkAddBackTopup + orderNo;
            }
            // These fields are serialized to a JSON body by fastjson. orderStatus "3" is the
            // status the rows label 审核通过, and refundAmount and ext are sent as empty strings.
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            params.put("nakedContract", "0");
            params.put("orderNo", orderNo);
            params.put("orderStatus", "3");
            params.put("refundAmount", "");
            params.put("ext", "");
            // A PUT request added to the hosting BaseActivity's mQueue; every callback path hides
            // that activity's progress indicator.
            GsonRequest<BaseJson> gsonRequest = new GsonRequest<>(Request.Method.PUT,
                    url, BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    // Only a status of exactly "SUCCESS" counts; an empty or different status
                    // shows the failure toast.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        Log.d("Tag", "---审核已通过--");
                        Toast.makeText(MyOrderOnAdapter.this.context, "审核已通过", Toast.LENGTH_SHORT).show();
                        ((BaseActivity)MyOrderOnAdapter.this.context).hideProgress();
                        // On success MyOrderActivity is started with chooseOrder set to "1".
                        Intent in = new Intent(MyOrderOnAdapter.this.context, MyOrderActivity.class);
                        in.putExtra("chooseOrder", "1");
                        UIUtils.startActivity(in);
                    } else {
                        ((BaseActivity)MyOrderOnAdapter.this.context).hideProgress();
                        Toast.makeText(MyOrderOnAdapter.this.context, "审核失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ((BaseActivity)MyOrderOnAdapter.this.context).hideProgress();
                    // Network and server errors arrive here instead of onResponse.
                    Toast.makeText(MyOrderOnAdapter.this.context, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity)context).mQueue.add(gsonRequest);
        }
    }


    /**
     * Maps an integer status to the same labels getView uses for strings, returning an empty
     * string for other codes, 15 among them.
     */
    private String getPayStateText(int orderStatus, String paystatus) {

        String startState = "";
        if(orderStatus==1){
            startState = "录入订单";
        } else if(orderStatus == 2) {  // 支付定金
            startState = "支付定金";
        } else if (orderStatus == 3) {  // 审核
            startState="审核通过";
        } else if (orderStatus == 5) {
            startState="已退单";
        } else if (orderStatus == 6) {  // 已转课
            startState="已转课";
        } else if (orderStatus == 8) {  // 结课
            startState="已结课";
        } else if (orderStatus == 9) {  // 已退费
            startState="已退费";
        } else if (orderStatus == 10) {   // 退费中
            startState="退费中";
        } else if (orderStatus == 11) {  // 转课中
            startState = "转课中";
        } else if (orderStatus == 14) {   // 未签约
            startState="未签约";
        }
        return startState;
    }


    /**
     * Caches the row's ten TextViews so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder{
        TextView tv_order_state;
        TextView tv_order_time;
        TextView tv_student_name;
        TextView tv_student_phone;
        TextView tv_order_first;
        TextView tv_order_second;
        TextView tv_charge;
        TextView tv_order_audit;
        TextView tv_charge_back;
        TextView tv_master_slave;
    }
}
