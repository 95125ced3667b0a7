// Stand-in for the TalHybrid web SDK (not served): a statistics record.
package com.garrora.xueersi.hybrid.api.log.statistics;

public class TalStaticsReqData {
}
