/*
 * Reads and writes two integers per exercise set id, a high score and achieved points;
 * GameDescriptionFragment reads achieved points through ScoreManagerSettingsImpl.
 */
package com.oblezo.deutsch_trainer_android.interfaces;

public interface ScoreManager
{
    public abstract int getHighScorePointsForUebungsSet(int uebungssetId);

    public abstract void setHighScorePointsForUebungsSet(int uebungssetId, int score);

    public abstract int getAchievedPointsForUebungsSet(int uebungssetId);

    public abstract void setAchievedPointsToUebungsSet(int uebungssetId, int score);
}
