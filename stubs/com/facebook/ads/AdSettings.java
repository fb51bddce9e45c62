package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). */
public class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
