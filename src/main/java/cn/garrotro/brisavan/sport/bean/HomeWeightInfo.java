/*
 * Holds the home page's weight data: the latest weight and body measures as doubles, their
 * timestamp, and the points of the weight curve. Every measure is stored as given; bmi is not
 * derived from weight and height here.
 */
package cn.garrotro.brisavan.sport.bean;

import java.util.ArrayList;

/**
 * 首页体重数据
 */
public class HomeWeightInfo {
    private double weight;
    /**
     * Set by the caller only; changing weight leaves bmi as it was.
     */
    private double bmi;
    private double fatRatio;
    private double muscle;
    private double boneMass;
    private double moisture;
    private double metabolism;
    private long timestamp;
    /**
     * Null until setPoints. The setter keeps the caller's list rather than a copy, so changes made
     * to that list afterwards show here.
     */
    private ArrayList<HomePointInfo> points;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getFatRatio() {
        return fatRatio;
    }

    public void setFatRatio(double fatRatio) {
        this.fatRatio = fatRatio;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public double getMoisture() {
        return moisture;
    }

    public void setMoisture(double moisture) {
        this.moisture = moisture;
    }

    public double getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(double metabolism) {
        this.metabolism = metabolism;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<HomePointInfo> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<HomePointInfo> points) {
        this.points = points;
    }
}
