/*
 * Wraps the list of sport types as SportWayDetail items; the list is null until setItems.
 */
package cn.garrotro.brisavan.sport.bean;

import java.util.ArrayList;

/**
 * 运动方式列表
 */
public class SportWayItem {
    private ArrayList<SportWayDetail> items;

    public ArrayList<SportWayDetail> getItems() {
        return items;
    }

    public void setItems(ArrayList<SportWayDetail> items) {
        this.items = items;
    }
}
