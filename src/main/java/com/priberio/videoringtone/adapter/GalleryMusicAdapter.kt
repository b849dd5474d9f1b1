/*
 * Lists local audio tracks so the user can mark one row as selected and preview any row except the
 * first, using a single shared MediaPlayer. A row click moves the highlight between two rows and
 * reveals the done label passed in. A play-button click either toggles the current player or
 * releases it and creates a new one for the tapped track. selectedPos, playingPosition and
 * playingHolder are kept in step with mediaPlayer so that a rebind draws the right icon and
 * highlight.
 */
package com.priberio.videoringtone.adapter

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.ModelAudio

class GalleryMusicAdapter(
    private val context: Context,
    private val listMusic: ArrayList<ModelAudio>,
    private val txtDone: TextView
) : RecyclerView.Adapter<GalleryMusicAdapter.MyViewHolder>() {
    /**
     * Public; -1 means no row is selected, so no row gets the highlight color.
     */
    var selectedPos = -1
    private var mediaPlayer: MediaPlayer? = null
    /**
     * -1 when no track is loaded; each bind compares it with its position to pick the playing or
     * non-playing icon.
     */
    private var playingPosition = -1
    /**
     * Holder of the row whose track is loaded, so its icon can be redrawn when playback toggles or
     * moves to another row.
     */
    private var playingHolder: MyViewHolder? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var audioName = itemView.findViewById<TextView>(R.id.audioName)
        var imvPlayMusic = itemView.findViewById<ImageView>(R.id.imvPlayMusic)
        var imageView3 = itemView.findViewById<ImageView>(R.id.imageView3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_local_music, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = listMusic[position]

        // Show the play or pause icon depending on whether this item is the playing one
        if (position == playingPosition) {
            playingHolder = holder
            updatePlayingView()
        } else {
            updateNonPlayingView(holder)
        }

        // Row 0 is drawn as a mute entry with its play button hidden, so it can be selected but
        // not previewed.
        if (position == 0) {
            holder.imvPlayMusic.visibility = View.INVISIBLE
            holder.imageView3.setImageResource(R.drawable.ic_item_mute)
        } else {
            holder.imvPlayMusic.visibility = View.VISIBLE
            holder.imageView3.setImageResource(R.drawable.ic_item_music)
        }

        holder.audioName.text = data.title
        // Color 0 is fully transparent, which clears a highlight left on a recycled view.
        holder.itemView.setBackgroundColor(if (selectedPos == position) ContextCompat.getColor(context, R.color.color_selected_item) else 0)

        holder.itemView.setOnClickListener {
            // Rebinding the previous row clears its highlight and rebinding the new row draws it.
            notifyItemChanged(selectedPos)
            selectedPos = position
            notifyItemChanged(selectedPos)
            txtDone.visibility = View.VISIBLE
        }

        holder.imvPlayMusic.setOnClickListener {
            // Same track: pause or resume the existing player without recreating it.
            if (position == playingPosition) {
                mediaPlayer?.let {
                    if (it.isPlaying) it.pause() else it.start()
                }
            } else {
                // Different track: the old row's icon is reset and its player released before a
                // new one is made; e.g. with row 2 playing, a tap on row 5 shows play on row 2 and
                // starts row 5.
                playingPosition = position
                mediaPlayer?.let {
                    playingHolder?.let { updateNonPlayingView(it) }
                    it.release()
                }
                playingHolder = holder
                startMediaPlayer(data)
            }
            // Runs after start or pause, so isPlaying already reflects the new state.
            updatePlayingView()
        }

    }

    private fun updatePlayingView() {
        // Reads the live player state, so a paused or absent player shows the play icon.
        if (mediaPlayer?.isPlaying == true) {
            playingHolder?.imvPlayMusic?.setImageResource(R.drawable.ic_pause_music)
        } else {
            playingHolder?.imvPlayMusic?.setImageResource(R.drawable.ic_play_music)
        }
    }

    private fun updateNonPlayingView(holder: MyViewHolder) {
        if (holder == playingHolder) {

        }
        holder.imvPlayMusic.setImageResource(R.drawable.ic_play_music)
    }

    /**
     * Stops a playing player, then releases it whether it played or was paused; nothing counts as
     * playing afterwards.
     */
    fun stopPlaying() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
            mediaPlayer = null
        }
        playingPosition = -1
    }

    /**
     * MediaPlayer.create prepares the source synchronously and returns null if it can't be opened,
     * in which case mediaPlayer stays null and nothing plays.
     */
    private fun startMediaPlayer(data: ModelAudio) {
        val parsedUri = Uri.parse(data.filepath)
        mediaPlayer = MediaPlayer.create(context, parsedUri)
        // On natural end the player is released and every row is rebound; with playingPosition
        // back at -1 the finished row shows the play icon.
        mediaPlayer?.setOnCompletionListener {
            releaseMediaPlayer()
            notifyDataSetChanged()
        }
        mediaPlayer?.start()
    }


    /**
     * Needs a non-null player; in the code shown it is called only from the current player's
     * completion listener.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer!!.release()
        mediaPlayer = null
        playingPosition = -1
    }

    override fun getItemCount(): Int {
        return listMusic.size
    }
}
