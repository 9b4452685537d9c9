/*
 * Holds the title bar color that the category screen's title bar uses.
 */
package com.mx.talbetia.lord.ui.activity;

public class HomeActivity extends BaseActivity {

    /** 标题栏颜色 */
    public static int TITLE_COLOR = 0xffff6600;
}
