/*
 * A single callback that hands the argument Bundle to the implementer.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

public interface DivideExamAction {
    //获取传值
    void getArguments(Bundle arguments);
}
