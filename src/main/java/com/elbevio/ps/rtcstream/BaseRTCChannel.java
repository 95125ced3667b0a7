package com.elbevio.ps.rtcstream;

/**
 * A further channel of an engine (see BaseRtcEngine.createChannel); the XES engine offers none.
 */
public abstract class BaseRTCChannel {
}
