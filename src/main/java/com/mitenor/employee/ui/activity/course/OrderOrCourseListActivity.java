/*
 * Lets the user pick, for each student being scheduled, which order a lesson draws from: an hour
 * order (orderType 1) or an amount order, for a one-to-one class (classType 1) or a group.
 * initView wires the back button, the list click handler and the done button, and getDataFromInter
 * posts one Volley request. Its callback builds a flat list of orders, tags each order with its
 * student's id, re-checks earlier picks and sets the matching adapter. Clicks keep checkedOrder as
 * a map from student id to one index in that flat list. The done button checks that every student
 * has a pick and returns the picked data under result code 20.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.Coefficients;
import com.mitenor.employee.bean.course.CourseHourListBean;
import com.mitenor.employee.bean.course.MoneyOrderListBean;
import com.mitenor.employee.bean.course.MoneyOrderToMoreList;
import com.mitenor.employee.bean.course.PaikeToMorePost;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.adapter.MoneyOrderListAdapter;
import com.mitenor.employee.ui.adapter.MoneyOrderToMoreAdapter;
import com.mitenor.employee.ui.adapter.PaikeOrderListAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排课时选择学生消耗的订单(课时订单或金额订单)
 */
public class OrderOrCourseListActivity extends BaseActivity {
    @ViewInject(R.id.iv_judge_left_back)
    private View iv_judge_left_back;
    @ViewInject(R.id.lv_orderlist)
    private ListView lv_orderlist;
   /**
    * Read from the intent in initView. The click handler and the done button read it again on each
    * event, so it must not change once the list is shown.
    */
   int orderType = -1;//订单类型 1-课时订单;其他-金额订单
    /**
     * Chooses between the one-to-one path, which has a single student, and the group path, which
     * merges the orders of several students into one list.
     */
    int classType = -1;//上课方式 1-一对一;其他-大班
    /**
     * The value is an index into whichever flat list the current mode shows: studentOrdersNew,
     * moneyOrdersNew or moneyOrdersToMoreNew. Clicks keep at most one entry per student id.
     */
    HashMap<String, Integer> checkedOrder = new HashMap<>();//记录选中给谁选中了消耗哪个订单
    /**
     * Raw response list. On the one-to-one path each element is an order. On the group path each
     * element wraps one student and holds that student's orders in getOrders().
     */
    private List<CourseHourListBean.Data.StudentOrder> studentOrders;//课时订单
    private List<MoneyOrderListBean.Data.OrderList> moneyOrders;//金额订单
    /**
     * Holds the same element objects as moneyOrders, so a checked flag set through this list is
     * seen on the elements the adapter was built with.
     */
    private List<MoneyOrderListBean.Data.OrderList> moneyOrdersNew;//金额订单
    private PaikeOrderListAdapter orderListAdapter;
    private MoneyOrderListAdapter moneyOrderListAdapter;
    @ViewInject(R.id.tv_order_chooseok)
    private TextView tv_order_chooseok;
    /**
     * Flat list that click positions and stored indices refer to. On the group path it is the
     * concatenation of every student's orders, in response order.
     */
    private List<CourseHourListBean.Data.StudentOrder> studentOrdersNew;//课时订单
    /**
     * -1 means no earlier pick. Otherwise it must be a valid index into the loaded list, because
     * the load callback checks that entry.
     */
    private int positionChoose;//一对一时选中的订单位置
    /**
     * Flat indices picked in an earlier visit, in the same form as the "choosePositions" list this
     * screen returns.
     */
    private List<Integer> choosedList;//之前选中的订单位置
    /**
     * Replaced by the "crmstudentsId" extra on the group path. Its size is what the done button
     * compares with checkedOrder.
     */
    private List<String> studentIdList = new ArrayList<>();//大班选中的学生id
    /**
     * Per-student groups from the group amount response. Each group's orders come from
     * getOrders().getOrderList().
     */
    private List<MoneyOrderToMoreList.Data> moneyOrdersToMore;//金额订单
    private List<MoneyOrderToMoreList.OrderList> moneyOrdersToMoreNew;//金额订单
    private MoneyOrderToMoreAdapter moneyOrderToMoreAdapter;
    /**
     * Scratch holder that the done loop overwrites for each student before adding it to
     * coefficientsList.
     */
    private Coefficients coefficient;
    /**
     * Filled only by the done button's loop, one CrmOrder per student, in studentIdList order.
     */
    private List<PaikeToMorePost.CrmOrder> crmOrderIdsList = new ArrayList<>();
    private List<Coefficients> coefficientsList = new ArrayList<>();//系数

