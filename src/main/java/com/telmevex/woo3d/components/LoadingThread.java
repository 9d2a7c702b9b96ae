/*
 * Background worker that checks every 100 ms whether a load is pending. When one is, it walks the
 * owner's requests and loads each entry not already in the texture, animation or model cache.
 * After each request it posts message 1 with that request's index, and after all of them message
 * 2, to the loading handler. It then clears the pending flag and resumes polling until requestStop
 * is called.
 */
package com.telmevex.woo3d.components;

import android.os.Message;

import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.ThreadUtil;

class LoadingThread extends Thread {
	
	final AsyncLoading owner;
	
	private boolean stopRequested = false;
	private boolean loadPending = false;
	
	LoadingThread(AsyncLoading owner) {
		this.owner = owner;
	}
	
	public void setLoadPending(boolean loadPending) {
		this.loadPending = loadPending;
	}
	
	public boolean isLoadPending() {
		return loadPending;
	}
	
	
	public void requestStop() {
		stopRequested = true;
	}
	
	@Override
	public void run() {
		while (!stopRequested) {
			if (!loadPending) {
				ThreadUtil.sleep(100L);
				continue;
			} else {
				{
					// Read once, so the loop works on a single array even if the field is replaced
					// during loading.
					LoadRequest[] requests = owner.requests;
					if (requests != null) {
						for (int i = 0; i < requests.length; i++) {
							// load every entry that isn't cached yet
							LoadRequest curRequest = requests[i];
							if (curRequest.entries != null) {
								LoadEntry[] curEntrys = requests[i].entries;
								for (int c = 0; c < curEntrys.length; c++) {
									LoadEntry curEntry = curEntrys[c];
									if (curEntry != null) {
										switch (curEntry.type) {
										case TEXTURE:
											if (!Res.textures.contains(curEntry.name)) {
												Res.textures.loadTexture(curEntry.name,
														curEntry.path);
											}
											break;
										case ANIMATED3D:
											if (!Res.animations.contains(curEntry.name)) {
												Res.animations.getNamedAnimated3D(curEntry.name,
														curEntry.path);
											}
											break;
										// Any type other than TEXTURE or ANIMATED3D is loaded as a
										// model.
										default: // case OBJECT3D
											if (!Res.models.contains(curEntry.name)) {
												Res.models.loadObject3D(curEntry.name,
														curEntry.path);
											}
											break;
										}
									}
								}
							}
							
							//finished batch of entries
							Message message = new Message();
							// Sent even when the request has no entries, so its callback still
							// runs.
							message.what = 1;
							message.arg1 = i;
							AsyncLoading.loadHandler.sendMessage(message);
						}
						
						AsyncLoading.loadHandler.sendEmptyMessage(2);
					}
					
					loadPending = false;
					
				}
			}
		}
	}
}
