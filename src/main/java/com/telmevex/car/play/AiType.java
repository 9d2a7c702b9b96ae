/*
 * Labels for the kinds of AI-driven cars a race handles.
 */
package com.telmevex.car.play;

enum AiType {
	AI_NPC,
	AI_CIVILIAN,
	AI_POLICE
}
