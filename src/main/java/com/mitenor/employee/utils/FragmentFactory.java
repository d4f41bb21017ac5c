package com.mitenor.employee.utils;

import android.support.v4.app.Fragment;

import com.mitenor.employee.ui.fragment.InoperativeOrderFragment;
import com.mitenor.employee.ui.fragment.IntentionCustomerFragment;
import com.mitenor.employee.ui.fragment.MyIntentionFragement;
import com.mitenor.employee.ui.fragment.OrdercompleteFragment;
import com.mitenor.employee.ui.fragment.OrderonhandFragment;
import com.mitenor.employee.ui.fragment.OrderpendingFragment;
import com.mitenor.employee.ui.fragment.StudyIngFragement;
import com.mitenor.employee.ui.fragment.StudyStopFragment;

/**
 * The tab pages of the pager screens, a new fragment per call (the pager adapter keeps them). The
 * positions follow the statuses the pages load and the tab the detail screens send back to.
 */
public class FragmentFactory {

    /** 我的订单：0 未生效(14/1/2)，1 进行中(3)，2 已完成(8/5/6/9)，3 待处理(11/10/15) */
    public static Fragment createForOrder(int position) {
        // Positions must match the adapter's titles and count.
        switch (position) {
            case 0:
                return new InoperativeOrderFragment();
            case 1:
                return new OrderonhandFragment();
            case 2:
                return new OrdercompleteFragment();
            case 3:
                return new OrderpendingFragment();
            default:
                // A count larger than the pages fails here at once rather than giving the adapter
                // a null page.
                throw new IllegalArgumentException("no order page " + position);
        }
    }

    /** 我的学员：0 在读学员(1)，1 停课学员(3) */
    public static Fragment createForNoExpand(int position) {
        switch (position) {
            case 0:
                return new StudyIngFragement();
            case 1:
                return new StudyStopFragment();
            default:
                throw new IllegalArgumentException("no student page " + position);
        }
    }

    /** 意向客户：0 我的，1 全部 */
    public static Fragment createForCustomer(int position) {
        switch (position) {
            case 0:
                return new MyIntentionFragement();
            case 1:
                return new IntentionCustomerFragment();
            default:
                throw new IllegalArgumentException("no customer page " + position);
        }
    }
}
