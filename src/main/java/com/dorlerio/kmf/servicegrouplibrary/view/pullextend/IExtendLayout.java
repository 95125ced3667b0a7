package com.dorlerio.kmf.servicegrouplibrary.view.pullextend;

public interface IExtendLayout {

    /**
     * Get State {@link State}
     *
     * @return State
     */
    State getState();

    void onPull(int scrollValue);

    /**
     * the height when begin to loading more.
     */
    int getStartHeight();

    /**
     * Change {@link State} of Current Layout.
     *
     * @param state Value
     */
    void setState(State state);

    /**
     * Stages of a pull, from rest through showing content to reaching the list height.
     */
    enum State {
        NONE,

        RESET,

        beyondContentHeight,
        startShowContent,

        arrivedListHeight,

    }
}
