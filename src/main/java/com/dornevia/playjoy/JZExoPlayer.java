package com.dornevia.playjoy;

import cn.jzvd.JZMediaSystem;

/**
 * The player's media interface. ExoPlayer is not served here, so this plays through
 * jiaozivideoplayer's JZMediaSystem, which is the framework MediaPlayer.
 */
public class JZExoPlayer extends JZMediaSystem {
}
