package cn.garrotro.brisavan.sport;

/**
 * 运动模块的公共常量
 */
public class Common {
    /** Intent key of the SportData a recording screen hands to SportSave. */
    public static final String DATA_RECORD = "data_record";
    /** Preferences file that keeps the chosen sport way. */
    public static final String SP_SPORT_WAY = "sp_sport_way";
    /** Action of the sport way list; receivers compare it by reference, so always pass this constant. */
    public static final String ACTION_SPOR_WAY = "action_sport_way";
}
