/*
 * Holds two SimpleVector slots, 0 and 1, used as the read and write sides chosen by
 * DoubleBufferSync. a(int) applies any pending copy first, then returns the read slot unchanged.
 * It refreshes the write slot from the other slot only on the first lookup from the thread that
 * owns the write index. createVectors must run before any lookup or sync.
 */
package com.telmevex.woo3d.sync;

import com.threed.jpct.SimpleVector;

/////////////////////////////////////////////////////////////////////
// 向量缓冲
// 多缓冲对象
/////////////////////////////////////////////////////////////////////

public class VectorBuffer {
	public SimpleVector[] vectors = new SimpleVector[2];
	private int syncedIndex = -1;
	
	public SimpleVector a(int index) {
		if (DoubleBufferSync.copyPending) {
			syncCopy();
		}
		SimpleVector result = null;
		if (index == DoubleBufferSync.getReadIndex()) {
			result = vectors[index];
		} else if (index == DoubleBufferSync.getWriteIndex()) {
			// syncedIndex stops repeat refreshes: after the write slot has been filled once,
			// further calls return it as is until the write index moves to the other slot.
			if (syncedIndex != index 
				&& DoubleBufferSync.getWriteIndex() == DoubleBufferSync.getIndexForThread(Thread.currentThread().getId())) {
				syncedIndex = index;
				vectors[index].b(vectors[1-index]);
			}
			result = vectors[index];
		} else {
			result = vectors[index];
		}
		return result;
	}

	public void createVectors() {
		vectors[0] = new SimpleVector();
		vectors[1] = new SimpleVector();
	}

	/**
	 * Unlike MatrixBuffer there is no direction flag: the write slot always receives the read
	 * slot, or slot 1 receives slot 0 when DoubleBufferSync is inactive.
	 */
	public void syncCopy() {
		if (DoubleBufferSync.isActive()) {
			vectors[DoubleBufferSync.getWriteIndex()].b(vectors[DoubleBufferSync.getReadIndex()]);
		} else {
			vectors[1].b(vectors[0]);
		}
	}

	public VectorBuffer copy() {
		VectorBuffer cp = new VectorBuffer();
		cp.vectors[0] = SimpleVector.a(vectors[0]);
		cp.vectors[1] = SimpleVector.a(vectors[1]);
		cp.syncedIndex = syncedIndex;
		return cp;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
