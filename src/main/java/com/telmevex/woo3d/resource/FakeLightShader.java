/*
 * Builds a shader that lights a textured mesh with one directional light, then tints the result in
 * steps chosen by a time value. The vertex stage starts from 20% of the ambient color plus the
 * additional color and adds the light color where the normal faces against lightdirection. The
 * fragment stage multiplies by a tint and replaces low-alpha fragments with a flat blue.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class FakeLightShader extends ShaderEffect {

	/**
	 * angle is the dot of the untransformed normal with lightdirection, so the lighting is
	 * computed in object space. Only negative values add light; for example, angle −0.5 adds half
	 * of dirLightColor. Alpha then comes straight from the alpha uniform.
	 */
	public String vertexSource = "uniform mat4 modelViewProjectionMatrix; uniform mat4 modelViewMatrix;"
			+ "uniform mat4 textureMatrix;uniform vec4 additionalColor;"
			+ "uniform vec4 ambientColor;uniform vec3 lightdirection;"
			+ "uniform vec3 dirLightColor;uniform float alpha;"
			+ "attribute vec4 position; attribute vec3 normal;"
			+ "attribute vec2 texture0;varying vec2 texCoord;"
			+ "varying vec4 vertexColor; void main() {"
			+ "  vertexColor = ambientColor*0.2 + additionalColor;"
			+ "  vec4 vertexPos = modelViewMatrix * position;"
			+ "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
			+ "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
			+ "  vec4 lightDirV4 = vec4(lightdirection, 1.0);"
			+ "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);"
			+ "  lightDirV4 = modelViewMatrix * lightDirV4;"
			+ "  float lightangle = dot(lightDirV4.xyz,normalize(vertexPos).xyz);"
			+ "  float angle = dot(normal,lightdirection);"
			+ "  if (angle < 0.0) {    vertexColor += lightColorV4 * -angle;  }"
			+ "  vertexColor.a = alpha;"
			+ "  gl_Position =  modelViewProjectionMatrix * position;}";

	/**
	 * time below 0.02 leaves the color unchanged, and the ranges up to 0.33, up to 0.67 and above
	 * apply three different tints. When vertex alpha is below 0.8, the lit result is dropped and a
	 * fixed blue with that alpha is drawn.
	 */
	public String fragmentSource = "precision mediump float;"
			+ "precision mediump float;" + "uniform sampler2D textureUnit0;"
			+ "uniform float time;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;" + "void main() {"
			+ "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;  vec4 light;"
			+ "  if(time < 0.02){" + "    light =vec4(1,1,1,1);"
			+ "  }else if(time < 0.33){" + "    light = vec4(0.2, 0.5, 0.8, 1);"
			+ "  }else if(time < 0.67){" + "    light = vec4(0.5, 0.8, 0.2, 1);"
			+ "  } else{" + "    light = vec4(0.8, 0.2, 0.5, 1);"
			+ "  }  gl_FragColor = gl_FragColor * light;"
			+ "  if (vertexColor.a < 0.8)" + "    gl_FragColor = vec4(0.133, 0.5098, 0.9255, vertexColor.a);}" ;

	public FakeLightShader() {
		super();

		shader = new GLSLShader(vertexSource, fragmentSource);
	}

}
