// Stand-in for MagicIndicator (not served by any registry): the mark drawn under the titles, told where the titles are and how the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views' bounds, in the indicator's coordinates, one per page. */
    void onPositionDataProvide(List<Rect> titlePositions);
}
