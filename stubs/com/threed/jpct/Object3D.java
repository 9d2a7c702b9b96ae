// Stand-in for jPCT-AE's Object3D (the engine cannot be had here), as the game's modified engine shows
// it: the rotation is a double-buffered matrix (woo3d's MatrixBuffer). Transforms, axes, centres,
// parents and children are real math; textures, shaders and drawing flags are only kept.
// Models come blank (no polygons), so collision tests find nothing to hit.
package com.threed.jpct;

import com.telmevex.woo3d.sync.DoubleBufferSync;
import com.telmevex.woo3d.sync.MatrixBuffer;
import java.util.ArrayList;
import java.util.List;

public class Object3D {

	private static int nextId;

	/** the rotation (scale included), one copy per buffer */
	public MatrixBuffer rotationMatrix = new MatrixBuffer();

	private final Matrix translation = new Matrix();
	private final Matrix origin = new Matrix();
	private final SimpleVector pivot = new SimpleVector();
	private final SimpleVector center = new SimpleVector();
	private float scale = 1f;

	private Mesh mesh;
	private String name;
	private World world;
	private final List<Object3D> parents = new ArrayList<Object3D>();
	private final List<CollisionListener> collisionListeners = new ArrayList<CollisionListener>();

	private boolean visible = true;
	private int transparency = -1;
	private int transparencyMode;
	private int collisionMode;
	private float sortOffset;
	private boolean lazyTransformations;
	private String textureName;
	private TextureInfo textureInfo;
	private GLSLShader shader;
	private IRenderHook renderHook;
	private boolean culling = true;
	private boolean lighting = true;
	private boolean animationLoop;
	private boolean keepMesh;

	protected Object3D(Mesh mesh) {
		this.mesh = mesh;
		this.name = "object" + (nextId++);
		rotationMatrix.createMatrices();
		float[] box = mesh.f();
		center.b((box[0] + box[1]) / 2f, (box[2] + box[3]) / 2f, (box[4] + box[5]) / 2f);
	}

	/** a copy of obj sharing (or copying) its mesh and look, not its place */
	public Object3D(Object3D obj, boolean reuseMesh) {
		this(reuseMesh ? obj.mesh : new Mesh(obj.mesh.f(), obj.mesh.d(), obj.mesh.e()));
		center.b(obj.center);
		textureName = obj.textureName;
		textureInfo = obj.textureInfo;
		shader = obj.shader;
		culling = obj.culling;
		lighting = obj.lighting;
		transparency = obj.transparency;
		transparencyMode = obj.transparencyMode;
	}

	/** cloneObject */
	public Object3D E() {
		return new Object3D(this, true);
	}

	// ---- naming, world, mesh

	/** setName */
	public void a(String name) {
		this.name = name;
	}

	/** getName */
	public String m() {
		return name;
	}

	/** the world the object was added to, null if none */
	public World Q() {
		return world;
	}

	void setWorld(World world) {
		this.world = world;
	}

