/*
 * Serializable snapshot of a round, holding current and total round counts, a start time, elapsed
 * time, a player list, a flag array and a history list through plain getters and setters.
 */
package com.telmevex.car.view2d.duobao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoundData implements Serializable {
    /**
     * Fixed at 1 so stored instances keep reading back; changing fields in an incompatible way
     * stops old data from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private int currentRound;
    private int totalRounds;
    private long startTime;
    private long elapsed = 0;
    /**
     * Setters keep the passed list or array by reference, so later changes by the caller show
     * through. Serializing succeeds only if the list elements are serializable too.
     */
    private List players;
    private boolean[] flags;
    private ArrayList history;

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setHistory(ArrayList history) {
        this.history = history;
    }

    public void setPlayers(List players) {
        this.players = players;
    }

    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    public int getTotalRounds() {
        return totalRounds;
    }

    public void setTotalRounds(int totalRounds) {
        this.totalRounds = totalRounds;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getStartTime() {
        return startTime;
    }

    public List getPlayers() {
        return players;
    }

    public boolean[] getFlags() {
        return flags;
    }

    public ArrayList getHistory() {
        return history;
    }

    public long getElapsed() {
        return elapsed;
    }
}
