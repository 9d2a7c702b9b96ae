/*
 * When a load request completes, builds one GLSL shader from inline sources, then walks
 * GameUtil.modelPaths, storing the model found in Res.models for each path at the same index of
 * GameUtil.loadedModels. Model 0 receives its texture path and the shader only when its texture is
 * registered. Every other non-null model receives its texture path but no shader. Null models stay
 * null and are skipped. modelPaths, loadedModels and texturePaths are read by the same index, so
 * loadedModels and texturePaths must be at least as long as modelPaths.
 */
package com.telmevex.car.view2d.util;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.components.LoadCallback;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.resource.Res;

class ModelShaderInitializer implements LoadCallback {
    @Override
    public void onRequestComplete(LoadRequest result) {
    	// Colour starts at ambient plus additional colour and adds diffuse and specular terms for
    	// at most the first two lights, each only when the light faces the surface (angle > 0).
    	// Each term is scaled by 1/(1 + distance * attenuation), so distance 10 with attenuation
    	// 0.1 halves it.
    	String vertexShader = ""
    		  + "uniform mat4 modelViewMatrix;"
    		  + "uniform mat4 modelViewProjectionMatrix; "

    		  + "uniform mat4 textureMatrix;"
    		  + "uniform vec4 additionalColor;"
    		  + "uniform vec4 ambientColor;"
    		  + "uniform float shininess;"
    		  + "uniform int lightCount;"
    		  + "uniform vec3 lightPositions[8];"
    		  + "uniform vec3 diffuseColors[8];"
    		  + "uniform vec3 specularColors[8];"
    		  + "uniform float attenuation[8];"

    		  + "attribute vec4 position; "
    		  + "attribute vec3 normal;"
    		  + "attribute vec2 texture0;"
    		  + "attribute vec2 texture1;"

    		  + "varying vec2 texCoord[2];"
    		  + "varying vec4 vertexColor; "

    		  + "void main() {"
    		  + "  vec4 vertexPos = modelViewMatrix * position;"
    		  + "  texCoord[0] = (textureMatrix * vec4(texture0, 0, 1)).xy;"
    		  + "  texCoord[1] = texture1;"
    		  + "  vertexColor = ambientColor + additionalColor;"

    		  + "  if (lightCount>0) {"
    		  + "    vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
    		  + "    float angle = dot(normalEye, normalize(lightPositions[0] - vertexPos.xyz));"        
    		  + "    if (angle > 0.0) {"
    		  + "      vertexColor += vec4((diffuseColors[0] * angle + specularColors[0] * pow(angle, shininess))"
    		  + "*(1.0/(1.0+length(lightPositions[0] - vertexPos.xyz)*attenuation[0])), 1);"
    		  + "    }"

    	      + "    if (lightCount>1) {"
    		  + "      angle = dot(normalEye, normalize(lightPositions[1] - vertexPos.xyz));"        
    		  + "      if (angle > 0.0) {"
    		  + "        vertexColor += vec4((diffuseColors[1] * angle + specularColors[1] * pow(angle, shininess))"
    		  + "*(1.0/(1.0+length(lightPositions[1] - vertexPos.xyz)*attenuation[1])), 1);"
    		  + "      }"
    		  + "    }"
    		  + "  }"
    		  
    		  + "  gl_Position = modelViewProjectionMatrix * position; "
    		  + "}";

    	// The second texture sample is raised by 0.75 on every channel, so a texel of 0.25 becomes
    	// 1.0 and leaves the first sample unchanged. The product is clamped to 1 per channel, and
    	// alpha comes from the raised second sample.
    	String fragmentShader = ""
    		  + "precision mediump float;"

    		  + "uniform sampler2D textureUnit0;"
    		  + "uniform sampler2D textureUnit1;"
    		  + "uniform int blendingMode[2];"

    		  + "varying vec2 texCoord[2];"
    		  + "varying vec4 vertexColor;" 

    		  + "void main() {"
    		  + "  vec4 cor1 = texture2D(textureUnit0, texCoord[0]) * vertexColor;"
    		  + "  vec4 cor2 = texture2D(textureUnit1, texCoord[1]) + 0.75 ;"
    		  + "  gl_FragColor = vec4(min(cor1.rgb * cor2.rgb, vec3(1,1,1) ), cor2.a);"
    		  + "}";
    	// One shader per completed request, given only to model 0.
    	GLSLShader sp = new GLSLShader(vertexShader, fragmentShader);

    	for (int i = 0;i < GameUtil.modelPaths.length;i++) {
            GameUtil.loadedModels[i] = (Object3D) Res.models.get(GameUtil.modelPaths[i]);
            
            if (GameUtil.loadedModels[i] != null) {
            	// set shader and texture
                if (0 == i) {
                	// A texture ID of -1 leaves model 0 with neither a texture path nor a shader.
                	if (-1 != TextureManager.getInstance().getTextureID(GameUtil.texturePaths[i])) {
                		GameUtil.loadedModels[i].b(GameUtil.texturePaths[i]);
                		GameUtil.loadedModels[i].setShader(sp);
                	}
                } else {
                	// move models 4 and 5 onto the models two slots before them
                    if (4 == i || 5 == i) {
                    	// Reads I() from model i-2 and model i, combines them with m and passes
                    	// the result to a. Because the loop runs upward, slots 2 and 3 are filled
                    	// first; if slot i-2 is null, this throws NullPointerException.
                    	SimpleVector center = GameUtil.loadedModels[i - 2].I();
                    	center.m(GameUtil.loadedModels[i].I());
                    	GameUtil.loadedModels[i].a(center);
                    }
                    GameUtil.loadedModels[i].b(GameUtil.texturePaths[i]);
                }

                // The ditai path is the one model left out of the j call.
                if (!GameUtil.modelPaths[i].equals("garage/models/ditai.ser")) {
                	GameUtil.loadedModels[i].j(SimpleVector.a());
                }
                // b(true) and d(false) apply to every loaded model, whatever its index.
                GameUtil.loadedModels[i].b(true);
                GameUtil.loadedModels[i].d(false);

            }        
        }	    	
    }
}
