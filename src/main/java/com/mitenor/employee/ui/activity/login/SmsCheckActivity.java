/*
 * Resets a forgotten password using a phone number and an SMS code. The send button checks the
 * number, asks the server to send a code, and starts a 60-second countdown thread whose Handler
 * updates the button on the main thread. When the code field loses focus, the code is checked in
 * the background and the result is only shown as a toast. The submit button validates the form
 * through CheckLogin, checks the code again in checkSms2, and only on SUCCESS posts the new
 * password in checkRegister. Every request goes on the shared mQueue, and every result is reported
 * by toast.
 */
package com.mitenor.employee.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.ResultInfo;
import com.mitenor.employee.bean.login.ResultSmsInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.utils.CheckLogin;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.StringInfoCheckUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**找回密码页面
 *
 */
public class SmsCheckActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.phone_code)
	private EditText phone_code;
	@ViewInject(R.id.ed_pass_next)
	private EditText ed_pass_next;
	
	
	@ViewInject(R.id.img_name)
	private ImageView img_name;
	@ViewInject(R.id.img_pass)
	private ImageView img_pass;
	@ViewInject(R.id.img_pass_next)
	private ImageView img_pass_next;
	@ViewInject(R.id.back)
	private ImageView back;

	/**
	 * Set to this activity in initView so the anonymous listeners below can show toasts.
	 */
	private Context context ;
	
	//手机号码 验证码 密码
	String phonenumb ;
	String phonecode ;
	String password ;
	String ver; 
	/**
	 * Becomes true when the latest code check returns SUCCESS and false for any other status; a
	 * network error leaves it unchanged.
	 */
	private boolean flag = false;

	@ViewInject(R.id.bt_sendsms)
	private Button bt_sendsms;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_smscheck);
		ViewUtils.inject(this);
		// rootView is a BaseActivity field, set to the parent of the layout's root view.
		rootView =(ViewGroup)findViewById(R.id.layout_id).getParent();
		bt_sendsms.setOnClickListener(this);
		back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		context = this;
		// These copy the fields once at setup. Every later request reads the EditTexts directly,
		// so these copies do not follow what the user types.
		phonenumb = et_name.getText().toString();
		phonecode = phone_code.getText().toString();
		password = et_password.getText().toString();

		phone_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus triggers the code check; gaining focus only warns when the phone
				// field is still empty.
				if (!hasFocus) {

					// A non-empty code is sent to sendCheckSms as "number/code"; for example, code
					// 4821 gives "<entered number>/4821".
					if (StringUtils.isEmpty(phone_code.getText().toString())) {
						Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						/**验证码网络判断**/
						GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
								HttpKit.sendCheckSms, ResultSmsInfo.class,
								et_name.getText().toString() + "/"
										+
										phone_code.getText().toString(),
								new Response.Listener<ResultSmsInfo>() {
									@Override
									public void onResponse(ResultSmsInfo result) {
										String status = result.getStatus();
										// Only the exact string "SUCCESS" counts as valid; a null
										// status goes to the else branch.
										if ("SUCCESS".equals(status)) {
											flag = true;
											Toast.makeText(context, "验证码正确", Toast.LENGTH_SHORT).show();
										} else {
											flag = false;
											Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
										}
										Log.d("error", result.getStatus().toString());
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
							}
						});
						mQueue.add(request);
					}
				}else{
					if (StringUtils.isEmpty(et_name.getText().toString())) {
						Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		UIUtils.setTextChangeLis(et_name,img_name,R.mipmap.icon_phone_down,R.mipmap.icon_phone);
		UIUtils.setTextChangeLis(et_password,img_pass,R.mipmap.icon_lock_down,R.mipmap.ic_lock);
		UIUtils.setTextChangeLis(ed_pass_next, img_pass_next, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
	}


	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {


	}

	@Override
	protected void getDataFromInter() {

	}
	/** 校验验证码，通过后修改密码 **/
	public void checkSms2() {
        // The password update starts only from this request's success callback, so nothing is
        // posted unless the server has just accepted the code.
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.sendCheckSms,ResultSmsInfo.class,
				et_name.getText().toString()+"/"+
                phone_code.getText().toString(),
				new Response.Listener<ResultSmsInfo>() {
					@Override
					public void onResponse(ResultSmsInfo result) {
						// 成功执行解析json代码
						String status = result.getStatus();
						if ("SUCCESS".equals(status)) {
							flag = true;
							// The fields are read again when the response arrives, so text edited
							// while the request was in flight is what gets sent.
							checkRegister(et_name.getText().toString(),phone_code.getText().toString(),et_password.getText().toString());
						} else {
							flag = false;
							Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
						}
						Log.d("error", result.getStatus().toString());
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(request);
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// While isFastClick returns true, the click is dropped.
		if(!UIUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.back:
					finish();
					// Applied right after finish so the page leaves with the left-to-right exit
					// animation; onBackPressed does the same.
					overridePendingTransition(0, R.anim.f_left_t_right);
					break;
				case R.id.bt_sendsms:
					if (StringUtils.isEmpty(et_name.getText().toString())) {
						Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else {
						// Only a non-empty number that passes isAccountVerify reaches the send
						// request. The countdown starts together with that request, without
						// waiting for its result.
						if (!StringInfoCheckUtils.isAccountVerify(et_name.getText().toString())) {
							Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
						} else {
							//1.获取验证码
							getSms(UIUtils.getBase64("employeeexampleorg:" + et_name.getText().toString()));
							//2.倒计时
							getTime(new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// msg.what is the number of seconds left. Values 60 down to 1
									// disable the button and show the count; 0 re-enables it with
									// the resend text. The Handler is created in onClick, so this
									// runs on the main thread.
									switch (msg.what) {
										case 0:
											bt_sendsms.setEnabled(true);
											bt_sendsms.setText("点击重发！");
											bt_sendsms.setBackgroundResource(R.drawable.get_code);
											break;
										default:
											bt_sendsms.setEnabled(false);
											bt_sendsms.setText("还有" + msg.what + "s重发");
											bt_sendsms.setBackgroundResource(R.drawable.get_code_down);
											break;
									}
								}
							});
						}
					}
					break;
				case R.id.bt_login:
					// Receives all four fields plus this activity; checkSms2 runs only when it
					// returns true.
					if (CheckLogin.registConditions(et_name, phone_code, et_password, ed_pass_next, this)) {
						checkSms2();
					}
					break;
			}
		}
	}




	/**
	 * Sends account, password and code as a JSON POST to UpdatePassword. On SUCCESS it opens
	 * LoginActivity and finishes this page.
	 */
	private void checkRegister( String phonenumb, String phonecode,String password) {
        /** Post 修改密码 **/
		Map<String ,String> params=new HashMap<>();
		params.put("account",phonenumb);
		params.put("password",password);
		params.put("code",phonecode);
		// fastjson turns the map into a JSON object string. HashMap order is not fixed, so key
		// order in the body may vary.
		String param =JSON.toJSONString(params);
		GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(Request.Method.POST,HttpKit.UpdatePassword, ResultInfo.class, param,
				new Response.Listener<ResultInfo>() {
					@Override
					public void onResponse(ResultInfo result) {
						String status = result.getStatus();
						if ("SUCCESS".equals(status)) {
							// 跳转到登录页
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);
							Toast.makeText(context, "修改成功",  Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(context, "修改失败",  Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(),  "密码找回失败,请重试", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(request);
	}
	
	/**
	 * The parameter is the value already passed through getBase64, not the raw number; it is sent
	 * unchanged to forgetSendSms.
	 */
	private void getSms(String phonenumb) {
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.forgetSendSms, ResultSmsInfo.class,phonenumb,
				new Response.Listener<ResultSmsInfo>() {
					@Override
					public void onResponse(ResultSmsInfo result) {
						// 成功执行解析json代码
						String status = result.getStatus();
						if ("SUCCESS".equals(status)) {
									Toast.makeText(getApplicationContext(),  "验证码发送成功", Toast.LENGTH_SHORT).show();
						} else {
									Toast.makeText(getApplicationContext(),
											"验证码发送失败",
											Toast.LENGTH_SHORT).show();
						}
						Log.d("error", result.getStatus().toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
						// Two toasts are shown in turn: a generic server error, then the detail
						// text from VolleyErrorHelper.
						Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	/**
	 * 60秒倒计时，每秒通知一次剩余秒数，结束时发送0
	 * @param handler
	 */
	private void getTime(final Handler handler) {
		// A new background thread sends 60, 59, ..., 1 to the handler about one second apart, then
		// 0, so the cycle lasts about 60 seconds. Each accepted send click starts its own thread.
		new Thread(){
			@Override
			public void run() {
				int recLen = 60;
				while (recLen > 0) {
					handler.sendEmptyMessage(recLen);
					recLen--;
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						L.e(e.toString());
					}
				}
				handler.sendEmptyMessage(0);
			}
			
		}.start();
		
	}

	@Override
	public void onBackPressed() {
		// Does not call super; it finishes with the same exit animation as the back button.
		finish();
		overridePendingTransition(0, R.anim.f_left_t_right);
	}
}
