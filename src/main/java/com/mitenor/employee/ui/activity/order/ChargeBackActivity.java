/*
 * Cancels an order and records its refund. initView reads the order number and the paid amount
 * from the Intent and shows the total and paid amounts through ChargeActivity.handleNumber.
 * doChargeBack checks the typed refund and reason, chooses the endpoint from the orderCategory
 * extra, and sends a PUT with a JSON body. On "SUCCESS" it opens MyOrderActivity with chooseOrder
 * "2" and closes this screen.
 */
package com.mitenor.employee.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 退单：录入退款金额（不超过实收）和原因，订单状态改为 "5" 已退单。
 * It sends the same body to the same URLs as the audit in MyOrderOnAdapter.
 */
public class ChargeBackActivity extends BaseActivity {
    @ViewInject(R.id.activity_charge_back)
    private LinearLayout activity_charge_back;
    @ViewInject(R.id.iv_charge_back_back)
    private ImageView iv_charge_back_back;
    @ViewInject(R.id.tv_back_orderno)
    private TextView tv_back_orderno;
    @ViewInject(R.id.tv_back_total)
    private TextView tv_back_total;
    @ViewInject(R.id.tv_back_paid)
    private TextView tv_back_paid;
    @ViewInject(R.id.et_back_amount)
    private EditText et_back_amount;
    @ViewInject(R.id.et_back_reason)
    private EditText et_back_reason;
    @ViewInject(R.id.bt_back_sure)
    private Button bt_back_sure;

    private String orderNo;
    /**
     * realPayAmount is the upper limit for the refund; it defaults to 0 when the extra is absent,
     * and then only a refund of 0 passes.
     */
    private float realPayAmount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge_back);
        ViewUtils.inject(this);
        rootView = (ViewGroup) activity_charge_back.getParent();
        iv_charge_back_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderNo = getIntent().getStringExtra("orderNo");
        realPayAmount = getIntent().getFloatExtra("realPayAmount", 0);
        tv_back_orderno.setText(orderNo);
        tv_back_total.setText(ChargeActivity.handleNumber(getIntent().getFloatExtra("realTotalAmount", 0)));
        tv_back_paid.setText(ChargeActivity.handleNumber(realPayAmount));
        bt_back_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChargeBack();
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Nothing is loaded from the network, since everything shown comes from the Intent.
     */
    @Override
    protected void getDataFromInter() {

    }

    private void doChargeBack() {
        String amount = et_back_amount.getText().toString().trim();
        String reason = et_back_reason.getText().toString().trim();
        float refundAmount;
        try {
            // Empty or unparseable input becomes -1 so that it fails the refundAmount < 0 check
            // below, while 0 passes, so an order can be cancelled with no refund.
            refundAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            refundAmount = -1;
        }
        // The checks run in order and stop at the first failure; when all of them pass but there
        // is no connection, nothing is sent and no message is shown.
        if (refundAmount < 0) {
            Toast.makeText(this, "请输入退款金额", Toast.LENGTH_SHORT).show();
        } else if (refundAmount > realPayAmount) {
            Toast.makeText(this, "退款金额不能大于实收金额", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(reason)) {
            Toast.makeText(this, "请输入退单原因", Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isConnectInternet(this)) {
            int orderCategory = getIntent().getIntExtra("orderCategory", 0);
            // 课时订单 1、2 和储值订单 3 的地址不同，同审核
            String url = null;
            // Categories 1 and 2 share one endpoint, and the order number is appended to whichever
            // base URL is chosen.
            if (orderCategory == 1 || orderCategory == 2) {
                url = HttpKit.checkAddBackClassOrder + orderNo;
            } else if (orderCategory == 3) {
                url = HttpKit.checkAddBackTopup + orderNo;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", getIntent().getStringExtra("id"));
            // nakedContract is fixed at "0" and orderStatus at "5"; the refund goes in as typed,
            // and the reason travels in ext.
            params.put("nakedContract", "0");
            params.put("orderNo", orderNo);
            params.put("orderStatus", "5");
            params.put("refundAmount", amount);
            params.put("ext", reason);
            showProgress();
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.PUT, url, BaseJson.class,
                    JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    hideProgress();
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        Toast.makeText(ChargeBackActivity.this, "退单成功", Toast.LENGTH_SHORT).show();
                        // 已退单的订单在"已完成"页（chooseOrder "2"）
                        Intent in = new Intent(ChargeBackActivity.this, MyOrderActivity.class);
                        in.putExtra("chooseOrder", "2");
                        startActivity(in);
                        finish();
                    } else {
                        // The server's error text is not shown here: any reply other than SUCCESS
                        // gives the same 退单失败 toast, and any Volley error gives 数据请求失败.
                        Toast.makeText(ChargeBackActivity.this, "退单失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    Toast.makeText(ChargeBackActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        }
    }
}
