/*
 * Bottom-right overlay that, on each tick, reads the static world and reports object, vertex and
 * triangle counts. It also shows the static fpsValue and the controller's timer value. update runs
 * on the loop thread: removeView stores world.b() and then calls addView2, which walks the
 * objects. It then posts PerformanceUpdateTask so that initLayout writes the labels on the handler
 * thread. world and controller must be assigned before the service starts, and onDestroy clears
 * them.
 */
package com.telmevex.car.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.log.DebugUtils;

import java.util.Enumeration;

public class PerformanceProfilingWindow extends DebugService {

    private int objectCount;
    private int visibleCount;
    private int vertexCount;
    private int triangleCount;
    private int drawCallCount;
    /**
     * Meshes already counted in the current pass, compared by reference; it is replaced after
     * every pass.
     */
    private Mesh meshes[] = new Mesh[300];
    private int meshCount;
    private String labelObjects;
    private String labelVisible;
    private String labelVertices;
    private String labelTriangles;
    private String labelDrawCalls;
    public static World world;
    public static GameController controller;

    public static int fpsValue;

    /**
     * Linear scan returning true if the mesh was seen this pass; otherwise it appends the mesh and
     * returns false. Example: three objects sharing mesh M add M's counts once, while visibleCount
     * still rises by three.
     */
    private boolean trackMesh(Mesh mesh) {
        boolean found = false;
        for (int i = 0; i < meshCount; i++) {
            if (meshes[i] == mesh) {
                found = true;
                break;
            }
        }
        if (!found) {
            meshes[meshCount++] = mesh;
        }
        return found;
    }

    /**
     * Stores world.b() as objectCount, then runs the per-object pass.
     */
    private void removeView() {
        DebugUtils.checkNotNull(world);

        objectCount = world.b();

        addView2();
    }

    private void addView2() {
        // Sums go into locals, so the handler thread never reads a half-finished count from the
        // fields.
        int tmpTriangleCount = 0;
        int tmpVertexCount = 0;
        int tmpVisibleCount = 0;

        // 每个网格只统计一次
        for (Enumeration<Object3D> e = world.g(); e.hasMoreElements();) {
            Object3D o = e.nextElement();
            // Only objects whose g() is true add to visibleCount and to the mesh totals.
            if (o.g()) {
                if (!trackMesh(o.C())) {
                    tmpTriangleCount += o.C().e();
                    tmpVertexCount += o.C().d();
                }
                tmpVisibleCount++;
            }
        }
        triangleCount = tmpTriangleCount;
        vertexCount = tmpVertexCount;
        visibleCount = tmpVisibleCount;

        // Starting a fresh array makes the next pass count every mesh again.
        meshes = new Mesh[300];
        meshCount = 0;
    }

    /**
     * Runs on the handler thread through PerformanceUpdateTask; each label from loadStrings is
     * followed by its latest count.
     */
    final void initLayout() {
        TextView tx = (TextView) (view.findViewById(R.id.performance_1));
        DebugUtils.checkNotNull(tx);
        tx.setText(labelObjects + objectCount);

        tx = (TextView) (view.findViewById(R.id.performance_2));
        DebugUtils.checkNotNull(tx);
        tx.setText(labelVisible + visibleCount);

        tx = (TextView) (view.findViewById(R.id.performance_3));
        tx.setText(labelVertices + vertexCount);

        tx = (TextView) (view.findViewById(R.id.performance_4));
        tx.setText(labelTriangles + triangleCount);

        tx = (TextView) (view.findViewById(R.id.performance_5));
        tx.setText(labelDrawCalls + drawCallCount);

        tx = (TextView) (view.findViewById(R.id.performance_6));
        // The FPS line shows controller.getTimerValue(), not fpsValue.
        tx.setText("FPS: " + controller.getTimerValue());
    }

    @Override
    int getGravity() {
        // With x and y both 0, the overlay sits flush in the bottom-right corner.
        return Gravity.BOTTOM | Gravity.RIGHT;
    }

    @Override
    long getInterval() {
        return 500;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_window_performance;
    }

    @Override
    protected int getHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getX() {
        return 0;
    }

    @Override
    protected int getY() {
        return 0;
    }

    @Override
    protected void loadStrings() {
        labelObjects = getResources().getString(R.string.total_object3ds);
        labelVisible = getResources().getString(R.string.total_visible_object3ds);
        labelVertices = getResources().getString(R.string.total_vertexs);
        labelTriangles = getResources().getString(R.string.total_trigles);
        labelDrawCalls = getResources().getString(R.string.draw_calls);
    }

    @Override
    protected void update() {
        removeView();
        // drawCallCount takes the static fpsValue after the counts are refreshed.
        drawCallCount = fpsValue;
        // 更新UI
        handler.post(new PerformanceUpdateTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics means a new world and controller must be set before the next start.
        world = null;
        controller = null;
    }
}
