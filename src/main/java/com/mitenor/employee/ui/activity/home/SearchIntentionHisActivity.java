/*
 * Search entry screen. The field gets its hint from search_intention_text and is focused with the
 * keyboard raised. Releasing Enter opens SearchIntentionActivity with the typed text as
 * searchParam, while this screen stays open. The back icon closes it.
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

public class SearchIntentionHisActivity extends BaseActivity {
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
				SearchIntentionHisActivity.this.finish();
			}
		});
		et_name.setHint(getResources().getString(R.string.search_intention_text));

		et_name.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// keycode ==66 done键 66 = KEYCODE_ENTER
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					Intent intent = new Intent(SearchIntentionHisActivity.this,
							SearchIntentionActivity.class);
					intent.putExtra("searchParam", et_name.getText().toString());
					// Started with request code 5. This screen is not finished, so it remains
					// below the results screen in the back stack.
					startActivityForResult(intent, 5);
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
		// Runs on every resume, including after the results screen closes, so the keyboard is
		// raised again each time.
		SystemUtils.show_keyboard_from(this,et_name);
	}
}
