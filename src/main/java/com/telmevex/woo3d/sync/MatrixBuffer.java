/*
 * Keeps two Matrix slots, 0 and 1, so the read and write sides chosen by DoubleBufferSync each
 * hold their own matrix. Lookups through a(int) first apply any pending copy, then return the read
 * slot unchanged. On the first write-slot lookup from the thread that owns the write index, all
 * sixteen entries are copied from the other slot, so writing starts from the latest values. The
 * field b records which slot was last brought up to date. createMatrices must run before a,
 * fillBoth, syncCopy or resetMatrices, since they dereference both slots.
 */
package com.telmevex.woo3d.sync;

import com.threed.jpct.Matrix;
import com.threed.jpct.i;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

/**
 * 矩阵缓冲
 * 多缓冲对象
 */
public class MatrixBuffer {
	public Matrix[] a = new Matrix[2];
	public int b = -1;
	public boolean autoCopy;
	
	public MatrixBuffer() {
		autoCopy = false;
	}

	public Matrix a(int index) {
		if (DoubleBufferSync.copyPending) {
			syncCopy(false);
		}
		Matrix result = null;
		if (index == DoubleBufferSync.getReadIndex()) {
			result = a[index];
		} else if (index == DoubleBufferSync.getWriteIndex()) {
			// Copying happens once per change of write index: with b=0 and write index 1, the
			// first call from the write thread fills slot 1 from slot 0 and sets b=1, and later
			// calls return slot 1 directly.
			if (b != index 
					&& DoubleBufferSync.getWriteIndex() == DoubleBufferSync.getIndexForThread(Thread.currentThread().getId())) {
				b = index;
				if (autoCopy) {
					Logger.info("LQT - Copy render matrix to logic");
					ensureActive();
				}
				// 1-index selects the other slot, so index must be 0 or 1.
				a[index].mat[0][0] = a[1-index].mat[0][0];
				a[index].mat[0][1] = a[1-index].mat[0][1];
				a[index].mat[0][2] = a[1-index].mat[0][2];
				a[index].mat[0][3] = a[1-index].mat[0][3];
				a[index].mat[1][0] = a[1-index].mat[1][0];
				a[index].mat[1][1] = a[1-index].mat[1][1];
				a[index].mat[1][2] = a[1-index].mat[1][2];
				a[index].mat[1][3] = a[1-index].mat[1][3];
				a[index].mat[2][0] = a[1-index].mat[2][0];
				a[index].mat[2][1] = a[1-index].mat[2][1];
				a[index].mat[2][2] = a[1-index].mat[2][2];
				a[index].mat[2][3] = a[1-index].mat[2][3];
				a[index].mat[3][0] = a[1-index].mat[3][0];
				a[index].mat[3][1] = a[1-index].mat[3][1];
				a[index].mat[3][2] = a[1-index].mat[3][2];
				a[index].mat[3][3] = a[1-index].mat[3][3];
			}
			result = a[index];
		} else {
			result = a[index];
		}
		return result;
	}
	
	public void createMatrices() {
		a[0] = new Matrix();
		a[1] = new Matrix();
	}

	public void fillBoth(Matrix m) {
		a[0].d(m);
		a[1].d(m);
	}

	public void setMatrix(Matrix m, int index) {
		if (!i.ag) {
			DebugUtils.checkTrue(index == 0);
		}
		
		// Uses the same owner-thread test as a(int) and marks the slot as synced, so a later
		// lookup does not overwrite the matrix stored here with the other slot's values.
		if (DoubleBufferSync.isActive()
				&& b != index 
				&& DoubleBufferSync.getWriteIndex() == DoubleBufferSync.getIndexForThread(Thread.currentThread().getId())) {
			b = index;
		}
		a[index] = m;
	}	
	
	/**
	 * toRead picks the receiving slot: true targets the read slot, false the write slot; when
	 * DoubleBufferSync is inactive, slot 1 always receives slot 0 and toRead is ignored.
	 */
	public void syncCopy(boolean toRead) {
		if (DoubleBufferSync.isActive()) {
			if (toRead) {
				a[DoubleBufferSync.getReadIndex()].d(a[DoubleBufferSync.getWriteIndex()]);
			} else {
				a[DoubleBufferSync.getWriteIndex()].d(a[DoubleBufferSync.getReadIndex()]);
			}
		} else {
			a[1].d(a[0]);
		}
	}

	public void resetMatrices() {
		a[0].a();
		a[1].a();				
	}

	/**
	 * Both slots then refer to one object, so a write through either index is seen through both.
	 */
	public void setSharedMatrix(Matrix m) {
		a[0] = m;
		a[1] = m;
	}

	public MatrixBuffer copy() {
		MatrixBuffer cp = new MatrixBuffer();
		cp.a[0] = a[0].b();
		cp.a[1] = a[1].b();
		cp.b = b;
		cp.autoCopy = autoCopy;
		return cp;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public void ensureActive() {
		if (!DoubleBufferSync.isActive()) {
    		return;
    	}		
	}
}
