/*
 * Holds the full set of settings for one particle effect as a plain bag of values: colour offsets
 * and multipliers, scale, spread, position, motion, timing, emission and render flags, and the
 * lists and map that carry children, frames, events and properties. The accessors store and return
 * values exactly as given, with no validation, clamping or conversion. copyFrom overwrites every
 * field from another instance, so a fresh object from the no-argument constructor can become a
 * copy of a configured one.
 */
package com.telmevex.car.play.particle;

import com.telmevex.woo3d.resource.Res.SHADER_TYPE;

import java.util.ArrayList;
import java.util.Map;

public class EffectParams {
	private String name;
	private String imagePath;
	/**
	 * Red and green start at 255 rather than 0, so a new instance holds that value in these two
	 * fields until a setter or copyFrom replaces it.
	 */
	private float red = 255f;
	private float green = 255f;	
	private String atlas;
	/**
	 * Offsets and multipliers all start at 0, so any product with an untouched multiplier is 0
	 * until a setter or copyFrom gives it a value.
	 */
	private float offsetR = 0f;
	private float offsetG = 0f;
	private float offsetB = 0f;
	private float offsetA = 0f;
	private float mulR = 0f;
	private float mulG = 0f;
	private float mulB = 0f;
	private float mulA = 0f;	
	private float glow = 0f;
	/**
	 * Scale starts at 1 on all three axes, unlike most numeric fields here, which start at 0.
	 */
	private float scaleX = 1f;
	private float scaleY = 1f;	
	private float scaleZ = 1f;	
	private float rotationX = 0f;	
	
	private String label;
	private boolean flipY = false;
	private boolean mirrored = false;
	/**
	 * Spread likewise starts at 1 on each of its four components.
	 */
	private float spreadX = 1f;
	private float spreadY = 1f;	
	private float spreadZ = 1f;	
	private float spreadW = 1f;	
	/**
	 * Blend mode is a free-form string; setBlendMode accepts any value, including null, and this
	 * literal is only the default.
	 */
	private String blendMode = "normal";
	private float originX = 0f;
	private float originY = 0f;	
	private float posX = 0f;
	private float posY = 0f;	
	private float sizeX = 0f;
	private float sizeY = 0f;	
	private float boundsX = 0f;
	private float boundsY = 0f;	
	private float rotation = 0f;	
	private float velocityX = 0f;
	private float velocityY = 0f;	
	private float accelX = 0f;
	private float accelY = 0f;	
	/**
	 * children, frames, events and properties start as null and stay null until a setter or
	 * copyFrom supplies them, so their getters return null on a fresh instance.
	 */
	private ArrayList children = null;
	private ArrayList frames = null;
	private float damping = 0f;
	private float friction = 0f;
	private float mass = 0f;
	private float spin = 0f;
	private float drag = 0f;
	private float lifeSpan = 0f;
	private float fadeIn = 0f;
	private float fadeOut = 0f;
	private float scaleStart = 0f;
	private float scaleEnd = 0f;
	private float alphaStart = 0f;
	private float alphaEnd = 0f;

	private float tintX = 0f;
	private float tintY = 0f;	
	/**
	 * looping, visible, active and enabled default to true; paused, started, flipX and every other
	 * boolean field default to false.
	 */
	private boolean looping = true;
	private boolean visible = true;
	private boolean paused = false;
	/**
	 * timeScale starts at 0, not 1.
	 */
	private float timeScale = 0f;
	private Map properties = null;
	private boolean started = false;
	private ArrayList events = null;
	private boolean active = true;
	private boolean flipX = false;
	/**
	 * zoom is the only field whose default is 2.
	 */
	private float zoom = 2f;
	private float opacity = 0f;
	private boolean additive = false;
	private float startDelay = 0f;
	private float endDelay = 0f;
	private boolean repeat = false;
	private float emitRate = 0f;
	private float emitRange = 0f; 
	private boolean depthTest = false;
	private boolean premultiplied = false;
	/**
	 * Defaults to SHADER_TYPE.DEFAULT, so a fresh instance never holds a null shader type, though
	 * setShaderType will store null if given it.
	 */
	private SHADER_TYPE shaderType = SHADER_TYPE.DEFAULT;
	private float rotationSpeed = 0f;
	private boolean clipped = false;
	/**
	 * skewX and skewY have no initializer, so they start at 0, Java's default for float fields.
	 */
	private float skewX;
	private float skewY;
	private float alphaScale = 0f;
	private boolean enabled = true;
	
	
	/**
	 * Does nothing, so a new instance holds exactly the field defaults declared above.
	 */
	public EffectParams() {		
		
	}
	
