// Stand-in for the WeChat SDK, which cannot be had here: the content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
