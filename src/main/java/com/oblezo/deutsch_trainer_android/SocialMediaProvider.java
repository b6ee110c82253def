/*
 * Names two social networks, Facebook and Twitter, as constants.
 */
package com.oblezo.deutsch_trainer_android;

public enum SocialMediaProvider {
    Facebook, Twitter
}
