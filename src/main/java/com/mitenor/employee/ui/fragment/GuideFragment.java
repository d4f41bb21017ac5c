/*
 * Shows one page of a three-page guide, chosen by a tag string kept in the fragment's arguments.
 * The tag sets the background image, decides which one of three indicator views is enabled, and
 * decides whether the go button can be pressed. Only the "last" page enables the button. Its click
 * stores a flag through SharedPrefsUtil, opens LoginActivity and finishes the host activity.
 */
package com.mitenor.employee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;

public class GuideFragment extends Fragment {
	private String tag;
	private View rl_guide;
	private Button bt_go;
	private View v_frist;
	private View v_second;
	private View v_three;

	/**
	 * The tag goes into the arguments Bundle instead of a field, and onCreateView reads it back
	 * from there.
	 */
	public static GuideFragment newInstance(String tag) {
		GuideFragment fragment = new GuideFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bn = getArguments();
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		if (bn != null) {
			tag = bn.getString("tag");
		} else {// 如果是空的话，防止报空指针
			tag = "";
		}
		rl_guide = view.findViewById(R.id.rl_guide);
		bt_go = (Button) view.findViewById(R.id.bt_go);
		v_frist = view.findViewById(R.id.v_frist);
		v_second = view.findViewById(R.id.v_second);
		v_three = view.findViewById(R.id.v_three);
		// 引导页按钮点击事件
		bt_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the flag before leaving the guide, so other code can check it when
				// deciding whether to show the guide again.
				SharedPrefsUtil.putValue("guide_one", "guide_one", "data");

				Intent in = new Intent(getActivity(), LoginActivity.class);
				startActivity(in);
				// Finishing the host activity means Back from LoginActivity does not return to the
				// guide.
				getActivity().finish();
			}
		});
		// An empty or unknown tag matches no branch, so the indicators, the button and the
		// background keep whatever the layout gives them.
		if ("last".equals(tag)) {
			setAble();
			v_three.setEnabled(true);
			rl_guide.setBackgroundResource(R.mipmap.guide_page_3);
			bt_go.setEnabled(true);
		} else if ("second".equals(tag)) {
			setAble();
			v_second.setEnabled(true);
			rl_guide.setBackgroundResource(R.mipmap.guide_page_2);
			bt_go.setEnabled(false);
		} else if ("frist".equals(tag)) {
			setAble();
			v_frist.setEnabled(true);
			rl_guide.setBackgroundResource(R.mipmap.guide_page_1);
			bt_go.setEnabled(false);
		}
		return view;
	}

	/**
	 * Disables all three indicators, so each branch can then enable exactly one.
	 */
	private void setAble() {
		v_frist.setEnabled(false);
		v_second.setEnabled(false);
		v_three.setEnabled(false);
	}
}
