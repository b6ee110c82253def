/*
 * Plist integer value, kept boxed so it can be null until it is set.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer>{
    private static final long serialVersionUID = -5952071046933925529L;
    protected java.lang.Integer intgr;

    public Integer() {
        super();
        setType(PListObjectType.INTEGER);
    }

    @Override
    public java.lang.Integer getValue() {
        return this.intgr;
    }

    @Override
    public void setValue(java.lang.Integer val) {
        this.intgr = val;
    }

    @Override
    public void setValue(java.lang.String val){
        // Surrounding whitespace is trimmed first; non-numeric text throws NumberFormatException,
        // and null text throws before parsing.
        this.intgr = java.lang.Integer.parseInt(val.trim());
    }

}
