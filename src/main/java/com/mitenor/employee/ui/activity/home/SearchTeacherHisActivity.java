/*
 * Collects a teacher search text and, when Enter is released, opens SearchTeachActivity,
 * forwarding this screen's own subjectId and backId extras along with the text. It reuses the
 * student search layout with a teacher hint, stays on the back stack, and shows the soft keyboard
 * on every resume.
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

public class SearchTeacherHisActivity extends BaseActivity {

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
        et_name.setHint(getResources().getString(R.string.search_teacher_text));
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {// 搜索老师(  0是空位)
                    Intent intent = new Intent(SearchTeacherHisActivity.this, SearchTeachActivity.class);
                    // A subjectId of 0, or a missing one, is forwarded as a null Integer;
                    // getIntExtra on the receiving side then falls back to its default of 0, so
                    // the value arrives unchanged.
                    intent.putExtra("subjectId",getIntent().getIntExtra("subjectId",0)==0?null: Integer.valueOf(getIntent().getIntExtra("subjectId",0)));
                    intent.putExtra("searchParam", et_name.getText().toString());
                    // Forwards -1 when the extra is absent, which SearchTeachActivity routes to
                    // its fallback target.
                    intent.putExtra("backId", getIntent().getIntExtra("backId", -1));
                    startActivity(intent);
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
