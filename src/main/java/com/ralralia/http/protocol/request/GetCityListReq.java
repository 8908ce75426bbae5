/*
 * Requests "common/getCityList"; everything else comes from PostProtocolReq.
 */
package com.ralralia.http.protocol.request;

/**
 * 获取可提现银行城市列表
 *
 */
public class GetCityListReq extends PostProtocolReq {

    @Override
    public String getSubUrl() {
        return "common/getCityList";
    }

}
