package com.belretra.viettelottcommons.playback;

/** Stand-in for the maker's commons library: playback settings. */
public class Config {
    /** Milliseconds before the end of a catch-up stream at which progress ticks stop. */
    public static final int CATCHUP_WORKAROUNDTIME = 3000;
}
