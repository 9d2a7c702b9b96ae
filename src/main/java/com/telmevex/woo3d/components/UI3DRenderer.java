/*
 * Builds the 3D view: it picks OpenGL ES 2 when the device reports it, sets up a GLSurfaceView
 * with a UI3DSurfaceRenderer, compiles two GLSL programs that share one vertex program, and fills
 * a World with two lights and a camera. Call initialize first, because it creates the world and
 * surface view that most other methods use, while release nulls them all again. Rotation, tilt and
 * zoom are kept clamped to fixed ranges. moveCamera records a camera transition that updateCamera
 * advances each frame, based on frameDelta. lock and unlock pass requests through the shared
 * status field to whichever thread moves it to STOPPED or NORMAL.
 */
package com.telmevex.woo3d.components;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.woo3d.egl.EglConfigChooser;
import com.telmevex.woo3d.util.ThreadUtil;

import javax.microedition.khronos.opengles.GL10;

public class UI3DRenderer {

	/**
	 * lock moves NORMAL to NORMAL_TO_STOP and waits for STOPPED, and unlock sets STOP_TO_NORMAL;
	 * the moves into STOPPED and NORMAL are made outside this class.
	 */
	public enum STATUS {
		NORMAL,
		NORMAL_TO_STOP,
		STOPPED,
		STOP_TO_NORMAL
	}
	
	public enum CAMERA_MODE {
		NORMAL,
		ROTATE,
	}
	
	public enum SHADER_TYPE {
		NORMAL,
		BLACK
	}
	
	private Activity activity;
	
	private UI3DSurfaceRenderer renderer;
	
	private GLSurfaceView surfaceView;

	/**
	 * Starts as STOPPED, so lock returns at once until another thread has set NORMAL.
	 */
	STATUS status = STATUS.STOPPED;
	
	SHADER_TYPE shaderType;
	
	GLSLShader normalShader;
	GLSLShader blackShader;
	
	FrameBuffer frameBuffer;
	
	Camera camera;
	
	/**
	 * Scratch vectors that updateCamera reuses on every call, so a frame allocates no new vectors.
	 */
	private SimpleVector tempUp = SimpleVector.a();
	private SimpleVector tempTarget = SimpleVector.a();
	private SimpleVector tempPosition = SimpleVector.a();
	
	RGBColor clearColor;
	
	public CAMERA_MODE cameraMode = CAMERA_MODE.ROTATE;
	
	World world;
	
	com.telmevex.woo3d.animation.AnimationChannelPool resourceCache;
	
	GL10 gl;
	
    Destroyable cameraController;
	
	/**
	 * updateCamera treats this as milliseconds and multiplies it by 0.001 to get seconds, the unit
	 * of transitionDuration.
	 */
	long frameDelta = 0;
	long lastFrameTime = 0;
	
	int frameCount;
	int frameIndex;
	
	float rotationAngle;
	float tiltAngle;
	float zoom;
	
	  private final int maxRed = 255;
	  private final int maxGreen = 255;
	  private final int maxBlue = 255;
	  
	/**
	 * For each range, x is the minimum, y the maximum and z the starting value. Every tilt
	 * component is -PI/16, so setTilt always leaves tiltAngle at -PI/16.
	 */
	private SimpleVector tiltRange = SimpleVector.a(-(float) Math.PI / 16,
			-(float) Math.PI / 16, -(float) Math.PI / 16);
	private SimpleVector rotationRange = SimpleVector.a(0.0f, (float) Math.PI
			* 2, (float) Math.PI / 8 * 5);
	/**
	 * Zoom runs from 60 to 240 and starts at 120; for example, setZoom(300) stores 240 and
	 * setZoom(10) stores 60.
	 */
	private SimpleVector zoomRange = SimpleVector.a(60f, 240f, 120f);
	
	SimpleVector rotationAxis;
	SimpleVector lookAt;
	
	float smoothing = 0.2F;

	private SimpleVector direction = SimpleVector.a(0f, 0f, -1f);
	private SimpleVector up = SimpleVector.a(0f, 1f, 0f);
	
	private SimpleVector startTarget;
	private SimpleVector cameraUp;
	private SimpleVector startPosition;
	private SimpleVector startUp;
	private SimpleVector endPosition;
	private SimpleVector cameraTarget;
	private float transitionDuration;
	private float transitionElapsed;

	
	public UI3DRenderer(Activity activity) {
		this.activity = activity;
	}	
		
