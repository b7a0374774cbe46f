/*
 * Holds one process-wide static boolean, false until other code sets it.
 */
package com.velvalia.main;

public class FlagHolder {

    public static boolean enabled = false;
}
