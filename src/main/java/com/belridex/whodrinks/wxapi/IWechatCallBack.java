package com.belridex.whodrinks.wxapi;

/**
 * Implementations receive the share result from WXEntryActivity.onResp, on whichever thread calls
 * onResp.
 */
public interface IWechatCallBack {

    /**
     * 回调接口，设置分享操作结果返回
     * @param hasIcon
     * @param isSuccess
     */
    public void call(Boolean hasIcon, Boolean isSuccess);
}
