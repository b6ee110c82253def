/*
 * Turns SAX callbacks into a PList tree using two stacks that move in step. containers holds the
 * dict and array nodes that are still open, and containerKeys holds the key that was current when
 * each one opened. Each element start resets the text buffer and characters appends to it.
 * endElement turns the text into a key or a leaf node, or closes a container, and addToParent then
 * attaches the node to the innermost open container or, when none is open, makes it the root.
 * startDocument resets the tree and both stacks, so getPlist returns the tree of the document
 * parsed last.
 */
package com.oblezo.deutsch_trainer_android.utils;

import com.oblezo.deutsch_trainer_android.model.Plist.Array;
import com.oblezo.deutsch_trainer_android.model.Plist.Date;
import com.oblezo.deutsch_trainer_android.model.Plist.Dict;
import com.oblezo.deutsch_trainer_android.model.Plist.IPListSimpleObject;
import com.oblezo.deutsch_trainer_android.model.Plist.Integer;
import com.oblezo.deutsch_trainer_android.model.Plist.PList;
import com.oblezo.deutsch_trainer_android.model.Plist.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds a PList from the SAX events of a plist document. dict and array nest; key, string,
 * integer and date give their text. Other elements are skipped.
 */
public class PListXMLHandler extends DefaultHandler {

    private PList plist;
    private final Deque<PListObject> containers = new ArrayDeque<>();
    /** The keys under which the open containers go into their parent dicts. */
    private final Deque<String> containerKeys = new ArrayDeque<>();
    private final Stringer text = new Stringer();
    /**
     * The last key text read; the next child of a dict is stored under it.
     */
    private String key;

    public PList getPlist() {
        return plist;
    }

    @Override
    public void startDocument() {
        plist = new PList();
        containers.clear();
        containerKeys.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("dict".equals(qName) || "array".equals(qName)) {
            containers.push("dict".equals(qName) ? new Dict() : new Array());
            // Saved here because keys read inside this container overwrite key. At the top level
            // it is null, so "" is pushed in its place.
            containerKeys.push(key != null ? key : "");
        }
        // Reset at every start tag, so a leaf's value holds only the text read since its own start
        // tag.
        text.newBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.getBuilder().append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        PListObject node;
        if ("key".equals(qName)) {
            key = text.getBuilder().toString();
            return;
        } else if ("dict".equals(qName) || "array".equals(qName)) {
            node = containers.pop();
            // Restores the key from before this container opened, so the container goes into its
            // parent dict under its own key. For
            // <dict><key>a</key><array><string>x</string></array></dict>, "x" goes into the array,
            // the array goes under "a", and the dict becomes the root.
            key = containerKeys.pop();
        } else if ("string".equals(qName)) {
            node = simpleObject(new com.oblezo.deutsch_trainer_android.model.Plist.String());
        } else if ("integer".equals(qName)) {
            node = simpleObject(new Integer());
        } else if ("date".equals(qName)) {
            node = simpleObject(new Date());
        } else {
            return;
        }
        addToParent(node);
    }

    private PListObject simpleObject(IPListSimpleObject<?> object) {
        object.setValue(text.getBuilder().toString());
        return (PListObject) object;
    }

    private void addToParent(PListObject node) {
        PListObject parent = containers.peek();
        if (parent instanceof Dict) {
            ((Dict) parent).putConfig(key, node);
        } else if (parent instanceof Array) {
            ((Array) parent).add(node);
        } else {
            // With no open container the node becomes the root, and a later top-level node would
            // replace it.
            plist.setRootElement(node);
        }
    }
}
