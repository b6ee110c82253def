package com.oblezo.deutsch_trainer_android;

public class Constants {

    /**
     * The side of a pair, stored by name in the ZPOSITION column.
     */
    public enum BLPAIR_POSITION {
        left, right
    }

    /**
     * The ZANSWERTYPE of a gap text whose gaps are filled by picking from a list.
     */
    public static final String GAPTEXT_ANSWERTYPE_PICKER = "picker";

    /**
     * Intent extra holding the text to share.
     */
    public static final String SHARE_CONTENT = "shareContent";

    /**
     * The app has no Twitter app keys.
     */
    public static final String CONSUMER_KEY_TWITTER = "";
    public static final String CONSUMER_SECRET_TWITTER = "";
}
