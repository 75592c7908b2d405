/*
 * Wraps one private SharedPreferences file, USER_PREFS, with typed getters and setters, and groups
 * the key names into global and local sets. Every setter writes through the single editor made in
 * the constructor and calls commit at once, so each setter call is a synchronous write. Getters
 * read straight from preferences and return a fixed default when the key has never been written.
 */
package com.garsatix.relaxsound.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

//   global
    private String installTime = "InstallTime";
    /**
     * These fields are the key names inside the preferences file, not the stored values. Renaming
     * one makes values saved under the old name unreachable.
     */
    private String apiCallToday="KAPICallToday";
    private String keywordData="KeywordDefaultData";
    private String playStoreText="KAndroidPlayStore";
    private String playStoreHomepage="KPlayStoreHomepage";
    private String interstitialAppAd="KAdsInterstialApp";
    private String bottomBannerAd="KAdsBottomBanner";

    private String interstitialIntervalSec="KAdsInterstitialShowIntervalInSecond";
    private String currentVersion="KAndroidCurrentVersion";
    private String skipVersion="KAndroidSkipVersion";
    private String hardUpdate="KAndroidHardUpdate";
    private String blockAdsTime="KBlockAdsTime";
    private String googleNativeAd="KAdsGoogleNative";
    private String minAdBlockSec="KMinimumAdBlockInSeconds";
    private String minNativeShowSec="KMinimumNativeShowInSec";
    private String minInterstitialShowSec="KMinimumInterstitialShowInSec";
    private String adsDate="Ads_Date";
    private String adsDisabled="ads_disable";


    //    local
    private String sku = "Sku";
    private String shuffle="isShuffle";
    private String repeat="isRepeat";
    private String alarmOn="isAlarmOn";
    private String dateFormat="dateformate";
    private String dataAdded="isDataAdded";
    private String timer="timer";

    /**
     * Both fields are public, and one editor is shared by all setters. When a setter commits, it
     * also writes any change a caller put into this editor and did not commit.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public Preferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every Preferences instance made
        // from the same context opens the same USER_PREFS store.
        this.preferences = context.getSharedPreferences("USER_PREFS",
                Context.MODE_PRIVATE);
        this.editor=this.preferences.edit();
    }

    public void setTimer(int time) {
        editor.putInt(timer, time).commit();
    }

    public void setInstallTime(String dateTime) {
        editor.putString(installTime, dateTime).commit();
    }

    public void setAlarmOn(boolean isOn) {
        editor.putBoolean(alarmOn, isOn).commit();
    }

    public boolean isAlarmOn() {
        return preferences.getBoolean(alarmOn,false);
    }
    public String getSku()
    {
        // No setter for this key appears here, so this method returns the built-in value unless
        // something else writes the key.
        return preferences.getString(sku,"android_sleepSound_1");
    }

    public void setMinInterstitialShowSec(int min) {
        editor.putInt(minInterstitialShowSec, min).commit();
    }

    public void setApiCallToday(String date) {
        editor.putString(apiCallToday, date).commit();
    }

    public void setDataAdded(boolean result) {
        editor.putBoolean(dataAdded, result).commit();
    }
    /**
     * The value comes from getBoolean and is boxed, so it is never null. It is false until
     * setDataAdded(true) is called.
     */
    public Boolean isDataAdded() {
        return preferences.getBoolean(dataAdded,false);
    }

    public void setMinNativeShowSec(int min) {
        editor.putInt(minNativeShowSec, min).commit();
    }

    public void setPlayStoreHomepage(String homePage) {
        editor.putString(playStoreHomepage, homePage).commit();
    }

    public String getInstallTime() {
        return preferences.getString(installTime,"");
    }

    public void setMinAdBlockSec(int min) {
        editor.putInt(minAdBlockSec, min).commit();
    }

    public void setKeywordData(String keywordData) {
        editor.putString(this.keywordData, keywordData).commit();
    }

    public int getTimer() {
        // Returns 30 when no timer has been stored.
        return preferences.getInt(timer,30);
    }

    public void setHardUpdate(int version) {
        editor.putInt(hardUpdate, version).commit();
    }

    public void setBottomBannerAd(String id) {
        editor.putString(bottomBannerAd, id).commit();
    }

    public int getMinInterstitialShowSec() {
        // The default is 24*60*60 = 86400 seconds, one day, when no value has been stored.
        return preferences.getInt(minInterstitialShowSec,24*60*60);
    }

    public void setCurrentVersion(int version) {
        editor.putInt(currentVersion, version).commit();
    }

    public void setPlayStoreText(String text) {
        editor.putString(playStoreText, text).commit();
    }

    public int getMinNativeShowSec() {
        // The default is 60*60*24*4 = 345600 seconds, four days.
        return preferences.getInt(minNativeShowSec,60*60*24*4);
    }

    public void setSkipVersion(int version) {
        editor.putInt(skipVersion, version).commit();
    }

    public void setInterstitialAppAd(String id) {
        editor.putString(interstitialAppAd, id).commit();
    }

    public int getMinAdBlockSec() {
        // The default is 24*60*60*20 = 1728000 seconds, twenty days, which fits well within an
        // int.
        return preferences.getInt(minAdBlockSec,24*60*60*20);
    }

    public void setInterstitialIntervalSec(int sec) {
        editor.putInt(interstitialIntervalSec, sec).commit();
    }
    public void setGoogleNativeAd(String id) {
        editor.putString(googleNativeAd, id).commit();
    }

    public int getHardUpdate() {
        return preferences.getInt(hardUpdate,0);
    }

    public void setBlockAdsTime(int sec) {
        editor.putInt(blockAdsTime, sec).commit();
    }

    public void setAdsDate(String date) {
        editor.putString(adsDate, date).commit();
    }

    public int getCurrentVersion() {
        // Returns 1 until setCurrentVersion stores a value. getHardUpdate and getSkipVersion
        // default to 0 instead.
        return preferences.getInt(currentVersion,1);
    }

    public void setAdsDisabled(int days) {
        editor.putInt(adsDisabled, days).commit();
    }

    public int getSkipVersion() {
        return preferences.getInt(skipVersion,0);
    }

    public String getApiCallToday() {
        return preferences.getString(apiCallToday,"");
    }

    public String getPlayStoreHomepage() {
        return preferences.getString(playStoreHomepage,"https://play.google.com/store/apps/developer?id=Sample+Developer");
    }

    public String getKeywordData() {
        // Returns this built-in JSON when nothing has been stored. Its data array pairs keyword
        // names, several of them the same as the key fields above, with string values. For
        // example, KBlockAdsTime carries "7200", the same as the default in getBlockAdsTime.
        return preferences.getString(keywordData,"{\"status\":true,\"message\":\"Successfully Data Received.\",\"data\":[{\"keyword\":\"KMinimumNativeShowInSec\",\"value\":\"345600\",\"description\":\"\"},{\"keyword\":\"KAdsInterstitialShowIntervalInSecond\",\"value\":\"30\",\"description\":\"\"},{\"keyword\":\"KBlockAdsTime\",\"value\":\"7200\",\"description\":\"\"},{\"keyword\":\"KAdsInterstialApp\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KAndroidPlayStore\",\"value\":\"Hey! Try this awesome App Sleep Sound at https://play.google.com/store/apps/details?id=com.garsatix.relaxsound. This is the best app has been shared with you for free.\",\"description\":\"\"},{\"keyword\":\"KAdsGoogleNative\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KMinimumAdBlockInSeconds\",\"value\":\"1728000\",\"description\":\"\"},{\"keyword\":\"KAndroidHardUpdate\",\"value\":\"0\",\"description\":\"\"},{\"keyword\":\"KMinimumInterstitialShowInSec\",\"value\":\"345600\",\"description\":\"\"},{\"keyword\":\"KAndroidCurrentVersion\",\"value\":\"1\",\"description\":\"\"},{\"keyword\":\"KAdsBottomBanner\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KRateCompulsoryTimeSec\",\"value\":\"86400\",\"description\":\"\"},{\"keyword\":\"KPlayStoreHomepage\",\"value\":\"https://play.google.com/store/apps/developer?id=Sample+Developer\",\"description\":\"\"}]}");
    }

    public int getInterstitialIntervalSec() {
        return preferences.getInt(interstitialIntervalSec,60);
    }

    public String getBottomBannerAd() {
        return preferences.getString(bottomBannerAd,"");
    }

    public String getPlayStoreText() {
        return preferences.getString(playStoreText,"Hey! Try this awesome App Sleep Sound at https://play.google.com/store/apps/details?id=com.garsatix.relaxsound. This is the best app has been shared with you for free.");
    }

    public String getInterstitialAppAd() {
        return preferences.getString(interstitialAppAd,"");
    }

    public int getBlockAdsTime() {
        // The default is 60*60*2 = 7200 seconds, two hours.
        return preferences.getInt(blockAdsTime,60*60*2);
    }

    public String getGoogleNativeAd() {
        return preferences.getString(googleNativeAd,"");
    }

    public int getAdsDisabled() {
        // Returns 0 until setAdsDisabled stores a count, which is kept under the key ads_disable.
        return preferences.getInt(adsDisabled,0);
    }

    public String getAdsDate() {
        return preferences.getString(adsDate,"");
    }
}
