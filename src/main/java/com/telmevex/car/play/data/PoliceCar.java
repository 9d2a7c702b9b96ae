/*
 * Describes one police car: the rating values passed to RatingItem, a tire part list, a radius,
 * several long timing values and a health count. Label and description are set after construction.
 * Every other value is fixed by the constructor. reportStats hands the car's file, name, label,
 * description and tire part names to ResourceManager.preloadResource.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.play.data.CarPart;
import com.telmevex.car.util.ResourceManager;

public class PoliceCar extends RatingItem {
    private String label;
    private String description;
    /** 轮胎列表 */
    private CarPart[] tires;
    private float radius;
    private long stickNeckOut;
    private long securityTime;
    private long duration;
    /** 压制持续时长 */
    private long suppress;
    private long escape;
    /** 血量 */
    private int health;
    /** 影子是否竖直（竖直时不随车身转动） */
    private boolean verticalShadow;

    /**
     * The tires array is stored as given. Label and description stay null until their setters run.
     * verticalShadow keeps its default false, because no parameter sets it.
     */
    public PoliceCar(String key, String model, String texture,
            CarPart[] tires,
            float acc, float speed,
            float radius, long stickNeckOut, long securityTime, long duration, long suppress, long escape, int health) {
        super(key, model, texture, acc, speed);
        this.tires = tires;
        this.radius = radius;
        this.stickNeckOut = stickNeckOut;
        this.securityTime = securityTime;
        this.duration = duration;
        this.suppress = suppress;
        this.escape = escape;
        this.health = health;
    }

    /**
     * A null car does nothing. The second argument differs per entry: 3 for the file and the
     * label, 1 for the name and the description, and 2 for each tire part. What those numbers mean
     * is decided inside ResourceManager.
     */
    public static void reportStats(PoliceCar car) {
        if (car != null) {
            ResourceManager manager = ResourceManager.getInstance();
            manager.preloadResource(car.getFile(), 3);
            manager.preloadResource(car.getName(), 1);
            manager.preloadResource(car.getLabel(), 3);
            manager.preloadResource(car.getDescription(), 1);
            CarPart[] parts = car.tires;
            // Null slots in the tire array are skipped, so a partly filled array is accepted.
            for (CarPart part : parts) {
                if (part != null) {
                    manager.preloadResource(part.partName, 2);
                }
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public long getStickNeckOut() {
        return stickNeckOut;
    }

    public long getSecurityTime() {
        return securityTime;
    }

    public boolean isVerticalShadow() {
        return verticalShadow;
    }

    public CarPart[] getTires() {
        return tires;
    }

    public float getRadius() {
        return radius;
    }

    public long getDuration() {
        return duration;
    }

    public long getSuppress() {
        return suppress;
    }

    public long getEscape() {
        return escape;
    }

    public int getHealth() {
        return health;
    }
}
