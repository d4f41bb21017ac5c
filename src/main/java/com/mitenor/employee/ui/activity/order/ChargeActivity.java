/*
 * Records a payment received against an order. initView reads orderNo, id and paystatus from the
 * Intent, turns the status code into text through STATES, and shows the total, paid and due
 * amounts for codes 1 and 2 only. getDataFromInter loads the existing payment records into
 * lv_charge_pay through MyPayinfoAdapter and hides the list when there are none. The confirm
 * button runs doCharge, which checks the typed amount, POSTs it as JSON, and on success opens
 * MyOrderActivity and closes this screen. handleNumber formats amounts here and in
 * ChargeBackActivity.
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
import android.widget.ListView;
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
import com.mitenor.employee.bean.order.ChargeBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.adapter.MyPayinfoAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 实收：订单的合同号、状态、金额和缴费记录，录入本次实收金额。
 */
public class ChargeActivity extends BaseActivity {
    @ViewInject(R.id.activity_charge)
    private LinearLayout activity_charge;
    @ViewInject(R.id.iv_charge_back)
    private ImageView iv_charge_back;
    @ViewInject(R.id.tv_charge_orderno)
    private TextView tv_charge_orderno;
    @ViewInject(R.id.tv_charge_status)
    private TextView tv_charge_status;
    @ViewInject(R.id.ll_charge_amount)
    private LinearLayout ll_charge_amount;
    @ViewInject(R.id.tv_charge_total)
    private TextView tv_charge_total;
    @ViewInject(R.id.tv_charge_paid)
    private TextView tv_charge_paid;
    @ViewInject(R.id.tv_charge_due)
    private TextView tv_charge_due;
    @ViewInject(R.id.et_charge_amount)
    private EditText et_charge_amount;
    @ViewInject(R.id.bt_charge_sure)
    private Button bt_charge_sure;
    @ViewInject(R.id.tv_charge_payinfo)
    private TextView tv_charge_payinfo;
    @ViewInject(R.id.lv_charge_pay)
    private ListView lv_charge_pay;

    /**
     * 订单状态文字，按状态码取（1 录入订单 … 15 结转中），as the order list shows them.
     */
    private static final String[] STATES = {"", "录入订单", "支付定金", "审核通过", "", "已退单", "已转课", "",
            "已结课", "已退费", "退费中", "转课中", "", "", "未签约", "结转中"};

    /**
     * orderNo and id are read once in initView and reused later, orderNo in getPayInfo's URL and
     * both in doCharge's body; either is null if the Intent lacks that extra.
     */
    private String orderNo;
    private String id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge);
        ViewUtils.inject(this);
        rootView = (ViewGroup) activity_charge.getParent();
        iv_charge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderNo = getIntent().getStringExtra("orderNo");
        id = getIntent().getStringExtra("id");
        String paystatus = getIntent().getStringExtra("paystatus");
        tv_charge_orderno.setText(orderNo);
        try {
            // A null or non-numeric code, or one outside 0..15, throws, and the catch then shows
            // the raw code; for example "3" gives 审核通过 and "20" gives "20", while a code with an
            // empty slot such as "4" shows an empty status.
            tv_charge_status.setText(STATES[Integer.parseInt(paystatus)]);
        } catch (Exception e) {
            tv_charge_status.setText(paystatus);
        }
        // The amounts come only for status 1 (录入订单) and 2 (支付定金).
        if ("1".equals(paystatus) || "2".equals(paystatus)) {
            ll_charge_amount.setVisibility(View.VISIBLE);
            // getFloatExtra falls back to 0 when an amount extra is absent, and handleNumber shows
            // that as "0".
            tv_charge_total.setText(handleNumber(getIntent().getFloatExtra("realTotalAmount", 0)));
            tv_charge_paid.setText(handleNumber(getIntent().getFloatExtra("realPayAmount", 0)));
            tv_charge_due.setText(handleNumber(getIntent().getFloatExtra("payDueAmount", 0)));
        } else {
            ll_charge_amount.setVisibility(View.GONE);
        }
        bt_charge_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCharge();
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // Only the payment records come from the network; everything else on the screen comes from
        // the Intent.
        getPayInfo();
    }

    /**
     * 缴费记录
     */
    private void getPayInfo() {
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            // The order number is appended to HttpKit.getPayment to form the URL, and the request
            // body is empty.
            GsonRequest<ChargeBean> request = new GsonRequest<ChargeBean>(HttpKit.getPayment + orderNo, ChargeBean.class, "",
                    new Response.Listener<ChargeBean>() {
                        @Override
                        public void onResponse(ChargeBean response) {
                            hideProgress();
                            // The records show only when the status is "SUCCESS" and data has at
                            // least one entry; an error status, null data and an empty list all
                            // hide the heading and the list without any message.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")
                                    && response.getData() != null && response.getData().size() > 0) {
                                tv_charge_payinfo.setVisibility(View.VISIBLE);
                                lv_charge_pay.setVisibility(View.VISIBLE);
                                lv_charge_pay.setAdapter(new MyPayinfoAdapter(ChargeActivity.this, response.getData()));
                            } else {
                                tv_charge_payinfo.setVisibility(View.GONE);
                                lv_charge_pay.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            Toast.makeText(ChargeActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                        }
                    });
            mQueue.add(request);
        }
    }

    /**
     * 提交实收金额：POST {id, orderNo, payAmount} to HttpKit.getCharge.
     */
    private void doCharge() {
        // The trimmed text is what gets sent, and the parsed float serves only for the check
        // below; for example " 50.5 " is sent as "50.5".
        String amount = et_charge_amount.getText().toString().trim();
        float payAmount;
        try {
            // Text that does not parse, including an empty field, becomes 0 and so fails the
            // positive check below, just as "0" and "-3" do.
            payAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            payAmount = 0;
        }
        if (payAmount <= 0) {
            Toast.makeText(this, "请输入实收金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, this method shows a toast and sends nothing, whereas getPayInfo stays
        // silent in the same case.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            params.put("orderNo", orderNo);
            // The amount goes into the body as the typed string and not as the float, so float
            // rounding never changes what is sent.
            params.put("payAmount", amount);
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.getCharge, BaseJson.class,
                    JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    hideProgress();
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        Toast.makeText(ChargeActivity.this, "实收成功", Toast.LENGTH_SHORT).show();
                        // the order list is opened anew, so it shows the lowered amount due
                        startActivity(new Intent(ChargeActivity.this, MyOrderActivity.class));
                        finish();
                    } else {
                        // A failure with an empty error text falls back to the generic 实收失败
                        // message.
                        Toast.makeText(ChargeActivity.this, StringUtils.isEmpty(result.getError()) ? "实收失败" : result.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(ChargeActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 整数金额不显示小数：12.0 gives "12", 12.5 gives "12.5".
     */
    static String handleNumber(float data) {
        // Multiplying by 100 and truncating keeps two decimals, and if both are zero the value
        // prints as an int. For example, 12.0f gives 1200 % 100 = 0 and "12"; 12.5f gives 1250 %
        // 100 = 50 and "12.5"; 12.004f gives 1200 and "12", which drops the third decimal.
        if ((int) (data * 100) % 100 == 0) {
            // The int cast truncates toward zero, and at this point it only drops a fraction
            // already found to be below 0.01.
            return (int) data + "";
        }
        return data + "";
    }
}
