package com.dorlerio.kmf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker of com.daldaza.widget.assemblywheel, under the name the login screens import.
 */
public class AssemblyWheelView extends com.daldaza.widget.assemblywheel.AssemblyWheelView {

    public AssemblyWheelView(Context context) {
        super(context);
    }

    public AssemblyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssemblyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
