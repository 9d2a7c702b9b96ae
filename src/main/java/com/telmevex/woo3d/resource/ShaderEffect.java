/*
 * Base for time-driven shader wrappers; subclasses assign shader and override update, which does
 * nothing here.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class ShaderEffect {
    
    protected GLSLShader shader;
    
    public ShaderEffect() {
    }
    
    public void update(long time) {
        
    }
    
    public GLSLShader getShader() {
        return shader;
    }
}
