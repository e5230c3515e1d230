package cn.garrotro.brisavan.sport.map.eume;

/**
 * 轨迹的显示方式
 */
public enum TraceEnum {
    /** The points as they were recorded */
    ORIGIN
}
