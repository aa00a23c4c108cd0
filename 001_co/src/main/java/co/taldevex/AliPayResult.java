package co.taldevex;

import java.util.Map;

/**
 * The answer of the Alipay SDK's PayTask: resultStatus ("9000" paid, "6001" cancelled, ...) and
 * memo. A missing key reads as null.
 */
public class AliPayResult {
    private String resultStatus;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
