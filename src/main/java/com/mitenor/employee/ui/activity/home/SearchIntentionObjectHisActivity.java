/*
 * Search entry screen that reuses the activity_search_student_his layout with the
 * search_intention_text hint. Releasing Enter opens SearchIntentionObjectActivity with the typed
 * text as searchParam. The back icon closes this screen.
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

public class SearchIntentionObjectHisActivity extends BaseActivity {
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
				SearchIntentionObjectHisActivity.this.finish();
			}
		});
		et_name.setHint(getResources().getString(R.string.search_intention_text));

		et_name.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// keycode ==66 done键 66 = KEYCODE_ENTER
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					Intent intent = new Intent(SearchIntentionObjectHisActivity.this,
							SearchIntentionObjectActivity.class);
					intent.putExtra("searchParam", et_name.getText().toString());
					// Started with a plain startActivity, and this screen is not finished, so it
					// stays in the back stack. Each Enter release starts one more results screen.
					startActivity(intent);
				}
				// Returning false keeps default key handling.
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
		// Runs on every resume, so the keyboard is raised again whenever this screen returns to
		// the foreground.
		SystemUtils.show_keyboard_from(this,et_name);
	}
}
