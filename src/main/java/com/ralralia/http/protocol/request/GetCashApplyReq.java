/*
 * Builds the "user/GetCashApply" request from an amount, a bank account ID and a password. Each
 * field goes under the capitalised key the Javadoc names.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetCashApplyReq extends PostProtocolReq {
    /**
     *
     * Bank_Account_id提现到的银行账号ID
     * Cash_count：输入提现金额
     * Password：用户支付密码
     */
    private float cash_count;
    private int bank_Account_id;
    String password;

    public GetCashApplyReq(float cash_count, int bank_Account_id,
            String password) {
        this.cash_count = cash_count;
        this.bank_Account_id = bank_Account_id;
        this.password = password;
    }
    @Override
    public String getSubUrl() {
        return "user/GetCashApply";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        // cash_count is a float, so it is boxed to Float; an amount such as 10.1 is held as the
        // nearest float value, not as an exact decimal.
        map.put("Cash_count", cash_count);
        map.put("Bank_Account_id", bank_Account_id);
        map.put("Password", password);
        return map;
    }

}
