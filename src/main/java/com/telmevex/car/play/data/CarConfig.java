/*
 * Holds one car's definition as public fields: identity strings, handling numbers such as accel,
 * grip and maxSpeed, part and variant arrays, and an extras map. It can be built empty, from a
 * full argument list, or copied from another instance. preloadAssets asks the ResourceManager
 * singleton to preload the car's named resources before use. Part lookups index straight into the
 * parts array.
 */
package com.telmevex.car.play.data;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.util.ResourceManager;

import java.util.HashMap;
import java.util.Map;

public class CarConfig {

    public int number;
    public Map extras;

    public String name;
    public String model;

    public String title;
    public String description;

    public CarPart[] parts;

    public float drag;

    public SimpleVector direction;
    public float accel;
    public float brake;
    public float turn;
    public float grip; // 车的抓地力
    public float power;
    public float mass;
    public float maxSpeed;    // 车的最大速度
    public boolean turbo;

    public Grade grade;
    public int seats;
    public int doors;
    public float weight;

    public boolean locked;

    public SimpleVector center;

    public CarVariant variants[];

    {
        // Runs before every constructor body, so the no-argument constructor keeps these defaults.
        // The full constructor then overwrites seats, doors, maxSpeed and locked but leaves grade
        // at D, while the copy constructor replaces grade too.
        grade = Grade.D;
        seats = 0;
        doors = 0;
        maxSpeed = 800;
        locked = false;
    }


    public CarConfig() {
        super();
    }

    /**
     * Sets every handling and descriptive field from the arguments. Name, model and grade are not
     * parameters, so name and model stay null and grade stays D until they are set elsewhere.
     */
    public CarConfig(int number,

                     String title,
                     String description,

                     float accel,

                     float brake,

                     float turn,

                     SimpleVector direction,

                     boolean turbo,

                     float grip,

                     float drag,

                     float weight,

                     float power,

                     int seats,

                     CarPart[] parts,
                     int doors, CarVariant[] variants, Map extras, float mass, float maxSpeed, boolean locked) {

        this.number = number;

        this.direction = direction;

        this.accel = accel;
        this.brake = brake;

        this.turn = turn;

        this.grip = grip;

        this.drag = drag;

        this.weight = weight;

        this.turbo = turbo;

        this.title = title;

        this.description = description;

        this.power = power;

        this.seats = seats;

        this.parts = parts;

        this.variants = variants;

        this.doors = doors;

        // Center is not a parameter, so each instance built here gets its own vector from
        // SimpleVector.create().
        this.center = SimpleVector.create();

        this.extras = extras;

        this.mass = mass;

        this.maxSpeed = maxSpeed;

        this.locked = locked;
    }

    /**
     * Copies field by field. Direction, center, parts and variants are shared with the source by
     * reference, so changing one of their elements affects both configs.
     */
    public CarConfig(CarConfig itemCar) {
        this.number = itemCar.number;
        this.name = itemCar.name;
        this.model = itemCar.model;
        this.variants = itemCar.variants;

        this.grade = itemCar.grade;

        this.accel = itemCar.accel;
        this.brake = itemCar.brake;
        this.turn = itemCar.turn;
        this.grip = itemCar.grip;
        this.drag = itemCar.drag;
        this.weight = itemCar.weight;
        this.direction = itemCar.direction;
        this.turbo = itemCar.turbo;
        this.title = itemCar.title;
        this.description = itemCar.description;
        this.power = itemCar.power;
        this.seats = itemCar.seats;
        this.doors = itemCar.doors;
        this.parts = itemCar.parts;
        this.center = itemCar.center;
        // Only extras is copied into a new HashMap, so each copy can change its own map. A source
        // with null extras makes this constructor throw a NullPointerException.
        this.extras = new HashMap(itemCar.extras);

        this.mass = itemCar.mass;
        this.maxSpeed = itemCar.maxSpeed;
        this.locked = itemCar.locked;
    }

    /**
     * A null car is ignored. Otherwise parts must be non-null, since the loop below dereferences
     * it.
     */
    public static void preloadAssets(CarConfig car) {
        if (car == null)
            return;

        ResourceManager resourceManager = ResourceManager.getInstance();
        // the second argument selects the resource type
        resourceManager.preloadResource(car.title, 3);

        // Model is preloaded under two resource types, 3 and 1, but only when it is neither null
        // nor empty; title and description are passed as they are.
        if (car.model != null && !"".equals(car.model)) {
            resourceManager.preloadResource(car.model, 3);
            resourceManager.preloadResource(car.model, 1);
        }

        resourceManager.preloadResource(car.description, 1);

        // preload parts

        for (CarPart part : car.parts) {

            // Null slots in parts are skipped, so a sparse parts array is allowed here, unlike in
            // the part getters below.
            if (part != null)
                resourceManager.preloadResource(part.partName, 2);
        }
    }


    public String getName() {
        return name;
    }

    /**
     * The index must lie in 0 to parts.length-1 and that slot must be non-null, or the array
     * access or field read throws; the same holds for getPartTexture and getPartSound.
     */
    public String getPartName(int index) {
        return this.parts[index].partName;

    }

    public void setName(String value) {
        this.name = value;
    }

    public String getModel() {
        return model;
    }

    public String getPartTexture(int type) {
        return this.parts[type].textureName;
    }


    public void setModel(String value) {
        this.model = value;

    }

    public String getPartSound(int id) {
        return this.parts[id].soundName;
    }


}
