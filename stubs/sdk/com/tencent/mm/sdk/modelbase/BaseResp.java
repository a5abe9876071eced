// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat's answer to a request;
// errCode 0 is success). The WeChat stand-in never hands one out.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
