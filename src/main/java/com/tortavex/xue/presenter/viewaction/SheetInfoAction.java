/*
 * A single callback that hands the sheet info's argument Bundle to the implementer.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

public interface SheetInfoAction {
    //获取传递的数据
    void getArguments(Bundle argument);
}
