/*
 * Event pairing a flag, false by default, with a HomeNoticeModel payload.
 */
package com.melrinia.kybaseapp.model.event;

import com.melrinia.kybaseapp.model.HomeNoticeModel;

public class OnHaveHomeNoticeEvent {
    public boolean flag = false;
    public HomeNoticeModel eventInfo;
}
