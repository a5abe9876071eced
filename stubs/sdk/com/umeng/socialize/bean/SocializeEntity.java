// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity (the share entity handed
// to SnsPostListener.onComplete; the app never reads it).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
