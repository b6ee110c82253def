/*
 * Empty model class: it declares no fields or methods and holds no state.
 */
package com.oblezo.deutsch_trainer_android.model;

public class BLAchievment {
}
