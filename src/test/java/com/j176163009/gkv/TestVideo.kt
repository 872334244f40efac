/*
 * Registers videos with the Robolectric media store and serves their content through
 * DeviceExtractor, a shadow of MediaExtractor. put inserts a MediaStore row with the duration and
 * size, writes a few bytes, and resolves the file path. It then records the path and duration in
 * DeviceExtractor.videos. The shadow derives its sample count from that map when the app sets the
 * path as its data source, so a video is readable only after put.
 */
package com.j176163009.gkv

import android.content.ContentValues
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.nio.ByteBuffer

/** Videos on the test device: files in Movies that its media store and extractor know. */
object TestVideo {

    /**
     * A video of durationMs and the given size saved into Movies through the device's media store;
     * its samples are those of [DeviceExtractor].
     */
    fun put(name: String, durationMs: Long, width: Int, height: Int): File {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            put(MediaStore.Video.Media.DURATION, durationMs)
            put(MediaStore.Video.Media.WIDTH, width)
            put(MediaStore.Video.Media.HEIGHT, height)
        })!!
        // The 64 bytes only give the entry a file; readers get their samples from DeviceExtractor,
        // not from this content.
        resolver.openOutputStream(uri)!!.use { it.write(ByteArray(64)) }
        // The DATA column gives the file path, which becomes the key of the videos map.
        val file = resolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)!!
                .use { it.moveToFirst(); File(it.getString(0)) }
        DeviceExtractor.videos[file.path] = durationMs
        return file
    }
}

/**
 * The device's extractor for the videos of [TestVideo]: one video track, a sample every 500 ms, a
 * key frame every 2 s; sample i is [SAMPLE_SIZE] bytes of the value i.
 */
@Implements(MediaExtractor::class)
class DeviceExtractor {

    /**
     * count is the number of samples in the opened video; index is the current sample, starting at
     * 0.
     */
    private var count = 0
    private var index = 0

    @Implementation
    fun setDataSource(path: String) {
        // One sample per 500 ms, rounded down: a 2300 ms video gives 4 samples, at 0, 0.5, 1.0 and
        // 1.5 s. A path put never registered fails like an unreadable file.
        count = (videos[path] ?: throw java.io.IOException("cannot read $path")).toInt() / 500
    }

    @Implementation
    fun getTrackCount(): Int = 1

    @Implementation
    fun getTrackFormat(track: Int): MediaFormat = MediaFormat.createVideoFormat("video/avc", 720, 1280)

    @Implementation
    fun selectTrack(track: Int) {
    }

    @Implementation
    fun seekTo(timeUs: Long, mode: Int) {
        // Lands on the key frame at or before the time, ignoring mode. For example, 1.7 s is
        // sample 3, rounded down to 0, and 2.2 s is sample 4. A time past the end leaves index at
        // or beyond count.
        index = (timeUs / 500_000).toInt() / 4 * 4
    }

    @Implementation
    fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
        // -1 signals the end of the stream, as MediaExtractor does.
        if (index >= count) return -1
        buffer.position(offset)
        // Every byte of sample i is i truncated to a byte, so a reader can tell which sample it
        // got; above 127 the values wrap.
        buffer.put(ByteArray(SAMPLE_SIZE) { index.toByte() })
        return SAMPLE_SIZE
    }

    @Implementation
    fun getSampleTime(): Long = if (index < count) index * 500_000L else -1

    /**
     * Every fourth sample, so every 2 s, is a sync frame, matching the rounding in seekTo.
     */
    @Implementation
    fun getSampleFlags(): Int = if (index % 4 == 0) MediaExtractor.SAMPLE_FLAG_SYNC else 0

    @Implementation
    fun getSampleTrackIndex(): Int = if (index < count) 0 else -1

    /**
     * Returns false on stepping past the last sample; later calls keep reporting the end of the
     * stream.
     */
    @Implementation
    fun advance(): Boolean = ++index < count

    companion object {
        const val SAMPLE_SIZE = 100
        val videos = HashMap<String, Long>()
    }
}
