package co.taldevex.pluginmodel.mvp.entity;

import java.util.List;

/**
 * One order of the /app/order/list page: the pickup address, the drop-off addresses, status, total
 * price and creation time.
 */
public class OrderListItemEntity {
    private long orderId;
    /**
     * 1 匹配中 2 待接单 3 行驶中 9 已完成 6 取消
     */
    private int orderStatus;
    private double totalPrice;
    private String createTime;
    private String sendAddress;
    private List<OrderListItemAdressListEntity> receiveAddresses;

    public long getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public List<OrderListItemAdressListEntity> getReceiveAddresses() {
        return receiveAddresses;
    }
}
