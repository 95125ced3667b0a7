// Stand-in for MobSDK ShareSDK (not served by any registry): the title bar of a ShareSDK web page, with its back button.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TitleLayout extends LinearLayout {

    private final ImageView btnBack;

    public TitleLayout(Context context) {
        super(context);
        btnBack = new ImageView(context);
        addView(btnBack);
    }

    public ImageView getBtnBack() {
        return btnBack;
    }
}
