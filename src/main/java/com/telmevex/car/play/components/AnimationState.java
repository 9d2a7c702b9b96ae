/*
 * The states used by AnimationController. EINVALID means no request or no pending action.
 */
package com.telmevex.car.play.components;

public enum AnimationState {
	EINVALID,
	EIDLE,
	ESTART,
	EWIN,
	ERIGHT,
	ELEFT,
	EOVERTAKE,
	ESPEEDUP,
	ESPEEDUPEND,
	ECLAW,
	ESHOOT
}
