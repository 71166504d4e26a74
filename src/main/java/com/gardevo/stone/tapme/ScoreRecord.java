/*
 * Plain holder for one saved score: an id, the score and a date-time string, each available as a
 * public field and through a getter and setter.
 */
package com.gardevo.stone.tapme;

public class ScoreRecord {
    public long id;
    public int numScore;

    public String getStrDateTime() {
        return strDateTime;
    }

    public void setStrDateTime(String strDateTime) {
        this.strDateTime = strDateTime;
    }

    public String strDateTime;

    public int getNumScore() {
        return numScore;
    }

    public void setNumScore(int numScore) {
        this.numScore = numScore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