	/**
	 * reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0 and
	 * anything higher also passes.
	 */
	private boolean isGles2Supported() {
        final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return (info.reqGlEsVersion >= 0x20000);
	}

	public Object3D getObject(String name) {
		return world.a(name);
	}
	
    /**
     * sets up the surface view, the shaders, the world, its lights and the camera
     */
	public void initialize() {
		// One flag feeds the surface renderer, the context version and the config chooser, so all
		// three agree on ES 1 or ES 2.
		boolean isGles2Supported = isGles2Supported();
		
		renderer = new UI3DSurfaceRenderer(this, isGles2Supported);
		
		surfaceView = new GLSurfaceView(activity);
		
		// GLSurfaceView needs the context version and the config chooser set before setRenderer,
		// which is why these calls come first.
		if (isGles2Supported) surfaceView.setEGLContextClientVersion(2);
		surfaceView.setEGLConfigChooser(new EglConfigChooser(isGles2Supported));
		surfaceView.setRenderer(renderer);
		// Uses a translucent surface format, and clearColor below is created with zero alpha.
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);		

		com.threed.jpct.i.T = true;
		
				// per-vertex lighting: one directional light plus up to 8 point lights
				final String normVertexProgram = 
						
						"uniform mat4 modelViewMatrix;" +
						"uniform mat4 modelViewProjectionMatrix; " +
						"uniform mat4 textureMatrix;" +
						"uniform vec4 additionalColor;" +
						"uniform vec4 ambientColor;" +
						"uniform float shininess;" +
						"uniform int lightCount;" +
						"uniform vec3 lightPositions[8];" +
						"uniform vec3 diffuseColors[8];" +
						"uniform vec3 specularColors[8];" +
						"uniform float attenuation[8];" +
						
						"uniform vec3 lightdirection;" +
						"uniform vec3 dirLightColor;" +
						
						"attribute vec4 position; " +
						"attribute vec3 normal;" +
						"attribute vec2 texture0;" +
						"varying vec2 texCoord;" +
						"varying vec4 vertexColor; " + 
						"void main() {" +
						"  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;" +
						
						"  vec4 vertexPos = modelViewMatrix * position;" +
						
						"  vertexColor = ambientColor + additionalColor;" +
						
						// directional light
						"  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;" +
						"  vec4 lightDirV4 = vec4(lightdirection, 0.0);" +
						"  vec4 lightColorV4 = vec4(dirLightColor, 1.0);" +
						"  lightDirV4 = modelViewMatrix * lightDirV4;"+
						"  float angle = dot(lightDirV4.xyz, normalEye);" +
						"  if (angle < 0.0) {" +
						"    vertexColor += lightColorV4 * -angle;"+
						"  }"+
						
						// point lights
						"if (lightCount>0) {" +
						"vec4 vertexPos = modelViewMatrix * position;" +
						"vec3 normalEye   = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;" +
						"float angle = dot(normalEye, normalize(lightPositions[0] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[0] * angle + specularColors[0] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[0] - vertexPos.xyz)*attenuation[0])), 1);"+
						"}"  +
						"if (lightCount>1) {" +
						"angle = dot(normalEye, normalize(lightPositions[1] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[1] * angle + specularColors[1] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[1] - vertexPos.xyz)*attenuation[1])), 1);"+
						"}"  +
						"if (lightCount>2) {" +
						"angle = dot(normalEye, normalize(lightPositions[2] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[2] * angle + specularColors[2] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[2] - vertexPos.xyz)*attenuation[2])), 1);"+
						"}"  +
						"if (lightCount>3) {" +
						"angle = dot(normalEye, normalize(lightPositions[3] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[3] * angle + specularColors[3] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[3] - vertexPos.xyz)*attenuation[3])), 1);"+
						"}"  +
						"if (lightCount>4) {" +
						"angle = dot(normalEye, normalize(lightPositions[4] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[4] * angle + specularColors[4] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[4] - vertexPos.xyz)*attenuation[4])), 1);"+
						"}"  +
						"if (lightCount>5) {" +
						"angle = dot(normalEye, normalize(lightPositions[5] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[5] * angle + specularColors[5] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[5] - vertexPos.xyz)*attenuation[5])), 1);"+
						"}"  +
						"if (lightCount>6) {" +
						"angle = dot(normalEye, normalize(lightPositions[6] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[6] * angle + specularColors[6] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[6] - vertexPos.xyz)*attenuation[6])), 1);"+
						"}"  +
						"if (lightCount>7) {" +
						"angle = dot(normalEye, normalize(lightPositions[7] - vertexPos.xyz));" +
						"if (angle > 0.0) {" +
						"vertexColor += vec4((diffuseColors[7] * angle + specularColors[7] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[7] - vertexPos.xyz)*attenuation[7])), 1);"+
						"}"  +
						"}" +
						"}" +
						"}" +
						"}" +
						"}" +
						"}" +
						"}" +
						"}" +
						
