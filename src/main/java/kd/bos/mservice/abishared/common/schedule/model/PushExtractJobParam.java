/*
 * Job parameter whose pk id is the inherited pkId field, read and written directly.
 */
package kd.bos.mservice.abishared.common.schedule.model;

public class PushExtractJobParam extends AbstractIERPJobParam {
    @Override
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
