package com.belridex.whodrinks.wxapi;

/**
 * Implementations receive the share result from WXEntryActivity.onResp, on whichever thread calls
 * onResp.
 */
public interface IWechatCallBack {

    /**
     * 回调接口，设置分享操作结果返回
     * @param isSuccess
     * @param isFriend
     */
    public void call(Boolean isSuccess, Boolean isFriend);
}
