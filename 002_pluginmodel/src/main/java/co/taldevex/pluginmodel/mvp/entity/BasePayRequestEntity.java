/*
 * Read-only carrier with eight private fields and getters only, so nothing in the class sets them;
 * each stays null, or 0 for channel, until something outside the class fills it.
 */
package co.taldevex.pluginmodel.mvp.entity;

/**
 * Reply of /app/pay/paySubmit. channel 1 carries the WeChat pay request fields, channel 2 the
 * Alipay order string in aliData.
 */
public class BasePayRequestEntity {
    /**
     * Stays 0 when the reply omits it, and 0 matches neither channel.
     */
    private int channel;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as text, so it is passed on exactly as received.
     */
    private String timeStamp;
    private String sign;
    private String aliData;

    public int getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAliData() {
        return aliData;
    }
}
