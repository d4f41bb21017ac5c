/*
 * Carries home-page statistics. HomeDataBean extends BaseJson and holds one Data object with month
 * and week figures for pay amounts, course numbers, order amounts and counts, real amounts,
 * transfers and refunds. Values go in through Data's setters, and the Data object is attached with
 * setData. Readers fetch it with getData and then call the matching getter. Nothing here computes,
 * converts or checks a value.
 */
package com.mitenor.employee.bean.home;

import com.mitenor.employee.bean.BaseJson;

/**
 * 功能：首页数据实体类
 */
public class HomeDataBean extends BaseJson {

    /**
     * Stays null until setData is called, so getData returns null for a bean whose payload was
     * never set, and callers must check before reading any figure.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so every instance belongs to an enclosing HomeDataBean.
     * Code outside the class creates one with outerBean.new Data() and cannot build one without an
     * outer object.
     */
    public class Data {
        /**
         * Only the two pay amounts are double; every other figure is float, which keeps about
         * seven significant digits, so 12345678.9 set on a float field reads back as 12345679.0.
         * Any field never set reads 0.
         */
        private double monthPayAmount;
        private float monthCourseNum;
        private float monthOrderAmount;
        private float monthRealAmount;
        /**
         * Order counts are float too, so a count of 3 comes back as 3.0 and needs an int cast
         * before it is shown as a whole number.
         */
        private float monthOrderCount;
        private double weekPayAmount;
        private float weekCourseNum;
        private float weekRealAmount;
        private float monthTransferAmount;
        private float monthRefundAmount;
        private float weekOrderCount;
        private float weekRefundAmount;
        private float weekOrderAmount;
        private float weekTransferAmount;

        public double getMonthPayAmount() {
            return monthPayAmount;
        }

        public void setMonthPayAmount(double monthPayAmount) {
            this.monthPayAmount = monthPayAmount;
        }

        /**
         * The week pay amount is double like its month counterpart, so code that reads both pay
         * amounts and the float figures mixes double and float arithmetic.
         */
        public double getWeekPayAmount() {
            return weekPayAmount;
        }

        public void setWeekPayAmount(double weekPayAmount) {
            this.weekPayAmount = weekPayAmount;
        }

        public float getWeekRealAmount() {
            return weekRealAmount;
        }

        public void setWeekRealAmount(float weekRealAmount) {
            this.weekRealAmount = weekRealAmount;
        }

        public float getMonthRefundAmount() {
            return monthRefundAmount;
        }

        public void setMonthRefundAmount(float monthRefundAmount) {
            this.monthRefundAmount = monthRefundAmount;
        }

        public float getWeekOrderCount() {
            return weekOrderCount;
        }

        public void setWeekOrderCount(float weekOrderCount) {
            this.weekOrderCount = weekOrderCount;
        }

        public float getMonthOrderCount() {
            return monthOrderCount;
        }

        public void setMonthOrderCount(float monthOrderCount) {
            this.monthOrderCount = monthOrderCount;
        }

        public float getWeekCourseNum() {
            return weekCourseNum;
        }

        public void setWeekCourseNum(float weekCourseNum) {
            this.weekCourseNum = weekCourseNum;
        }

        public float getMonthCourseNum() {
            return monthCourseNum;
        }

        public void setMonthCourseNum(float monthCourseNum) {
            this.monthCourseNum = monthCourseNum;
        }

        public float getMonthOrderAmount() {
            return monthOrderAmount;
        }

        public void setMonthOrderAmount(float monthOrderAmount) {
            this.monthOrderAmount = monthOrderAmount;
        }

        public float getMonthTransferAmount() {
            return monthTransferAmount;
        }

        public void setMonthTransferAmount(float monthTransferAmount) {
            this.monthTransferAmount = monthTransferAmount;
        }

        public float getMonthRealAmount() {
            return monthRealAmount;
        }

        public void setMonthRealAmount(float monthRealAmount) {
            this.monthRealAmount = monthRealAmount;
        }

        public float getWeekRefundAmount() {
            return weekRefundAmount;
        }

        public void setWeekRefundAmount(float weekRefundAmount) {
            this.weekRefundAmount = weekRefundAmount;
        }

        public float getWeekOrderAmount() {
            return weekOrderAmount;
        }

        public void setWeekOrderAmount(float weekOrderAmount) {
            this.weekOrderAmount = weekOrderAmount;
        }

        public float getWeekTransferAmount() {
            return weekTransferAmount;
        }

        public void setWeekTransferAmount(float weekTransferAmount) {
            this.weekTransferAmount = weekTransferAmount;
        }
    }
}
