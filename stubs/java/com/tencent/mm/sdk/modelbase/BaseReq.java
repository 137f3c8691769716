// Stand-in for the WeChat SDK's BaseReq: a request from WeChat, which this stand-in never sends.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
