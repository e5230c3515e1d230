/*
 * Receives the server's sport ways, or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.SportWayItem;

/**
 * 运动方式列表的回调
 */
public interface MiaoSportWayListener {
    void onDataResponse(SportWayItem item);
    void onError(int code, String msg);
}
