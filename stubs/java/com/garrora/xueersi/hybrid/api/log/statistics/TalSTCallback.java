// Stand-in for the TalHybrid web SDK (not served): the statistics callback, empty by default.
package com.garrora.xueersi.hybrid.api.log.statistics;

public class TalSTCallback {
    public void statisticsReqData(TalStaticsReqData data) {
    }

    public void statisticsZipDownloadData(TalStaticsZipDownloadData data) {
    }

    public void statisticsUnzipData(TalStaticsUnzipData data) {
    }

    public void statisticsWebPageLoadData(TalStatisticsWebPageLoadData data) {
    }
}
