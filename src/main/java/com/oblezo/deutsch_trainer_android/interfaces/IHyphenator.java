/*
 * Contract for turning one string into a list of strings by hyphenation.
 */
package com.oblezo.deutsch_trainer_android.interfaces;

import java.util.List;

public interface IHyphenator {
	List<String> hyphenate(String stringToHyphenate);
}
