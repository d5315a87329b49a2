/*
 * Job parameter keyed by card id: setPkId stores the id as the card id and in the inherited pkId,
 * and getPkId returns the card id.
 */
package kd.bos.mservice.abishared.common.schedule.model;

public class CardExtractJobParam extends AbstractIERPJobParam {
    private String cardId;

    @Override
    public String getPkId() {
        return cardId;
    }

    public void setPkId(String pkId) {
        this.cardId = pkId;
        this.pkId = pkId;
    }
}
