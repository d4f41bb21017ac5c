/*
 * Holds student count figures. StuCount extends BaseJson and carries one Data object whose five
 * int counters are set and read through plain accessors, with no computation or checks.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

/**
 * 功能：学员统计实体类
 */
public class StuCount extends BaseJson {

    /**
     * Null until setData is called, so getData returns null until then.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data needs an enclosing StuCount and is made from outside
     * with outer.new Data(). Every counter reads 0 until it is set, so a real zero looks the same
     * as a missing value.
     */
    public class Data {
        private int studnetStatus1;
        private int allPurpose;
        private int studnetStatus3;
        private int myPurpose;
        private int yingxiaoAllPurpose;

        public int getYingxiaoAllPurpose() {
            return yingxiaoAllPurpose;
        }

        public void setYingxiaoAllPurpose(int yingxiaoAllPurpose) {
            this.yingxiaoAllPurpose = yingxiaoAllPurpose;
        }

        public void setStudnetStatus1(int studnetStatus1) {
            this.studnetStatus1 = studnetStatus1;
        }

        public int getStudnetStatus1() {
            return studnetStatus1;
        }

        public void setAllPurpose(int allPurpose) {
            this.allPurpose = allPurpose;
        }

        public int getAllPurpose() {
            return allPurpose;
        }

        public void setStudnetStatus3(int studnetStatus3) {
            this.studnetStatus3 = studnetStatus3;
        }

        public int getStudnetStatus3() {
            return studnetStatus3;
        }

        public void setMyPurpose(int myPurpose) {
            this.myPurpose = myPurpose;
        }

        public int getMyPurpose() {
            return myPurpose;
        }

    }

}
