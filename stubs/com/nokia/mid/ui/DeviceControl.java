package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. There is no vibration
 * motor here, so it prints what the phone would do.
 */
public class DeviceControl
{
    public static void startVibra(int freq, long duration)
    {
        System.out.println("vibra: level " + freq + " for " + duration + " ms");
    }
}
