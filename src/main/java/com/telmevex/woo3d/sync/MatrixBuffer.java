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
	public Matrix[] matrices = new Matrix[2];
	public int syncedIndex = -1;
	public boolean autoCopy;
	
	public MatrixBuffer() {
		autoCopy = false;
	}

	public Matrix getMatrix(int index) {
		if (DoubleBufferSync.copyPending) {
			syncCopy(false);
		}
		Matrix result = null;
		if (index == DoubleBufferSync.getReadIndex()) {
			result = matrices[index];
		} else if (index == DoubleBufferSync.getWriteIndex()) {
			if (syncedIndex != index 
					&& DoubleBufferSync.getWriteIndex() == DoubleBufferSync.getIndexForThread(Thread.currentThread().getId())) {
				syncedIndex = index;
				if (autoCopy) {
					Logger.info("LQT - Copy render matrix to logic");
					ensureActive();
				}
				matrices[index].mat[0][0] = matrices[1-index].mat[0][0];
				matrices[index].mat[0][1] = matrices[1-index].mat[0][1];
				matrices[index].mat[0][2] = matrices[1-index].mat[0][2];
				matrices[index].mat[0][3] = matrices[1-index].mat[0][3];
				matrices[index].mat[1][0] = matrices[1-index].mat[1][0];
				matrices[index].mat[1][1] = matrices[1-index].mat[1][1];
				matrices[index].mat[1][2] = matrices[1-index].mat[1][2];
				matrices[index].mat[1][3] = matrices[1-index].mat[1][3];
				matrices[index].mat[2][0] = matrices[1-index].mat[2][0];
				matrices[index].mat[2][1] = matrices[1-index].mat[2][1];
				matrices[index].mat[2][2] = matrices[1-index].mat[2][2];
				matrices[index].mat[2][3] = matrices[1-index].mat[2][3];
				matrices[index].mat[3][0] = matrices[1-index].mat[3][0];
				matrices[index].mat[3][1] = matrices[1-index].mat[3][1];
				matrices[index].mat[3][2] = matrices[1-index].mat[3][2];
				matrices[index].mat[3][3] = matrices[1-index].mat[3][3];
			}
			result = matrices[index];
		} else {
			result = matrices[index];
		}
		return result;
	}
	
	public void createMatrices() {
		matrices[0] = new Matrix();
		matrices[1] = new Matrix();
	}

	public void fillBoth(Matrix m) {
		matrices[0].d(m);
		matrices[1].d(m);
	}

	public void setMatrix(Matrix m, int index) {
		if (!i.ag) {
			DebugUtils.checkTrue(index == 0);
		}
		
		if (DoubleBufferSync.isActive()
				&& syncedIndex != index 
				&& DoubleBufferSync.getWriteIndex() == DoubleBufferSync.getIndexForThread(Thread.currentThread().getId())) {
			syncedIndex = index;
		}
		matrices[index] = m;
	}	
	
	public void syncCopy(boolean toRead) {
		if (DoubleBufferSync.isActive()) {
			if (toRead) {
				matrices[DoubleBufferSync.getReadIndex()].d(matrices[DoubleBufferSync.getWriteIndex()]);
			} else {
				matrices[DoubleBufferSync.getWriteIndex()].d(matrices[DoubleBufferSync.getReadIndex()]);
			}
		} else {
			matrices[1].d(matrices[0]);
		}
	}

	public void resetMatrices() {
		matrices[0].a();
		matrices[1].a();				
	}

	public void setSharedMatrix(Matrix m) {
		matrices[0] = m;
		matrices[1] = m;
	}

	public MatrixBuffer copy() {
		MatrixBuffer cp = new MatrixBuffer();
		cp.matrices[0] = matrices[0].b();
		cp.matrices[1] = matrices[1].b();
		cp.syncedIndex = syncedIndex;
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
