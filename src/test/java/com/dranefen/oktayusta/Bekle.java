package com.dranefen.oktayusta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sunucu.TarifSunucu;

/** Starts the stand-in server once and waits for the app's background work. */
final class Bekle {

    static {
        try {
            TarifSunucu.baslat();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void sunucu() {
    }

    /** Runs the main looper until the condition holds, for 15 seconds at most. */
    static void kadar(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (kosul.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("the awaited state did not come");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
