package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is shared static state. Tests fill both fields before opening a screen.
 */
public class Database {

    /** 分类树：每项 {id, name, children}，children 里的每项也是 {id, name, children} */
    public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST;

    /** 已登录用户的信息，未登录时为 null */
    public static HashMap<String, String> USER_MAP;
}
