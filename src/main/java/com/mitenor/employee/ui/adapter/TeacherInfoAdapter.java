package com.mitenor.employee.ui.adapter;

import android.content.Context;

import com.mitenor.employee.bean.order.AchievementPersonBean;

import java.util.List;

/**
 * 订单的老师归属列表。The rows are the same kind as the achievement list (name and ratio), so it
 * reuses AchievementPersonAdapter.
 */
public class TeacherInfoAdapter extends AchievementPersonAdapter {

    /**
     * The rows and their behaviour are those of AchievementPersonAdapter. The list is passed up
     * unchanged.
     */
    public TeacherInfoAdapter(Context context, List<AchievementPersonBean.DataBean> mDataList) {
        super(context, mDataList);
    }
}
