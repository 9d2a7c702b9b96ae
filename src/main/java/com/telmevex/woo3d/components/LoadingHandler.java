/*
 * Delivers the loading thread's results on the handler's thread. Message 1 runs the callback of
 * the request at index arg1, and message 2 clears the loader's requests.
 */
package com.telmevex.woo3d.components;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 1: //request completed
    		int requestIndex = msg.arg1;
    		// Skips the callback when there is no loader or no requests, or when arg1 is outside
    		// the requests array.
    		if (AsyncLoading.getInstance() != null && 
    				AsyncLoading.getInstance().requests != null &&
	    			requestIndex >= 0 && 
	    			requestIndex < AsyncLoading.getInstance().requests.length) {

    			LoadRequest curRequest = AsyncLoading.getInstance().requests[requestIndex];
    			curRequest.callback.onRequestComplete(curRequest);
    		}
    		break;
    	case 2: //all requests done
    		if (AsyncLoading.getInstance() != null) 
    			AsyncLoading.getInstance().requests = null;
    		break;
    	default:
    		super.handleMessage(msg);
    	}
    }
    
}
