/*
 * Job parameter keyed by analysis id: setPkId stores the id both as the analysis id and in the
 * inherited pkId, and getPkId returns pkId.
 */
package kd.bos.mservice.abishared.common.schedule.model;

public class ThumbnailJobParam extends AbstractIERPJobParam {
    private String analysisId;

    @Override
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.analysisId = pkId;
        this.pkId = pkId;
    }

    public String getAnalysisId() {
        return analysisId;
    }
}
