/*
 * Empty marker interface in this package; it declares no methods.
 */
package com.telmevex.car.view2d.dialog;

public interface DialogCallback2 {

}
