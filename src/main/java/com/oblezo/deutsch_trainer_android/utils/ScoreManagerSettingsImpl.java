/*
 * Stores achieved and high scores per exercise set in the default SharedPreferences under
 * "achievedScore_<id>" and "highScore_<id>"; a score that was never saved reads as 0.
 */
package com.oblezo.deutsch_trainer_android.utils;

import com.oblezo.deutsch_trainer_android.DeutschTrainerApp;
import com.oblezo.deutsch_trainer_android.interfaces.ScoreManager;

public class ScoreManagerSettingsImpl implements ScoreManager {

    public ScoreManagerSettingsImpl(){
        // SettingsUtil keeps its preferences statically, so this must run before any getter or
        // setter here.
        SettingsUtil.init(DeutschTrainerApp.getContext());
    }

    @Override
    public int getAchievedPointsForUebungsSet(int uebungssetId) {
        return SettingsUtil.getInt("achievedScore_" + uebungssetId);
    }

    @Override
    public void setAchievedPointsToUebungsSet(int uebungssetId, int points) {
        SettingsUtil.storeValue("achievedScore_" + uebungssetId, points);
    }

    @Override
    public int getHighScorePointsForUebungsSet(int uebungssetId) {
        return SettingsUtil.getInt("highScore_" + uebungssetId);
    }

    @Override
    public void setHighScorePointsForUebungsSet(int uebungssetId, int points) {
        // Overwrites without comparing, so keeping the higher score is up to the caller.
        SettingsUtil.storeValue("highScore_" + uebungssetId, points);
    }
}
