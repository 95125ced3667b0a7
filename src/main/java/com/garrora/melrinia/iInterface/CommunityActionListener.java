package com.garrora.melrinia.iInterface;

/** Taps in the community list header and rows (CommunityMoreAdapter). */
public interface CommunityActionListener {
    void onPraiseAreaClick();

    void onAskContentClick();

    void onCloseClick();

    void onVipClick();

    void onDiscussItemClick(int position);
}
