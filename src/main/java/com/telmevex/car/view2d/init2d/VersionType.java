/*
 * Enum of the two known version constants, with EVersion_1_00 declared first.
 */
package com.telmevex.car.view2d.init2d;

public enum VersionType {
    EVersion_1_00,
    EVersion_1_10
}
