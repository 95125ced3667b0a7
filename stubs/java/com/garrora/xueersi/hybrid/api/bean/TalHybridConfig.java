// Stand-in for the TalHybrid web SDK (not served): its configuration.
package com.garrora.xueersi.hybrid.api.bean;

public class TalHybridConfig {
    public TalHybridEnv talHybridEnv = TalHybridEnv.HybridEnvRelease;
    public String productId;
}
