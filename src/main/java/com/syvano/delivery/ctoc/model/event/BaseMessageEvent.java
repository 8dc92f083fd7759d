/*
 * Holds an int tag that tells receivers which sender posted the event.
 */
package com.syvano.delivery.ctoc.model.event;

/**
 * EventBus消息基类，tag区分消息来源
 */
public class BaseMessageEvent {
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
