// Stand-in for the video-editor SDK: the silence played where a composition part has no audio.
package ly.img.android.pesdk.backend.decoder.sound

import ly.img.android.pesdk.utils.PCMAudioData

val silentAudio: PCMAudioData = object : PCMAudioData {
  override fun seek(timeInNanoseconds: Long) {}

  override fun readData(buffer: ShortArray, timeInNanoseconds: Long, sampleRate: Int, channelCount: Int): Long {
    buffer.fill(0)
    return timeInNanoseconds + PCMAudioData.bufferTimeInNanoseconds(buffer.size * 2, sampleRate, channelCount)
  }
}
