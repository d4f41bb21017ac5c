/*
 * Builds the profile tab: it shows the stored user name, an unread-notice badge and the latest
 * message, and sends taps on the header and rows to other activities. initData wires the click
 * listeners once. changeLoginView re-reads the unread count and latest message from IOUtils each
 * time the tab resumes or is shown again.
 */
package com.mitenor.employee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseFragment;
import com.mitenor.employee.bean.MessageResult;
import com.mitenor.employee.ui.activity.me.MeInfoActivity;
import com.mitenor.employee.ui.activity.me.MessageActivity;
import com.mitenor.employee.ui.activity.me.SysEmplace;
import com.mitenor.employee.ui.activity.me.TakeFriendsActivity;
import com.mitenor.employee.ui.widget.RoundImageView;
import com.mitenor.employee.utils.IOUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;

public class MyFragment extends BaseFragment {
    /**
     * These fields are filled by xUtils ViewInject from their R ids, so they stay null until
     * injection has run on the inflated layout.
     */
    @ViewInject(R.id.re_4)
    private View re_4;
    @ViewInject(R.id.re_6)
    private View re_6;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.message_id)
    private TextView message_id;
    @ViewInject(R.id.message)
    private View message;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.iv_me_circle_face)
    private RoundImageView iv_me_circle_face;

    @ViewInject(R.id.header)
    private View header;


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initOtherView();

    }

    @Override
    public void onResume() {
        // Refreshes on every resume so that counts changed in other screens are shown on return.
        super.onResume();
        changeLoginView();
    }

    /**
     * 刷新未读消息数和最新消息
     */
    public void changeLoginView() {
        // A count of zero hides the badge; a count of 3 shows the badge with the text 3.
        int num = IOUtils.findNoRead();
        L.d("---未读通知个数--" + num);
        if (num == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(num));
        }

        MessageResult message = IOUtils.findLastMsg();
        // A null result means no stored message and is shown as centered placeholder text. Real
        // content is left-aligned and vertically centered.
        if (message == null) {
            message_id.setText("暂无消息");
            message_id.setGravity(Gravity.CENTER);
        } else {
            L.d("---最新消息--" + message.getContent());
            message_id.setText(message.getContent());
            message_id.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    private void initOtherView() {
        // Falls back to the stored account, and then to an empty string, when no userName is
        // saved.
        name.setText(SharedPrefsUtil.getValue("userName", SharedPrefsUtil.getValue("account", "")));
        message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the message flag as false before opening the message list.
                SharedPrefsUtil.putValue("message_flag", "false", "message_flag");
                Intent in = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(in);
            }
        });

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MeInfoActivity.class));
            }
        });

        re_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), TakeFriendsActivity.class);
                getActivity().startActivity(in);

            }
        });

        re_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), SysEmplace.class);
                startActivity(in);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            changeLoginView();
        }
    }
}
