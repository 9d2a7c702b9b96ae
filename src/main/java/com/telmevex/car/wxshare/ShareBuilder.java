/*
 * Fluent wrapper that forwards scene choice, share requests, availability checks and callback
 * registration to the WeChatShare that created it; setTimeline changes the scene used by later
 * shares.
 */
package com.telmevex.car.wxshare;

public class ShareBuilder {
    private WeChatShare owner=null;
    ShareBuilder(WeChatShare owner){
        this.owner=owner;
    }

    public ShareBuilder setTimeline(Boolean arg){
        owner.toTimeline=arg;
        return this;
    }

    public ShareBuilder share(String desc){
        owner.shareWebpage(desc);
        return this;
    }

    public Boolean checkAvailable(){
        return owner.isAvailable();
    }

    public void setCallback(ShareCallback callback){
        owner.setCallback(callback);
    }
}
