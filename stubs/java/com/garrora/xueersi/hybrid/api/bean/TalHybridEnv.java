// Stand-in for the TalHybrid web SDK (not served): its environments.
package com.garrora.xueersi.hybrid.api.bean;

public enum TalHybridEnv {
    HybridEnvRelease, HybridEnvTest
}
