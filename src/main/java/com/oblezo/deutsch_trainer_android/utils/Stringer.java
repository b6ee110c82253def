package com.oblezo.deutsch_trainer_android.utils;

/**
 * Holds one StringBuilder at a time; newBuilder starts a fresh one.
 */
public class Stringer {
    private StringBuilder builder = new StringBuilder();

    public StringBuilder newBuilder() {
        builder = new StringBuilder();
        return builder;
    }

    public StringBuilder getBuilder() {
        return builder;
    }
}
