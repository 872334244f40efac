/*
 * Plays a bundled asset once, using a new MediaPlayer for each call and preparing it synchronously
 * on the calling thread.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.media.MediaPlayer

object MediaPlayerUtil {

    /**
     * Plays the named file from assets; the player is released when it completes.
     */
    fun playAssetsAudio(name: String, context: Context?) {
        // A null context throws here through !!.
        val fd = context!!.assets.openFd(name)
        val player = MediaPlayer()
        player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        fd.close()
        player.setOnCompletionListener { it.release() }
        player.prepare()
        player.start()
    }
}
