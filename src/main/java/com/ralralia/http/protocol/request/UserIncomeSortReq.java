/*
 * Requests common/UserIncomeSort, adding only its sub-URL to what PostProtocolReq supplies.
 */
package com.ralralia.http.protocol.request;

public class UserIncomeSortReq extends PostProtocolReq {

    @Override
    public String getSubUrl() {
        return "common/UserIncomeSort";
    }

}
