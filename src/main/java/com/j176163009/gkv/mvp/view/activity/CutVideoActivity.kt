/*
 * initView reads the chosen file and its duration from the intent. It sets up a two-thumb range
 * slider in milliseconds; dragging a thumb seeks playback and updates the kept-length label. Next
 * runs cutVideo on an io thread through RxJava, converting the range to microseconds. On success
 * it opens PublishVideoActivity with the new file and closes this screen. On failure it re-enables
 * Next and shows a toast. mDisposables is disposed in onDestroy, so a cut still running then has
 * its result dropped.
 */
package com.j176163009.gkv.mvp.view.activity

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Bundle

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.EmptyPageContact
import com.j176163009.gkv.mvp.presenter.EmptyPagePresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.VideoUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_cut_video.*

import org.jetbrains.anko.startActivity

import java.io.File
import java.nio.ByteBuffer

/**
 * Plays the video chosen in ChooseVideoActivity and lets the user keep a part of it (the range, in
 * milliseconds). Next cuts that part into the "small_video" folder, which MainActivity empties once
 * the upload is done, and hands it on to PublishVideoActivity.
 */
class CutVideoActivity : BaseActivity<EmptyPagePresenter>(), EmptyPageContact.View {

    private var selectPath = ""
    /**
     * Width and height are only passed on to PublishVideoActivity as received; nothing here reads
     * them.
     */
    private var videoWith = ""
    private var videoHeight = ""
    private val mDisposables = CompositeDisposable()

    override fun initPresenter(): EmptyPagePresenter {
        return EmptyPagePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cut_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        changeActionBarColor()
        selectPath = intent.getStringExtra("selectPath") ?: ""
        videoWith = intent.getStringExtra("videoWith") ?: ""
        videoHeight = intent.getStringExtra("videoHeight") ?: ""
        // A missing or non-numeric duration reads as 0 ms. The next line raises the slider's end
        // to at least 1, so the range from 0 still has a span: "abc" gives valueTo 1f.
        val duration = (intent.getStringExtra("duration") ?: "").toLongOrNull() ?: 0L
        cut_range.valueTo = maxOf(duration, 1L).toFloat()
        // Both thumbs start at the ends, so the whole video is kept until the user moves them.
        cut_range.values = listOf(0f, cut_range.valueTo)
        // Only user drags seek the video, and always to the start thumb, whichever thumb moved;
        // every change refreshes the label.
        cut_range.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) video_view.seekTo(slider.values[0].toInt())
            showKept()
        }
        showKept()
        video_view.setVideoPath(selectPath)
        video_view.setOnPreparedListener { it.isLooping = true }
        cut_next.setOnClickListener { cut() }
    }

    private fun showKept() {
        cut_duration.text = getString(R.string.cut_kept, VideoUtil.convertSecondsToTime(keptMs() / 1000))
    }

    /**
     * Truncates the span to whole ms: thumbs at 0f and 12345.6f give 12345, which showKept divides
     * to 12 seconds.
     */
    private fun keptMs(): Long = (cut_range.values[1] - cut_range.values[0]).toLong()

    private fun cut() {
        val startMs = cut_range.values[0].toLong()
        val endMs = cut_range.values[1].toLong()
        // Each cut gets a new file named after the current time in ms, inside the small_video
        // folder from VideoUtil.
        val outputPath = VideoUtil.getTrimmedVideoDir(this, "small_video") + File.separator +
                System.currentTimeMillis() + ".mp4"
        // Turned off so a second tap cannot start a parallel cut. Only the error branch turns it
        // back on, since success closes the screen.
        cut_next.isEnabled = false
        // The slider works in ms and cutVideo in µs, so a range of 2000..5000 ms becomes
        // 2_000_000..5_000_000.
        mDisposables.add(Observable.fromCallable { cutVideo(selectPath, outputPath, startMs * 1000, endMs * 1000) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startActivity<PublishVideoActivity>("videoWith" to videoWith,
                            "videoHeight" to videoHeight,
                            "duration" to (endMs - startMs).toString(),
                            "outputPath" to it)
                    finish()
                }, {
                    it.printStackTrace()
                    cut_next.isEnabled = true
                    AppUtil.showToast(R.string.cut_failed)
                }))
    }

    /**
     * Copies the audio and video samples of src from the key frame at or before startUs up to endUs
     * into an MP4 at dst, their times moved to begin at 0, keeping the video's rotation.
     */
    private fun cutVideo(src: String, dst: String, startUs: Long, endUs: Long): String {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(src)
            muxer = MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Maps each extractor track index to its muxer track index. Only audio and video
            // tracks are selected and added, so every sample read later has an entry.
            val tracks = HashMap<Int, Int>()
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of any kept track, so
            // one buffer fits every sample.
            var bufferSize = 1024 * 1024
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                extractor.selectTrack(i)
                tracks[i] = muxer.addTrack(format)
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
                // The rotation hint applies to the whole file; if several kept tracks carry one,
                // the last one wins.
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION))
                }
            }
            // Fails before start when there is nothing to copy; the exception reaches the
            // subscriber's error branch.
            if (tracks.isEmpty()) throw IllegalArgumentException("no audio or video in $src")
            // MediaMuxer accepts tracks only before start, so every addTrack call above must come
            // first.
            muxer.start()
            // For example, with startUs 2_000_000 and key frames at 0 and 1_800_000, reading
            // begins at 1_800_000.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            // This is the time of the first copied sample. Every output time is shifted by it, so
            // that sample lands at 0.
            var firstUs = -1L
            while (true) {
                buffer.clear()
                // A negative size means every selected track is exhausted.
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val timeUs = extractor.sampleTime
                // The first sample past endUs ends the copy for all tracks, not just its own.
                if (timeUs > endUs) break
                if (firstUs < 0) firstUs = timeUs
                // Drops samples earlier than the first one, which would get negative times. An
                // audio sample at 1_790_000 read after video at 1_800_000 is skipped.
                if (timeUs >= firstUs) {
                    // Carries the extractor's sync flag over, so the muxer marks key frames.
                    val key = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
                    // Offset 0 matches readSampleData, which wrote the sample at the start of the
                    // buffer.
                    info.set(0, size, timeUs - firstUs, if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                    muxer.writeSampleData(tracks[extractor.sampleTrackIndex]!!, buffer, info)
                }
                if (!extractor.advance()) break
            }
            // stop is reached only when copying succeeds; on an exception the finally block still
            // releases both objects.
            muxer.stop()
        } finally {
            muxer?.release()
            extractor.release()
        }
        return dst
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    override fun onResume() {
        super.onResume()
        // Playback follows visibility: it starts on resume and pauses on pause, and looping comes
        // from the prepared listener.
        video_view.start()
    }

    override fun onPause() {
        super.onPause()
        video_view.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops delivery of a pending cut, so neither callback touches a destroyed
        // screen.
        mDisposables.dispose()
    }
}
