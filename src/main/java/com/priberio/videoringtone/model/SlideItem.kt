/*
 * Pairs a fixed background Int with an image Int; since image is var, changing it also changes
 * equals and hashCode.
 */
package com.priberio.videoringtone.model

data class SlideItem(val bgImage: Int, var image: Int)
