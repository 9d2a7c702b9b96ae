/*
 * SurfaceView subclass that adds no behaviour, only the two standard constructors used by code and
 * by XML layout inflation.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MiTest extends SurfaceView{

	public MiTest(Context context) {
        super(context);
    }

	public MiTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
