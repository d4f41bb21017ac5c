/*
 * Collects an order search term and passes it to SearchOrderActivity as the "searchParam" extra
 * when Enter is released in the text field. The back image only finishes this screen, and each
 * resume raises the keyboard for the field.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.SystemUtils;

public class SearchOrderHisActivity extends BaseActivity {
    private View back;
    private EditText et_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_student_his);
        et_name = (EditText) findViewById(R.id.et_name);
        back = findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name.setHint(getResources().getString(R.string.search_order_text));
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP starts a search, so one Enter press, which sends both down and up
                // events, opens one results screen. An empty field is still sent and is searched
                // as a name.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    startActivity(new Intent(SearchOrderHisActivity.this,
                            SearchOrderActivity.class).putExtra("searchParam",
                            et_name.getText().toString()));
                }
                // Returning false leaves the event unconsumed, so the field's own key handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.show_keyboard_from(this, et_name);
    }

}
