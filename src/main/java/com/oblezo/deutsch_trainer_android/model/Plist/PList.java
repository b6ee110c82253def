package com.oblezo.deutsch_trainer_android.model.Plist;

/**
 * A parsed plist document: its one root node.
 */
public class PList {
    private PListObject rootElement;

    public PListObject getRootElement() {
        return rootElement;
    }

    public void setRootElement(PListObject rootElement) {
        this.rootElement = rootElement;
    }
}
