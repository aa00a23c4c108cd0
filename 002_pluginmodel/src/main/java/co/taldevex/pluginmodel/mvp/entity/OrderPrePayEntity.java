package co.taldevex.pluginmodel.mvp.entity;

/**
 * A pay channel row ("1" 微信, "2" 支付宝, "4" 现金) and the body of /app/pay/paySubmit: channel,
 * couponsNo, amount and tradeNo (the placed order's id).
 */
public class OrderPrePayEntity {
    private String channel;
    private String payName;
    private String couponsNo;
    private String amount;
    private String tradeNo;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setCouponsNo(String couponsNo) {
        this.couponsNo = couponsNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
