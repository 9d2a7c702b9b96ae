/*
 * Reuses CollisionInfo objects through one shared static stack; obtain pops and resets one, or
 * makes a new one when the stack is empty.
 */
package com.threed.jpct;

import java.util.Stack;

class CollisionInfoPool {

	private static Stack<CollisionInfo> pool = new Stack<CollisionInfo>();

	static synchronized CollisionInfo obtain() {
		if (pool.isEmpty()) {
			return new CollisionInfo();
		}
		else {
			CollisionInfo ci = pool.pop();
			ci.reset();
			return ci;
		}
	}

	static synchronized void recycle(CollisionInfo ci) {
		if (ci != null) {
			pool.push(ci);
			// The push happens before this check, so the object that overflows the limit is
			// already pooled when the exception is thrown.
			if (pool.size() > 1000) {
				throw new RuntimeException("Too many collision infos on stack!");
			}
		}
	}

}
