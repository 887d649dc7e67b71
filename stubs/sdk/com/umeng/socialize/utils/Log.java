// Stand-in for Umeng share (not the real library): the share SDK's log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
