package com.telmevex.woo3d.components;

import android.os.Handler;

public class AsyncLoading {
	
	private static AsyncLoading instance;
	
	/**
	 * creates the singleton AsyncLoading instance if it doesn't exist yet
	 */
	public static void create() {
		if (instance == null) {
			instance = new AsyncLoading();
		}
	}

	/**
	 * singleton getter, be sure to call {@link #create()} before this
	 */
	public static AsyncLoading getInstance() {
		return instance;
	}
	
	/**
	 * destroys {@link AsyncLoading} singleton
	 */
	public static void destroy() {
		if (instance != null) {
			try {
				instance.stopThread();
			} catch (InterruptedException e) {
			}
			
			instance = null;
		}
	}
	
	/**
	 * receives the progress messages sent by {@link LoadingThread}
	 */
    static Handler loadHandler = new LoadingHandler();
	
	public enum DATA_TYPE {
		TEXTURE,
		OBJECT3D,
		ANIMATED3D
	}
	
	/**
	 * The array of load requests used by the current thread
	 * 
	 * this is set by {@link #submitRequests(LoadRequest[])}
	 * this is set to null by {@link LoadingHandler} once all requests have been serviced
	 */
	LoadRequest[] requests;
	
	/**
	 * the {@link LoadingThread} asynchronous load task
	 */
	private LoadingThread loadThread;
	
	private AsyncLoading() {
		startThread();
	}

	private void startThread() {
		loadThread = new LoadingThread(this);
		loadThread.start();
	}

	/**
	 * @throws InterruptedException 
	 */
	private void stopThread() throws InterruptedException {
		loadThread.requestStop();
		loadThread.join();
		loadThread = null;
		requests = null;
	}
	
	/**
	 * submits a request to load some data
	 * 
	 * @param reqs 
	 * @return true if the requests were accepted, false if other requests are still pending
	 */
	public boolean submitRequests(LoadRequest[] reqs) {
		if (requests != null) {
			return false;
		} else {
			requests = reqs;
			return true;
		}
	}
	
	public boolean hasRequests() {
		return requests != null;
	}
	
	public boolean isLoading() {
		return loadThread.isLoadPending();
	}
	
	public void startLoading() {
		loadThread.setLoadPending(true);
	}
    
}
