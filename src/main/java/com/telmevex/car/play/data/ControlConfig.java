/*
 * Holds six float tuning values for steering rotation, movement damping and assisted driving.
 * Every value starts at 0.0f and is filled through the setters. Nothing here checks ranges, or the
 * order between the start and max rotation degrees.
 */
package com.telmevex.car.play.data;

/**
 * 控制参数
 */
public class ControlConfig {
    private float startRotateDegree;
    private float maxRotateDegree;
    private float rotateMulit;
    private float moveDamping;
    private float assistDrivePower;
    private float assistDriveAngle;

    /**
     * Package-private, so only code in this package can create an instance. Callers must set each
     * value, or it stays at zero.
     */
    ControlConfig() {
    }

    public float getMaxRotateDegree() {
        return maxRotateDegree;
    }

    public void setMaxRotateDegree(float maxRotateDegree) {
        this.maxRotateDegree = maxRotateDegree;
    }

    public float getMoveDamping() {
        return moveDamping;
    }

    public void setMoveDamping(float moveDamping) {
        this.moveDamping = moveDamping;
    }

    public float getRotateMulit() {
        return rotateMulit;
    }

    public void setRotateMulit(float rotateMulit) {
        this.rotateMulit = rotateMulit;
    }

    public float getStartRotateDegree() {
        return startRotateDegree;
    }

    public void setStartRotateDegree(float startRotateDegree) {
        this.startRotateDegree = startRotateDegree;
    }

    public float getAssistDrivePower() {
        return assistDrivePower;
    }

    public void setAssistDrivePower(float assistDrivePower) {
        this.assistDrivePower = assistDrivePower;
    }

    public float getAssistDriveAngle() {
        return assistDriveAngle;
    }

    public void setAssistDriveAngle(float assistDriveAngle) {
        this.assistDriveAngle = assistDriveAngle;
    }

}
