/*
 * Reads the exercise content of the game from a read-only SQLite database, plus an optional
 * videos.plist file, and builds an in-memory model of exercise sets. loadGameData starts the load.
 * loadUebungsSet reads the plist first, then walks the set table, and for each set attaches its
 * cover and teaser media, its info screen and its tasks. loadAufgaben picks a per-type loader from
 * each row's Z_ENT value. Those loaders share loadAufgabe for the common fields and find their
 * child rows through the foreign-key column that getQueryColumn chooses. The results sit in static
 * maps, so the static getters work only after loadGameData has run.
 */
package com.oblezo.deutsch_trainer_android.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.DeutschTrainerApp;
import com.oblezo.deutsch_trainer_android.model.BLAnswer;
import com.oblezo.deutsch_trainer_android.model.BLAufgabe;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLImageAssociation;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreen;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenAudio;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenText;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenVideo;
import com.oblezo.deutsch_trainer_android.model.BLMediaAsset;
import com.oblezo.deutsch_trainer_android.model.BLMemory;
import com.oblezo.deutsch_trainer_android.model.BLMultipleChoice;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLRebus;
import com.oblezo.deutsch_trainer_android.model.BLSentence;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.model.BLSimpleChoice;
import com.oblezo.deutsch_trainer_android.model.BLTextAssociation;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.model.BLWordgrid;
import com.oblezo.deutsch_trainer_android.model.Plist.Array;
import com.oblezo.deutsch_trainer_android.model.Plist.Dict;
import com.oblezo.deutsch_trainer_android.model.Plist.PList;
import com.oblezo.deutsch_trainer_android.model.Plist.PListObject;
import com.oblezo.deutsch_trainer_android.model.VideoInfo;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.PListXMLHandler;
import com.oblezo.deutsch_trainer_android.utils.PListXMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Each query builds its own SQLiteQueryBuilder and closes its cursor in a finally block. The
 * database handle is shared and kept open across calls through getReadableDatabase.
 */
public class GameDataProvider {
    private static final String TAG = GameDataProvider.class.getSimpleName();

    /**
     * Helper created in the constructor; only getReadableDatabase uses it, to open the handle
     * cached in _db_readonly.
     */
    private GameDataDBHelper _dbHelper;
    /**
     * Cached handle reused by every query; getReadableDatabase replaces it when it is null or has
     * been closed.
     */
    private SQLiteDatabase _db_readonly;

    /**
     * Lazily created shared instance. loadGameData does not use it: it builds a separate instance,
     * and the two share data only through the static maps.
     */
    private static GameDataProvider instance;
    /**
     * Creates the instance on first call with the application context from DeutschTrainerApp, so
     * it can be called without a Context at hand.
     */
    public static GameDataProvider getInstance() {
        if (instance == null)
            instance = new GameDataProvider(DeutschTrainerApp.getContext());
        return instance;
    }

    private GameDataProvider(Context context)
    {
        _dbHelper = new GameDataDBHelper(context);
    }

    /**
     * Fills the static set and video maps. It must run before getUebungsSet or getUebungsSets,
     * which throw while _uebungsSetList is null. Calling it again builds a fresh set map, and the
     * old sets are dropped.
     */
    public static void loadGameData(Context context)
    {
        // A short-lived instance is enough here, because its results go into static fields and
        // survive it.
        GameDataProvider dataProvider = new GameDataProvider(context);
        dataProvider.loadUebungsSet();
    }

    /**
     * Set id (Z_PK) to fully loaded set. It stays null until loadUebungsSet runs and is replaced
     * as a whole on each reload.
     */
    private static HashMap<Integer, BLUebungsSet> _uebungsSetList;
    /**
     * Set title to video links read from videos.plist. It stays null when the file could not be
     * copied or parsing failed before the map was created.
     */
    private static HashMap<String, VideoInfo> _videoInfoList;

    /**
     * Looks a set up by its database id, not by its position in a list; an id with no row returns
     * null instead of throwing.
     */
    public static BLUebungsSet getUebungsSet(Integer index) throws Exception {
        if (_uebungsSetList == null)
            throw new Exception("Game model has not been initializied. Please call loadGameData() first");
        return _uebungsSetList.get(index);
    }

    /**
     * Returns a new array on each call, so callers may reorder it without touching the shared map.
     */
    public static BLUebungsSet[] getUebungsSets() throws Exception {
        if (_uebungsSetList == null)
            throw new Exception("Game model has not been initializied. Please call loadGameData() first");

        // HashMap iteration order is not defined, which is why the array is sorted explicitly
        // below.
        BLUebungsSet[] values = _uebungsSetList.values().toArray(new BLUebungsSet[0]);
        // Orders sets ascending by id; for example ids 3, 1, 2 come back as 1, 2, 3.
        Arrays.sort(values, new Comparator<BLUebungsSet>() {
            @Override
            public int compare(BLUebungsSet lhs, BLUebungsSet rhs) {
                return(lhs.getId() < rhs.getId() ? -1 : (lhs.getId() == rhs.getId() ? 0 : 1));
            }
        });
        return values;
    }

