/*
 * Outcome of a share request, one method per result kind.
 */
package com.telmevex.car.wxshare;

public interface ShareCallback {
    public void onSuccess();
    public void onCancel();
    public void onDenied();
    public void onError();
}
