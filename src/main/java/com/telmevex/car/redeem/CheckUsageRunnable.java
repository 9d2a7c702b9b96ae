/*
 * Reports use of the redeemed code on its own thread, reading the owner's package, version and
 * code when it runs; the response is ignored.
 */
package com.telmevex.car.redeem;

class CheckUsageRunnable implements Runnable {

	final RedeemDialog owner;
	
	CheckUsageRunnable(RedeemDialog owner) {
		this.owner = owner;
	}
	
	public void run() {
		new ExchangeApi().checkUsage(owner.packageName, owner.versionName, owner.redeemCode);
	}

}