    /**
     * Read from the intent before the group request is built, because both request builders put
     * this field into the parameters.
     */
    private int groupType;//明细类型
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_or_course_list);
        // xUtils fills the @ViewInject fields here. It must run after setContentView and before
        // the listeners below touch those views.
        ViewUtils.inject(this);
        // rootView is inherited. It is set to the parent of the layout's rl_root view.
        rootView= (ViewGroup)findViewById(R.id.rl_root).getParent();

        iv_judge_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both modes are read before the listeners are attached. The listeners read the fields
        // when an event arrives, not when they are attached.
        classType = getIntent().getIntExtra("classType", -1);
        orderType = getIntent().getIntExtra("orderType", -1);
        chooseOrder();
        getResultOrder();
    }

    /****
     * 在多选完成后,点击完成后调转到上一界面
     */
    private void getResultOrder() {
        // Builds the result only on click. It reads whichever flat list the load callback filled
        // for the current mode.
        tv_order_chooseok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-to-one class has exactly one student, so exactly one map entry must exist.
                if (classType == 1){
                    if (checkedOrder.size() != 1){
                        Toast.makeText(OrderOrCourseListActivity.this, "学生未选订单,请选择", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent();
                        // The key is the intent's studentId. The load callback stamped that same
                        // id on every order and used it when restoring positionChoose, so the
                        // lookup finds the single entry.
                        positionChoose = checkedOrder.get(getIntent().getStringExtra("studentId"));
                        Log.d("Tag", "---储值一对一选择的位置--" + positionChoose);
                        // A flat index in the same form as the "position" extra that
                        // getDataFromInter reads, so a later visit can re-check it.
                        intent.putExtra("positionChooseId", positionChoose);
                        if (orderType == 1) {//课时订单
                            intent.putExtra("orderNo", studentOrdersNew.get(positionChoose).getOrdcourse_id());
                            intent.putExtra("orderTitle", studentOrdersNew.get(positionChoose).getCourse_name());
                            intent.putExtra("courseType", studentOrdersNew.get(positionChoose).getOrder_rule());//课程类型
                            intent.putExtra("gradeId", studentOrdersNew.get(positionChoose).getGrade_id());//年级
                            // Usable hours are the available amount divided by the coefficient.
                            // For example, 10 available with coefficient 2 gives 5.
                            intent.putExtra("enableHour", (studentOrdersNew.get(positionChoose).getPlan_available_num()/studentOrdersNew.get(positionChoose).getCofficient()));//可用课时
                            intent.putExtra("cofficient", (studentOrdersNew.get(positionChoose).getCofficient()));//系数

                        } else {
                            intent.putExtra("orderNo", moneyOrdersNew.get(positionChoose).getOrdcourse_id());
                            intent.putExtra("orderTitle", moneyOrdersNew.get(positionChoose).getOrder_no());
                            intent.putExtra("courseType", moneyOrdersNew.get(positionChoose).getOrder_rule());//课程类型
                            intent.putExtra("gradeId", moneyOrdersNew.get(positionChoose).getGrade_id());//年级
                            intent.putExtra("avaliableAmount", moneyOrdersNew.get(positionChoose).getAvaliable_amount());//可用金额
                            intent.putExtra("charge", moneyOrdersNew.get(positionChoose).getOrder_charge());//单价
                            intent.putExtra("chargingId", moneyOrdersNew.get(positionChoose).getOrder_charging_id());//收费周期id 存放
                            intent.putExtra("teacherLevelId", moneyOrdersNew.get(positionChoose).getOrder_teacher_level());//师资等级id 存放
                            Log.d("Tag", "---一对一储值可用金额与单价--" + moneyOrdersNew.get(positionChoose).getAvaliable_amount() + "--" + moneyOrdersNew.get(positionChoose).getOrder_charge());
                            if (moneyOrdersNew.get(positionChoose).getAvaliable_amount() != null && moneyOrdersNew.get(positionChoose).getOrder_charge() != null) {
                                // Hours are amount ÷ unit price ÷ coefficient. For example, "600"
                                // ÷ "150" ÷ 2 gives 2.0. A string that is not a number makes
                                // Float.parseFloat throw NumberFormatException.
                                intent.putExtra("enableHour", (Float.parseFloat(moneyOrdersNew.get(positionChoose).getAvaliable_amount()) / Float.parseFloat(moneyOrdersNew.get(positionChoose).getOrder_charge())/moneyOrdersNew.get(positionChoose).getCofficient()));//可用课时
                            }
                            intent.putExtra("cofficient", (moneyOrdersNew.get(positionChoose).getCofficient()));//系数
                        }
                        // Both one-to-one kinds return code 20. The caller tells them apart only
                        // by which extras are present.
                        setResult(20, intent);
                        finish();
                    }
                }else {
                    Log.d("Tag", "---怎么会不一样呢--" + studentIdList.size() + "--" + checkedOrder.size());
                    // The counts match only when every listed student has an order clicked or
                    // restored. checkedOrder holds one entry per such student.
                    if (studentIdList.size() != checkedOrder.size()){
                        Toast.makeText(OrderOrCourseListActivity.this, "还有学生未选订单,请选择", Toast.LENGTH_SHORT).show();
                    }else {
                        // The progress indicator is shown and hidden around work that runs
                        // synchronously on this thread.
                        showProgress();
                        //选完多个班级后.给学生排课,课时信息
                        Intent intentMore = new Intent();
                        CourseHourListBean.Data.StudentOrder studentOrder = null;
                        MoneyOrderToMoreList.OrderList orderMoneyList = null;
                        // Collected in studentIdList order, so index k here belongs to the k-th
                        // student in the returned lists.
                        List<Integer> choosePositions = new ArrayList<>();
                        if (orderType == 1) {//课时订单
                            float enableHour = 0;
                            for (int i = 0; i < studentIdList.size(); i++) {
                                //放入每个选择订单的位置
                                choosePositions.add(checkedOrder.get(studentIdList.get(i)));
                                //封装对象,课时订单
                                studentOrder = studentOrdersNew.get(checkedOrder.get(studentIdList.get(i)));
                                // The constructor takes coefficient, order id and student id, in
                                // that order.
                                coefficient = new Coefficients(studentOrder.getCofficient(),studentOrder.getOrdcourse_id(),studentOrder.getStudentId());
                                coefficientsList.add(coefficient);//一个系数对象
                                // Hour orders carry no price, charging, teacher-level or amount
                                // data, so those four slots are null.
                                PaikeToMorePost.CrmOrder crmOrderIds = new PaikeToMorePost.CrmOrder(studentOrder.getStudentId(),studentOrder.getOrdcourse_id(),null,null,null,null);
                                crmOrderIdsList.add(crmOrderIds);//一个订单对象
                                //需要看下上头传来的系数,找到排课最大课时
                                if (i==0){
                                    // Keeps the smallest hours across students, because one group
                                    // lesson consumes from each student's order. For example,
                                    // 10/2=5 and 6/1=6 give 5. The empty branch keeps the current
                                    // value when a student's hours are not smaller.
                                    enableHour = studentOrder.getPlan_available_num()/studentOrder.getCofficient();
                                }else if (enableHour <= (studentOrder.getPlan_available_num()/studentOrder.getCofficient())){
                                }else {
                                    enableHour = studentOrder.getPlan_available_num()/studentOrder.getCofficient();
                                }
                             }
                            // The cast selects putExtra(String, Serializable). The list travels
                            // through Java serialization along with its elements.
                            intentMore.putExtra("coefficients", (Serializable) coefficientsList);
                            intentMore.putExtra("crmOrderIds", (Serializable) crmOrderIdsList);
                            intentMore.putExtra("enableHour", enableHour);//可用课时
                            // courseType comes from the last student's order the loop visited.
                            intentMore.putExtra("courseType", studentOrder.getOrder_rule());
                            intentMore.putExtra("choosePositions", (Serializable) choosePositions);
                        } else {//金额订单
                            float enableHour = 0;
                            for (int i = 0; i < studentIdList.size(); i++) {
                                //放入每个选择订单的位置
                                choosePositions.add(checkedOrder.get(studentIdList.get(i)));
                                //封装对象,金额订单
                                orderMoneyList = moneyOrdersToMoreNew.get(checkedOrder.get(studentIdList.get(i)));
                                coefficient = new Coefficients(orderMoneyList.getCofficient(),orderMoneyList.getOrdcourse_id(),orderMoneyList.getStudentId());
                                coefficientsList.add(coefficient);
                                // Amount orders pass price, charging-period id, teacher-level id
                                // and available amount, in that argument order.
                                PaikeToMorePost.CrmOrder crmOrderIds = new PaikeToMorePost.CrmOrder(orderMoneyList.getStudentId(),orderMoneyList.getOrdcourse_id(),orderMoneyList.getOrder_charge(),orderMoneyList.getOrder_charging_id(),orderMoneyList.getOrder_teacher_level(),orderMoneyList.getAvaliable_amount());
                                crmOrderIdsList.add(crmOrderIds);//一个订单对象
                                //需要看下上头传来的系数,找到排课最大课时
                                if (orderMoneyList.getAvaliable_amount() == null || orderMoneyList.getOrder_charge() == null) {
                                    // As on the one-to-one path, no hours are worked out without
                                    // both strings. -1 is what the caller takes for a missing
                                    // "enableHour", and no later student raises it.
                                    enableHour = -1;
                                } else if (i==0){
                                    // Same minimum rule as for hour orders, using amount ÷ price ÷
                                    // coefficient for each student. A non-numeric string throws
                                    // here.
                                    enableHour = (Float.parseFloat(orderMoneyList.getAvaliable_amount()) / Float.parseFloat(orderMoneyList.getOrder_charge())/orderMoneyList.getCofficient());
                                }else if (enableHour >(Float.parseFloat(orderMoneyList.getAvaliable_amount()) / Float.parseFloat(orderMoneyList.getOrder_charge())/orderMoneyList.getCofficient())){
                                    enableHour = (Float.parseFloat(orderMoneyList.getAvaliable_amount()) / Float.parseFloat(orderMoneyList.getOrder_charge())/orderMoneyList.getCofficient());
                                }
                            }
                            intentMore.putExtra("coefficients", (Serializable) coefficientsList);
                            intentMore.putExtra("crmOrderIds", (Serializable) crmOrderIdsList);
                            intentMore.putExtra("enableHour", enableHour);//可用课时
                            // courseType and gradeId come from the last student's order. The
                            // hour-order group path sends no gradeId.
                            intentMore.putExtra("courseType", orderMoneyList.getOrder_rule());
                            intentMore.putExtra("gradeId", orderMoneyList.getGrade_id());
                            intentMore.putExtra("choosePositions", (Serializable) choosePositions);

                        }
                        // Same result code as the one-to-one path. The group result is recognised
                        // by its list extras.
                        setResult(20, intentMore);
                        hideProgress();//手动关闭进度

                        finish();
                    }
                }
            }
        });
    }

    /**
     * 点击进行单/多选消课
     */
    private void chooseOrder() {
        // Enforces one pick per student: a click on a student's other order moves that student's
        // check, and a click on the already-picked order changes nothing.
        lv_orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Branch order mirrors the loaders. Hour orders use one list for both class types,
                // while amount orders use moneyOrdersNew for one-to-one and moneyOrdersToMoreNew
                // for groups.
                if (orderType == 1) {
                    //不在map内 多选
                    if (!checkedOrder.containsKey(studentOrdersNew.get(i).getStudentId())) {
                        //新建,id为key,点击的位置为i
                        checkedOrder.put(studentOrdersNew.get(i).getStudentId(), i);
                        // Position i in the adapter's list is the same order as position i in
                        // studentOrdersNew, since the adapter was built from that list.
                        orderListAdapter.getStudentOrder().get(i).setChecked(true);
                    } else if (checkedOrder.get(studentOrdersNew.get(i).getStudentId()) != i) {//选择了不同订单
                        // Clears the student's previous pick before checking the new one, so each
                        // student shows one checked row.
                        orderListAdapter.getStudentOrder().get(checkedOrder.get(studentOrdersNew.get(i).getStudentId())).setChecked(false);
                        orderListAdapter.getStudentOrder().get(i).setChecked(true);
                        checkedOrder.put(studentOrdersNew.get(i).getStudentId(), i);
                    }
                    // Redraws the rows so the checked flags show.
                    orderListAdapter.notifyDataSetChanged();
                } else if (classType == 1){
                    //不在map内 多选
                    if (!checkedOrder.containsKey(moneyOrdersNew.get(i).getStudentId())) {
                        //新建,id为key,点击的位置为i
                        checkedOrder.put(moneyOrdersNew.get(i).getStudentId(), i);
                        // First pick for this student. The adapter row at i is marked checked.
                        moneyOrderListAdapter.getDate().get(i).setChecked(true);
                    } else if (checkedOrder.get(moneyOrdersNew.get(i).getStudentId()) != i) {//选择了不同订单
                        // Moves the check from the earlier index stored for this student to the
                        // clicked row.
                        moneyOrderListAdapter.getDate().get(checkedOrder.get(moneyOrdersNew.get(i).getStudentId())).setChecked(false);
                        moneyOrderListAdapter.getDate().get(i).setChecked(true);
                        checkedOrder.put(moneyOrdersNew.get(i).getStudentId(), i);
                    }
                    // Redraws the rows after the checked flags change.
                    moneyOrderListAdapter.notifyDataSetChanged();
                }else {
                    //不在map内 多选
                    if (!checkedOrder.containsKey(moneyOrdersToMoreNew.get(i).getStudentId())) {
                        //新建,id为key,点击的位置为i
                        checkedOrder.put(moneyOrdersToMoreNew.get(i).getStudentId(), i);
                        // For a group, each row is one student's order in the merged list, so
                        // picks for different students coexist in the map.
                        moneyOrderToMoreAdapter.getDate().get(i).setChecked(true);
                    } else if (checkedOrder.get(moneyOrdersToMoreNew.get(i).getStudentId()) != i) {//选择了不同订单
                        // Clears the student's earlier row before checking the clicked one, so
                        // other students' picks stay as they are.
                        moneyOrderToMoreAdapter.getDate().get(checkedOrder.get(moneyOrdersToMoreNew.get(i).getStudentId())).setChecked(false);
                        moneyOrderToMoreAdapter.getDate().get(i).setChecked(true);
                        checkedOrder.put(moneyOrdersToMoreNew.get(i).getStudentId(), i);
                    }
                    moneyOrderToMoreAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Picks one of four loads from orderType and classType. The restore state (positionChoose or
     * choosedList) and groupType are set first, because the request and its callback read those
     * fields.
     */
    @Override
    protected void getDataFromInter() {

        if (orderType == 1){//课时订单
            if (classType == 1){//一对一
                // A previous pick to re-check. It is set before the request so the callback can
                // read it.
                positionChoose = getIntent().getIntExtra("position", -1);
                // The third argument (ccgOrderRule) is not sent on the one-to-one path, so 0 is
                // only a filler.
                getCourseOrder(1, getIntent().getStringExtra("studentId"),0, null);

            }else {
                // Unchecked casts. Either extra may be absent, and the loaders accept a null
                // choosedList.
                choosedList = (List<Integer>) getIntent().getSerializableExtra("choosedList");
                studentIdList = (List<String>) getIntent().getSerializableExtra("crmstudentsId");

                groupType = getIntent().getIntExtra("groupType", -1);
                // Sends the intent's student ids with the detail rule. groupType was read just
                // above, so the request includes it.
                getCourseOrder(2, null,getIntent().getIntExtra("ccgOrderRule", -1), studentIdList);
            }
        }else {//金额订单
            if (classType == 1){//一对一
                //展示之前选择过的订单,如果有
                positionChoose = getIntent().getIntExtra("position", -1);
                // Passes gradeId as both grade parameters. The trailing 1 is not used on the
                // one-to-one branch.
                getMoneyOrder(1,getIntent().getIntExtra("gradeId", -1),getIntent().getStringExtra("studentId"),1);

            }else {
                choosedList = (List<Integer>) getIntent().getSerializableExtra("choosedList");
                studentIdList = (List<String>) getIntent().getSerializableExtra("crmstudentsId");
                groupType = getIntent().getIntExtra("groupType", -1);
                Log.d("Tag", "---拿到的学生id个数不对吗---" + studentIdList.size() + "--");

                // On the group branch objId comes from the "objId" extra, not from a student id,
                // and the -1 grade is not used.
                getMoneyOrder(2, -1,getIntent().getStringExtra("objId"), getIntent().getIntExtra("ccgOrderRule", -1));
            }

        }
    }

    private void initData() {
        orderType = getIntent().getIntExtra("orderType", 0);

        Log.d("Tag", "---哪种订单在选--" + orderType);
        if (orderType == 1) {//1为课时订单,其他为金额订单
            studentOrders = (List<CourseHourListBean.Data.StudentOrder>) getIntent().getSerializableExtra("studentOrderList");
        } else {
            moneyOrders = (List<MoneyOrderListBean.Data.OrderList>) getIntent().getSerializableExtra("studentOrderList");
            lv_orderlist.setAdapter(new MoneyOrderListAdapter(OrderOrCourseListActivity.this, moneyOrders, orderType, getIntent().getIntExtra("position", -1)));

        }

        lv_orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Tag", "---点击选课--");
                RadioButton rb = (RadioButton) view.findViewById(R.id.rb_checked_class);
                if (rb.isChecked()){
                    rb.setChecked(false);
                }else {
                    rb.setChecked(true);
                }


            }
        });
    }

    /**
     * 获得金额订单
     * @param classType
     * @param gradeId
     * @param objId
     * @param ccgOrderRule
     */
    private void getMoneyOrder(int classType,int gradeId,String objId,int ccgOrderRule) {
        // Every exit path below (no network, error, non-success status, success) calls
        // hideProgress.
        showProgress();
        Map<String, Object> params = new HashMap<>();
        // This parameter shadows the field of the same name, and the callbacks capture it along
        // with objId.
        if (classType == 1){
            params.put("studentId",objId);
            params.put("gradeId",gradeId);
            params.put("nowGradeId",gradeId);
            // Only queues the request. The method returns at once and the listener runs later, on
            // the main thread under Volley's default delivery.
            if (NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
                GsonRequest<MoneyOrderListBean> request = new GsonRequest<MoneyOrderListBean>(
                        Request.Method.POST, HttpKit.paikegetMoneyList,
                        MoneyOrderListBean.class,
                        JSON.toJSONString(params),
                        new Response.Listener<MoneyOrderListBean>() {
                            @Override
                            public void onResponse(MoneyOrderListBean result) {
                                // A response counts as successful only when its status is exactly
                                // "SUCCESS". An empty or null status takes the failure toast.
                                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                    hideProgress();
                                    // An empty or null list leaves the screen without an adapter
                                    // and without a message.
                                    moneyOrders = result.getData().getOrderList();
                                    if (moneyOrders != null && moneyOrders.size() != 0){
                                        //新的数据源,集合大小未变
                                        moneyOrdersNew = new ArrayList<>();
                                        // Every order is stamped with the requested student's id,
                                        // so click handling and the done button can key
                                        // checkedOrder by that id.
                                        if (classType == 1) {//一对一
                                            for (int i = 0; i < moneyOrders.size(); i++) {
                                                moneyOrders.get(i).setStudentId(objId);
                                            }
                                            // Only index 0 is flagged, matching the group path,
                                            // which flags each student's first order.
                                            moneyOrders.get(0).setFirstItem(true);
                                            moneyOrdersNew.addAll(moneyOrders);
                                            // Restores an earlier pick by checking that row and
                                            // registering it in checkedOrder. The index must be
                                            // below the list size or the call throws.
                                            if (positionChoose != -1) {
                                                moneyOrdersNew.get(positionChoose).setChecked(true);
                                                checkedOrder.put(objId, positionChoose);
                                            }
                                            // Built on moneyOrders. The rows checked through
                                            // moneyOrdersNew are the same objects, so their state
                                            // shows.
                                            moneyOrderListAdapter = new MoneyOrderListAdapter(OrderOrCourseListActivity.this, moneyOrders);
                                            lv_orderlist.setAdapter(moneyOrderListAdapter);
                                        }
                                    }
                                } else {
                                    hideProgress();
                                    Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();

                    }
                });

                // mQueue is inherited. Adding the request starts it asynchronously.
                mQueue.add(request);
            } else {
                hideProgress();
                Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Group query: isGroup true plus the detail rule, the object id and groupType,
            // serialized to a JSON body.
            params.put("isGroup", true);
            params.put("ccgOrderRule", ccgOrderRule);
            params.put("objId", objId);
            params.put("groupType", groupType);
            if (NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
                GsonRequest<MoneyOrderToMoreList> request = new GsonRequest<MoneyOrderToMoreList>(
                        Request.Method.POST, HttpKit.paikegetMoneyList,
                        MoneyOrderToMoreList.class,
                        JSON.toJSONString(params),
                        new Response.Listener<MoneyOrderToMoreList>() {
                            @Override
                            public void onResponse(MoneyOrderToMoreList result) {
                                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                    hideProgress();
                                    // Each element groups one student's orders. They are flattened
                                    // below so that one list position identifies one order.
                                    moneyOrdersToMore = result.getData();
                                    if (moneyOrdersToMore != null && moneyOrdersToMore.size() != 0) {
                                        //新的数组,合并所有学生的订单
                                        moneyOrdersToMoreNew = new ArrayList<>();

                                        // For example, student A with two orders and B with one
                                        // give [A0, A1, B0]. Indices 0 and 2 are flagged as first,
                                        // and the map keys are A and B.
                                        for (int i = 0; i < moneyOrdersToMore.size(); i++) {
                                            // A student with an empty order list adds no rows.
                                            for (int j = 0; j < moneyOrdersToMore.get(i).getOrders().getOrderList().size(); j++) {
                                                if (j == 0){//每个学生的第一个订单标记为首项
                                                    moneyOrdersToMore.get(i).getOrders().getOrderList().get(0).setFirstItem(true);
                                                }
                                                //给每个订单具体数据信息里都设置studentId
                                                moneyOrdersToMore.get(i).getOrders().getOrderList().get(j).setStudentId(moneyOrdersToMore.get(i).getStudentId());
                                                moneyOrdersToMoreNew.add(moneyOrdersToMore.get(i).getOrders().getOrderList().get(j));
                                            }
                                        }
                                        //给之前选过的设置为选中
                                        if (choosedList != null && choosedList.size()>0){
                                            // Each stored index must still fall inside the merged
                                            // list. If two indices belong to the same student, the
                                            // later one wins in the map, though both rows stay
                                            // checked.
                                            for (int x = 0; x < choosedList.size(); x++) {
                                                moneyOrdersToMoreNew.get(choosedList.get(x)).setChecked(true);
                                                checkedOrder.put(moneyOrdersToMoreNew.get(choosedList.get(x)).getStudentId(), choosedList.get(x));
                                            }
                                        }

                                        // As on the hour path, a student may have no orders. If
                                        // every student is empty, no adapter is set.
                                        if (moneyOrdersToMoreNew.size()>0){
                                            Log.d("tga", "---合并后得到个数--" + moneyOrdersToMoreNew.size() + "--标为第一了吗--" + moneyOrdersToMoreNew.get(0).isFirstItem());
                                            moneyOrderToMoreAdapter = new MoneyOrderToMoreAdapter(OrderOrCourseListActivity.this,moneyOrdersToMoreNew);
                                            lv_orderlist.setAdapter(moneyOrderToMoreAdapter);
                                        }

                                    }
                                } else {
                                    hideProgress();
                                    Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();

                    }
                });

                mQueue.add(request);
            } else {
                hideProgress();
                Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 课程订单,课时订单
     * @param classType 班级类型
     * @param objId 学生id
     * @param ccgOrderRule 明细类型
     * @param studentIdList
     */
    private void getCourseOrder(int classType, String objId, int ccgOrderRule, List<String> studentIdList) {
        // Unlike getMoneyOrder, the network is checked before any parameters are built.
        showProgress();

        // Offline, the request is never sent, and the list keeps whatever adapter it had.
        if (!NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
            hideProgress();
            Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
        else {
            Map<String, Object> params = new HashMap<>();
            // classType is the parameter here, not the field. 1 queries one student, and any other
            // value queries the group with the intent's student-id list.
            if (classType == 1){
               params.put("crmCustomerStudentId", objId);
            } else {
                params.put("isGroup", true);
                params.put("ccgOrderRule", ccgOrderRule);
                params.put("crmstudentsId", studentIdList);
                params.put("groupType", groupType);

            }
            // Both modes send these two constant filters.
            params.put("orderCategory", 0);
            params.put("courseBuyUnit", 1);

            GsonRequest<CourseHourListBean> request = new GsonRequest<CourseHourListBean>(
                    Request.Method.POST, HttpKit.paikegetCourseList,
                    CourseHourListBean.class,
                    JSON.toJSONString(params),
                    new Response.Listener<CourseHourListBean>() {
                        @Override
                        public void onResponse(CourseHourListBean result) {
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                hideProgress();
                                // The same StudentOrder type serves two levels. On the group path
                                // each element is a student wrapper whose getOrders() returns the
                                // actual orders.
                                studentOrders = result.getData().getStudentOrder();
                                if (studentOrders != null && studentOrders.size() != 0) {

                                    studentOrdersNew = new ArrayList<>();
                                    // Selects on the parameter passed in, which for this screen
                                    // matches the field.
                                    if (classType == 1) {//一对一

                                        for (int i = 0; i < studentOrders.size(); i++) {
                                            studentOrders.get(i).setStudentId(objId);
                                        }
                                        // Marks the first row, as the group path does for each
                                        // student's first order.
                                        studentOrders.get(0).setFirstItem(true);
                                        studentOrdersNew.addAll(studentOrders);
                                        // Restores the previous pick. It must be a valid index for
                                        // this response.
                                        if (positionChoose!=-1){
                                            studentOrdersNew.get(positionChoose).setChecked(true);
                                            checkedOrder.put(objId, positionChoose);
                                        }
                                        // The adapter also receives orderType, classType and the
                                        // raw "position" extra.
                                        orderListAdapter = new PaikeOrderListAdapter(OrderOrCourseListActivity.this, studentOrdersNew, orderType, classType,getIntent().getIntExtra("position", -1));
                                        lv_orderlist.setAdapter(orderListAdapter);

                                    }else {

                                        // Flattens per-student orders into one list and stamps
                                        // each order with its owner's id. This keeps list
                                        // positions and map keys consistent with the amount path.
                                        for (int i = 0; i < studentOrders.size(); i++) {
                                            for (int j = 0; j < studentOrders.get(i).getOrders().size(); j++) {
                                                if (j == 0){//每个学生的第一个订单标记为首项
                                                    studentOrders.get(i).getOrders().get(0).setFirstItem(true);
                                                }
                                                //给每个订单具体数据信息里都设置studentId
                                                studentOrders.get(i).getOrders().get(j).setStudentId(studentOrders.get(i).getStudentId());
                                                studentOrdersNew.add(studentOrders.get(i).getOrders().get(j));
                                            }
                                        }
                                        //给之前选过的设置为选中
                                        if (choosedList != null && choosedList.size()>0){
                                            for (int x = 0; x < choosedList.size(); x++) {
                                                // Re-checks each earlier index and maps it back to
                                                // its student. This lets the done button's count
                                                // check pass without new clicks.
                                                studentOrdersNew.get(choosedList.get(x)).setChecked(true);
                                                checkedOrder.put(studentOrdersNew.get(choosedList.get(x)).getStudentId(),choosedList.get(x));
                                            }
                                        }
                                        // When the merged list is empty, no adapter is set and the
                                        // click handler is never reached.
                                        if (studentOrdersNew.size()>0){
                                        Log.d("tga", "---合并后得到个数--" + studentOrdersNew.size());

                                            orderListAdapter = new PaikeOrderListAdapter(OrderOrCourseListActivity.this, studentOrdersNew, orderType, classType,getIntent().getIntExtra("position", -1));
                                            lv_orderlist.setAdapter(orderListAdapter);
                                        }
                                    }
                                } else {
                                    // Unlike the amount loaders, an empty hour-order result shows
                                    // its own toast. hideProgress has already run above.
                                    Toast.makeText(OrderOrCourseListActivity.this, "获取订单个数为0", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();

                }
            });

            // Queues the request asynchronously, so the lists above stay null until the response
            // arrives.
            mQueue.add(request);

        }
    }
}
