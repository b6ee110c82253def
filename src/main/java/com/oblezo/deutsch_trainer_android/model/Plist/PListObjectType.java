package com.oblezo.deutsch_trainer_android.model.Plist;

/**
 * The node types of a plist.
 */
public enum PListObjectType {
    DICT, ARRAY, DATE, INTEGER, STRING
}
