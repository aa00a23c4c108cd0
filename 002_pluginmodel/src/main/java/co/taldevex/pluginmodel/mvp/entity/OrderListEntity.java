/*
 * Order list response that extends BaseRequestEntity with a list of OrderListItemEntity rows and a
 * total row count.
 */
package co.taldevex.pluginmodel.mvp.entity;

import co.taldevex.pluginbase.BaseRequestEntity;

import java.util.List;

public class OrderListEntity extends BaseRequestEntity {
    /**
     * These fields are package-private, so code in the same package can read them without the
     * accessors.
     */
    List<OrderListItemEntity> data;

    /**
     * Stays 0 until it is set.
     */
    int totalRow;


    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<OrderListItemEntity> getData() {
        return data;
    }

    public void setData(List<OrderListItemEntity> data) {
        this.data = data;
    }
}
