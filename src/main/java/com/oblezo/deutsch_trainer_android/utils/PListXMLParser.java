package com.oblezo.deutsch_trainer_android.utils;

import android.util.Log;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a plist document with the handler set through setHandler, normally a PListXMLHandler.
 * Parse errors are logged, as in BaseXMLParser.
 */
public class PListXMLParser extends BaseXMLParser {

    public void parse(InputStream inputStream) {
        initParser();
        try {
            sp.parse(inputStream, getHandler());
        } catch (SAXException | IOException e) {
            Log.e(TAG, "Error while parsing plist", e);
        }
    }
}
