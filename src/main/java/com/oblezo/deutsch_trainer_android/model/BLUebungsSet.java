/*
 * Holds one exercise set: its BLAufgabe list, progress (current index, achieved score, high score,
 * played and started flags), display texts, image and cover strings, achievements and an info
 * screen. getCurrentAufgabe and getTotalSetScore derive values from the BLAufgabe list. The copy
 * constructor gives a second set object that shares the lists and info screen with the source.
 * writeToParcel and the Parcel constructor handle fields in one fixed order, with presence bytes
 * for the two lists.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity that holds the states of a specific exercise set
 */
public class BLUebungsSet implements Parcelable {
    private int mId;
    private int mAchievedScore;
    /**
     * Index into mAufgaben of the entry in progress; getCurrentAufgabe treats any value at or past
     * the list size as finished.
     */
    private int mCurrentAufgabeIndex;
    private int mHighScore;
    private String mTitle;
    private String mDevice;
    private String mFaceBookMessage;
    private String mTwitterMessage;
    private String mIntroMessage;
    private String mTeaserImage;
    private String mVideoCover;
    private boolean mPlayed;
    private boolean mStarted;
    private List<BLAufgabe> mAufgaben;
    private List<BLAchievment> mAchievments;
    private BLInfoScreen mInfoScreen;
    private VideoInfo mVideoInfo;

    /**
     * Copies the fields one by one; lists and the info screen are assigned by reference, so
     * changing a BLAufgabe through one set changes it in the other.
     */
    public BLUebungsSet(BLUebungsSet set) {
        mId = set.getId();
        mAchievedScore = set.getAchievedScore();
        mCurrentAufgabeIndex = set.getCurrentAufgabeIndex();
        mHighScore = set.getHighScore();
        mTitle = set.getTitle();
        mDevice = set.getDevice();
        mFaceBookMessage = set.getFacebookMessage();
        mTwitterMessage = set.getTwitterMessage();
        mIntroMessage = set.getIntroMessage();
        mTeaserImage = set.getTeaserImage();
        mVideoCover = set.getVideoCover();
        mPlayed = set.isPlayed();
        mStarted = set.isStarted();
        mAufgaben = set.getAufgaben();
        mAchievments = set.getAchievments();
        mInfoScreen =  set.getInfoScreen();
    }

