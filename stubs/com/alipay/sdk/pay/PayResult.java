// Stand-in for com.alipay.sdk.pay.PayResult, the helper from Alipay's sample code that parses the
// string PayTask.pay returns ("resultStatus={..};memo={..};result={..}").
package com.alipay.sdk.pay;

import android.text.TextUtils;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = gatValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = gatValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = gatValue(part, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * Only getResultStatus is offered here; Alipay's sample PayResult also has getMemo and
     * getResult for the other parsed fields.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
