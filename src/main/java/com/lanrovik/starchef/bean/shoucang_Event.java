/*
 * A small event object that carries one int, set by the constructor through the setter and
 * readable or replaceable later.
 */
package com.lanrovik.starchef.bean;

/**
 * 收藏事件
 */
public class shoucang_Event {
    private int mwidget;

    public int getMwidget() {
        return mwidget;
    }

    public void setMwidget(int mwidget) {
        this.mwidget = mwidget;
    }

    public shoucang_Event(int wid) {
        setMwidget(wid);
    }

}
