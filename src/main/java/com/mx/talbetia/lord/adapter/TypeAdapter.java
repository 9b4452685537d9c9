/*
 * Shows a list of maps in a ListView, one row per map, with each map's "name" value as the row
 * text. At level 1 the row whose index equals biaoshi gets one background and text color, and
 * every other row gets a different pair, so that one row stands out. Other levels leave the colors
 * as inflated.
 */
package com.mx.talbetia.lord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * 分类列表的适配器：level 1 是左边的一级分类（标出选中的一行），level 2 是右边的二级分类。
 */
public class TypeAdapter extends BaseAdapter {

    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    private int level;

    /** 左边选中的行，点击之前是第一行 */
    private int biaoshi = 0;

    public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
        this.list = list;
        this.level = level;
    }

    /**
     * This only stores the index. The marked row changes on screen only when the list redraws its
     * rows, for example after notifyDataSetChanged.
     */
    public void setbiaoshi(int biaoshi) {
        this.biaoshi = biaoshi;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.mx.store4247.R.layout.type_item, parent, false);
        }
        // This cast requires the root of the inflated layout to be a TextView.
        TextView name = (TextView) convertView;
        // A map without "name" shows the text "null", because String.valueOf turns a null value
        // into that word.
        name.setText(String.valueOf(list.get(position).get("name")));
        if (level == 1) {
            name.setBackgroundColor(position == biaoshi ? 0xffffffff : 0xffeeeeee);
            name.setTextColor(position == biaoshi ? 0xffff6600 : 0xff333333);
        }
        return convertView;
    }
}
