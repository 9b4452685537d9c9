package com.mx.talbetia.lord.ui.activity;

/**
 * The goods list of the larger app is not in this code: the class is here so that the category
 * screen's intents resolve.
 */
public class CommonGoodsListActivity extends BaseActivity {
}
