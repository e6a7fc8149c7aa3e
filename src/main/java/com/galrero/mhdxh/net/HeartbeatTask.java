/*
 * Timer task whose every run sends a net-check request over the app's main connection, not
 * necessarily over the connection it holds.
 */
package com.galrero.mhdxh.net;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {

    final NetConnect netConnect;

    HeartbeatTask(NetConnect netconnect) {
        super();
        netConnect = netconnect;
    }

    @Override
    public final void run() {
        netConnect.app.mainConnect.sendNetCheck();
    }
}
