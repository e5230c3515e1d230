/*
 * Holds the home page's sport totals: calories and distance as doubles, and sport minutes, steps
 * and a target as ints. Each stays 0 until set.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 首页运动数据
 */
public class HomeSportInfo {
    private double calories;
    private double distance;
    private int sportMinutes;
    private int steps;
    /**
     * Stored as given; nothing here compares it with steps or derives any value from the other
     * fields.
     */
    private int target;

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSportMinutes() {
        return sportMinutes;
    }

    public void setSportMinutes(int sportMinutes) {
        this.sportMinutes = sportMinutes;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
