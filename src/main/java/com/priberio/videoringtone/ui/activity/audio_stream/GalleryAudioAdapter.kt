/*
 * Shows a paged list of audio streams as rows that can be selected and previewed, with one
 * MediaPlayer shared by the whole adapter. Tapping a row selects it, repaints the old and new
 * selection and shows txtDone; getCurrentItem then reads that row's item. A row's play button
 * either starts a streamed preview, releasing the earlier player, or toggles pause on the row
 * already playing. playingPosition and playingHolder track which row shows the player state, and
 * stopPlaying clears both player and row from outside.
 */
package com.priberio.videoringtone.ui.activity.audio_stream

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.App
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.audio_response.AudioStream

class GalleryAudioAdapter(private val txtDone: TextView) :
    PagedListAdapter<AudioStream, GalleryAudioAdapter.ViewHolder>(DataDiffUtil) {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only by the prepared listener, so a tap during preparation does not call start.
     */
    private var mediaPlayerPrepared = false
    /**
     * This is the adapter position whose preview is loading or playing, or -1 when none is.
     */
    private var playingPosition: Int = -1
    /**
     * This is the holder last bound or tapped at playingPosition, and its view can be recycled for
     * another row.
     */
    private var playingHolder: GalleryAudioAdapter.ViewHolder? = null
    /**
     * It stays NO_POSITION until the first row tap.
     */
    var selectedPos = RecyclerView.NO_POSITION

    fun getCurrentItem(): AudioStream? {
        // With placeholders enabled, this can be null while the selected row's page is not loaded.
        return getItem(selectedPos)
    }

    object DataDiffUtil : DiffUtil.ItemCallback<AudioStream>() {
        override fun areItemsTheSame(oldItem: AudioStream, newItem: AudioStream): Boolean {
            // Rows match by id and count as unchanged when AudioStream's equals says so.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AudioStream, newItem: AudioStream): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var audioName = itemView.findViewById<TextView>(R.id.audioName)
        var imageView3 = itemView.findViewById<ImageView>(R.id.imageView3)
        var imvPlayMusic = itemView.findViewById<ImageView>(R.id.imvPlayMusic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAudioAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_local_music, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryAudioAdapter.ViewHolder, position: Int) {
        val item = getItem(position)

        // Only the row at playingPosition takes the player-dependent icon and becomes
        // playingHolder; every other row shows play.
        if (position == playingPosition) {
            playingHolder = holder
            updatePlayingView()
        } else {
            updateNonPlayingView(holder)
        }

        // Position 0 is the empty entry the data source puts first, shown as mute with no play
        // button.
        if (position == 0) {
            holder.imvPlayMusic.visibility = View.INVISIBLE
            holder.imageView3.setImageResource(R.drawable.ic_item_mute)
        } else {
            holder.imvPlayMusic.visibility = View.VISIBLE
            holder.imageView3.setImageResource(R.drawable.ic_item_music)
        }

        holder.audioName.text = item?.title
        // A color of 0 is fully transparent, so a recycled row loses an old highlight.
        holder.itemView.setBackgroundColor(
            if (selectedPos == position) ContextCompat.getColor(
                App.appContext,
                R.color.color_selected_item
            ) else 0
        )
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The old selection is refreshed before selectedPos changes and the new one after,
                // so both rows repaint; position is the one captured at bind time.
                notifyItemChanged(selectedPos)
                selectedPos = position
                notifyItemChanged(selectedPos)
                txtDone.visibility = View.VISIBLE
            }

        })

        holder.imvPlayMusic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tapping the row already playing toggles pause and resume on the same player
                // instead of recreating it; while it still prepares, the tap does nothing.
                if (position == playingPosition) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                    } else if (mediaPlayerPrepared) {
                        mediaPlayer!!.start()
                    }
                } else {
                    // On switching rows, the old row's button goes back to play and its player is
                    // released before a new one is built for this item.
                    playingPosition = position
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder!!)
                        }
                        mediaPlayer!!.release()
                    }
                    playingHolder = holder
                    startMediaPlayer(item!!)
                }
                // Right after a switch the new player is not playing yet, so this shows play until
                // the prepared listener calls it again.
                updatePlayingView()
            }
        })
    }

    private fun updatePlayingView() {
        // The icon follows the player: pause while it plays, play otherwise, on playingHolder
        // only.
        if (mediaPlayer!!.isPlaying) {
            playingHolder?.imvPlayMusic?.setImageResource(R.drawable.ic_pause_music)
        } else {
            playingHolder?.imvPlayMusic?.setImageResource(R.drawable.ic_play_music)
        }
    }

    private fun updateNonPlayingView(holder: ViewHolder) {
        if (holder == playingHolder) {
        }
        // Whatever the holder, its button is reset to the play icon.
        holder.imvPlayMusic.setImageResource(R.drawable.ic_play_music)
    }


    fun stopPlaying() {
        if (mediaPlayer != null) {
            // Stops a playing player, then releases it whether it played or was paused.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            // Clearing the field lets the next play tap build a new player.
            mediaPlayer = null
        }
        // Setting -1 means no row matches, so the next tap on any row starts a fresh preview.
        playingPosition = -1
    }

    private fun startMediaPlayer(item: AudioStream) {
        mediaPlayer = MediaPlayer()
        mediaPlayerPrepared = false
        // The item's preview URL is streamed as media audio through STREAM_MUSIC.
        mediaPlayer!!.setDataSource(item.meta.previewUrl)
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            // On completion, playingPosition becomes -1, so rebinding all rows resets every button
            // to play.
            releaseMediaPlayer()
            notifyDataSetChanged()
        })
        // The preview URL is prepared in the background; playback starts once it is ready, and a
        // network error ends in the completion listener above.
        mediaPlayer!!.setOnPreparedListener {
            mediaPlayerPrepared = true
            it.start()
            updatePlayingView()
        }
        mediaPlayer!!.prepareAsync()
    }

    private fun releaseMediaPlayer() {
        // The player is released without stop or reset, since playback has already ended here.
        mediaPlayer!!.release()
        mediaPlayer = null
        playingPosition = -1
    }

}
