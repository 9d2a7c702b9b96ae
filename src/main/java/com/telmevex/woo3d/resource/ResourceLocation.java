package com.telmevex.woo3d.resource;

import com.telmevex.woo3d.resource.Res.LoadType;

public class ResourceLocation {
    
    /**
     * The type of file loading.
     * 
     * @see LoadType
     */
    public LoadType loadType;
    
    /**
     * The path to the resource.
     */
    public String path;

    public ResourceLocation() {
        loadType = LoadType.ASSETS;
        path = null;
    }
    
}
