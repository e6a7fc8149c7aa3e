package com.galrero.mhdxh.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.ui.main_activity.XHTradeLoginActivity;
import java.io.*;
import java.net.Socket;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Runs stubs/StandInServer.java as the README does, in its own process, until stop(). */
public final class StandIn {
    private static Process process;

    private StandIn() { }

    /** Starts the stand-in (args: its data folder, default stubs/) and waits for both ports. */
    public static void start(String... args) throws Exception {
        stop();
        try (Socket s = new Socket("127.0.0.1", 27090)) {
            throw new IllegalStateException("port 27090 is taken: another stand-in is running");
        } catch (IOException free) {
            // the port is free
        }
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java"));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/standin.log")).start();
        for (int port : new int[] {27080, 27090}) {
            for (int i = 0; ; i++) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (i == 200 || !process.isAlive()) throw new IllegalStateException("stand-in did not start", e);
                    Thread.sleep(100);
                }
            }
        }
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** Idles the main looper until done holds (replies come on other threads); fails after 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 200 && !held; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    /** Logs in on the login page as a user would; the reply comes later. */
    public static XHTradeLoginActivity logIn(String account, String password) {
        XHTradeLoginActivity page = Robolectric.buildActivity(XHTradeLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_trade_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_trade_password)).setText(password);
        page.findViewById(R.id.btn_trade_login).performClick();
        return page;
    }
}
