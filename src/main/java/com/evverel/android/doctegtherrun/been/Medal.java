/*
 * Holds one medal as four strings: a name, a picture reference, a description and a creation time.
 * It is Serializable, so it can be put whole into an Intent or Bundle, and it is the element type
 * of ListMedal's list.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * A medal or reward.
 */
public class Medal implements Serializable {
    private String prizeName;
    /**
     * prizePic is stored exactly as given.
     */
    private String prizePic;
    private String prizeDescription;
    private String createTime;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizePic() {
        return prizePic;
    }

    public void setPrizePic(String prizePic) {
        this.prizePic = prizePic;
    }

    public String getPrizeDescription() {
        return prizeDescription;
    }

    public void setPrizeDescription(String prizeDescription) {
        this.prizeDescription = prizeDescription;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
