/*
 * Holds a general GLSL pair for textured geometry. The vertex stage derives a second texture
 * coordinate from the vertex's x and z, computes linear fog from eye depth, caps the color at
 * white and can shift vertices sideways for a wave effect. The fragment stage combines up to two
 * textures by a blending mode, applies fog and can tint the result red. This class sets no uniform
 * values; the constructor only wraps the sources in a GLSLShader.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class DefaultShader extends ShaderEffect {
	
	/**
	 * texCoord1 does not use texture1: U = (lightmapParam.x − position.x) · lightmapParam.z and V
	 * = (lightmapParam.y − position.z) · lightmapParam.w. For example, parameters (10, 10, 0.05,
	 * 0.05) map x = 0 to U = 0.5. A fogStart of −1.0 turns fog off and sets fogWeight to −1.
	 * Otherwise the weight rises linearly from fogStart to fogEnd, so start 10, end 30 and depth
	 * 20 give 0.5. When screenEffect is 1, clip-space x is moved by 2.0·sin(y·time).
	 */
	protected String vertexSource =
		"uniform mat4 modelViewMatrix;"
	+	"uniform mat4 modelViewProjectionMatrix;"
	+	"uniform mat4 textureMatrix;"		
	+	"uniform vec4 additionalColor;"
	+	"uniform vec4 ambientColor;"

	+	"uniform float alpha;"
	
	+	"uniform float shininess;"
	+	"uniform bool useColors;"
	
	+	"uniform float fogStart;"
	+	"uniform float fogEnd;"
	+	"uniform vec3 fogColor;"
	
	+	"uniform int screenEffect;"
	+	"uniform int lightCount;"
	+	"uniform float time;"
	
	+	"uniform vec4 lightmapParam;"
	
	+	"uniform vec3 lightPositions[8]; "
	+	"uniform vec3 diffuseColors[8];"
	+	"uniform vec3 specularColors[8];"
	+	"uniform float attenuation[8];"
		
	+	"attribute vec4 position;"
	+	"attribute vec3 normal;"
	+	"attribute vec4 color;"
	+	"attribute vec2 texture0;"
	+	"attribute vec2 texture1;"
	+	"attribute vec2 texture2;"
	+	"attribute vec2 texture3;"
		
	+	"varying vec2 texCoord0;"
	+	"varying vec2 texCoord1;"
	+	"varying vec4 vertexColor;"
	+	"varying vec3 fogVertexColor;"
	+	"varying float fogWeight;"
		
	+	"const vec4 WHITE = vec4(1,1,1,1);"	
	+	"const float WAVE_SWING = 2.0;"	
		
	+	"void main() {"
		
	+	"\tfloat U = (lightmapParam.x -position.x) * lightmapParam.z;"
	+	"\tfloat V = (lightmapParam.y - position.z) * lightmapParam.w;"
		
	+	"\ttexCoord0 = (textureMatrix * vec4(texture0, 0, 1)).xy;"
	+	"\ttexCoord1 = vec2(U,V);"
	
	+	"\tvec4 vertexPos = modelViewMatrix * position;"
	+	"\tvertexColor = ambientColor + additionalColor;"		
	+	"\tif (fogStart != -1.0) {"
	+ 	"\t\tfogWeight = clamp((-vertexPos.z - fogStart) / (fogEnd - fogStart), 0.0, 1.0);"
	+	"\t\tfogVertexColor = fogColor * fogWeight;"
	+	"\t} else {"
	+ 	"\t\tfogWeight = -1.0;"
	+	"\t}"
	+	"\tvertexColor=vec4(min(WHITE, vertexColor).xyz, alpha);"
	
	+	"\tif (useColors) {"
	+	"\t\tvertexColor *= color;"
	+	"\t}"
	
	+	"\tgl_Position = modelViewProjectionMatrix * position;"
  	
  	+ 	"  if (screenEffect == 1) {"
 	+ 	"  \tfloat offset = WAVE_SWING * sin(gl_Position.y * time);" 
 	+	"  \tgl_Position.x += offset;" 
 	+ 	"  }"
  	
	+	"}";
	
	/**
	 * With more than one texture, blendingMode[1] sets how texture 1 at texCoord1 combines with
	 * the base color: 0 multiplies, 1 adds, 2 replaces, 3 multiplies by its inverse, and 4 mixes
	 * by its alpha and takes that alpha. The test fogWeight > −0.9 matches the vertex stage's −1
	 * marker for fog off. twinkle 1 scales red by 1.6 and green and blue by 0.3.
	 */
	protected String fragmentSource = 
		"precision mediump float;"
	+	"uniform sampler2D textureUnit0;"
	+	"uniform sampler2D textureUnit1;"
	+	"uniform sampler2D textureUnit2;"
	+	"uniform sampler2D textureUnit3;"
	+	"uniform int textureCount;"
	+	"uniform int blendingMode[4];"
	+	"uniform int twinkle;"
		
	+	"varying vec2 texCoord0;"
	+ 	"varying vec2 texCoord1;"
	+ 	"varying vec4 vertexColor;"
	+ 	"varying float fogWeight;"
	+ 	"varying vec3 fogVertexColor;"
	
	+	"const vec4 WHITE = vec4(1,1,1,1);"	
	
	+	"void main() {"
	+	"\tvec4 col = texture2D(textureUnit0, texCoord0) * vertexColor;" 
	
	+	"\tif (textureCount>1) {"
	+	"\t\tint mode=blendingMode[1];"
	+	"\t\tvec2 texCo=texCoord1;"
	+	"\t\tif (mode==0) {"
	+	"\t\t\tcol *= texture2D(textureUnit1, texCo);"
	+	"\t\t} else if (mode==1) {"
	+	"\t\t\tcol += texture2D(textureUnit1, texCo);"
	+	"\t\t} else if (mode==3) {"
	+	"\t\t\tcol *= (WHITE - texture2D(textureUnit1, texCo));"
	+	"\t\t} else if (mode==2) {"
	+	"\t\t\tcol = texture2D(textureUnit1, texCo);"
	+	"\t\t} else if (mode==4) {" // blend mode with alpha channel
	+	"\t\t\tvec4 col2=texture2D(textureUnit1, texCo);" 
	+	"\t\t\tcol = vec4(mix(col.rgb, col2.rgb, col2.a), col2.a); " 
	+	"\t\t}"
	+	"\t}"
	+	"\tif (fogWeight>-0.9) {"
	+	"\t\tcol.xyz = (1.0-fogWeight) * col.xyz + fogVertexColor;"
	+	"\t}"
	
	+ 	"\tif (twinkle == 1) {"
	+ 	"\t\tcol = vec4(col.r * 1.6, "  
	+	"  \tcol.g * 0.3, "  
	+	"  \tcol.b * 0.3, "  
	+	"  \tcol.a);" 
	+   "\t}"
	
	+	"\tgl_FragColor=col;"
	+	"}";
	

	/**
	 * Protected, so only subclasses or code in this package can create instances.
	 */
	protected DefaultShader() {
		
		shader = new GLSLShader(vertexSource, fragmentSource);
	}
	
}
