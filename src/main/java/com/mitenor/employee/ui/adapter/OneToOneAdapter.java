/*
 * Backs a list view of scheduling rows, each bound to one entry of a list that addDate appends to.
 * The constructor's tag picks how rows look and where they lead: with tag 1 a row shows the ext
 * text and scheduling opens DoPaikeActivity; with any other tag the row shows a headcount ratio
 * with a full or not-full icon, and scheduling opens DoPaikeToMoreActivity. Tapping a row's button
 * either shows popTipDialog with the reason scheduling is blocked or opens chooseOrderDialog. The
 * listener given to chooseOrderDialog handles both order options and the close icon, then
 * dismisses the dialog kept in radiusDialog.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.home.OneToOne;
import com.mitenor.employee.ui.activity.home.DoPaikeActivity;
import com.mitenor.employee.ui.activity.home.DoPaikeToMoreActivity;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.ui.widget.RadiusDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述：一对一排课列表
 */
public class OneToOneAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so addDate also grows the list the caller passed
     * in.
     */
    private List<OneToOne.Data.OneToOneList> date;
    private Context context;
    /**
     * Replaced on every chooseOrderDialog call and dismissed by the chooser's click listener, so
     * only the most recently opened chooser is tracked.
     */
    private RadiusDialog radiusDialog;
    /**
     * Compared with 1 for display and navigation and with 2 for the headcount check, so a value
     * other than 1 or 2 gets the group layout but skips that check.
     */
    private int tag;

    public OneToOneAdapter(Context context, List<OneToOne.Data.OneToOneList> date, int tag) {
        this.date = date;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Appends in order and refreshes once at the end; the return value counts the items added,
     * e.g. 3 for a three-item list and 0 for an empty one, which still triggers a refresh.
     */
    public int addDate(List<OneToOne.Data.OneToOneList> addDAta) {
        int count = 0;
        for (OneToOne.Data.OneToOneList oneToOneList : addDAta) {
            count++;
            date.add(oneToOneList);
        }
        notifyDataSetChanged();
        return count;
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; since addDate only appends, existing rows keep their ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per new row; the holder stored as the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_one2one, null);
            holder.tv_one2one_course = (TextView) convertView.findViewById(R.id.tv_one2one_course);
            holder.tv_one2one_ext = (TextView) convertView.findViewById(R.id.tv_one2one_ext);
            holder.tv_one2one_name = (TextView) convertView.findViewById(R.id.tv_one2one_name);
            holder.tv_one2one_past = (TextView) convertView.findViewById(R.id.tv_one2one_past);
            holder.bt_do_paike = (Button) convertView.findViewById(R.id.bt_do_paike);
            holder.iv_banzu_icon = (ImageView) convertView.findViewById(R.id.iv_banzu_icon);
            holder.tv_banzu_bili = (TextView) convertView.findViewById(R.id.tv_banzu_bili);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With tag 1 objExt is plain display text; otherwise it must parse as an integer, because
        // it is read as the group's capacity.
        if (tag == 1) {
            holder.tv_one2one_ext.setText(date.get(position).getObjExt());
            holder.iv_banzu_icon.setVisibility(View.GONE);
            holder.tv_banzu_bili.setVisibility(View.GONE);
        } else {
            holder.tv_one2one_ext.setVisibility(View.GONE);
            // Full icon only when capacity equals the current headcount, e.g. objExt "6" with 6
            // members shows ic_full and "6/6", with 4 members ic_less and "4/6".
            holder.iv_banzu_icon.setImageResource(Integer.parseInt(date.get(position).getObjExt()) == date.get(position).getGroupPersonNumNow() ? R.mipmap.ic_full : R.mipmap.ic_less);
            holder.tv_banzu_bili.setText(date.get(position).getGroupPersonNumNow() + "/" + date.get(position).getObjExt());
        }
        holder.tv_one2one_name.setText(date.get(position).getObjName());

        //课时以.0结尾时只显示整数部分,否则直接显示
        if (date.get(position).getCourseNum() != null) {
            // A missing courseNumPast shows 0, as a missing courseNum does; "12.0" shows as "12"
            // while "12.5" is kept as is.
            holder.tv_one2one_past.setText("已排课时：" + (date.get(position).getCourseNum().endsWith(".0") ? date.get(position).getCourseNum().split("[.]")[0] : date.get(position).getCourseNum()));
            holder.tv_one2one_course.setText("已上课时：" + (date.get(position).getCourseNumPast() == null ? "0" : date.get(position).getCourseNumPast().endsWith(".0") ? date.get(position).getCourseNumPast().split("[.]")[0] : date.get(position).getCourseNumPast()));
        } else {
            // A null courseNum sets both counts to 0 without looking at courseNumPast.
            holder.tv_one2one_past.setText("已排课时：0");
            holder.tv_one2one_course.setText("已上课时：0");
        }

        // A fresh listener is set on every bind so a recycled row's button acts on its current
        // position, not the one it was first built for.
        holder.bt_do_paike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag", "---点击排课了");
                // Checks run in order: a group that is not full blocks first; then, if neither
                // order kind is allowed, both reasons are joined with a comma; only otherwise does
                // the chooser open with each option enabled by its own flag.
                if (tag == 2 && Integer.parseInt(date.get(position).getObjExt()) != date.get(position).getGroupPersonNumNow()) {
                    popTipDialog("班组人数不够,请先添加学员");
                } else if (!date.get(position).isCz() && !date.get(position).isKs()) {//全部不可排课，提示
                    popTipDialog(date.get(position).getKsReason()+","+date.get(position).getCzReason());
                } else {
                    chooseOrderDialog(date.get(position).isKs(), date.get(position).isCz(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dispatch is by view id; the close icon matches neither case and so
                            // only reaches the dismiss below.
                            switch (v.getId()) {
                                case R.id.ll_order_keshi://点击课时订单
                                    Log.d("Tag", "--点击课时订单--");
                                    // One-to-one rows send classType 1 with grade, school and the
                                    // row's objId as the student id; other rows send classType 2
                                    // with group type, order rule and the student list.
                                    if (tag == 1) {
                                        context.startActivity(
                                                new Intent(context, DoPaikeActivity.class)
                                                        .putExtra("classType", 1)
                                                        .putExtra("orderType", 1)
                                                        .putExtra("gradeId", date.get(position).getGradeId())
                                                        .putExtra("schoolId", date.get(position).getSchoolId())
                                                        .putExtra("stuName", date.get(position).getObjName())
                                                        .putExtra("crmCustomerStudentId", date.get(position).getObjId())
                                        );
                                    } else {
                                        context.startActivity(new Intent(context, DoPaikeToMoreActivity.class)
                                                .putExtra("classType", 2)
                                                .putExtra("orderType", 1)
                                                .putExtra("groupType", date.get(position).getGroupType())
                                                .putExtra("objId", date.get(position).getObjId())
                                                .putExtra("ccgOrderRule", date.get(position).getCcgOrderRule())
                                                .putExtra("stuIdList", (Serializable) date.get(position).getCrmStudentList())
                                                .putExtra("stuName", date.get(position).getObjName()));
                                    }
                                    break;
                                // Same destinations and extras as the hour-order case, except
                                // orderType is 2.
                                case R.id.ll_order_chuzhi://点击储值订单
                                    Log.d("Tag", "--点击储值订单--");
                                    if (tag == 1) {
                                        context.startActivity(
                                                new Intent(context, DoPaikeActivity.class)
                                                        .putExtra("classType", 1)
                                                        .putExtra("orderType", 2)
                                                        .putExtra("gradeId", date.get(position).getGradeId())
                                                        .putExtra("schoolId", date.get(position).getSchoolId())
                                                        .putExtra("stuName", date.get(position).getObjName())
                                                        .putExtra("crmCustomerStudentId", date.get(position).getObjId())
                                        );
                                    } else {
                                        context.startActivity(new Intent(context, DoPaikeToMoreActivity.class)
                                                .putExtra("classType", 2)
                                                .putExtra("orderType", 2)
                                                .putExtra("objId", date.get(position).getObjId())
                                                .putExtra("groupType", date.get(position).getGroupType())
                                                .putExtra("stuIdList", (Serializable) date.get(position).getCrmStudentList())
                                                .putExtra("ccgOrderRule", date.get(position).getCcgOrderRule())
                                                .putExtra("stuName", date.get(position).getObjName()));
                                    }
                                    break;
                            }
                            // Runs after either option and after the close icon, so every handled
                            // click closes the chooser.
                            radiusDialog.dismiss();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; filled once when the row is inflated.
     */
    static class ViewHolder {
        public TextView tv_one2one_name;
        public TextView tv_one2one_past;
        public TextView tv_one2one_ext;
        public TextView tv_one2one_course;
        public Button bt_do_paike;
        public ImageView iv_banzu_icon;
        public TextView tv_banzu_bili;
    }

    /**
     * 订单类型弹窗
     * @param keshi  课时订单是否可选
     * @param chuzhi 储值订单是否可选
     * @param sure   点击订单或关闭的回调
     */
    public void chooseOrderDialog(boolean keshi, boolean chuzhi, View.OnClickListener sure) {
        // A false flag greys that option's icon and text, and its row gets a null listener, so
        // taps on it reach nothing; the close icon always gets the listener.
        View dia_view = View.inflate(context, R.layout.dialog_choose_order, null);
        LinearLayout llKeshi = (LinearLayout) dia_view.findViewById(R.id.ll_order_keshi);
        LinearLayout llChuzhi = (LinearLayout) dia_view.findViewById(R.id.ll_order_chuzhi);
        ImageView ivKeshi = (ImageView) dia_view.findViewById(R.id.iv_keshi_ic);
        ImageView ivChuzhi = (ImageView) dia_view.findViewById(R.id.iv_chuzhi_ic);
        ImageView icClose = (ImageView) dia_view.findViewById(R.id.iv_dialog_close);
        TextView tvKeshi = (TextView) dia_view.findViewById(R.id.tv_keshi_text);
        TextView tvChuzhi = (TextView) dia_view.findViewById(R.id.tv_chuzhi_text);

        ivKeshi.setImageResource(keshi ? R.mipmap.ic_keshi_big : R.mipmap.ic_keshi_gray);
        ivChuzhi.setImageResource(chuzhi ? R.mipmap.ic_chuzhi : R.mipmap.ic_chuzhi_gray);
        tvKeshi.setTextColor(context.getResources().getColor(keshi ? R.color.text_color_gey : R.color.text_color_gey_white));
        tvChuzhi.setTextColor(context.getResources().getColor(chuzhi ? R.color.text_color_gey : R.color.text_color_gey_white));

        // A new dialog is built and shown on each call, and the field now points to it for the
        // listener to dismiss.
        radiusDialog = new RadiusDialog(context, dia_view, R.style.dialog);
        radiusDialog.show();
        llKeshi.setOnClickListener(keshi ? sure : null);
        llChuzhi.setOnClickListener(chuzhi ? sure : null);
        icClose.setOnClickListener(sure);//叉号关闭dialog
    }

    /**
     * 排课提示弹窗
     */
    public void popTipDialog(String reason) {
        // BaseAlertDialog shows itself as it is built; the lines below set its texts and button.
        final BaseAlertDialog ad = new BaseAlertDialog(context, 1, "知道了", "");
        ad.setTitle("提示");
        ad.setMessage(reason);
        // The only button just logs and closes the tip; no scheduling action follows.
        ad.setPositiveButton("确定", new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("Tag", "--排课提示--");
                ad.dismiss();
            }
        });
    }
}
