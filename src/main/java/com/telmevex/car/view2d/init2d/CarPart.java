/*
 * Public-field record for one car part, bound for life to its owning CarModel.
 */
package com.telmevex.car.view2d.init2d;

public class CarPart {
    public String name;
    public String description;
    public String iconPath;
    public String modelPath;
    final CarModel owner;

    public CarPart(CarModel carModel) {
        owner = carModel;
    }
}
