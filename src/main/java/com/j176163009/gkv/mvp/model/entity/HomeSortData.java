/*
 * Sort tab holder whose fields are public and are also reached through getters. isTop() returns
 * the int order code, not a boolean. Neither it nor sortTile has a setter, so both are changed
 * through the fields.
 */
package com.j176163009.gkv.mvp.model.entity;

/**
 * One sort tab of a goods list. select marks the chosen tab; isTop is the price order
 * (0 none, 1 up, 2 down). Written as a Java bean so both the field and the getter forms the
 * screens use reach the same values.
 */
public class HomeSortData {
    public String sortTile;
    public boolean select;
    public int isTop;

    public HomeSortData(String sortTile, boolean select, int isTop) {
        this.sortTile = sortTile;
        this.select = select;
        this.isTop = isTop;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int isTop() {
        return isTop;
    }
}
