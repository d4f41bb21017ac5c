/*
 * Collects a student search text and opens SearchStudentActivity with it when Enter is released,
 * while this screen stays on the back stack. The input hint depends on the saved "isstatus"
 * preference, and the soft keyboard is shown on every resume.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.SystemUtils;

public class SearchStudentHisActivity extends BaseActivity {

    private EditText et_name;
    private View back;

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
        // Value 1 picks the studying hint; any other value, including the default 0, picks the
        // stopped-study hint.
        if(SharedPrefsUtil.getValue("isstatus",0)==1){
            et_name.setHint(getResources().getString(R.string.search_studying_text));
        }else{
            et_name.setHint(getResources().getString(R.string.search_studystop_text));

        }
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Fires only on the key-up of Enter, so one press starts one search; the text
                    // may be empty.
                    startActivity(new Intent(SearchStudentHisActivity.this, SearchStudentActivity.class).putExtra("searchParam", et_name.getText().toString()));
                }
                // Returning false leaves the key event to the EditText's normal handling.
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
