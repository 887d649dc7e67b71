package com.altevia.jlh_app.base;

/**
 * 功能：状态监听器
 * 主要用于监听当前的状态变化
 */
public interface IStatusChangeListener {
    /**
     *  申请状态变化监听
     */
    void onApplyStatusChangeListener();
}
