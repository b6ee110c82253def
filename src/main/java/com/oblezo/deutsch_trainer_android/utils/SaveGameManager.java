/*
 * Persists one resumable game per exercise set in the default SharedPreferences through
 * SettingsUtil. Each of the four values gets a key made of a fixed prefix plus the set id, so
 * "save_game" and id 12 give "save_game12". saveGame writes all four values, loadGame treats a
 * stored game type as proof that a save exists, and both removeSaveGame overloads clear the same
 * four keys. SettingsUtil must be initialised before any call.
 */
package com.oblezo.deutsch_trainer_android.utils;

import android.content.Context;

import com.oblezo.deutsch_trainer_android.GameType;
import com.oblezo.deutsch_trainer_android.activities.GameActivityFactory;
import com.oblezo.deutsch_trainer_android.controller.BaseGameController;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.model.SaveGame;

public class SaveGameManager {
    private static final String SAVE_GAME_SET = "save_game";
    private static final String SAVE_GAME_CURRENT_AUFGABE_INDEX = "current_aufgabe_index";
    private static final String SAVE_GAME_CURRENT_SCORE = "current_score";
    private static final String SAVE_GAME_GAMETYPE = "gametype";

    private Context context;

    private static final String TAG = SaveGameManager.class.getSimpleName();


    public SaveGameManager(Context pContext) {
        this.context = pContext;
    }

    public void saveGame(BLUebungsSet set, BaseGameController controller) {
        SettingsUtil.storeValue(SAVE_GAME_SET + set.getId(), set.getId());
        SettingsUtil.storeValue(SAVE_GAME_CURRENT_AUFGABE_INDEX + set.getId(), set.getCurrentAufgabeIndex());
        SettingsUtil.storeValue(SAVE_GAME_CURRENT_SCORE + set.getId(), controller.getCurrentTotalScore());
        // The game type is stored as text and loadGame turns it back with GameType.valueOf, so the
        // text must match an enum constant name.
        SettingsUtil.storeValue(SAVE_GAME_GAMETYPE + set.getId(), GameActivityFactory.getGameTypeForSet(set).toString());
    }

    public SaveGame loadGame(String id) {
        SaveGame saveGame;

        String gameType = SettingsUtil.getString(SAVE_GAME_GAMETYPE + id);

        // No stored game type means there is no save for this id, and null is returned.
        if (gameType == null) {
            saveGame = null;
        } else {
            saveGame = new SaveGame();
            // The set id is read back as an int and turned into text for SaveGame.
            String loadedId = "" + SettingsUtil.getInt(SAVE_GAME_SET + id);
            int loadedCurrentAufgabeIndex = SettingsUtil.getInt(SAVE_GAME_CURRENT_AUFGABE_INDEX + id);
            int loadedCurrentScore = SettingsUtil.getInt(SAVE_GAME_CURRENT_SCORE + id);
            GameType loadedGameType = GameType.valueOf(SettingsUtil.getString(SAVE_GAME_GAMETYPE + id));


            saveGame.setId(loadedId);
            saveGame.setCurrentAufgabeIndex(loadedCurrentAufgabeIndex);
            saveGame.setCurrentScore(loadedCurrentScore);
            saveGame.setGameType(loadedGameType);
        }

        return saveGame;
    }

    public boolean containsSaveForSet(int id) {
        // getInt returns 0 for a missing key, so a save whose stored set id is 0 also counts as
        // absent.
        return SettingsUtil.getInt(SAVE_GAME_SET + id) != 0;
    }

    public void removeSaveGame(SaveGame pSaveGame) {
        // SaveGame ids are text; they must print the same as the set's id for these keys to match.
        SettingsUtil.removeValue(SAVE_GAME_SET + pSaveGame.getId());
        SettingsUtil.removeValue(SAVE_GAME_CURRENT_AUFGABE_INDEX + pSaveGame.getId());
        SettingsUtil.removeValue(SAVE_GAME_CURRENT_SCORE + pSaveGame.getId());
        SettingsUtil.removeValue(SAVE_GAME_GAMETYPE + pSaveGame.getId());
    }

    public void removeSaveGame(BLUebungsSet pUebungsSet) {
        SettingsUtil.removeValue(SAVE_GAME_SET + pUebungsSet.getId());
        SettingsUtil.removeValue(SAVE_GAME_CURRENT_AUFGABE_INDEX + pUebungsSet.getId());
        SettingsUtil.removeValue(SAVE_GAME_CURRENT_SCORE + pUebungsSet.getId());
        SettingsUtil.removeValue(SAVE_GAME_GAMETYPE + pUebungsSet.getId());
    }

}
