/*
 * Carries one log payload with its creation time and a counter.
 */
package com.elbevio.ps.rtcstream.log;

public class LogMessage{

    public String param;
    public long   timestamp ;
    public int    delayTime;
    private int TRYTIMES=3;

    public LogMessage(String param){
        this.param =param;
        // delayTime is seeded from TRYTIMES, so every new message starts at 3.
        this.delayTime=TRYTIMES;
        timestamp=System.currentTimeMillis();
    }
}
