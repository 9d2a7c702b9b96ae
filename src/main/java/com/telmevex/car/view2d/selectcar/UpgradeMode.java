/*
 * Two upgrade modes, FREE_UPGRADE and RENT, with no behavior attached.
 */
package com.telmevex.car.view2d.selectcar;

public enum UpgradeMode {
    FREE_UPGRADE, RENT;
}
