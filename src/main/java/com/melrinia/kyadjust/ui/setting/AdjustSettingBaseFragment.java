/*
 * Base for each wizard page: getValue returns the page's collected values, which the activity
 * treats as not ready when null; setAdjustInfo accepts server info.
 */
package com.melrinia.kyadjust.ui.setting;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.daldaza.base.KyBaseFragment;

/**
 * description：调剂志愿设定每一阶段的基本类，所有阶段都获取其数据。
 */

public abstract class AdjustSettingBaseFragment extends KyBaseFragment {
    public abstract SimpleArrayMap<String, Object> getValue();

    public abstract void setAdjustInfo(AdjustSettingInfo adjustSettingInfo);
}
