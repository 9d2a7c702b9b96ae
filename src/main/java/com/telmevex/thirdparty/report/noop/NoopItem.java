/*
 * Item reporter whose use and purchase calls do nothing; Report installs it for NONE.
 */
package com.telmevex.thirdparty.report.noop;

import com.telmevex.thirdparty.report.ItemReporter;

public class NoopItem extends ItemReporter {

    @Override
    public void onUse(String id, int count) {}

    @Override
    public void onPurchase(String id, int count, double price) {}

}
