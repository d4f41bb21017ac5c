/*
 * Search entry screen. It focuses a text field and raises the keyboard. When Enter is released, it
 * opens SearchObjectActivity with the typed text and closes itself. The cancel label closes it
 * without searching.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.SystemUtils;

public class SearchFanKuiHisActivity extends BaseActivity {

	private TextView tv_fankui_cancel;
	
	private EditText et_fankui_name;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_fankui_his);

		tv_fankui_cancel = (TextView) findViewById(R.id.tv_fankui_cancel);
		tv_fankui_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchFanKuiHisActivity.this.finish();

			}
		});
		et_fankui_name = (EditText) findViewById(R.id.et_fankui_name);
		et_fankui_name.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//keycode ==66 done键 66 = KEYCODE_ENTER
				if (keyCode ==KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// The typed text goes as searchParam. paikeTag is copied through from the
					// Intent that opened this screen, with -1 used when that extra is absent.
					// finish() afterwards removes this screen, so Back from the results skips it.
					startActivity(new Intent(SearchFanKuiHisActivity.this,SearchObjectActivity.class)
					.putExtra("searchParam", et_fankui_name.getText().toString())
					.putExtra("paikeTag", getIntent().getIntExtra("paikeTag", -1)));
					finish();
			    }
				// Returning false lets the EditText still handle the key.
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
		// Runs on every resume, so the keyboard comes up again each time this screen returns to
		// the foreground.
		SystemUtils.show_keyboard_from(this,et_fankui_name);
	}
}
