/*
 * Callbacks through which MyDownloadManager reports start, percentage progress, completion and
 * failure.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.download

interface MyDownloadListener {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onFinishDownload()
    fun onFail(errorInfo: String)
}
