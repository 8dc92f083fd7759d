package com.syvano.delivery.ctoc.model.bean;

/**
 * 城市列表 (CITY) reply, read with Gson: data holds the cities grouped under the letters A to Z.
 */
public class ChooseCityBean {

    private NavBarDataBean data;

    public NavBarDataBean getData() {
        return data;
    }
}
