/*
 * Typed plist value that can be set directly or parsed from its text form.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

public interface IPListSimpleObject<E> {

    public E getValue();

    public void setValue(E val);

    public void setValue(java.lang.String val);
}
