/*
 * Enumerates the phases of switching pages: default, exit, exiting, enter.
 */
package com.telmevex.car.main;

enum PageSwitchState {
    EDEFAULT,
    ESWITCH_PAGE_EXIT,
    ESWITCH_PAGE_EXITING,
    ESWITCH_PAGE_ENTER
}
