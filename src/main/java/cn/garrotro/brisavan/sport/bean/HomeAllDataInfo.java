/*
 * Groups the latest data of each kind shown on the home page into one object, with one field each
 * for sport, sleep, blood pressure, blood glucose, temperature, weight, heart rate and blood
 * oxygen. No field is filled by default, so every getter returns null until its setter is called,
 * and readers must check each kind before using it. The setters keep the reference they are given,
 * so later changes to that object show through here.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * All the standard data of the home page; a kind with no data stays null
 */
public class HomeAllDataInfo {
    /**
     * Null means there is no sport data; the same holds for each field below.
     */
    private HomeSportInfo homeSportInfo;
    private HomeSleepInfo homeSleepInfo;
    private HomeBloodPressInfo homeBloodPressInfo;
    private HomeBloodGlucose homeBloodGlucose;
    private HomeTemperatureInfo homeTemperatureInfo;
    private HomeWeightInfo homeWeightInfo;
    private HomeHeartInfo homeHeartInfo;
    private HomeBloodOxygenInfo homeBloodOxygenInfo;

    public HomeSportInfo getHomeSportInfo() {
        return homeSportInfo;
    }

    public void setHomeSportInfo(HomeSportInfo homeSportInfo) {
        this.homeSportInfo = homeSportInfo;
    }

    public HomeSleepInfo getHomeSleepInfo() {
        return homeSleepInfo;
    }

    public void setHomeSleepInfo(HomeSleepInfo homeSleepInfo) {
        this.homeSleepInfo = homeSleepInfo;
    }

    public HomeBloodPressInfo getHomeBloodPressInfo() {
        return homeBloodPressInfo;
    }

    public void setHomeBloodPressInfo(HomeBloodPressInfo homeBloodPressInfo) {
        this.homeBloodPressInfo = homeBloodPressInfo;
    }

    public HomeBloodGlucose getHomeBloodGlucose() {
        return homeBloodGlucose;
    }

    public void setHomeBloodGlucose(HomeBloodGlucose homeBloodGlucose) {
        this.homeBloodGlucose = homeBloodGlucose;
    }

    public HomeTemperatureInfo getHomeTemperatureInfo() {
        return homeTemperatureInfo;
    }

    public void setHomeTemperatureInfo(HomeTemperatureInfo homeTemperatureInfo) {
        this.homeTemperatureInfo = homeTemperatureInfo;
    }

    public HomeWeightInfo getHomeWeightInfo() {
        return homeWeightInfo;
    }

    public void setHomeWeightInfo(HomeWeightInfo homeWeightInfo) {
        this.homeWeightInfo = homeWeightInfo;
    }

    public HomeHeartInfo getHomeHeartInfo() {
        return homeHeartInfo;
    }

    public void setHomeHeartInfo(HomeHeartInfo homeHeartInfo) {
        this.homeHeartInfo = homeHeartInfo;
    }

    public HomeBloodOxygenInfo getHomeBloodOxygenInfo() {
        return homeBloodOxygenInfo;
    }

    public void setHomeBloodOxygenInfo(HomeBloodOxygenInfo homeBloodOxygenInfo) {
        this.homeBloodOxygenInfo = homeBloodOxygenInfo;
    }
}
