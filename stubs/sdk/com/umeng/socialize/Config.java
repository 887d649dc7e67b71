// Stand-in for Umeng share (not the real library): the share SDK's debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
