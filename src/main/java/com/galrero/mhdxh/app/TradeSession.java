package com.galrero.mhdxh.app;

/**
 * State of the trade login: loggedIn is set when the server accepted the account.
 */
public class TradeSession {
    public boolean loggedIn;
}