    public BLUebungsSet() {

    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getAchievedScore() {
        return mAchievedScore;
    }

    public void setAchievedScore(int achievedScore) {
        mAchievedScore = achievedScore;
    }

    public int getCurrentAufgabeIndex() {
        return mCurrentAufgabeIndex;
    }

    public void setCurrentAufgabeIndex(int currentAufgabeIndex) {
        mCurrentAufgabeIndex = currentAufgabeIndex;
    }

    /**
     * Returns the entry at the current index, or null once the index reaches the size. For
     * example, index 3 with three entries yields null. The BLAufgabe list must be set, and a
     * negative index is passed straight to get.
     */
    public BLAufgabe getCurrentAufgabe(){
        return mCurrentAufgabeIndex < getAufgaben().size() ? mAufgaben.get(mCurrentAufgabeIndex) : null;
    }

    public int getHighScore() {
        return mHighScore;
    }

    public void setHighScore(int highScore) {
        mHighScore = highScore;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    public String getFacebookMessage() {
        return mFaceBookMessage;
    }

    public void setFacebookMessage(String facebookMessage) {
        mFaceBookMessage = facebookMessage;
    }

    public String getTwitterMessage() {
        return mTwitterMessage;
    }

    public void setTwitterMessage(String twitterMessage) {
        mTwitterMessage = twitterMessage;
    }

    public String getIntroMessage() {
        return mIntroMessage;
    }

    public void setIntroMessage(String introMessage) {
        mIntroMessage = introMessage;
    }

    public boolean isPlayed() {
        return mPlayed;
    }

    public void setPlayed(boolean played) {
        mPlayed = played;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    public List<BLAchievment> getAchievments() {
        return mAchievments;
    }

    public void setAchievments(List<BLAchievment> achievments) {
        mAchievments = achievments;
    }

    public BLInfoScreen getInfoScreen() {
        return mInfoScreen;
    }

    public void setInfoScreen(BLInfoScreen infoScreen) {
        mInfoScreen = infoScreen;
    }

    public String getTeaserImage() {
        return mTeaserImage;
    }

    public void setTeaserImage(String teaserImage) {
        mTeaserImage = teaserImage;
    }

    public List<BLAufgabe> getAufgaben() {
        return mAufgaben;
    }

    public void setAufgaben(List<BLAufgabe> aufgaben) {
        mAufgaben = aufgaben;
    }

    /**
     * Adds getScore over every entry. For example, scores 10, 5 and 0 give 15. An empty list gives
     * 0, and the list must be non-null.
     */
    public int getTotalSetScore(){
        int sum = 0;
        for(BLAufgabe aufgabe : mAufgaben){
            sum += aufgabe.getScore();
        }
        return sum;
    }

    public String getVideoCover(){
        return mVideoCover;
    }

    public void setVideoCover(String mVideoCover){
        this.mVideoCover = mVideoCover;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later value.
     */
    protected BLUebungsSet(Parcel in) {
        mId = in.readInt();
        mAchievedScore = in.readInt();
        mCurrentAufgabeIndex = in.readInt();
        mHighScore = in.readInt();
        mTitle = in.readString();
        mDevice = in.readString();
        mFaceBookMessage = in.readString();
        mTwitterMessage = in.readString();
        mIntroMessage = in.readString();
        mTeaserImage = in.readString();
        mVideoCover = in.readString();
        // Booleans travel as single bytes; any nonzero byte reads as true.
        mPlayed = in.readByte() != 0;
        mStarted = in.readByte() != 0;
        // Only a 0x01 presence byte means a list follows; otherwise the field is null.
        if (in.readByte() == 0x01) {
            mAufgaben = new ArrayList<BLAufgabe>();
            // readList recreates each element through its own Parcelable CREATOR, so each
            // BLAufgabe subclass comes back as its concrete type.
            in.readList(mAufgaben, BLAufgabe.class.getClassLoader());
        } else {
            mAufgaben = null;
        }
        if (in.readByte() == 0x01) {
            mAchievments = new ArrayList<BLAchievment>();
            in.readList(mAchievments, BLAchievment.class.getClassLoader());
        } else {
            mAchievments = null;
        }
        // readValue restores what writeValue stored, including null, using BLInfoScreen's class
        // loader.
        mInfoScreen = (BLInfoScreen) in.readValue(BLInfoScreen.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field written here must keep its position relative to the Parcel constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mAchievedScore);
        dest.writeInt(mCurrentAufgabeIndex);
        dest.writeInt(mHighScore);
        dest.writeString(mTitle);
        dest.writeString(mDevice);
        dest.writeString(mFaceBookMessage);
        dest.writeString(mTwitterMessage);
        dest.writeString(mIntroMessage);
        dest.writeString(mTeaserImage);
        dest.writeString(mVideoCover);
        dest.writeByte((byte) (mPlayed ? 0x01 : 0x00));
        dest.writeByte((byte) (mStarted ? 0x01 : 0x00));
        if (mAufgaben == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each element with its class name, so every BLAufgabe subclass in
            // the list must be Parcelable with a CREATOR.
            dest.writeList(mAufgaben);
        }
        if (mAchievments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAchievments);
        }
        dest.writeValue(mInfoScreen);
    }

    public static final Parcelable.Creator<BLUebungsSet> CREATOR = new Parcelable.Creator<BLUebungsSet>() {
        @Override
        public BLUebungsSet createFromParcel(Parcel in) {
            return new BLUebungsSet(in);
        }

        @Override
        public BLUebungsSet[] newArray(int size) {
            return new BLUebungsSet[size];
        }
    };
}
