/*
 * Finds a center point for a boss model by trying the "stage_1" extra object, then "stage_2", then
 * the main object, and using g(trans) from the first one that is non-null and whose g() is true.
 * The point is then passed through c(mScale) and l(mCenterOffset), which the two setters
 * configure.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.entity.ModelComponent;

public class BossComModel3D extends ModelComponent
{
	protected float						mScale		= 1;
	protected SimpleVector				mCenterOffset	= SimpleVector.a();

	@Override
	public SimpleVector getCenter(SimpleVector trans)
	{
		SimpleVector min = null;
		
		Object3D obj = getExtraObject3d("stage_1");
		if(obj != null && obj.g() == true)
		{
			min = obj.g(trans);
		}
		
		if(min == null)
		{
			Object3D obj2 = getExtraObject3d("stage_2");
			
			if(obj2 != null && obj2.g() == true)
			{
				min = obj2.g(trans);
			}
		}
		
		//第一阶段和第二阶段的boss都不显示时，取主模型
		if(min == null)
		{
			Object3D obj1 = getObject3d();
			if(obj1 != null && obj1.g() == true)
			{
				min = obj1.g(trans);
			}
		}
		
		if(min == null)
		{
			// When no object qualifies, the caller's vector is zeroed and returned, so trans
			// itself is overwritten.
			min = trans;
			min.b(0, 0, 0);
		}

		min.c(mScale);
		min.l(mCenterOffset);
		
		return min;
	}

	public void setCenterOffset(float x, float y, float z)
	{
		mCenterOffset.b(x, y, z);
	}

	public void setScale(float scale)
	{
		mScale = scale;
	}
}
