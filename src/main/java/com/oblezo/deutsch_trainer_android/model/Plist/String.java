/*
 * Plist string value backed by a Stringer.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

import com.oblezo.deutsch_trainer_android.utils.Stringer;

public class String extends PListObject implements IPListSimpleObject<java.lang.String>{
    private static final long serialVersionUID = -8134261357175236382L;
    protected Stringer str;

    public String() {
        super();
        setType(PListObjectType.STRING);

        // Created in the constructor because both getValue and setValue go through it.
        str = new Stringer();
    }

    @Override
    public java.lang.String getValue() {
        return str.getBuilder().toString();
    }

    @Override
    public void setValue(java.lang.String val) {
        // Appends val to the builder returned by newBuilder(); getValue reads that builder back
        // through getBuilder().
        str.newBuilder().append(val);
    }

}