						"   gl_Position = modelViewProjectionMatrix * position; " +
						"}";
		
		// Multiplies the texture sample by the vertex color produced by the lighting in the vertex
		// program.
		final String normFragmentProgram = 
					  	"precision mediump float;"+
					    "uniform sampler2D textureUnit0;"+
					    "varying vec2 texCoord;"+
					    "varying vec4 vertexColor;"+
					    "void main() {"+
					    "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"+
					    "}";
		
		// Ignores the texture and the lighting and writes opaque black. It still declares the same
		// varyings so it links with the shared vertex program.
		final String blackFragmentProgram = 
					  	"precision mediump float;"+
					    "uniform sampler2D textureUnit0;"+
					    "varying vec2 texCoord;"+
					    "varying vec4 vertexColor;"+
					    
				 		"const vec4 BLACK = vec4(0,0,0,1);" +
					    
					    "void main() {"+
					    "  gl_FragColor = BLACK;"+
					    "}";

			// Both programs use the same vertex stage. It adds the directional light only where
			// its dot product with the normal is negative, and it uses nested ifs so that only the
			// first lightCount point lights, at most 8, are evaluated.
			normalShader = new GLSLShader(normVertexProgram, normFragmentProgram);
			
			blackShader = new GLSLShader(normVertexProgram, blackFragmentProgram);

			world = new World();
			
			world.a(maxRed, maxGreen, maxBlue);
			
			world.a(normalShader);

	        // The two lights are mirror images across x (-21 and 21) at the same height and depth,
	        // and they receive identical values otherwise.
	        Light light1 = new Light(world);
	        light1.a(500f);
	        light1.a(new SimpleVector(-21f, 80f, 50f));
	        light1.a(40f, 70f, 50f);
	        light1.a();

	        Light light2 = new Light(world);
	        light2.a(500f);
	        light2.a(new SimpleVector(21f, 80f, 50f));
	        light2.a(40f, 70f, 50f);
	        light2.a();
			
			// Each camera parameter starts from the z component of its range.
			rotationAngle = rotationRange.z;
			tiltAngle = tiltRange.z;
			
			rotationAxis = SimpleVector.a(1, 0, 0);
			lookAt = SimpleVector.a(0, 0, 0);

			zoom = zoomRange.z;
			
			Camera cam = world.c();
			cam.a(-25f, 20f, 140f);
	        
			cam.a(direction, up);

			clearColor = new RGBColor(0, 0, 0, 0);
			
		    resourceCache = new com.telmevex.woo3d.animation.AnimationChannelPool();
			    
