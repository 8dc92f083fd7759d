/*
 * A plain holder for one city row: the display name, and the group letter that SortAdapter reads
 * to place headers and find each letter's first row.
 */
package com.syvano.delivery.ctoc.ui.widget;

/**
 * 城市列表的一行：名称及其拼音首字母（A-Z，其他为"#"）
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
