package com.dorlerio.kmf.servicegrouplibrary.view.pullextend;

/**
 * A container with header and footer layouts that extend when pulled. Pull-down refresh and
 * pull-up load are switched on and off separately.
 */
public interface IPullToExtend {

    /**
     * Enable or disable pulling to extend the list via pull gesture detector
     *
     * @param pullExtendable Value
     */
    void setPullLoadEnabled(boolean pullExtendable);

    /**
     * Pull Down To Refresh the list via pull gesture detector
     *
     * @param pullRefreshEnabled Value
     */
    void setPullRefreshEnabled(boolean pullRefreshEnabled);

    /**
     * If or not Pull Down To Refresh the list via gesture detector
     *
     * @return boolean
     */
    boolean isPullRefreshEnabled();

    /**
     * If or not Pull Up To Load more via gesture detector
     *
     * @return boolean
     */
    boolean isPullLoadEnabled();

    /**
     * The Sub Header Layout of PullToExtend View.
     *
     * @return Header Layout
     */
    ExtendLayout getHeaderExtendLayout();

    /**
     * The Sub Footer Layout of PullToExtend View.
     *
     * @return Footer Layout
     */
    ExtendLayout getFooterExtendLayout();
}