			com.threed.jpct.util.MemoryHelper.a();
			
	}

	/**
	 * Clamps val into [x, y]; for example, 7 becomes 2*PI (about 6.283) and -1 becomes 0.
	 */
	public void setRotation(float val) {
		rotationAngle = Math.max(rotationRange.x, Math.min(rotationRange.y, val));
	}

	public void addObject(Object3D obj) {
		world.b(obj);
	}
	
	/**
	 * Captures the current camera values next to the given end points and resets the elapsed time.
	 * updateCamera then interpolates over time seconds, so time must be above zero, because
	 * otherwise the fraction it computes is 0/0.
	 */
	public void moveCamera(SimpleVector startPosition, SimpleVector endPosition,
			SimpleVector startUp, float time) {
		this.startPosition = startPosition.b();
		this.endPosition = endPosition.b();
		this.startUp = startUp;
		this.transitionDuration = time;
		this.transitionElapsed = 0.0F;
		this.startTarget = world.c().b();
		this.cameraTarget = world.c().c();
		this.cameraUp = world.c().a();
	}

	public void setShader(SHADER_TYPE shaderType) {
	    this.shaderType = shaderType;
	}

	public void setCameraController(Destroyable cameraController) {
	    this.cameraController = cameraController;
	}

	boolean repeat;
	
	/**
	 * Restarts the frame counter at 0 for a run of frameCount frames, with repeat stored for the
	 * caller that advances it.
	 */
	public void startAnimation(boolean repeat, int frameCount) {
		this.repeat = repeat;
		this.frameCount = frameCount;
		this.frameIndex = 0;
	}
	
	/**
	 * The default case falls through to NORMAL, so every value except BLACK returns normalShader;
	 * a null argument throws in the switch.
	 */
	public GLSLShader getShader(SHADER_TYPE shaderType) {
		switch (shaderType) {
		default:
		case NORMAL:
			return normalShader;
		case BLACK:
			return blackShader;
		}
	}

	/**
	 * Afterwards every reference field is null, so any method that uses the world, surface view or
	 * camera fails until initialize runs again.
	 */
	public void release() {
		
        // Resets the resource cache before the world is handled, since both references are dropped
        // further down.
        resourceCache.resetAll();

        if (frameBuffer != null) {
            frameBuffer.c();
            frameBuffer = null;
        }
        
        world.h();

        activity = null;
        
        renderer = null;
        
        surfaceView = null;
        
        frameBuffer = null;
        
        clearColor = null;
        world = null;
        
        resourceCache = null;
        
        gl = null;
        
        camera = null;
        
        cameraController = null;
        
        normalShader = null;
        blackShader = null;
        
        System.gc();
		
	}

	public void setTilt(float val) {
		tiltAngle = Math.max(tiltRange.x, Math.min(tiltRange.y, val));
	}

	public void removeObject(Object3D obj) {
		world.a(obj);
	}

	public void onResume() {
        surfaceView.onResume();
	}

	public void setZoom(float val) {
		zoom = Math.max(zoomRange.x, Math.min(zoomRange.y, val));
	}

	public GLSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void clearWorld() {
		world.h();
	}
	
	/**
	 * blocks until the renderer has reached {@link STATUS#STOPPED}
	 */
	public void lock() {
		if (status == STATUS.NORMAL) {
			status = STATUS.NORMAL_TO_STOP;

			while (status != STATUS.STOPPED) {
				ThreadUtil.sleep(50L);
				if (status == STATUS.NORMAL) {
					status = STATUS.NORMAL_TO_STOP;
				}
			}
		}
	}

	/**
	 * Only requests the return to normal; the final move to NORMAL is made by the thread that
	 * watches status.
	 */
	public void unlock() {
		status = STATUS.STOP_TO_NORMAL;
	}
	
	public float getRotation() {
		return rotationAngle;
	}

	public float getTilt() {
		return tiltAngle;
	}

	public float getZoom() {
		return zoom;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public com.telmevex.woo3d.animation.AnimationChannelPool getResourceCache() {
		return resourceCache;
	}

	public void updateCamera() {
		
		// Converts the frame time to seconds and clamps the total at transitionDuration, which
		// keeps the fraction c between 0 and 1. For example, with a 2 s transition and 16 ms
		// frames, c reaches 1 after 125 calls and then stays there.
		transitionElapsed += frameDelta * 0.001F;
		
		if (transitionElapsed >= transitionDuration) {
			transitionElapsed = transitionDuration;
		}
		float c = transitionElapsed / transitionDuration;
		
		// The up, target and position vectors are each derived from a pair of values captured by
		// moveCamera, scaled by c, and built in the reused scratch vectors before being passed to
		// camera.
		tempUp.b(startUp);
		tempUp.m(cameraUp);
		tempUp.c(c);
		tempUp.l(cameraUp);
		
		tempTarget.b(endPosition);
		tempTarget.m(cameraTarget);
		tempTarget.c(c);
		tempTarget.l(cameraTarget);
		
		tempTarget.d(tempTarget);
		
		tempPosition.b(startPosition);
		tempPosition.m(startTarget);
		tempPosition.c(c);
		tempPosition.l(startTarget);
		tempPosition.d(tempPosition);
		
		camera.d(tempUp);
		camera.a(tempPosition, tempTarget);
	}
	
}
