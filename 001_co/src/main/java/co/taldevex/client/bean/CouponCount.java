/*
 * Carries a single row total, which the accessors store and return unchanged.
 */
package co.taldevex.client.bean;

public class CouponCount {
    private int totalRow;

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
}