    // UebungsSet
    private static final String TABLE_UEBUNGSSET = "ZBLUEBUNGSSET";
    /**
     * Column names of the set table; COLUMN_UEBUNGSSET_ID is the primary key, and the other tables
     * join to it through their ZUEBUNGSSET columns.
     */
    private static final String COLUMN_UEBUNGSSET_ACHIEVEDSCORE = "ZACHIEVEDSCORE";
    private static final String COLUMN_UEBUNGSSET_CURRENTAUFGABEINDEX = "ZCURRENTAUFGABEINDEX";
    private static final String COLUMN_UEBUNGSSET_FACEBOOKMESSAGE = "ZFACEBOOKMESSAGE";
    private static final String COLUMN_UEBUNGSSET_HIGHSCORE = "ZHIGHSCORE";
    private static final String COLUMN_UEBUNGSSET_ID = "Z_PK";
    private static final String COLUMN_UEBUNGSSET_INTROMESSAGE = "ZINTROMESSAGE";
    private static final String COLUMN_UEBUNGSSET_PLAYED = "ZPLAYED";
    private static final String COLUMN_UEBUNGSSET_STARTED = "ZSTARTED";
    private static final String COLUMN_UEBUNGSSET_TEASERIMAGE = "ZTEASERIMAGE";
    private static final String COLUMN_UEBUNGSSET_TITLE = "ZTITLE";
    private static final String COLUMN_UEBUNGSSET_TWITTERMESSAGE = "ZTWITTERMESSAGE";
    private static final String COLUMN_UEBUNGSSET_VIDEOCOVER = "ZVIDEOCOVER";

    /**
     * Builds every set in ascending Z_PK order and performs further queries for each row: two
     * media-asset lookups, one info-screen query, and one task query with a child query per task.
     */
    private void loadUebungsSet() {
        // The video map must be loaded before the loop, because loadVideoInfoScreenFromPList reads
        // it for every set.
        try {
            loadVideoInfo();
        } catch (Exception ex) {
            // A failure while copying the plist only skips video overrides; the sets still load
            // from the database.
            Log.d(TAG, "No video.plist loaded");
        }
        // Assigned before the loop, so a call to the getters during the load would see a partly
        // filled map rather than an exception.
        _uebungsSetList = new HashMap<>();

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_UEBUNGSSET);

