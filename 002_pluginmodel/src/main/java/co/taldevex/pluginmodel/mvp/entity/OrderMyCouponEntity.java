/*
 * Coupon list response that extends BaseRequestEntity with a list of OrderMyCouponItemEntity and a
 * total row count kept as a String.
 */
package co.taldevex.pluginmodel.mvp.entity;

import co.taldevex.pluginbase.BaseRequestEntity;

import java.util.List;

public class OrderMyCouponEntity extends BaseRequestEntity {
    private List<OrderMyCouponItemEntity> data;
    private String totalRow;


    /**
     * The couponList accessors read and write the field named data, so the property name and the
     * field name differ.
     */
    public List<OrderMyCouponItemEntity> getCouponList() {
        return data;
    }

    public void setCouponList(List<OrderMyCouponItemEntity> couponList) {
        this.data = couponList;
    }

    public String getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(String totalRow) {
        this.totalRow = totalRow;
    }
}
