/*
 * A single unit of work with no arguments and no result.
 */
package com.telmevex.woo3d.context;

public interface GameTask {
    public void run();
}
