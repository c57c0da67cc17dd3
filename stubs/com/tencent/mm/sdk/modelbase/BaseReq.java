package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class, written from PayActivity's calls (what IWXAPI.sendReq takes).
 */
public abstract class BaseReq {
}
