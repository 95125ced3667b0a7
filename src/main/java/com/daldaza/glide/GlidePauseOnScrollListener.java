/*
 * Pauses a Glide RequestManager's loads while an AbsListView moves and resumes them when it stops,
 * then forwards each scroll callback to an optional further listener. Only onScrollStateChanged
 * pauses or resumes; onScroll just forwards. The two flags are fixed at construction and choose
 * which kind of movement pauses loading.
 */
package com.daldaza.glide;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

/**
 * A list scroll listener that pauses Glide's image requests while the list scrolls (by the finger,
 * on a fling, or both) and resumes them when it rests; a further listener hears every callback.
 */
public class GlidePauseOnScrollListener implements AbsListView.OnScrollListener {

    private final RequestManager requestManager;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    public GlidePauseOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling) {
        this(requestManager, pauseOnScroll, pauseOnFling, null);
    }

    public GlidePauseOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling,
                                      AbsListView.OnScrollListener customListener) {
        this.requestManager = requestManager;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rest always resumes, whatever the flags. Example with pauseOnScroll false and
        // pauseOnFling true: a drag keeps loading and a fling pauses. If the user grabs the list
        // mid-fling, loads stay paused until the list comes to rest.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                requestManager.resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    requestManager.pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    requestManager.pauseRequests();
                }
                break;
            default:
                break;
        }
        // Forwarded after the pause or resume, so the further listener sees the loads already
        // switched.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
