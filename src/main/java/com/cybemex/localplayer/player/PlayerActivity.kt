package com.cybemex.localplayer.player

const val PROGRESS_INTERVAL = 1000L
const val SEEK_BAR_2_EXOPLAYER = 1000