	public Mesh C() {
		return mesh;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public PolygonManager D() {
		return new PolygonManager();
	}

	// ---- transformations

	/** the rotation matrix of the calling thread's buffer */
	public Matrix v() {
		return rotationMatrix.a(DoubleBufferSync.getIndexForThread(Thread.currentThread().getId()));
	}

	/** the translation matrix */
	public Matrix w() {
		return translation;
	}

	/** the origin matrix */
	public Matrix x() {
		return origin;
	}

	/** setRotationMatrix (copies m) */
	public void a(Matrix m) {
		v().d(m);
	}

	/** setRotationMatrix (copies m) */
	public void e(Matrix m) {
		v().d(m);
	}

	/** align: takes the rotation of obj */
	public void g(Object3D obj) {
		v().d(obj.v());
		scale = obj.scale;
	}

	/** takes rotation, translation, origin, pivot and scale of obj */
	public void a(Object3D obj) {
		v().d(obj.v());
		translation.d(obj.translation);
		origin.d(obj.origin);
		pivot.b(obj.pivot);
		scale = obj.scale;
	}

	/** clearRotation (the scale stays) */
	public void y() {
		Matrix rot = v();
		rot.a();
		if (scale != 1f) {
			scaleRotation(rot, scale);
		}
	}

	/** clearTranslation */
	public void A() {
		translation.a();
	}

	public void clearTranslation() {
		A();
	}

	/** translate */
	public void a(SimpleVector v) {
		a(v.x, v.y, v.z);
	}

	/** translate */
	public void a(float x, float y, float z) {
		translation.mat[3][0] += x;
		translation.mat[3][1] += y;
		translation.mat[3][2] += z;
	}

	/** setOrigin */
	public void j(SimpleVector v) {
		origin.mat[3][0] = v.x;
		origin.mat[3][1] = v.y;
		origin.mat[3][2] = v.z;
	}

	/** getTranslation into toFill: where the object was moved to (the game reads it as its position) */
	public SimpleVector b(SimpleVector toFill) {
		toFill.b(translation.mat[3][0], translation.mat[3][1], translation.mat[3][2]);
		return toFill;
	}

	/** getTranslation into toFill */
	public SimpleVector c(SimpleVector toFill) {
		toFill.b(translation.mat[3][0], translation.mat[3][1], translation.mat[3][2]);
		return toFill;
	}

	/** rotateX */
	public void b(float angle) {
		v().b(angle);
	}

	/** rotateY */
	public void c(float angle) {
		v().c(angle);
	}

	/** rotateZ */
	public void d(float angle) {
		v().d(angle);
	}

	/** rotateAxis */
	public void a(SimpleVector axis, float angle) {
		v().a(axis, angle);
	}

	/** setOrientation: the z axis along dir, the y axis along up */
	public void a(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.b();
		SimpleVector x = up.e(z).b();
		SimpleVector y = z.e(x);
		Matrix rot = v();
		rot.a();
		rot.a(0, x.x, x.y, x.z, 0f);
		rot.a(1, y.x, y.y, y.z, 0f);
		rot.a(2, z.x, z.y, z.z, 0f);
		if (scale != 1f) {
			scaleRotation(rot, scale);
		}
	}

	/** scale: multiplies the scale with factor */
	public void e(float factor) {
		scaleRotation(v(), factor);
		scale *= factor;
	}

	/** setScale */
	public void f(float newScale) {
		if (scale != 0f) {
			e(newScale / scale);
		}
	}

	/** getScale */
	public float u() {
		return scale;
	}

	private static void scaleRotation(Matrix rot, float factor) {
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				rot.mat[r][c] *= factor;
			}
		}
	}

	/** the x axis (row 0 of the rotation) into toFill */
	public SimpleVector d(SimpleVector toFill) {
		return axis(0, toFill);
	}

	/** the y axis (row 1 of the rotation) into toFill */
	public SimpleVector e(SimpleVector toFill) {
		return axis(1, toFill);
	}

	/** the z axis (row 2 of the rotation) into toFill */
	public SimpleVector f(SimpleVector toFill) {
		return axis(2, toFill);
	}

	private SimpleVector axis(int row, SimpleVector toFill) {
		float[] r = v().mat[row];
		toFill.b(r[0], r[1], r[2]);
		return toFill.d(toFill);
	}

	/** setRotationPivot */
	public void i(SimpleVector v) {
		pivot.b(v);
	}

	/** getCenter (object space) into toFill */
	public SimpleVector g(SimpleVector toFill) {
		toFill.b(center);
		return toFill;
	}

	/** getCenter (object space) */
	public SimpleVector I() {
		return new SimpleVector(center);
	}

	/** getTransformedCenter: the centre in world space into toFill */
	public SimpleVector h(SimpleVector toFill) {
		Matrix world = c(new Matrix());
		toFill.b(center);
		toFill.b(world);
		return toFill;
	}

	/** getWorldTransformation into dst: pivot-rotation, origin, translation, then the parents' */
	public Matrix c(Matrix dst) {
		dst.a();
		dst.mat[3][0] = -pivot.x;
		dst.mat[3][1] = -pivot.y;
		dst.mat[3][2] = -pivot.z;
		Matrix rot = v().b();
		rot.mat[3][0] = 0f;
		rot.mat[3][1] = 0f;
		rot.mat[3][2] = 0f;
		dst.a(rot);
		dst.mat[3][0] += pivot.x + origin.mat[3][0] + translation.mat[3][0];
		dst.mat[3][1] += pivot.y + origin.mat[3][1] + translation.mat[3][1];
		dst.mat[3][2] += pivot.z + origin.mat[3][2] + translation.mat[3][2];
		for (int n = 0; n < parents.size(); n++) {
			dst.a(parents.get(n).c(new Matrix()));
		}
		return dst;
	}

	/** getInverseWorldTransformation into dst */
	public Matrix b(Matrix dst) {
		Matrix world = c(new Matrix());
		world.c(dst);
		SimpleVector t = new SimpleVector(-world.mat[3][0], -world.mat[3][1], -world.mat[3][2]);
		t.a(dst);
		dst.mat[3][0] = t.x;
		dst.mat[3][1] = t.y;
		dst.mat[3][2] = t.z;
		return dst;
	}

	// ---- parents and children

	/** addParent */
	public void f(Object3D parent) {
		if (!parents.contains(parent)) {
			parents.add(parent);
		}
	}

	/** addChild */
	public void d(Object3D child) {
		child.f(this);
	}

	// ---- collision

	/** setCollisionMode (0 none, 1 others may hit it, 2 it checks itself, 3 both) */
	public void a(int mode) {
		collisionMode = mode;
	}

	/** setSortOffset: shifts the depth the object is sorted by when drawn */
	public void a(float offset) {
		sortOffset = offset;
	}

	public void a(CollisionListener listener) {
		collisionListeners.add(listener);
	}

	public void addCollisionListener(CollisionListener listener) {
		a(listener);
	}

	/**
	 * checkForCollisionEllipsoid: the part of the move the object can make. The models here carry no
	 * polygons, so nothing is ever in the way and the whole move comes back.
	 */
	public SimpleVector a(SimpleVector move, SimpleVector ellipsoid, int recursionDepth) {
		return new SimpleVector(move);
	}

	// ---- look (kept, not drawn)

	/** setVisibility */
	public void b(boolean visible) {
		this.visible = visible;
	}

	public void setVisibility(boolean visible) {
		b(visible);
	}

	/** getVisibility */
	public boolean g() {
		return visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** whether the object is shown */
	public boolean n() {
		return visible;
	}

	/** setTransparency (-1: opaque) */
	public void b(int value) {
		transparency = value;
	}

	public void setTransparency(int value) {
		b(value);
	}

	/** getTransparency */
	public int p() {
		return transparency;
	}

	/** setTransparencyMode */
	public void c(int mode) {
		transparencyMode = mode;
	}

	/** setTexture(name) */
	public void b(String texture) {
		textureName = texture;
	}

	/** setTexture(TextureInfo) */
	public void a(TextureInfo info) {
		textureInfo = info;
	}

	/** shareTextureData: takes the texture of obj */
	public void h(Object3D obj) {
		textureName = obj.textureName;
		textureInfo = obj.textureInfo;
	}

	/** setShader */
	public void a(GLSLShader shader) {
		this.shader = shader;
	}

	public void setShader(GLSLShader shader) {
		a(shader);
	}

	/** setRenderHook */
	public void a(IRenderHook hook) {
		renderHook = hook;
	}

	/** copies the rotation between the two buffers when they are swapped */
	public void a(boolean autoCopy) {
		rotationMatrix.autoCopy = autoCopy;
	}

	/** setCulling */
	public void d(boolean on) {
		culling = on;
	}

	/** setAnimationLoop */
	public void e(boolean loop) {
		animationLoop = loop;
	}

	/** keeps the mesh data after building */
	public void f(boolean keep) {
		keepMesh = keep;
	}

	/** enableLazyTransformations: the object does not move any more (transforms are computed on demand here anyway) */
	public void s() {
		lazyTransformations = true;
	}

	/** disableLazyTransformations */
	public void t() {
		lazyTransformations = false;
	}

	// ---- building and freeing (nothing to do without a renderer)

	/** build */
	public void f() {
	}

	/** strip */
	public void i() {
	}

	/** strip */
	public void z() {
	}

	/** freeMemory */
	public void B() {
	}
}
