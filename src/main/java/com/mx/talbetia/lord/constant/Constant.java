/*
 * Shared static settings: the signed-in user id, and a server URL that the shop.url system
 * property can override.
 */
package com.mx.talbetia.lord.constant;

public class Constant {

    /** 已登录用户的 id */
    public static String UID;

    /** 商城服务器地址，默认指向本机 */
    public static String SERVER_URL = System.getProperty("shop.url", "http://localhost:8080/");
}
