/*
 * Turns XML resource nodes into spec objects: texture nodes become TextureSpec, and object3d,
 * object3dGroup and animated3d nodes become ModelSpec or its AnimatedDescriptor form. Each parser
 * first rejects a node with the wrong tag. It then reads each attribute through the XmlConfig as a
 * string and converts it, filling in defaults for absent attributes. Booleans go through
 * parseBoolean and numbers through Integer.parseInt.
 */
package com.telmevex.woo3d.resource;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Defines utility methods to parse/handle resource nodes of different types.
 * 
 */
public abstract class ResourceNodeParser {
    
    /**
     * 这个方法被设计用来处理资源文件中的texture节点
     * 
     * @param reader 读取资源文件的XmlConfig
     * @param node 这是一个资源节点, Expects node.getNodeName() == "texture".
     */
    public static TextureSpec parseTexture(XmlConfig reader, Node node) {
        // Guards against being handed a node with another tag; the exception carries the actual
        // tag name.
        if (!node.getNodeName().equals("texture")) {
            throw new RuntimeException("Log.Error. Wrong Xml texture node when parse node tag: "
                    + node.getNodeName());
        }
        
        NamedNodeMap attrMap = node.getAttributes();
        
        String name = reader.readAttribute(attrMap, "name", true);
        String file = reader.readAttribute(attrMap, "file", false);
        String alpha = reader.readAttribute(attrMap, "alpha", false);
        String autoRemove = reader.readAttribute(attrMap, "autoRemove", false);
        String lowQuality = reader.readAttribute(attrMap, "lowQuality", false);
        String mipmapping = reader.readAttribute(attrMap, "mipmapping", false);
        
        // When a flag is absent, alpha defaults to false, autoRemove to true, lowQuality to true
        // and mipmapping to false.
        return new TextureSpec(name, file,
                parseBoolean(alpha, false),
                parseBoolean(autoRemove, true),
                parseBoolean(lowQuality, true),
                parseBoolean(mipmapping, false));
    }
    
    /**
     * Returns the default only when the attribute is absent. Any present value other than exactly
     * "true" gives false, so "True" or "1" turns off a flag whose default is true.
     */
    private static boolean parseBoolean(String str, boolean defaultValue) {
        boolean res = defaultValue;
        if (str != null) {
            res = str.equals("true");
        }
        
        return res;
    }
    
    /**
     * 这个方法被设计来处理资源文件中的类似object3d的节点，object3d,object3dGroup,animated3d.
     * 
     * @param reader 读取资源文件的XmlConfig
     * @param node 这是一个资源节点, Expects node.getNodeName() == "object3d" || node.getNodeName() ==
     * "object3dGroup" || node.getNodeName() == "animated3d".
     */
    public static ModelSpec parseObject3D(XmlConfig reader, Node node) {
        ModelSpec des = null;
        String nodeName = node.getNodeName();
        if (!nodeName.equals("object3d") && !nodeName.equals("object3dGroup")
                && !nodeName.equals("animated3d")) {
            throw new RuntimeException("Log.Error. Wrong Xml object3d node when parse node tag: "
                    + node.getNodeName());
        }
        
        NamedNodeMap attrMap = node.getAttributes();
        
        String name = reader.readAttribute(attrMap, "name", true);
        String file = reader.readAttribute(attrMap, "file", false);
        String texture = reader.readAttribute(attrMap, "texture", false);
        String texture1 = reader.readAttribute(attrMap, "texture1", false);
        String alpha = reader.readAttribute(attrMap, "alpha", false);
        String autoReset = reader.readAttribute(attrMap, "autoReset", false);
        String visible = reader.readAttribute(attrMap, "visible", false);
        String staticModel = reader.readAttribute(attrMap, "static", false);
        String autoRemove = reader.readAttribute(attrMap, "autoRemove", false);
        String backCulling = reader.readAttribute(attrMap, "backCulling", false);
        String sortOffset = reader.readAttribute(attrMap, "sortOffset", false);
        String transprancy = reader.readAttribute(attrMap, "transprancy", false);
        String blend = reader.readAttribute(attrMap, "blend", false);
        // Non-integer text in sortOffset, transprancy or blend makes Integer.parseInt throw
        // NumberFormatException; when these attributes are absent they become 0, -1 and -1.
        int sortOffsetValue = 0;
        if (sortOffset != null) {
            sortOffsetValue = Integer.parseInt(sortOffset);
        }
        int transparencyValue = -1;
        if (transprancy != null) {
            transparencyValue = Integer.parseInt(transprancy);
        }
        
        int blendValue = -1;
        if (blend != null) {
            blendValue = Integer.parseInt(blend);
        }
        
        // A missing collision attribute is stored as the string "none", not as null.
        String collision = reader.readAttribute(attrMap, "collision", false);
        
        if (collision == null) {
            collision = "none";
        }
        // All three tags take the same defaults: autoRemove false (unlike textures), autoReset
        // true, visible true, alpha false, static false and backCulling true.
        if (nodeName.equals("object3d")) {
            des = new ModelSpec(name, file, texture, texture1,
                    parseBoolean(autoRemove, false),
                    parseBoolean(autoReset, true),
                    parseBoolean(visible, true),
                    collision,
                    parseBoolean(alpha, false),
                    parseBoolean(staticModel, false),
                    parseBoolean(backCulling, true),
                    sortOffsetValue, transparencyValue, blendValue);
        }
        
        // This is a separate if, not an else-if, so an object3d node matches only the block above;
        // object3dGroup builds the same ModelSpec and then overrides its type.
        if (nodeName.equals("object3dGroup")) {
            des = new ModelSpec(name, file, texture, texture1,
                    parseBoolean(autoRemove, false),
                    parseBoolean(autoReset, true),
                    parseBoolean(visible, true),
                    collision,
                    parseBoolean(alpha, false),
                    parseBoolean(staticModel, false),
                    parseBoolean(backCulling, true),
                    sortOffsetValue, transparencyValue, blendValue);
            des.type = ResourceListener.TYPE_MODEL_3D_GROUP;
        } else if (nodeName.equals("animated3d")) {
            // animated3d builds the AnimatedDescriptor subtype with the same arguments and does
            // not set a type here.
            des = new AnimatedDescriptor(name, file, texture, texture1,
                    parseBoolean(autoRemove, false),
                    parseBoolean(autoReset, true),
                    parseBoolean(visible, true),
                    collision,
                    parseBoolean(alpha, false),
                    parseBoolean(staticModel, false),
                    parseBoolean(backCulling, true),
                    sortOffsetValue, transparencyValue, blendValue);
        }
        
        // Never null here, since the tag check above admits only the three names handled.
        return des;
    }
}
