/*
 * One row's data: its pinyin, name and code, each as a string.
 */
package com.altevia.jlh_app.view.slistview;

/**
 * 功能：拼音列表的一行数据
 */
public interface SListViewBaseItemInterface {
    String getItemPinyin();

    String getItemName();

    String getItemCode();
}
