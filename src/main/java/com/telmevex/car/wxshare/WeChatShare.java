/*
 * Singleton that sends a webpage share to WeChat through the Tencent SDK and passes the reply on
 * to a registered callback. register must run first, because it creates the api object that every
 * other method uses and resets sharing to the chat scene. getBuilder hands out one cached
 * ShareBuilder, which sets toTimeline, checks availability, stores the callback and calls
 * shareWebpage. When the host activity passes its intent to handleIntent, the SDK calls onResp,
 * which maps the error code to a callback method.
 */
package com.telmevex.car.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;

public class WeChatShare implements IWXAPIEventHandler {
	
	private String appId = "YOUR_WX_APP_ID";
	
	private static final WeChatShare INSTANCE = new WeChatShare();

	private IWXAPI api;

    /**
     * Read by shareWebpage to choose the timeline or chat scene; register sets it to false.
     */
    Boolean toTimeline;
	
	/**
	 * Tag is the type followed by the current milliseconds, e.g. "webpage" plus the millis digits;
	 * a null type gives only the digits.
	 */
	private String makeTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static WeChatShare getInstance() {
		return INSTANCE;
	}
    private WeChatShare()
    {}

    private ShareBuilder builder = null;
    private ShareCallback callback = null;

    void setCallback(ShareCallback callback){
        this.callback = callback;
    }


    final void shareWebpage(String desc){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = new String("http://www.studio.example");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = new String("《3D摩托狂飙》—另类竞速射击+BOSS对战手游");
        msg.description = new String(desc);
        // The launcher icon is scaled to 64x64 for the thumbnail, and the full-size bitmap is
        // recycled once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(GameManager.getInstance().getCurrentActivity().getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 64, 64, true);
        bmp.recycle();
        msg.thumbData = GameUtil.bitmapToPng(thumbBmp, true);

        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction=new String(makeTransaction("webpage"));
        req.message=msg;
        // True sends the share to the timeline; false sends it to a chat session.
        req.scene=toTimeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Both checks must pass: WeChat is installed and its version supports the API.
     */
    final boolean isAvailable(){
        if( api.isWXAppInstalled() && api.isWXAppSupportAPI() ){
            return true;
        }
        return false;
    }

    public WeChatShare register(Context c){
        api = WXAPIFactory.createWXAPI(c, appId, true);
        api.registerApp(appId);
        toTimeline=false;
        return this;
    }


    public void handleIntent(Activity activity){
        api.handleIntent(activity.getIntent(), this);
    }

    /**
     * Creates the builder on first use and returns the same one on every later call.
     */
    public ShareBuilder getBuilder() {
        if(builder==null){
            builder=new ShareBuilder(this);
        }
        return builder;
    }

    @Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
        // ERR_OK, auth denied and user cancel each go to their own callback method; every other
        // code goes to onError.
        switch(resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                callback.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                callback.onDenied();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;
            default:
                callback.onError();
                break;
        }
        Toast.makeText(GameManager.getInstance().getCurrentActivity(), 0, Toast.LENGTH_LONG).show();
	}
}
