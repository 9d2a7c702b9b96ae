/*
 * Hands game-view updates to Engine.mainHandler as reusable PostedEvent runnables, one lazily
 * created instance per kind of update. Each post method creates its event on first use, writes the
 * call's arguments into that event's value fields, then posts it, and the event's run method reads
 * those fields later. Because the same object is reused, a second call made before the first has
 * run overwrites the values, so every queued run of that event sees only the latest arguments.
 * postDelayed is the one method that schedules with a delay instead of posting at once.
 */
package com.telmevex.car.util;

import com.telmevex.woo3d.util.Engine;

public class EventPoster {
    /**
     * Slots stay null until the matching post method creates them, and from then on the same
     * instance is reused by every later call.
     */
    protected static PostedEvent toggleEvent = null;
    protected static PostedEvent refreshEvent = null;
    protected static PostedEvent stringEvent = null;
    protected static PostedEvent unusedEvent = null;
    protected static PostedEvent intEvent = null;
    protected static PostedEvent incrementEvent = null;
    protected static PostedEvent delayedEvent = null;
    protected static PostedEvent secondaryEvent = null;
    protected static PostedEvent boolEvent = null;
    protected static PostedEvent floatIntEvent = null;
    protected static PostedEvent intPairEvent = null;
    protected static PostedEvent pendingEvent = null;
    protected static PostedEvent itemEvent = null;
    protected static PostedEvent itemRemoveEvent = null;
    protected static PostedEvent timedIntEvent = null;
    protected static PostedEvent indexEvent = null;
    protected static PostedEvent actionEvent = null;
    protected static PostedEvent timeEvent = null;
    protected static PostedEvent boolFloatEvent = null;

    /**
     * Carries no arguments, so repeated calls just post the same object again.
     */
    public static void postRefresh() {
        if (refreshEvent == null) {
            refreshEvent = new RefreshTask();
        }
        Engine.mainHandler.post(refreshEvent);
    }

    /**
     * FloatIntTask hands floatValue and intValue to onProgress in that order, so
     * postFloatInt(0.5f, 3) leads to onProgress(0.5f, 3).
     */
    public static void postFloatInt(float value1, int param) {
        if (floatIntEvent == null) {
            floatIntEvent = new FloatIntTask();
        }

        floatIntEvent.floatValue = value1;
        floatIntEvent.intValue = param;
        Engine.mainHandler.post(floatIntEvent);
    }

    public static void postString(String param) {
        if (stringEvent == null) {
            stringEvent = new StringTask();
        }

        stringEvent.stringValue = param;
        Engine.mainHandler.post(stringEvent);
    }

    public static void postBoolPair(boolean bool1, boolean bool2) {
        if (boolEvent == null) {
            boolEvent = new BoolPairTask();
        }
        boolEvent.boolValue = bool1;
        boolEvent.boolValue2 = bool2;
        Engine.mainHandler.post(boolEvent);
    }

    /**
     * Writes floatValue2, not floatValue, because BoolFloatTask reads floatValue2 when it calls
     * setTimeFlash.
     */
    public static void postBoolFloat(boolean bool1, float value2) {
        if (boolFloatEvent == null) {
            boolFloatEvent = new BoolFloatTask();
        }
        boolFloatEvent.boolValue = bool1;
        boolFloatEvent.floatValue2 = value2;
        Engine.mainHandler.post(boolFloatEvent);
    }

    public static void postInt(int param) {
        if (intEvent == null)
            intEvent = new IntTask();
        intEvent.intValue = param;
        Engine.mainHandler.post(intEvent);
    }

    /**
     * The group goes in intValue and the flag in boolValue, which ToggleTask passes to
     * onFlagChanged in that order.
     */
    public static void postToggle(int group, boolean value) {
        if (toggleEvent == null)
            toggleEvent = new ToggleTask();

        toggleEvent.intValue = group;
        toggleEvent.boolValue = value;
        Engine.mainHandler.post(toggleEvent);
    }

    public static void postIntPair(int param1, int param2) {
        if (intPairEvent == null)
            intPairEvent = new IntPairTask();

        intPairEvent.intValue = param1;
        intPairEvent.intValue2 = param2;
        Engine.mainHandler.post(intPairEvent);
    }

    public static void postTime(long time) {
        if (timeEvent == null)
            timeEvent = new TimeTask();

        timeEvent.longValue = time;
        Engine.mainHandler.post(timeEvent);
    }

    /**
     * TimedIntTask passes longValue then intValue, so postTimedInt(1500L, 2) leads to
     * updateTime(1500L, 2).
     */
    public static void postTimedInt(long time, int param) {
        if (timedIntEvent == null)
            timedIntEvent = new TimedIntTask();

        timedIntEvent.longValue = time;
        timedIntEvent.intValue = param;
        Engine.mainHandler.post(timedIntEvent);
    }

    public static void postIncrement(int count) {
        if (incrementEvent == null)
            incrementEvent = new IncrementTask();

        incrementEvent.intValue = count;
        Engine.mainHandler.post(incrementEvent);
    }

    /**
     * Schedules with a delay of 200 instead of posting immediately, and a further call inside that
     * window overwrites intValue, so the delayed run uses the newest value.
     */
    public static void postDelayed(int param) {
        if (delayedEvent == null)
            delayedEvent = new DelayedTask();

        delayedEvent.intValue = param;
        Engine.mainHandler.postDelayed(delayedEvent, 200);
    }

    public static void postSecondary(int param) {
        if (secondaryEvent == null)
            secondaryEvent = new SecondaryTask();

        secondaryEvent.intValue = param;
        Engine.mainHandler.post(secondaryEvent);
    }

    /**
     * ItemTask passes this value to updateRankMission.
     */
    public static void postItem(int param) {
        if (itemEvent == null)
            itemEvent = new ItemTask();

        itemEvent.intValue = param;
        Engine.mainHandler.post(itemEvent);
    }

    public static void postItemRemove(int param) {
        if (itemRemoveEvent == null)
            itemRemoveEvent = new ItemRemoveTask();

        itemRemoveEvent.intValue = param;
        Engine.mainHandler.post(itemRemoveEvent);
    }

    /**
     * IndexTask passes this value to setTotalRounds.
     */
    public static void postIndex(int param) {
        if (indexEvent == null)
            indexEvent = new IndexTask();

        indexEvent.intValue = param;
        Engine.mainHandler.post(indexEvent);
    }

    /**
     * ActionTask passes this value to onSkillChange.
     */
    public static void postAction(int param) {
        if (actionEvent == null)
            actionEvent = new ActionTask();

        actionEvent.intValue = param;
        Engine.mainHandler.post(actionEvent);
    }
}
