/*
 * Holds one hand-entered sport session with plain getters and setters: the type number, the date
 * and time as text, the duration in sport_times and the mei_degreasing value. Values are stored as
 * given; nothing here parses date_time or checks that the duration is positive.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * Sport data entered by hand (Standardization.uploadData); sport_times in seconds
 */
public class SportInputInfo {
    private int type_no;
    private String date_time;
    private int sport_times;
    private double mei_degreasing;

    public int getType_no() {
        return type_no;
    }

    public void setType_no(int type_no) {
        this.type_no = type_no;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getSport_times() {
        return sport_times;
    }

    public void setSport_times(int sport_times) {
        this.sport_times = sport_times;
    }

    public double getMei_degreasing() {
        return mei_degreasing;
    }

    public void setMei_degreasing(double mei_degreasing) {
        this.mei_degreasing = mei_degreasing;
    }
}
