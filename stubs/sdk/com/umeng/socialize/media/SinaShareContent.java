// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SinaShareContent (Weibo share content).
package com.umeng.socialize.media;

public class SinaShareContent extends SimpleShareContent {
}
