package cn.garrotro.brisavan.sport.map.eume;

/**
 * 轨迹的显示方式
 */
public enum TraceEnum {
    /** 原始轨迹：the points as they were recorded */
    ORIGIN
}
