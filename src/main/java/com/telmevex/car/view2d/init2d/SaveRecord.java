/*
 * Public-field save record; visible defaults to true and children starts as an empty list.
 */
package com.telmevex.car.view2d.init2d;

import java.util.ArrayList;

public class SaveRecord {
    public long createdAt;
    public boolean visible = true;
    public String name;
    public ArrayList children = new ArrayList<>();
    public String checksum;
    public String title;
    public long updatedAt;
    public String path;
}
