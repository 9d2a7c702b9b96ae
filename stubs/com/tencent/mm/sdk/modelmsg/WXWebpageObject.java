// Stand-in for the WeChat SDK, which cannot be had here: a web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject {

	public String webpageUrl;
}
