package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no tone generator
 * here, so play prints the tone the phone would sound.
 */
public class Sound
{
    int freq;
    long duration;

    public Sound(int freq, long duration)
    {
        this.freq = freq;
        this.duration = duration;
    }

    public void play(int loop)
    {
        System.out.println("sound: " + freq + " Hz for " + duration + " ms, " + loop + " times");
    }
}
