// Stand-in for the Polyv VOD SDK (not served by any registry): the play-error reasons; the
// annotation marks an int that holds one. This stand-in reports no play error (a video that can't
// be loaded goes to IPolyvOnErrorListener2), so no reason value is named here.
package com.easefun.polyvsdk.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolyvPlayErrorReason {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayErrorReason {
    }
}
