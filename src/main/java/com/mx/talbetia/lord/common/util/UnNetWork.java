package com.mx.talbetia.lord.common.util;

import android.view.ViewGroup;

/**
 * Keeps the parameters of the last network request of a screen.
 */
public class UnNetWork {

    private ViewGroup layout;
    private int layoutId;
    private Object data;
    private int type;

    /**
     * Each call replaces the previous parameters, so only the latest request is kept.
     */
    public void setNetWorkParameter(ViewGroup layout, int layoutId, Object data, int type) {
        this.layout = layout;
        this.layoutId = layoutId;
        this.data = data;
        this.type = type;
    }
}
