package com.oblezo.deutsch_trainer_android.model.Plist;

import java.util.HashMap;
import java.util.Map;

/**
 * A plist dict: nodes by key. The getters cast to the type the caller expects, and give null for
 * an absent key.
 */
public class Dict extends PListObject {
    private static final long serialVersionUID = 4186215393493613364L;
    protected Map<java.lang.String, PListObject> configMap = new HashMap<>();

    public Dict() {
        super();
        setType(PListObjectType.DICT);
    }

    public void putConfig(java.lang.String key, PListObject value) {
        configMap.put(key, value);
    }

    public String getConfiguration(java.lang.String key) {
        return (String) configMap.get(key);
    }

    public Array getConfigurationArray(java.lang.String key) {
        return (Array) configMap.get(key);
    }
}
