/*
 * Declares the view calls for sheet info: title, intro text and theme change.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface SheetInfoCallBack extends BaseCallBack{
    void setTitle(String title);
    void setIntro(String introContent);

    void changeTheme();
}
