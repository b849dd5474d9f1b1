package com.priberio.videoringtone.widget

import com.hw.photomovie.PhotoMovieFactory

/**
 * One transition in the slideshow's transfer menu: icon, label and the movie type it selects.
 */
class TransferItem(val imgRes: Int, val name: String, @JvmField val type: PhotoMovieFactory.PhotoMovieType)
