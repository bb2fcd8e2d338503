// Stand-in for Firebase Storage, which is not served. The bucket is a folder on this machine: the
// system property storage.bucket, stubs/storage by default.
package com.google.firebase.storage

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor(private val bucket: File) {

    fun getReference(path: String) = StorageReference(File(bucket, path))

    companion object {
        // Builds a new instance on each call, where Firebase hands back one shared instance and
        // needs FirebaseApp initialized.
        fun getInstance() = FirebaseStorage(File(System.getProperty("storage.bucket", "stubs/storage")))
    }
}

class StorageReference internal constructor(private val source: File) {
    fun getFile(destination: File) = FileDownloadTask(source, destination)
}

fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

/**
 * Copies the object to the file in chunks on its own thread, and reports progress, then success or
 * failure, on the main thread, to the listeners added by then. A listener added after the end
 * still hears of it. What was written before a failure stays in the file.
 */
class FileDownloadTask internal constructor(private val source: File, private val destination: File) {

    class TaskSnapshot(val bytesTransferred: Long, val totalByteCount: Long)

    private val main = Handler(Looper.getMainLooper())
    private val successListeners = ArrayList<OnSuccessListener<TaskSnapshot>>()
    private val failureListeners = ArrayList<OnFailureListener>()
    private val progressListeners = ArrayList<OnProgressListener<TaskSnapshot>>()
    private var result: TaskSnapshot? = null
    private var error: Exception? = null

    init {
        Thread { copy() }.start()
    }

    private fun copy() {
        try {
            // Fails with FileNotFoundException, where Firebase fails with a StorageException whose
            // code is object-not-found.
            if (!source.isFile) throw FileNotFoundException("Object does not exist at location: " + source.path)
            destination.parentFile?.mkdirs()
            val total = source.length()
            var done = 0L
            source.inputStream().use { input ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        done += read
                        val snapshot = TaskSnapshot(done, total)
                        main.post { synchronized(this) { progressListeners.toList() }.forEach { it.onProgress(snapshot) } }
                        read = input.read(buffer)
                    }
                }
            }
            finish(TaskSnapshot(done, total), null)
        } catch (e: Exception) {
            finish(null, e)
        }
    }

    /**
     * The outcome is kept only once it is delivered, so a listener added after that hears of it
     * on its own.
     */
    private fun finish(snapshot: TaskSnapshot?, exception: Exception?) {
        main.post {
            val successes: List<OnSuccessListener<TaskSnapshot>>
            val failures: List<OnFailureListener>
            synchronized(this) {
                result = snapshot
                error = exception
                successes = successListeners.toList()
                failures = failureListeners.toList()
            }
            if (snapshot != null) successes.forEach { it.onSuccess(snapshot) }
            if (exception != null) failures.forEach { it.onFailure(exception) }
        }
    }

    /**
     * Only success, failure and progress listeners exist here, while Firebase's task is also a
     * Task with completion listeners, continuations, pause and cancel.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<TaskSnapshot>): FileDownloadTask {
        synchronized(this) {
            successListeners.add(listener)
            result?.let { main.post { listener.onSuccess(it) } }
        }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): FileDownloadTask {
        synchronized(this) {
            failureListeners.add(listener)
            error?.let { main.post { listener.onFailure(it) } }
        }
        return this
    }

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): FileDownloadTask {
        synchronized(this) { progressListeners.add(listener) }
        return this
    }
}
