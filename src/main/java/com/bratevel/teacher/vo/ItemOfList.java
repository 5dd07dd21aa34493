package com.bratevel.teacher.vo;

/**
 * A code and name pair of a selection list.
 */
public class ItemOfList {
    private String itemCode;
    private String itemName;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }
}
