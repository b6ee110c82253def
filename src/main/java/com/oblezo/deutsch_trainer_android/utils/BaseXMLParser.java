/*
 * Base for SAX-based XML parsers: a caller sets a DefaultHandler, calls initParser to build the
 * SAXParser, and then calls parse, which feeds a string to that parser so the handler receives the
 * callbacks. The factory is created once and kept, while each initParser call makes a new parser.
 * Failures in setup and in parsing are logged rather than thrown.
 */
package com.oblezo.deutsch_trainer_android.utils;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXMLParser {
    public static final String TAG = "BaseXMLParser";

    protected SAXParserFactory spf;
    protected SAXParser sp;

    /**
     * Shared builder used only to assemble log tags such as "BaseXMLParser#parse".
     */
    protected Stringer stringer = new Stringer();

    private DefaultHandler handler;


    /**
     * @return the handler
     */
    public DefaultHandler getHandler() {
        return handler;
    }

    /**
     * @param handler the handler to set
     */
    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }


    public void initParser() {
        if (spf == null) {
            spf = SAXParserFactory.newInstance();
            // keep the parser from resolving external entities
            try {
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // If the factory rejects a feature, setup continues with the factory's defaults.
                Log.w(TAG, "Could not disable external entities", e);
            }
        }

        try {
            // sp stays null if creation fails, and parse relies on it being set.
            sp = spf.newSAXParser();

        } catch (ParserConfigurationException e) {
            Log.e(stringer.newBuilder().append(TAG).append("#parse").toString(), "ParserConfigurationException");
            e.printStackTrace();
        } catch (SAXException e) {
            Log.e(stringer.newBuilder().append(TAG).append("#parse").toString(), "SAXException");
            e.printStackTrace();
        }
    }

    public void parse(String xml) throws IllegalStateException {
        try {

            // remove the first line break before handing the xml to the parser
            xml = xml.replaceFirst("\r\n", "");

            InputSource inSrc = new InputSource(new StringReader(xml));

            // The handler must be set beforehand; every SAX callback reaches it before this call
            // returns.
            sp.parse(inSrc, getHandler());

        } catch (SAXException e) {
            Log.e(stringer.newBuilder().append(TAG).append("#parse").toString(), "SAXException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(stringer.newBuilder().append(TAG).append("#parse").toString(), "IOException");
            e.printStackTrace();
        }

        // Logged whether or not parsing failed, since the catches above do not rethrow.
        Log.v(stringer.newBuilder().append(TAG).append("#parse").toString(), "done parsing xml");
    }
}
