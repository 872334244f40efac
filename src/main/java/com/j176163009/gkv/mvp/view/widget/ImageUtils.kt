/*
 * Renders Views, scroll content and WebViews into Bitmaps and writes Bitmaps to external storage
 * as PNG or JPEG files, in some cases also registering them with MediaStore and the media scanner.
 * The capture helpers draw onto a Canvas the size of the view or its content, and the save helpers
 * add files under the storage root, a named folder there or DCIM/Camera. viewSaveToImage chains
 * loadBitmapFromView and sharePic and returns the JPEG path that sharePic wrote.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * The first layout uses the given height, but the final bounds come from measurement: the
     * width is exact and the height is whatever the content needs, up to 10000 px. For example,
     * width 1080 with 2400 px of content lays out as 1080 by 2400.
     */
    fun layoutView(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * view保存为图片，返回图片路径
     */
    fun viewSaveToImage(view: View, child: String): String {
        Log.e("ssh", "a")
        var cachebmp: Bitmap? = null
        // The view's current width and height are used, so it must already be laid out with a
        // non-zero size, or createBitmap throws.
        cachebmp = loadBitmapFromView(view)
        try {
            // The PNG at <storage root>/<child>.png is only a side copy; failures here are printed
            // and then sharePic still runs.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val fos: FileOutputStream
                val sdCardDir = Environment.getExternalStorageDirectory()
                val f = File(sdCardDir, "$child.png")
                fos = FileOutputStream(f)
                if (null != cachebmp) {
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)
                }
                fos.flush()
                fos.close()
            } else {
                throw Exception("创建文件失败!")
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        view.destroyDrawingCache()
        // The returned path is the JPEG written by sharePic, not the PNG above; it is "" when no
        // output stream could be opened.
        return sharePic(cachebmp, child)
    }

    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap, picName: String) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory(), "东西小屋")
        // mkdir creates only this one folder under the storage root, and its result is not
        // checked.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // picName is used as given, so the caller supplies the extension.
        val file = File(appDir, picName)
        try {
            val fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // 其次把文件插入到系统图库
        try {
            // This overload reads the file just written at that path and inserts it into
            // MediaStore.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, picName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 最后通知图库更新
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    fun saveBmp2Gallery(context: Context, bmp: Bitmap, picName: String) {
        var fileName: String? = null
        var file: File? = null
        var fos: FileOutputStream? = null
        // Targets DCIM/Camera under the storage root; that folder is not created here, so if it is
        // absent, opening the stream throws and the error is caught below.
        val galleryPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        // 声明文件对象
        try {
            file = File(galleryPath, "$picName.jpg")
            // 打开文件输出流
            fileName = file.toString()
            // JPEG quality is 90 here, against 100 in the other save methods.
            fos = FileOutputStream(fileName)
            // 将位图压缩到指定路径下
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        } catch (e: Exception) {
            e.stackTrace
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // 把文件插入到系统图库

        MediaStore.Images.Media.insertImage(context.contentResolver, bmp, fileName, null)

        // 保存图片后发送广播通知更新数据库
        val uri = Uri.fromFile(file)
        // This overload of insertImage takes the in-memory Bitmap rather than the file, and the
        // title is the full file path.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context.sendBroadcast(intent)
        // The toast is shown whenever the method gets this far, without checking whether the steps
        // above succeeded.
        AppUtil.showToast("图片保存成功")
    }

    /*全屏截图*/
    fun getBitmapByView(scrollView: NestedScrollView): Bitmap {

        scrollView.run {
            // h is the total height of all direct children, which is the full scrollable content
            // rather than the visible window.
            var h = 0
            var bitmap: Bitmap
            // 获取scrollView实际高度
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                h += childAt.height
            }
            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565)
            bitmap ?: throw NullPointerException()
            val canvas = Canvas(bitmap)
            // Drawing the whole scroll view onto the tall canvas captures content that is off
            // screen as well.
            draw(canvas)
            return bitmap
        }
    }

    /**
     * view转换为bitmap
     * @param v
     * @return
     */
    fun loadBitmapFromView(v: View): Bitmap {
        var width_ = v.width
        var height_ = v.height
        // A zero width or height makes createBitmap throw IllegalArgumentException.
        val bmp = Bitmap.createBitmap(width_, height_, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // The view is laid out again at its own size with its origin at 0, 0 so that it draws from
        // the canvas's top-left corner.
        v.layout(0, 0, width_, height_)
        v.draw(c)
        return bmp
    }

    /**
     * Unlike loadBitmapFromView, this uses the measured size and returns null if either side is 0
     * or less, instead of letting createBitmap throw.
     */
    fun loadBitmapFromView1(view: View, mContext: AppCompatActivity): Bitmap? {
        var mBitmap: Bitmap? = null
        val width = view.measuredWidth
        val height = view.measuredHeight
        if (width <= 0 || height <= 0) {
            return mBitmap
        }
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mBitmap)
        view.layout(0, 0, width, height) // 显示控件大小
        view.draw(canvas) // 相当于在画布上重绘一次
        return mBitmap
    }

    /**
     * 分享图片
     * @param cachebmp
     * @return
     */
    private fun sharePic(cachebmp: Bitmap?, child: String): String {
        // The JPEG sits at the storage root next to the PNG from viewSaveToImage, differing only
        // by extension.
        val file = File(Environment.getExternalStorageDirectory(), "$child.jpg")
        if (file.exists()) {
            // Any earlier file with this name is deleted and then created again, so each call
            // replaces the old image.
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // With a null bitmap or no open stream, "" is returned and the empty file created above remains.
        if (null == cachebmp || null == fos) return ""
        // Quality 100 is the highest JPEG setting; the Boolean result of compress is not checked.
        cachebmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        try {
            fos!!.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.path
    }

    /**
     * WebView截图
     */
    fun shotWebView(webView: WebView): Bitmap {
        // 通过计算可以得到Bitmap的大小
        val scale = webView.scale
        val width = webView.width
        val contentHeight = webView.contentHeight
        // contentHeight is in CSS pixels, so it is scaled to screen pixels and then truncated; for
        // example, 2000 × 2.625 gives 5250.
        val height = (contentHeight * scale).toInt()

        // 得到Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        webView.draw(canvas)
        // Only the view's width is used, so the capture covers the full page height but only the
        // visible width.
        return bitmap
    }
}
