/*
 * Handles integer message codes and level events sent from the game side. testFunWithInt forwards
 * most codes to the Game activity's cppMsgSendToJava, turns a few into static flags and maps code
 * ranges to level analytics. sendGameMessage reports level starts, wins and losses under a derived
 * level number, and openUrl opens a link through an ACTION_VIEW intent. Forwarding uses the static
 * sContext, which must already hold a Game instance.
 */
package com.sl6.mahjong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

public class CJni {

    /**
     * Codes compared in testFunWithInt. Those without their own branch, such as 30 or 51 to 61,
     * fall through to the range check and are forwarded unchanged.
     */
    final static int ANDROID_MSG_GOOD = 0;
    final static int ANDROID_MSG_SHARE = 1;
    final static int ANDROID_MSG_SHOW_DIALOG = 2;
    final static int ANDROID_MSG_SHOW_AD = 3;
    final static int ANDROID_MSG_SHOW_RATE = 6;
    final static int ANDROID_MSG_SHOW_MORE = 7;
    final static int ANDROID_MSG_SHOW_VIDEO_AD = 8;
    final static int ANDROID_MSG_SHOW_CHARTBOOST_AD = 9;
    final static int ANDROID_MSG_SHOW_AD_NOADMOB = 11;
    final static int ANDROID_MSG_SHOW_OUR_APP_GAME = 100;

    final static int ANDROID_MSG_SHOW_NATIVE_AD_MID = 20;
    final static int ANDROID_MSG_HIDE_NATIVE_AD_MID = 21;

    final static int ANDROID_MSG_SHOW_NATIVE_AD_LEFT = 22;
    final static int ANDROID_MSG_HIDE_NATIVE_AD_LEFT = 23;

    final static int ANDROID_MSG_SHOW_NATIVE_AD_SMALL = 24;
    final static int ANDROID_MSG_HIDE_NATIVE_AD_SMALL = 25;

    final static int ANDROID_MSG_GOTO_RATE = 30;

    final static int ANDROID_MSG_BUY_ITEM1 = 51;
    final static int ANDROID_MSG_BUY_ITEM2 = 52;
    final static int ANDROID_MSG_BUY_ITEM3 = 53;
    final static int ANDROID_MSG_BUY_ITEM4 = 54;
    final static int ANDROID_MSG_BUY_ITEM5 = 55;
    final static int ANDROID_MSG_BUY_ITEM6 = 56;
    final static int ANDROID_MSG_BUY_ITEM7 = 57;
    final static int ANDROID_MSG_BUY_ITEM8 = 58;
    final static int ANDROID_MSG_BUY_ITEM9 = 59;
    final static int ANDROID_MSG_BUY_ITEM10 = 60;
    final static int ANDROID_MSG_BUY_ITEM11 = 61;

    /**
     * Set to true by testFunWithInt and never cleared in this class.
     */
    public static boolean isShowChartboost = false;
    public static boolean openOurGame = false;

    public static int openGame = 0;

    public static boolean isShowOtherAd = false;

    /**
     * Cast to Game for every forwarded code, so a null or non-Game value throws there; only
     * openUrl checks it for null.
     */
    static Context sContext = null;

    static boolean isVideoReady = false;

    /**
     * Codes 9, 11 and 100 only set flags; every other named code is logged and forwarded.
     */
    public static void testFunWithInt(int num) {

        if (num == ANDROID_MSG_GOOD) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_GOOD");
        } else if (num == ANDROID_MSG_SHARE) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHARE");
        } else if (num == ANDROID_MSG_SHOW_AD) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_AD");
        } else if (num == ANDROID_MSG_SHOW_RATE) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_RATE");
        } else if (num == ANDROID_MSG_SHOW_MORE) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_MORE");
        } else if (num == ANDROID_MSG_SHOW_DIALOG) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_DIALOG");
        } else if (num == ANDROID_MSG_SHOW_VIDEO_AD) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_VIDEO_AD");
        } else if (num == ANDROID_MSG_SHOW_CHARTBOOST_AD) {
            isShowChartboost = true;
        } else if (num == ANDROID_MSG_SHOW_OUR_APP_GAME) {
            openOurGame = true;
        } else if (num == ANDROID_MSG_SHOW_NATIVE_AD_MID) {
            ((Game) sContext).cppMsgSendToJava(num);
            Log.e("fff", "##### ANDROID_MSG_SHOW_NATIVE_AD_MID");
        } else if (num == ANDROID_MSG_HIDE_NATIVE_AD_MID) {
            Log.e("fff", "##### ANDROID_MSG_HIDE_NATIVE_AD_MID");
            ((Game) sContext).cppMsgSendToJava(num);
        } else if (num == ANDROID_MSG_SHOW_NATIVE_AD_LEFT) {
            Log.e("fff", "##### ANDROID_MSG_SHOW_NATIVE_AD_LEFT");
            ((Game) sContext).cppMsgSendToJava(num);
        } else if (num == ANDROID_MSG_HIDE_NATIVE_AD_LEFT) {
            Log.e("fff", "##### ANDROID_MSG_HIDE_NATIVE_AD_LEFT");
            ((Game) sContext).cppMsgSendToJava(num);
        } else if (num == ANDROID_MSG_SHOW_AD_NOADMOB) {
            isShowOtherAd = true;
        } else {
            // 20000..29999 start, 30000..39999 finish, 40000..49999 fail a level
            if ( num >= 20000 && num < 50000 ) {
                // For example, 20015 starts level "15", 30015 finishes "15" and 40015 fails "15";
                // codes of 50000 or more, and negative codes, are forwarded instead.
                if ( num < 30000 )
                    UMGameAgent.startLevel("" + (num - 20000));
                else if( num < 40000 )
                    UMGameAgent.finishLevel("" + (num - 30000));
                else if ( num < 50000 )
                    UMGameAgent.failLevel("" + (num - 40000));
            }  else
                ((Game) sContext).cppMsgSendToJava(num);
        }
    }

    /**
     * Only num 2 and 3 do anything. Level ids below 4 map to levelId * 300 + currentLevel, so
     * levelId 2 and level 15 give "615". Higher ids use currentLevel + 10000, so level 7 gives
     * "10007" and is always reported as finished, whatever isWin is.
     */
    public static void sendGameMessage(int num, int levelId, int currentLevel, int isWin) {
        // 3: level finished, 2: level started
        if (num == 3) {
            if ( levelId < 4 ) {
                // Only isWin 1 counts as a win; any other value is reported as a failure.
                if ( isWin == 1 ) {
                    UMGameAgent.finishLevel("" + (levelId * 300 + currentLevel));
                    Log.e("fff", "finishLevel " + (levelId * 300 + currentLevel));
                } else {
                    UMGameAgent.failLevel("" + (levelId * 300 + currentLevel));
                    Log.e("fff", "failLevel " + (levelId * 300 + currentLevel));
                }
            }
            else {
                UMGameAgent.finishLevel("" + (currentLevel+10000));
                Log.e("fff", "finishLevel " + (currentLevel+10000));
            }
        }
        else if (num == 2) {
            if ( levelId < 4 )
                UMGameAgent.startLevel("" + (levelId * 300 + currentLevel));
            else
                UMGameAgent.startLevel("" + (currentLevel+10000));
        }
    }

    /**
     * Starts the intent only when sContext is set. startActivity throws ActivityNotFoundException
     * if no app handles the URI, and it is not caught here.
     */
    public static void openUrl(String url) {
        Log.e("openUrl", url);
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        if ( sContext != null ) {
            sContext.startActivity(it);
            Log.e("openUrl", url);
        }
    }
}
