/*
 * One point of the weight curve, with the date as text and the weight as a double; HomeWeightInfo
 * keeps these in its points list.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 体重曲线上的一个点
 */
public class HomePointInfo {
    private String date;
    private double weight;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
