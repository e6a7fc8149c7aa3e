/*
 * Holds whether the trade login has succeeded; it starts false.
 */
package com.galrero.mhdxh.app;

public class TradeSession {
    public boolean loggedIn;
}
