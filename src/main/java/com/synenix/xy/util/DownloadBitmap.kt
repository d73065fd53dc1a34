/*
 * Downloads an image on an AsyncTask worker thread, decodes it in memory and hands the Bitmap, or
 * null on failure, to cb on the main thread.
 */
package com.synenix.xy.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

class DownloadBitmap(val cb : ((Bitmap?) -> Unit)? = null) : AsyncTask<String, Void, Bitmap>() {

    @Throws(IOException::class)
    private fun copyStream(`is`: InputStream, os: OutputStream) {
        val buffer = ByteArray(1024)
        while (true) {
            val count = `is`.read(buffer)
            if (count == -1)
                return
            os.write(buffer, 0, count)
        }
    }

    fun GetLocalOrNetBitmap(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var inPutStream: InputStream? = null
        try {
            // A null or malformed url throws MalformedURLException, an IOException, so it ends in
            // the catch with a null bitmap.
            inPutStream = URL(url).openStream()
            inPutStream = BufferedInputStream(inPutStream!!, 1024)
            val dataStream = ByteArrayOutputStream()
            val ouputStream = BufferedOutputStream(dataStream, 1024)
            copyStream(inPutStream, ouputStream)
            ouputStream.flush()
            val data = dataStream.toByteArray()

            // decodeByteArray returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inPutStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return bitmap
    }

    /**
     * Only the first argument given to execute is used, so at least one URL must be passed.
     */
    override fun doInBackground(vararg params: String): Bitmap? {
        return GetLocalOrNetBitmap(params[0])
    }

    override fun onPostExecute(result: Bitmap?) {
        cb?.invoke(result)
    }
}