	public float getMass() {
		return mass;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public float getSpin() {
		return spin;
	}

	public void setAccelX(float accelX) {
		this.accelX = accelX;
	}

	public float getDrag() {
		return drag;
	}

	public void setRotationX(float rotationX) {
		this.rotationX = rotationX;
	}

	public float getLifeSpan() {
		return lifeSpan;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getFadeIn() {
		return fadeIn;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getFadeOut() {
		return fadeOut;
	}

	public void setSizeX(float sizeX) {
		this.sizeX = sizeX;
	}

	public float getScaleStart() {
		return scaleStart;
	}

	public void setSizeY(float sizeY) {
		this.sizeY = sizeY;
	}

	public float getScaleEnd() {
		return scaleEnd;
	}

	public void setOriginX(float originX) {
		this.originX = originX;
	}

	public float getAlphaStart() {
		return alphaStart;
	}

	public void setOriginY(float originY) {
		this.originY = originY;
	}

	public float getAlphaEnd() {
		return alphaEnd;
	}

	public void setSpreadX(float spreadX) {
		this.spreadX = spreadX;
	}

	/**
	 * Returns the stored list itself, not a copy: changes the caller makes appear in this object
	 * and in any other instance that shares the list through copyFrom.
	 */
	public ArrayList getChildren() {
		return children;
	}

	public void setSpreadY(float spreadY) {
		this.spreadY = spreadY;
	}

	public float getAccelY() {
		return accelY;
	}

	public void setSpreadZ(float spreadZ) {
		this.spreadZ = spreadZ;
	}

	public float getBoundsX() {
		return boundsX;
	}

	public void setSpreadW(float spreadW) {
		this.spreadW = spreadW;
	}

	public float getBoundsY() {
		return boundsY;
	}

	public void setScaleZ(float scaleZ) {
		this.scaleZ = scaleZ;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRed(float red) {
		this.red = red;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public float getVelocityY() {
		return velocityY;
	}

	public void setOffsetR(float offsetR) {
		this.offsetR = offsetR;
	}

	public float getAccelX() {
		return accelX;
	}

	public void setOffsetG(float offsetG) {
		this.offsetG = offsetG;
	}

	public float getRotationX() {
		return rotationX;
	}

	public void setOffsetB(float offsetB) {
		this.offsetB = offsetB;
	}

	public float getPosX() {
		return posX;
	}

	public void setOffsetA(float offsetA) {
		this.offsetA = offsetA;
	}

	public float getPosY() {
		return posY;
	}

	public void setMulR(float mulR) {
		this.mulR = mulR;
	}

	public float getSizeX() {
		return sizeX;
	}

	public void setMulG(float mulG) {
		this.mulG = mulG;
	}

	public float getSizeY() {
		return sizeY;
	}

	public void setMulB(float mulB) {
		this.mulB = mulB;
	}

	public float getOriginX() {
		return originX;
	}

	public void setMulA(float mulA) {
		this.mulA = mulA;
	}

	public float getOriginY() {
		return originY;
	}

	public void setGlow(float glow) {
		this.glow = glow;
	}

	public String getBlendMode() {
		return blendMode;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setAlphaScale(float alphaScale) {
		this.alphaScale = alphaScale;
	}

	/**
	 * Assigns every field of params to this object directly, which works because private fields
	 * are visible to the same class. Numbers, flags, strings and the enum are independent
	 * afterwards, but children, frames, events and properties become shared references: after
	 * a.copyFrom(b), adding to a.getChildren() also adds to b.getChildren(). Passing null throws
	 * NullPointerException on the first read of params.name, before any field changes. Passing
	 * this object leaves it unchanged, since each field is assigned to itself.
	 */
	public void copyFrom(EffectParams params) {
		this.name = params.name;
		this.imagePath = params.imagePath;
		this.red = params.red;
		this.green = params.green;
		this.atlas = params.atlas;
		this.offsetR = params.offsetR;
		this.offsetG = params.offsetG;
		this.offsetB = params.offsetB;
		this.offsetA = params.offsetA;
		this.mulR = params.mulR;
		this.mulG = params.mulG;
		this.mulB = params.mulB;
		this.mulA = params.mulA;
		this.glow = params.glow;
		this.scaleX = params.scaleX;
		this.scaleY = params.scaleY;
		this.scaleZ = params.scaleZ;
		this.rotationX = params.rotationX;
		this.label = params.label;
		this.flipY = params.flipY;
		this.mirrored = params.mirrored;
		this.spreadX = params.spreadX;
		this.spreadY = params.spreadY;
		this.spreadZ = params.spreadZ;
		this.spreadW = params.spreadW;
		this.blendMode = params.blendMode;
		this.originX = params.originX;
		this.originY = params.originY;
		this.posX = params.posX;
		this.posY = params.posY;
		this.sizeX = params.sizeX;
		this.sizeY = params.sizeY;
		this.boundsX = params.boundsX;
		this.boundsY = params.boundsY;
		this.rotation = params.rotation;
		this.velocityX = params.velocityX;
		this.velocityY = params.velocityY;
		this.accelX = params.accelX;
		this.accelY = params.accelY;
		// These assignments share the lists with params rather than copying their elements.
		this.children = params.children;
		this.frames = params.frames;
		this.damping = params.damping;
		this.friction = params.friction;
		this.mass = params.mass;
		this.spin = params.spin;
		this.drag = params.drag;
		this.lifeSpan = params.lifeSpan;
		this.fadeIn = params.fadeIn;
		this.fadeOut = params.fadeOut;
		this.scaleStart = params.scaleStart;
		this.scaleEnd = params.scaleEnd;
		this.alphaStart = params.alphaStart;
		this.alphaEnd = params.alphaEnd;
		this.tintX = params.tintX;
		this.tintY = params.tintY;
		this.looping = params.looping;
		this.visible = params.visible;
		this.paused = params.paused;
		this.timeScale = params.timeScale;
		// The properties map is shared with params in the same way as the lists.
		this.properties = params.properties;
		this.started = params.started;
		// The events list is shared too, so events added through either object are visible through
		// both.
		this.events = params.events;
		this.active = params.active;
		this.flipX = params.flipX;
		this.zoom = params.zoom;
		this.opacity = params.opacity;
		this.additive = params.additive;
		this.startDelay = params.startDelay;
		this.endDelay = params.endDelay;
		this.repeat = params.repeat;
		this.emitRate = params.emitRate;
		this.emitRange = params.emitRange;
		this.depthTest = params.depthTest;
		this.premultiplied = params.premultiplied;
		this.shaderType = params.shaderType;
		this.rotationSpeed = params.rotationSpeed;
		this.clipped = params.clipped;
		this.skewX = params.skewX;
		this.skewY = params.skewY;
		this.alphaScale = params.alphaScale;	
		this.enabled = params.enabled;
	}

	/**
	 * Replaces the shader type unchecked; passing null discards the non-null default.
	 */
	public void setShaderType(SHADER_TYPE shaderType) {
		this.shaderType = shaderType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to that list are
	 * seen through getEvents.
	 */
	public void setEvents(ArrayList events) {
		this.events = events;
	}

	/**
	 * Stores the caller's map by reference; later edits to it show through getProperties.
	 */
	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public float getSpreadX() {
		return spreadX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getSpreadY() {
		return spreadY;
	}

	public void setTintX(float tintX) {
		this.tintX = tintX;
	}

	public float getSpreadZ() {
		return spreadZ;
	}

	public void setTintY(float tintY) {
		this.tintY = tintY;
	}

	public float getSpreadW() {
		return spreadW;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public boolean isFlipY() {
		return flipY;
	}

	public float getScaleZ() {
		return scaleZ;
	}

	public String getImagePath() {
		return imagePath;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public String getAtlas() {
		return atlas;
	}

	public float getOffsetR() {
		return offsetR;
	}

	public float getOffsetG() {
		return offsetG;
	}

	public float getOffsetB() {
		return offsetB;
	}

	public float getOffsetA() {
		return offsetA;
	}

	public float getMulR() {
		return mulR;
	}

	public float getMulG() {
		return mulG;
	}

	public float getMulB() {
		return mulB;
	}

	public float getMulA() {
		return mulA;
	}

	public float getGlow() {
		return glow;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public String getLabel() {
		return label;
	}

	public float getTintX() {
		return tintX;
	}

	public float getTintY() {
		return tintY;
	}

	public boolean isLooping() {
		return looping;
	}

	public float getAlphaScale() {
		return alphaScale;
	}

	/**
	 * Stores the caller's list by reference; a frame added to it later is also seen through
	 * getFrames.
	 */
	public void setFrames(ArrayList frames) {
		this.frames = frames;
	}

	/**
	 * Stores the string unchecked, so a misspelt mode or null replaces "normal" without complaint.
	 */
	public void setBlendMode(String blendMode) {
		this.blendMode = blendMode;
	}

	public void setClipped(boolean clipped_) {
		this.clipped = clipped_;
	}

	public void setRotationSpeed(float rotationSpeed_) {
		this.rotationSpeed = rotationSpeed_;
	}

	public void setStartDelay(float startDelay) {
		this.startDelay = startDelay;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Stores the caller's list by reference; copyFrom then spreads the same list to every instance
	 * copied from this one.
	 */
	public void setChildren(ArrayList children) {
		this.children = children;
	}

	public void setPremultiplied(boolean premultiplied_) {
		this.premultiplied = premultiplied_;
	}

	public boolean isClipped() {
		return this.clipped;
	}

	public float getRotationSpeed() {
		return this.rotationSpeed;
	}

	public void setEndDelay(float endDelay) {
		this.endDelay = endDelay;
	}

	public void setAtlas(String atlas) {
		this.atlas = atlas;
	}

	public void setDepthTest(boolean depthTest) {
		this.depthTest = depthTest;
	}

	public SHADER_TYPE getShaderType() {
		return this.shaderType;
	}

	public void setEmitRate(float emitRate) {
		this.emitRate = emitRate;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAdditive(boolean additive_) {
		this.additive = additive_;
	}

	public boolean isPremultiplied() {
		return this.premultiplied;
	}

	public void setEmitRange(float emitRange) {
		this.emitRange = emitRange;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isDepthTest() {
		return this.depthTest;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public boolean isAdditive() {
		return this.additive;
	}

	/**
	 * opacity starts at 0 and is stored as given, with no clamping to any range.
	 */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public float getStartDelay() {
		return this.startDelay;
	}

	/**
	 * Stored unchecked; 0, the default, and negative values are both accepted.
	 */
	public void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public float getEndDelay() {
		return this.endDelay;
	}

	public void setDamping(float damping) {
		this.damping = damping;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isRepeat() {
		return this.repeat;
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public float getEmitRate() {
		return this.emitRate;
	}

	public void setMass(float mass) {
		this.mass = mass;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public float getEmitRange() {
		return this.emitRange;
	}

	public void setSpin(float spin) {
		this.spin = spin;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isFlipX() {
		return this.flipX;
	}

	public void setDrag(float drag) {
		this.drag = drag;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public float getZoom() {
		return this.zoom;
	}

	public void setLifeSpan(float lifeSpan) {
		this.lifeSpan = lifeSpan;
	}

	public float getOpacity() {
		return this.opacity;
	}

	public void setFadeIn(float fadeIn) {
		this.fadeIn = fadeIn;
	}

	public String getName() {
		return this.name;
	}

	public void setFadeOut(float fadeOut) {
		this.fadeOut = fadeOut;
	}

	public void setScaleStart(float scaleStart) {
		this.scaleStart = scaleStart;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Returns null until setEvents or copyFrom supplies a list, and otherwise the stored list
	 * itself.
	 */
	public ArrayList getEvents() {
		return this.events;
	}

	public void setScaleEnd(float scaleEnd) {
		this.scaleEnd = scaleEnd;
	}

	public void setAlphaStart(float alphaStart) {
		this.alphaStart = alphaStart;
	}

	public boolean isStarted() {
		return this.started;
	}

	/**
	 * Returns null until setProperties or copyFrom supplies a map, and otherwise the stored map
	 * itself.
	 */
	public Map getProperties() {
		return this.properties;
	}

	public void setAlphaEnd(float alphaEnd) {
		this.alphaEnd = alphaEnd;
	}

	public void setAccelY(float accelY) {
		this.accelY = accelY;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public float getTimeScale() {
		return this.timeScale;
	}

	public void setBoundsX(float boundsX) {
		this.boundsX = boundsX;
	}

	/**
	 * Returns null until setFrames or copyFrom supplies a list, and otherwise the stored list
	 * itself.
	 */
	public ArrayList getFrames() {
		return this.frames;
	}

	public void setBoundsY(float boundsY) {
		this.boundsY = boundsY;
	}

	public float getDamping() {
		return this.damping;
	}

	/**
	 * rotation is a separate field from rotationX and rotationSpeed; setting one leaves the other
	 * two unchanged.
	 */
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getFriction() {
		return friction;
	}

	/**
	 * velocityX and velocityY are set independently, so changing one keeps the other at its
	 * previous value, 0 by default.
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
}
