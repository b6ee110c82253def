/*
 * Base class carrying a PListObjectType tag; each subclass here sets the tag in its constructor.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

import java.io.Serializable;

public class PListObject implements Cloneable, Serializable {

    private static final long serialVersionUID = -5258056855425643835L;
    private PListObjectType type;


    public PListObjectType getType() {
        return type;
    }


    public void setType(PListObjectType type) {
        this.type = type;
    }

}
