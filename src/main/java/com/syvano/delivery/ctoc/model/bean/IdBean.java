package com.syvano.delivery.ctoc.model.bean;

/**
 * One city of the letter groups in NavBarDataBean: its id and name.
 */
public class IdBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
