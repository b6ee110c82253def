/*
 * Plist array node: its constructor marks its type as ARRAY, and it keeps its child nodes in
 * insertion order, which iteration follows.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A plist array: its nodes in document order.
 */
public class Array extends PListObject implements Iterable<PListObject> {
    private static final long serialVersionUID = -2154203618546424716L;
    /**
     * Children in the order add was called, with duplicates and nulls kept as given.
     */
    protected List<PListObject> elements = new ArrayList<>();

    public Array() {
        super();
        setType(PListObjectType.ARRAY);
    }

    public void add(PListObject element) {
        elements.add(element);
    }

    @Override
    public Iterator<PListObject> iterator() {
        return elements.iterator();
    }
}
