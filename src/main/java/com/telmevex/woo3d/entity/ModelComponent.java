/*
 * Holds the 3D object drawn for a game entity and its named extra objects, and keeps them in step
 * for shaders, transparency and removal. init must run before most methods, because it stores the
 * object, measures its bounding-box extents and creates the rotation vector. A shader chosen
 * through ShaderPool is applied to the main object and to every extra object. The light timers and
 * the scratch matrix and vector are static, so all instances share them. removeFromWorld takes
 * every object out of the entity's world, while onRemove leaves them in place.
 */
package com.telmevex.woo3d.entity;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.resource.TwinkleEffect;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class ModelComponent extends Component {

	/**
	 * Scratch values shared by every instance; each call that uses them overwrites what the last
	 * one left.
	 */
	protected static Matrix msTmpMtx_0 = new Matrix();
	protected static SimpleVector msTmpVec_0 = SimpleVector.a();
	protected static SimpleVector mLightDir = SimpleVector.a(0.8f, -0.6f, 0.0f);
	protected static SimpleVector mLightColor = SimpleVector.a(1f, 1f, 0.85f);
	/**
	 * Advanced on every updateLightPos call from any instance, so several models calling it in one
	 * step advance it several times.
	 */
	private static float mLightPos = 0.0f;
	private static float mtime = 0.0f;
	public boolean isInAir = false;
	public boolean underlight = false;
	
	public SimpleVector eulerAngles = new SimpleVector();// 3D欧拉旋转角度
	private float mAnimZAngle;

	private Object3D mObj = null;
	
	public float widthX;

	public float heightY;

	public float lengthZ;

	/**
	 * The keys "shadow" and "attackWarning" get their own handling in setTransparency.
	 */
	private HashMap mMap = new HashMap(4);

	private boolean mFollowFrontFrom = false;

	private SimpleVector mRotation;

	private SimpleVector mRotationStart;
	
	/**
	 * Does nothing until setRotationStart has given a start rotation; y goes through the same call
	 * rotateY uses, and x and z use axes read into the shared scratch vector.
	 */
	private void setRotateStart() {
		if (mRotationStart != null) {
			mObj.c(mRotationStart.y);//按设置的初始旋转角度旋转模型
			mObj.a(mObj.v().b(msTmpVec_0),
					mRotationStart.x);
			mObj.a(mObj.v().d(msTmpVec_0),
					mRotationStart.z);
		}
	}
	
	public void addExtraObject3d(Object3D object3d, String name) {
		// The first object stored under a name is kept; later ones with that name are ignored.
		if (!mMap.containsKey(name)) {
			mMap.put(name, object3d);
		}
	}
	
	public void clearRotation()
    {
        mObj.y();
    }
	
	public void clearTranslation()
    {
        mObj.A();
    }
	
	public float[] getBoundingBox() {
		return mObj.C().f();
	}
	
	public SimpleVector getCenter(SimpleVector dest){
		return mObj.g(dest);
	}
	
	public Object3D getExtraObject3d(String name) {
		return (Object3D) mMap.get(name);
	}
	
	public HashMap getExtraObject3ds() {
		return mMap;
	}

	public float getModelUpAngle() {
		return mAnimZAngle;
	}

	public Object3D getObject3d() {
		DebugUtils.checkNotNull(mObj);
		return mObj;
	}
	
	@Override
    public ComponentType getType()
    {
        return ComponentType.MODEL3D;
    }
	
	public SimpleVector heading(SimpleVector dest)
    {
        return mObj.f(dest);
    }
	
	public void init(Object3D object3d) {
		this.mObj = object3d;
		
		//boundingbox
		float[] box = object3d.C().f();
		widthX =  (box[1] - box[0]);
		heightY = (box[3] - box[2]);
		lengthZ = (box[5] - box[4]);
		Logger.info("object3d " + object3d.m() + ", width: "+widthX);
		Logger.info("object3d " + object3d.m() + ", height: "+heightY);
		Logger.info("object3d " + object3d.m() + ", length: "+lengthZ);
		// mRotation exists only after init, so setRotation depends on init having run.
		mRotation = new SimpleVector();
		
	}
	
	public boolean isFollowFrontFrom() {
		return mFollowFrontFrom;
	}

	/**
	 * Does not call super, so mGameEntity stays set after removal and removeFromWorld can still
	 * reach the entity's world.
	 */
	@Override
	public void onRemove() {
		/* 这里不移除自己的3D对象，由removeFromWorld()来完成这个工作 */
	}
	
	public SimpleVector position(SimpleVector dest)
    {
		mObj.c(msTmpMtx_0);
		return msTmpMtx_0.a(dest);
    }

    public void removeFromWorld()
    {
        if (mGameEntity == null)
        {
            return;
        }

        GameContext context = mGameEntity.getGameContext();
        World world = context.getWorld();
        
        world.a(mObj);
        
        Collection collection = mMap.values();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext())
        {
        	Object3D obj3d = (Object3D) iterator.next();
        	world.a(obj3d);
        }
    }
    
    @Override
    public void reset() {
    	super.reset();
    	
    	//重置旋转角度
    	clearRotation();
    	
    	clearTranslation();
    	
    	this.eulerAngles.b(0.0f, 0.0f, 0.0f);
    	
    	isInAir = false;
    	
    	// The start rotation is applied after the rotation and translation clearing calls, on
    	// every reset.
    	this.setRotateStart();
    	resetShader();
    }
    
    public void resetShader() {
    	// The twinkle shader exists only after usePlayerShader has run.
    	if( mInvisiblePlayerShader != null ) {
    		mInvisiblePlayerShader.disableScreenEffect();
    		mInvisiblePlayerShader.stopTwinkle();
    	}
    }
    
    // 绕X轴旋转
    public void rotateX(float angle)
    {
        mObj.b(angle);
    }

    public void rotateY(float angle)
    {
        this.mObj.c(angle);
    }

    public void rotateZ(float angle)
    {
        mObj.d(angle);
    }
    
    //模型的3维旋转
    public SimpleVector rotation() {
		return mRotation;
	}
	
    public void setFollowFrontFrom(boolean follow) {
		mFollowFrontFrom = follow;
	}
	
    public void setModelUpAngle(float angle) {
		mAnimZAngle = angle;
	}
	
    //设置模型的朝向
	public void setOrientation(SimpleVector direction, SimpleVector up)
    {
        mObj.a(direction, up);
    }
	
	public void setRotation(SimpleVector rotation) {
		mRotation.b(rotation);
	}
	
	public void setRotationStart(SimpleVector rotationStart) {
		mRotationStart = rotationStart;
	}
	
	/**
     * 设置此entity的shader程序
     * 
     * @param shader
     *            要设置的shader程序，如果shader为null，则将使用全局默认的shader程序
     */
    protected void setShader(GLSLShader shader)
    {
    	// Before init there is no object and nothing happens; null extra objects are skipped.
    	if( mObj != null ) {
    		mObj.a( shader );
    		
    		Iterator iterator = mMap.entrySet().iterator();
        	while(iterator.hasNext()) {
        		Entry entry = (Entry) iterator.next();
        		if(entry != null && entry.getValue() != null) {
	        		((Object3D)entry.getValue()).a( shader );
        		}
        	}
    	}
    }
    
    /**
	 * 设置透明度
	 */
	TwinkleEffect mInvisiblePlayerShader;
	public void setTransparency(int i)
    {
		// A negative level counts as visible: setTransparency(-1) passes true to the shadow and
		// turns the screen effect off, while setTransparency(5) passes false and turns it on.
		boolean visible = i < 0;
		mObj.b(i);
		
		Iterator iterator = mMap.entrySet().iterator();
    	while(iterator.hasNext()) {
    		Entry entry = (Entry) iterator.next();
    		if(entry != null && entry.getValue() != null) {
    				// The shadow and the attack warning get the fixed level 256 instead of i; only
    				// the shadow also receives the visible flag.
    				if( entry.getKey() != null && ((String)entry.getKey()).equals("shadow")) {
    					((Object3D)entry.getValue()).b(visible);
    					((Object3D)entry.getValue()).b(256);
    				} else if(entry.getKey() != null && ((String)entry.getKey()).equals("attackWarning")) { //攻击警示的透明度不用改变
    					((Object3D)entry.getValue()).b(256);
    				} else 	{
    					((Object3D)entry.getValue()).b(i);
    				}
    		}
    	}
    	// Relies on usePlayerShader having set mInvisiblePlayerShader first.
    	if( visible ) {
    		mInvisiblePlayerShader.disableScreenEffect();
    	} else {
    		mInvisiblePlayerShader.enableScreenEffect();
    	}
    }

	public void translate(SimpleVector translation)
    {
       mObj.a(translation);
    }
	
	public SimpleVector upSide(SimpleVector dest)
    {
        return mObj.e(dest);
    }
	
	public void updateDirectionLight() {
        // The static light direction is copied into the scratch vector and combined with this
        // object's matrix before being sent; time is fixed at 0.01 here.
        msTmpVec_0.b(mLightDir); // 设置光源的方向
        mObj.c(msTmpMtx_0);
        msTmpVec_0.a(msTmpMtx_0);
        
       GLSLShader p = ShaderPool.getInstance().getShader(SHADER_TYPE.FAKE_LIGHT_SHADER , true).getShader();
       p.a("lightdirection", msTmpVec_0);
       p.a("time", 0.01f);
       p.a("dirLightColor",mLightColor);
        
         
    }
	
	public void updateLightPos(float span) {
		GLSLShader p = ShaderPool.getInstance().getShader(SHADER_TYPE.FAKE_LIGHT_SHADER , true).getShader();
		if( p != null ) {
			// time grows by span/120000 per call and wraps by subtracting 1 once past 1; span 16
			// adds about 0.000133.
			mtime += span / (120 * 1000);
	            if( mtime > 1 ){
	            	mtime = mtime - 1;
	            }
	            p.a("time", mtime);
		}
		if( p != null ) {
			// lightPos grows by 0.0003*span until it exceeds 2, then the next call resets it to 0
			// instead of adding; span 16 adds 0.0048 per step.
			if( mLightPos > 2 ) {
				mLightPos = 0;
			} else {
				mLightPos += 0.0003f * span;
			}
			p.a("lightPos", mLightPos);
		}
	}

	/*
	 * 使用默认特效
	 */
	public void useDefaultShader() {
		setShader(ShaderPool.getInstance().getShader(SHADER_TYPE.DEFAULT , true).getShader());
	}
	
	/*
	 * 使用假光特效
	 */
	public void useFakeLightShader() {
		setShader(ShaderPool.getInstance().getShader(SHADER_TYPE.FAKE_LIGHT_SHADER , true).getShader());
	}
	
	public void useGlobalShader() {
		//使用全局效果
		setShader(null);
	}
	
	public void usePlayerShader() {
		// The TwinkleEffect is kept so setTransparency and resetShader can drive its screen effect
		// and twinkle.
		mInvisiblePlayerShader = (TwinkleEffect)ShaderPool.getInstance().getShader(SHADER_TYPE.PLAYER, true);
		setShader(mInvisiblePlayerShader.getShader());
	}
    
}
