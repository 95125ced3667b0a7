package com.daldaza.widget.pulltozoomview;

/**
 * 
 * function:该接口提供了留给 Scroll Views 的方法，比如新增自定义的滚动行为
 * 
 */
public interface ISVScrollListener {

    /**
     * Called when the scroll position of this view changes. Subclasses
     * should use this method to specify the drawing and cache hints of their
     * children in case they want to scroll in their malleable part of the
     * view.
     *
     * This method is meant as an upcall for the layout system and should
     * not be used by application developers.
     *
     * @param l Current horizontal scroll origin.
     * @param t Current vertical scroll origin.
     * @param oldl Previous horizontal scroll origin.
     * @param oldt Previous vertical scroll origin.
     * @param scrollY The y position of the header image + half of the distance the list has scrolled
     */
    void onScrollChanged(int l, int t, int oldl, int oldt, int scrollY);
}