        // Null columns select every column and a null selection selects every row. Sorting by Z_PK
        // fixes the order in which sets are built.
        Cursor c = queryBuilder.query(db, null, null, null, null, null, COLUMN_UEBUNGSSET_ID);
        try {
            // On an empty table moveToFirst returns false and the map stays empty, so
            // getUebungsSets then returns an empty array.
            if (c.moveToFirst()) {
                do {
                    BLUebungsSet uebungsSet = new BLUebungsSet();
                    uebungsSet.setId(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_ID));
                    uebungsSet.setFacebookMessage(c.getString(c.getColumnIndex(COLUMN_UEBUNGSSET_FACEBOOKMESSAGE)));
                    uebungsSet.setAchievedScore(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_ACHIEVEDSCORE));
                    uebungsSet.setCurrentAufgabeIndex(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_CURRENTAUFGABEINDEX));
                    uebungsSet.setHighScore(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_HIGHSCORE));
                    uebungsSet.setIntroMessage(c.getString(c.getColumnIndex(COLUMN_UEBUNGSSET_INTROMESSAGE)));
                    // Only the stored value 1 counts as true; 0, 2 or any other number gives
                    // false. The same rule holds for ZSTARTED.
                    uebungsSet.setPlayed(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_PLAYED) == 1);
                    uebungsSet.setStarted(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_STARTED) == 1);
                    uebungsSet.setTitle(c.getString(c.getColumnIndex(COLUMN_UEBUNGSSET_TITLE)));
                    uebungsSet.setTwitterMessage(c.getString(c.getColumnIndex(COLUMN_UEBUNGSSET_TWITTERMESSAGE)));

                    // ZVIDEOCOVER holds a media-asset id. An id of 0 or less, or one with no
                    // matching row, gives null, and the cover is then left unset.
                    BLMediaAsset mediaAsset = loadMediaAsset(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_VIDEOCOVER));
                    if (mediaAsset != null)
                        uebungsSet.setVideoCover(mediaAsset.getMediaPath());
                    // Info-screen rows point back to the set through ZUEBUNGSSET, so the set's id
                    // is the lookup key.
                    BLInfoScreen infoScreen = loadInfoScreen(uebungsSet.getId());
                    if (infoScreen != null)
                        uebungsSet.setInfoScreen(infoScreen);
                    // Runs after the database info screen is stored. A plist entry whose
                    // uebungsset value equals this set's title therefore replaces that screen with
                    // a video screen, which keeps the database title and description.
                    BLInfoScreenVideo infoScreenVideo = loadVideoInfoScreenFromPList(uebungsSet.getTitle(), infoScreen);
                    if (infoScreenVideo != null)
                        uebungsSet.setInfoScreen(infoScreenVideo);
                    mediaAsset = loadMediaAsset(GameDataDBHelper.getInt(c, COLUMN_UEBUNGSSET_TEASERIMAGE));
                    if (mediaAsset != null)
                        uebungsSet.setTeaserImage(mediaAsset.getMediaPath());
                    // Always sets a list, which is empty when the set has no task rows.
                    uebungsSet.setAufgaben(loadAufgaben(uebungsSet.getId()));

                    // Keyed by id, so a second row with the same id would replace the earlier set.
                    _uebungsSetList.put(uebungsSet.getId(), uebungsSet);
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
    }

    /**
     * Matching is by exact title string. A set whose title differs from the plist key, even by
     * letter case, gets null and keeps its database info screen.
     */
    private BLInfoScreenVideo loadVideoInfoScreenFromPList(String uebungssetTitle, BLInfoScreen infoScreen) {
        BLInfoScreenVideo result = null;

        if (_videoInfoList != null && _videoInfoList.containsKey(uebungssetTitle)) {
            VideoInfo videoInfo = _videoInfoList.get(uebungssetTitle);
            // HLS link is used for streaming and the MP4 link for download, both taken straight
            // from the plist entry.
            result = new BLInfoScreenVideo();
            result.setVideoUrl(videoInfo.getVideoLinkHLS());
            result.setDownloadVideoUrl(videoInfo.getVideoLinkMP4());
            // A set without an info screen row has no title or description to take over.
            if (infoScreen != null) {
                result.setSetDescription(infoScreen.getSetDescription());
                result.setTitle(infoScreen.getTitle());
            }
        }
        return result;
    }

    /**
     * Info-screen table. Z_ENT tells the subtypes apart: 16 audio, 17 text, 18 video, each read
     * from a different URL or text column.
     */
    private static final String TABLE_INFOSCREEN = "ZBLINFOSCREEN";
    private static final String COLUMN_INFOSCREEN_AUDIOURL = "ZAUDIOURL";
    private static final String COLUMN_INFOSCREEN_DESCRIPTION = "ZSET_DESCRIPTION";
    private static final String COLUMN_INFOSCREEN_ID = "Z_PK";
    private static final String COLUMN_INFOSCREEN_INFOTEXT = "ZINFOTEXT";
    private static final String COLUMN_INFOSCREEN_TITLE = "ZTITLE";
    private static final String COLUMN_INFOSCREEN_TYPE = "Z_ENT";
    private static final String COLUMN_INFOSCREEN_UEBUNGSSET = "ZUEBUNGSSET";
    private static final String COLUMN_INFOSCREEN_VIDEOURL = "ZVIDEOURL";
    private static final int INFOSCREEN_TYPE_AUDIO = 16;
    private static final int INFOSCREEN_TYPE_TEXT = 17;
    private static final int INFOSCREEN_TYPE_VIDEO = 18;

    /**
     * Returns null when the set has no info-screen row or none of its rows has a known Z_ENT
     * value.
     */
    private BLInfoScreen loadInfoScreen(int uebungssetId) {
        BLInfoScreen result = null;

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_INFOSCREEN);

        // Rows come in Z_PK order. Each row with a known type replaces result, so with several
        // rows the last recognised one in that order is returned.
        Cursor c = queryBuilder.query(db, null, COLUMN_INFOSCREEN_UEBUNGSSET + " = ?", new String[]{String.valueOf(uebungssetId)}, null, null, COLUMN_INFOSCREEN_ID);
        try {
            if (c.moveToFirst()) {
                do {
                    // A Z_ENT value outside 16 to 18 falls to default and leaves result as the
                    // previous row left it.
                    int type = GameDataDBHelper.getInt(c, COLUMN_INFOSCREEN_TYPE);
                    switch (type) {
                        case INFOSCREEN_TYPE_AUDIO:
                            result = loadInfoScreenAudio(c);
                            break;
                        case INFOSCREEN_TYPE_TEXT:
                            result = loadInfoScreenText(c);
                            break;
                        case INFOSCREEN_TYPE_VIDEO:
                            result = loadInfoScreenVideo(c);
                            break;
                        default:
                            break;
                    }
                    // Title and description are shared by all subtypes, so they are set here once
                    // rather than in each sub-loader.
                    if (result != null) {
                        result.setTitle(c.getString(c.getColumnIndex(COLUMN_INFOSCREEN_TITLE)));
                        result.setSetDescription(c.getString(c.getColumnIndex(COLUMN_INFOSCREEN_DESCRIPTION)));
                    }
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Reads only the subtype column from the current row; loadInfoScreen sets title and
     * description afterwards.
     */
    private BLInfoScreen loadInfoScreenVideo(Cursor c) {
        BLInfoScreenVideo result = new BLInfoScreenVideo();
        result.setVideoUrl(c.getString(c.getColumnIndex(COLUMN_INFOSCREEN_VIDEOURL)));
        return result;
    }

    private BLInfoScreen loadInfoScreenText(Cursor c) {
        BLInfoScreenText result = new BLInfoScreenText();
        result.setInfoText(c.getString(c.getColumnIndex(COLUMN_INFOSCREEN_INFOTEXT)));
        return result;
    }

    private BLInfoScreen loadInfoScreenAudio(Cursor c) {
        BLInfoScreenAudio result = new BLInfoScreenAudio();
        result.setAudioUrl(c.getString(c.getColumnIndex(COLUMN_INFOSCREEN_AUDIOURL)));
        return result;
    }

    // Aufgabe
    private static final String TABLE_AUFGABE = "ZBLAUFGABE";
    /**
     * Column names of the task table, shared by all task types; ZANSWER, ZANSWERTYPE and ZTEXT are
     * read only by the rebus and gap-text loaders.
     */
    private static final String COLUMN_AUFGABE_ANSWER = "ZANSWER";
    private static final String COLUMN_AUFGABE_ANSWERTYPE = "ZANSWERTYPE";
    private static final String COLUMN_AUFGABE_ASSET = "ZASSET";
    private static final String COLUMN_AUFGABE_HINT = "ZHINT";
    private static final String COLUMN_AUFGABE_ID = "Z_PK";
    private static final String COLUMN_AUFGABE_NAME = "ZNAME";
    private static final String COLUMN_AUFGABE_QUESTION = "ZQUESTION";
    private static final String COLUMN_AUFGABE_SCORE = "ZSCORE";
    private static final String COLUMN_AUFGABE_TEXT = "ZTEXT";
    /**
     * Z_ENT holds the task type. The constants below give the value for each task class, from 4
     * for crossword to 13 for word grid.
     */
    private static final String COLUMN_AUFGABE_TYPE = "Z_ENT";
    private static final String COLUMN_AUFGABE_UEBUNGSSET = "ZUEBUNGSSET";
    private static final int GAME_TYPE_CROSSWORD = 4;
    private static final int GAME_TYPE_GAPTEXT = 5;
    private static final int GAME_TYPE_IMAGEASSOCIATION = 6;
    private static final int GAME_TYPE_MEMORY = 7;
    private static final int GAME_TYPE_MULTIPLECHOICE = 8;
    private static final int GAME_TYPE_REBUS = 9;
    private static final int GAME_TYPE_WORDORDERING = 10;
    private static final int GAME_TYPE_SIMPLECHOICE = 11;
    private static final int GAME_TYPE_TEXTASSOCIATION = 12;
    private static final int GAME_TYPE_WORDGRID = 13;

    /**
     * Returns the tasks of one set in ascending Z_PK order. Rows with an unrecognised Z_ENT are
     * skipped, so the list can be shorter than the number of rows.
     */
    private List<BLAufgabe> loadAufgaben(int uebungssetId) {
        List<BLAufgabe> result = new ArrayList<BLAufgabe>();

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_AUFGABE);

        // The set id is passed as a bound argument rather than concatenated into the selection, so
        // the query shape stays fixed.
        Cursor c = queryBuilder.query(db, null, COLUMN_AUFGABE_UEBUNGSSET + " = ?", new String[]{String.valueOf(uebungssetId)}, null, null, COLUMN_AUFGABE_ID);
        try {
            if (c.moveToFirst()) {
                do {
                    // For example, a row with Z_ENT 8 goes to loadMultipleChoice and 11 goes to
                    // loadSimpleChoice.
                    int type = GameDataDBHelper.getInt(c, COLUMN_AUFGABE_TYPE);
                    BLAufgabe aufgabe = null;
                    switch (type) {
                        case GAME_TYPE_WORDGRID:
                            aufgabe = loadWordgrid(c);
                            break;
                        case GAME_TYPE_CROSSWORD:
                            aufgabe = loadCrossword(c);
                            break;
                        case GAME_TYPE_GAPTEXT:
                            aufgabe = loadGaptext(c);
                            break;
                        case GAME_TYPE_IMAGEASSOCIATION:
                            aufgabe = loadImageAssociation(c);
                            break;
                        case GAME_TYPE_MEMORY:
                            aufgabe = loadMemory(c);
                            break;
                        case GAME_TYPE_MULTIPLECHOICE:
                            aufgabe = loadMultipleChoice(c);
                            break;
                        case GAME_TYPE_SIMPLECHOICE:
                            aufgabe = loadSimpleChoice(c);
                            break;
                        case GAME_TYPE_REBUS:
                            aufgabe = loadRebus(c);
                            break;
                        case GAME_TYPE_WORDORDERING:
                            aufgabe = loadSentenceOrdering(c);
                            break;
                        case GAME_TYPE_TEXTASSOCIATION:
                            aufgabe = loadTextAssociation(c);
                        default:
                            break;
                    }
                    // aufgabe is still null only when no case matched.
                    if (aufgabe != null)
                        result.add(aufgabe);
                }
                while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Text association, memory and image association all use the pair table; getQueryColumn picks
     * the foreign-key column that tells them apart.
     */
    private BLAufgabe loadTextAssociation(Cursor c) {
        BLTextAssociation aufgabe = new BLTextAssociation();
        loadAufgabe(aufgabe, c);
        aufgabe.setPairs(loadPairs(aufgabe));
        return aufgabe;
    }

    /**
     * Built from Z_ENT value 10; the sentences are read before setIsWordOrdering is called on the
     * finished task.
     */
    private BLAufgabe loadSentenceOrdering(Cursor c) {
        BLSentenceOrdering aufgabe = new BLSentenceOrdering();
        loadAufgabe(aufgabe, c);
        aufgabe.setSentences(loadSentences(aufgabe));
        aufgabe.setIsWordOrdering();
        return aufgabe;
    }


    /**
     * Sentence table; its rows point to their task through ZSENTENCEREF, and ZPOSITION gives their
     * order.
     */
    private static final String TABLE_SENTENCE = "ZBLSENTENCE";
    private static final String COLUMN_SENTENCE_ID = "Z_PK";
    private static final String COLUMN_SENTENCE_POSITION = "ZPOSITION";
    private static final String COLUMN_SENTENCE_SENTENCE = "ZSENTENCE";
    private static final String COLUMN_SENTENCE_SENTENCEREF = "ZSENTENCEREF";

    /**
     * Returns null only when aufgabe is null; a task without sentences gets an empty list.
     */
    private List<BLSentence> loadSentences(BLAufgabe aufgabe) {
        List<BLSentence> result = null;

        if (aufgabe != null) {
            result = new ArrayList<>();

            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_SENTENCE);

            // For a BLSentenceOrdering this is ZSENTENCEREF; getQueryColumn returns it only for
            // that exact class.
            String queryColumn = getQueryColumn(aufgabe);

            // Sorting by ZPOSITION means list order follows the stored positions; for example
            // positions 2, 0, 1 are returned as 0, 1, 2.
            Cursor c = queryBuilder.query(db, null, queryColumn + " = ?", new String[]{String.valueOf(aufgabe.getId())}, null, null, COLUMN_SENTENCE_POSITION);
            try {
                if (c.moveToFirst()) {
                    do {
                        BLSentence sentence = new BLSentence();
                        sentence.setPosition(GameDataDBHelper.getInt(c, COLUMN_SENTENCE_POSITION));
                        sentence.setSentence(c.getString(c.getColumnIndex(COLUMN_SENTENCE_SENTENCE)));
                        result.add(sentence);
                    }
                    while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * Rebus and gap-text tasks read everything from the task row itself and run no child query.
     */
    private BLAufgabe loadRebus(Cursor c) {
        BLRebus aufgabe = new BLRebus();
        loadAufgabe(aufgabe, c);
        aufgabe.setAnswer(c.getString(c.getColumnIndex(COLUMN_AUFGABE_ANSWER)));
        return aufgabe;
    }

    /**
     * Simple-choice and multiple-choice tasks share the answer table; the foreign-key column from
     * getQueryColumn keeps their answers apart.
     */
    private BLAufgabe loadSimpleChoice(Cursor c) {
        BLSimpleChoice aufgabe = new BLSimpleChoice();
        loadAufgabe(aufgabe, c);
        aufgabe.setAnswers(loadAnswers(aufgabe));
        return aufgabe;
    }

    private BLAufgabe loadMultipleChoice(Cursor c) {
        BLMultipleChoice aufgabe = new BLMultipleChoice();
        loadAufgabe(aufgabe, c);
        aufgabe.setAnswers(loadAnswers(aufgabe));
        return aufgabe;
    }

    /**
     * Answer table. Each answer belongs to a task through either ZMULTIPLECHOICEAUFGABE or
     * ZSIMPLECHOICEAUFGABE, depending on the task class.
     */
    private static final String TABLE_ANSWER = "ZBLANSWER";
    private static final String COLUMN_ANSWER_ID = "Z_PK";
    private static final String COLUMN_ANSWER_ANSWER = "ZANSWER";
    private static final String COLUMN_ANSWER_FEEDBACK = "ZFEEDBACK";
    private static final String COLUMN_ANSWER_HINT = "ZHINT";
    private static final String COLUMN_ANSWER_ISCORRECT = "ZISCORRECT";
    private static final String COLUMN_ANSWER_MULTIPLECHOICEAUFGABE = "ZMULTIPLECHOICEAUFGABE";
    private static final String COLUMN_ANSWER_SIMPLECHOICEAUFGABE = "ZSIMPLECHOICEAUFGABE";

    /**
     * Answers come in Z_PK order; a task with no matching rows gets an empty list, and null is
     * returned only for a null task.
     */
    private List<BLAnswer> loadAnswers(BLAufgabe aufgabe) {
        List<BLAnswer> result = null;

        if (aufgabe != null) {
            result = new ArrayList<BLAnswer>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_ANSWER);

            String queryColumn = getQueryColumn(aufgabe);

            Cursor c = queryBuilder.query(db, null, queryColumn + " = ?", new String[]{String.valueOf(aufgabe.getId())}, null, null, COLUMN_ANSWER_ID);
            try {
                if (c.moveToFirst()) {
                    do {
                        BLAnswer answer = new BLAnswer();
                        answer.setAnswer(c.getString(c.getColumnIndex(COLUMN_ANSWER_ANSWER)));
                        // Only 1 marks an answer correct; any other stored value counts as wrong.
                        answer.setCorrect(GameDataDBHelper.getInt(c, COLUMN_ANSWER_ISCORRECT) == 1);
                        answer.setFeedback(c.getString(c.getColumnIndex(COLUMN_ANSWER_FEEDBACK)));
                        answer.setHint(c.getString(c.getColumnIndex(COLUMN_ANSWER_HINT)));
                        result.add(answer);
                    }
                    while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    private BLAufgabe loadMemory(Cursor c) {
        BLMemory aufgabe = new BLMemory();
        loadAufgabe(aufgabe, c);
        aufgabe.setPairs(loadPairs(aufgabe));
        return aufgabe;
    }

    private BLAufgabe loadImageAssociation(Cursor c) {
        BLImageAssociation aufgabe = new BLImageAssociation();
        loadAufgabe(aufgabe, c);
        aufgabe.setPairs(loadPairs(aufgabe));
        return aufgabe;
    }

    /**
     * ZANSWERTYPE and ZTEXT are read as strings and stored without any parsing here.
     */
    private BLAufgabe loadGaptext(Cursor c) {
        BLGapText aufgabe = new BLGapText();
        loadAufgabe(aufgabe, c);
        aufgabe.setAnswerType(c.getString(c.getColumnIndex(COLUMN_AUFGABE_ANSWERTYPE)));
        aufgabe.setText(c.getString(c.getColumnIndex(COLUMN_AUFGABE_TEXT)));
        return aufgabe;
    }

    /**
     * Word grid and crossword share the grid-entity table and are told apart by ZWORDGRID or
     * ZCROSSWORD.
     */
    private BLAufgabe loadWordgrid(Cursor c) {
        BLWordgrid aufgabe = new BLWordgrid();
        loadAufgabe(aufgabe, c);
        aufgabe.setEntities(loadGridEntities(aufgabe));
        return aufgabe;
    }

    private BLCrossword loadCrossword(Cursor c) {
        BLCrossword aufgabe = new BLCrossword();
        loadAufgabe(aufgabe, c);
        aufgabe.setEntities(loadGridEntities(aufgabe));
        return aufgabe;
    }

    // Pair
    private static final String TABLE_PAIR = "ZBLPAIR";
    private static final String COLUMN_PAIR_ID = "Z_PK";
    /**
     * Pair table. The three ...AUFGABEREF columns link a pair to an image-association, memory or
     * text-association task.
     */
    private static final String COLUMN_PAIR_IMAGEASSOCIATIONAUFGABEREF = "ZIMAGEASSOCIATIONAUFGABEREF";
    private static final String COLUMN_PAIR_MEDIAASSET = "ZMEDIAASSET";
    private static final String COLUMN_PAIR_MEMORYAUFGABEREF = "ZMEMORYAUFGABEREF";
    private static final String COLUMN_PAIR_PAIRREF = "ZPAIRREF";
    private static final String COLUMN_PAIR_POSITION = "ZPOSITION";
    private static final String COLUMN_PAIR_TEXT = "ZTEXT";
    private static final String COLUMN_PAIR_TEXTASSOCIATIONAUFGABEREF = "ZTEXTASSOCIATIONAUFGABEREF";
    private static final String COLUMN_PAIR_TYPE = "ZTYPE";

    /**
     * Returns the pairs of one task in Z_PK order, each with its media asset resolved, which costs
     * one extra query per pair that has an asset.
     */
    private List<BLPair> loadPairs(BLAufgabe aufgabe) {
        List<BLPair> result = null;
        if (aufgabe != null) {
            result = new ArrayList<BLPair>();

            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_PAIR);

            String queryColumn = getQueryColumn(aufgabe);
            Cursor c = queryBuilder.query(db, null, queryColumn + " = ?", new String[]{String.valueOf(aufgabe.getId())}, null, null, COLUMN_PAIR_ID);
            try {
                if (c.moveToFirst()) {
                    do {
                        BLPair pair = new BLPair();
                        // Read with the plain cursor getInt rather than GameDataDBHelper.getInt,
                        // unlike the other integer columns.
                        pair.setId(c.getInt(c.getColumnIndex(COLUMN_PAIR_ID)));
                        pair.setText(c.getString(c.getColumnIndex(COLUMN_PAIR_TEXT)));
                        // ZMEDIAASSET of 0 or less gives a null asset, for pairs that show only
                        // text.
                        pair.setAsset(loadMediaAsset(GameDataDBHelper.getInt(c, COLUMN_PAIR_MEDIAASSET)));
                        // Stored as a plain id of another pair; it is not resolved to an object
                        // here.
                        pair.setPairRef(GameDataDBHelper.getInt(c, COLUMN_PAIR_PAIRREF));
                        // The ZPOSITION text must match a constant name of
                        // Constants.BLPAIR_POSITION exactly. Enum valueOf throws otherwise, and
                        // nothing in this method catches it.
                        pair.setPosition(Constants.BLPAIR_POSITION.valueOf(c.getString(c.getColumnIndex(COLUMN_PAIR_POSITION))));
                        pair.setType(c.getString(c.getColumnIndex(COLUMN_PAIR_TYPE)));
                        result.add(pair);
                    }
                    while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    public List<BLMediaAsset> loadAllCopyRightAssets() {
        List<BLMediaAsset> result = new ArrayList<BLMediaAsset>();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_MEDIAASSET);
        // Declared outside the try so the finally block can close it, and it can still be null
        // there if the query call itself threw.
        Cursor c = null;
        try {
            c = queryBuilder.query(db, null, COLUMN_MEDIAASSET_COPYRIGHT + " <> ?", new String[]{"NO_COPYRIGHT"}, null, null, COLUMN_MEDIAASSET_ID);
            // A new cursor starts before the first row, so moveToNext alone visits every row and
            // is false at once on an empty result.
            while (c.moveToNext()) {
                BLMediaAsset mediaAsset = new BLMediaAsset();
                mediaAsset.setId(GameDataDBHelper.getInt(c, COLUMN_MEDIAASSET_ID));
                mediaAsset.setMediaPath(c.getString(c.getColumnIndex(COLUMN_MEDIAASSET_MEDIAPATH)));
                mediaAsset.setType(c.getString(c.getColumnIndex(COLUMN_MEDIAASSET_TYPE)));
                mediaAsset.setCopyRight(c.getString(c.getColumnIndex(COLUMN_MEDIAASSET_COPYRIGHT)));
                result.add(mediaAsset);
            }
        } catch (IllegalStateException ex) {
            // Only IllegalStateException is caught; the assets collected before it are still
            // returned.
            Log.d(TAG, "Error getting MediaAssets: " + ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return result;
    }


    /**
     * Media-asset table, referenced by id from sets (cover, teaser), tasks (ZASSET) and pairs
     * (ZMEDIAASSET).
     */
    private static final String TABLE_MEDIAASSET = "ZBLMEDIAASSET";
    private static final String COLUMN_MEDIAASSET_ID = "Z_PK";
    private static final String COLUMN_MEDIAASSET_MEDIAPATH = "ZMEDIAPATH";
    private static final String COLUMN_MEDIAASSET_TYPE = "ZTYPE";
    private static final String COLUMN_MEDIAASSET_COPYRIGHT = "ZCOPYRIGHT";

    private BLMediaAsset loadMediaAsset(int mediaAssetId) {
        BLMediaAsset result = null;

        // Ids of 0 or less mean "no asset" and skip the query; for example ZVIDEOCOVER 0 leaves
        // the set without a cover.
        if (mediaAssetId > 0) {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_MEDIAASSET);
            // Selected by primary key, so at most the first row is used.
            Cursor c = queryBuilder.query(db, null, COLUMN_MEDIAASSET_ID + " = ?", new String[]{String.valueOf(mediaAssetId)}, null, null, COLUMN_MEDIAASSET_ID);
            try {
                if (c.moveToFirst()) {
                    result = new BLMediaAsset();
                    result.setId(GameDataDBHelper.getInt(c, COLUMN_MEDIAASSET_ID));
                    result.setMediaPath(c.getString(c.getColumnIndex(COLUMN_MEDIAASSET_MEDIAPATH)));
                    result.setType(c.getString(c.getColumnIndex(COLUMN_MEDIAASSET_TYPE)));
                }
            } catch (IllegalStateException ex) {
                // On this error the method returns null, or a partly filled asset if the failure
                // came after the object was created.
                Log.d(TAG, "Error while getting MediaAssets " + ex.getMessage());
            } finally {
                c.close();
            }
        }
        return result;
    }

    // GridEntity
    private static final String TABLE_GRIDENTITY = "ZBLGRIDENTITY";
    /**
     * Grid-entity table; ZCROSSWORD or ZWORDGRID ties a row to its task, and ZPOS_X and ZPOS_Y
     * give its grid coordinates.
     */
    private static final String COLUMN_GRIDENTITY_ANSWER = "ZANSWER";
    private static final String COLUMN_GRIDENTITY_CROSSWORD = "ZCROSSWORD";
    private static final String COLUMN_GRIDENTITY_HORIZONTAL = "ZHORIZONTAL";
    private static final String COLUMN_GRIDENTITY_ID = "Z_PK";
    private static final String COLUMN_GRIDENTITY_POSX = "ZPOS_X";
    private static final String COLUMN_GRIDENTITY_POSY = "ZPOS_Y";
    private static final String COLUMN_GRIDENTITY_QUESTION = "ZQUESTION";
    private static final String COLUMN_GRIDENTITY_WORDGRID = "ZWORDGRID";
    private static final String COLUMN_GRIDENTITY_WORDGRIDTEXT = "ZWORDGRIDTEXT";

    /**
     * Returns the entries of one crossword or word grid in Z_PK order, an empty list if none, and
     * null only for a null task.
     */
    private List<BLGridEntity> loadGridEntities(BLAufgabe aufgabe) {
        List<BLGridEntity> result = null;
        if (aufgabe != null) {
            result = new ArrayList<BLGridEntity>();
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_GRIDENTITY);

            String queryColumn = getQueryColumn(aufgabe);
            Cursor c = queryBuilder.query(db, null, queryColumn + " = ?", new String[]{String.valueOf(aufgabe.getId())}, null, null, COLUMN_GRIDENTITY_ID);
            try {
                if (c.moveToFirst()) {
                    do {
                        BLGridEntity entity = new BLGridEntity();
                        // 1 means horizontal; any other value means the entry counts as vertical.
                        entity.setHorizontal(GameDataDBHelper.getInt(c, COLUMN_GRIDENTITY_HORIZONTAL) == 1);
                        entity.setQuestion(c.getString(c.getColumnIndex(COLUMN_GRIDENTITY_QUESTION)));
                        entity.setAnswer(c.getString(c.getColumnIndex(COLUMN_GRIDENTITY_ANSWER)));
                        entity.setPosX(GameDataDBHelper.getInt(c, COLUMN_GRIDENTITY_POSX));
                        entity.setPosY(GameDataDBHelper.getInt(c, COLUMN_GRIDENTITY_POSY));
                        entity.setWordGridText(c.getString(c.getColumnIndex(COLUMN_GRIDENTITY_WORDGRIDTEXT)));
                        result.add(entity);
                    }
                    while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * Chooses the child table's foreign-key column from the task's runtime class. A subclass of
     * any listed class, or a rebus or gap text, gets null, and a child query with it would then
     * select on "null = ?".
     */
    private String getQueryColumn(BLAufgabe aufgabe) {
        String result = null;
        if (aufgabe != null) {
            // Exact class equality is used rather than instanceof; for example BLMemory maps to
            // ZMEMORYAUFGABEREF and BLCrossword to ZCROSSWORD.
            if (aufgabe.getClass() == BLCrossword.class)
                result = COLUMN_GRIDENTITY_CROSSWORD;
            else if (aufgabe.getClass() == BLWordgrid.class)
                result = COLUMN_GRIDENTITY_WORDGRID;
            else if (aufgabe.getClass() == BLImageAssociation.class)
                result = COLUMN_PAIR_IMAGEASSOCIATIONAUFGABEREF;
            else if (aufgabe.getClass() == BLMemory.class)
                result = COLUMN_PAIR_MEMORYAUFGABEREF;
            else if (aufgabe.getClass() == BLMultipleChoice.class)
                result = COLUMN_ANSWER_MULTIPLECHOICEAUFGABE;
            else if (aufgabe.getClass() == BLSimpleChoice.class)
                result = COLUMN_ANSWER_SIMPLECHOICEAUFGABE;
            else if (aufgabe.getClass() == BLSentenceOrdering.class)
                result = COLUMN_SENTENCE_SENTENCEREF;
            else if (aufgabe.getClass() == BLTextAssociation.class)
                result = COLUMN_PAIR_TEXTASSOCIATIONAUFGABEREF;
        }
        return result;
    }

    /**
     * Fills the fields common to every task type. It must run before any child loader, because
     * those loaders query by aufgabe.getId(), which is set here.
     */
    private void loadAufgabe(BLAufgabe aufgabe, Cursor c) {
        aufgabe.setId(GameDataDBHelper.getInt(c, COLUMN_AUFGABE_ID));
        aufgabe.setHint(c.getString(c.getColumnIndex(COLUMN_AUFGABE_HINT)));
        aufgabe.setName(c.getString(c.getColumnIndex(COLUMN_AUFGABE_NAME)));
        aufgabe.setQuestion(c.getString(c.getColumnIndex(COLUMN_AUFGABE_QUESTION)));
        aufgabe.setScore(GameDataDBHelper.getInt(c, COLUMN_AUFGABE_SCORE));

        // ZASSET is read with the plain cursor getInt; an id of 0 or less leaves the task without
        // an asset.
        BLMediaAsset mediaAsset = loadMediaAsset(c.getInt(c.getColumnIndex(COLUMN_AUFGABE_ASSET)));
        aufgabe.setAsset(mediaAsset);
    }

    /**
     * Opens the database only when no handle is cached or the cached one was closed, so the many
     * nested queries of a load share one handle.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (_db_readonly == null || !_db_readonly.isOpen()) {
            _db_readonly = _dbHelper.getReadableDatabase();
        }
        return _db_readonly;
    }

    /**
     * Copies videos.plist from the app assets into the files directory on first use, then parses
     * it. Parse errors are swallowed inside, while copy errors reach the caller.
     */
    private void loadVideoInfo() throws Exception {
        Context context = DeutschTrainerApp.getContext();
        File file = new File(context.getFilesDir(), "videos.plist");

        // The asset is copied only when the file is missing, so a file already in the files
        // directory is what gets parsed from then on.
        if (!file.exists()) {
            Helpers.copyAsset(context, "videos.plist", file.getAbsolutePath());
        }
        PListXMLParser parser = new PListXMLParser();
        PListXMLHandler handler = new PListXMLHandler();
        parser.setHandler(handler);
        try {
            // Any exception from here on ends the method without a rethrow. If the map was already
            // created, it keeps the entries added before the failure.
            parser.parse(new FileInputStream(file));
            PList plist = handler.getPlist();
            // The root must be a dictionary with a "videos" array; if not, the cast or lookup
            // fails, and the empty catch leaves _videoInfoList as it was.
            Dict dict = (Dict) plist.getRootElement();
            Array videoArray = dict.getConfigurationArray("videos");

            // Created only after the root and array were found, so a malformed file leaves the map
            // null rather than empty.
            _videoInfoList = new HashMap<>();

            // Each entry must be a dictionary with uebungsset, mp4 and hls keys, and the values
            // are taken as plain strings.
            for (PListObject object : videoArray) {
                Dict videoInfoDict = (Dict)object;
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setUebungssetName(videoInfoDict.getConfiguration("uebungsset").getValue());
                videoInfo.setVideoLinkMP4(videoInfoDict.getConfiguration("mp4").getValue());
                videoInfo.setVideoLinkHLS(videoInfoDict.getConfiguration("hls").getValue());
                // Keyed by set title. When two entries name the same set, the later one in the
                // file replaces the earlier.
                _videoInfoList.put(videoInfo.getUebungssetName(), videoInfo);
            }
        }
        catch (Exception ex)
        {
        }
    }
}
