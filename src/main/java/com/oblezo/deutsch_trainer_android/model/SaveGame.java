/*
 * Plain holder for saved progress: a string id, the current index, the score so far and a
 * GameType. It has only getters and setters and no parcelling, so fields that are never set stay
 * null or 0, and any link between the index and an exercise set's list is up to the callers.
 */
package com.oblezo.deutsch_trainer_android.model;

import com.oblezo.deutsch_trainer_android.GameType;

public class SaveGame {
    private String id;
    private int currentAufgabeIndex;
    private int currentScore;
    private GameType gameType;

    public int getCurrentAufgabeIndex() {
        return currentAufgabeIndex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setCurrentAufgabeIndex(int currentAufgabeIndex) {
        this.currentAufgabeIndex = currentAufgabeIndex;
    }

    public GameType getGameType() {
        return gameType;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }
}
