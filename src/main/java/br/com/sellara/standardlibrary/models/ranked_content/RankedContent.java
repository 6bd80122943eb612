package br.com.sellara.standardlibrary.models.ranked_content;

import java.io.Serializable;

/**
 * A content of the ranking server, known by its uuid. The score is the points the server holds for
 * it (null until a ranking is read); pointsToAdd and label are what toRankContents sends.
 */
public class RankedContent implements Serializable {

    private String uuid;
    private Integer score = null;
    int pointsToAdd = 0;
    String label = null;

    public RankedContent(String uuid) {
        this.uuid = uuid;
    }

    RankedContent(String uuid, Integer score) {
        this.uuid = uuid;
        this.score = score;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getScore() {
        return score;
    }

    public void setPointsToAdd(int pointsToAdd) {
        this.pointsToAdd = pointsToAdd;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
