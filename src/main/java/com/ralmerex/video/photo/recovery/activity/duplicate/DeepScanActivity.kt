/*
 * Holds the screen that scans storage volume roots for files of one requested category and finds
 * files with equal content, while a progress animation and ads are shown. onCreate reads the
 * category from the intent, then launchScan runs scanImagesCoroutine on the IO dispatcher and
 * afterwards scanResultCoroutine on Main. The walk starts at getExternalStorageRoots, recurses
 * through scanDirectory, and files each path by extension into filesByType through classifyFile,
 * whose lists initCategoryLists must create first. selectCategoryFiles narrows filesByType to one
 * category, and findDuplicates buckets a list by size before comparing files pairwise with
 * filesMatch. scanPhase decides when the screen may be left, and scanResults is one list shared by
 * all instances and cleared on each onCreate.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.EnvironmentCompat
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ui.attrs.BaseActivity
import ads.config.AdConfig
import app.ui.binding.DeepScanBinding
import app.validation.NameValidator
import app.data.model.DuplicateGroup
import app.vault.db.NetworkUtils
import app.update.AppSetup
import app.update.PrefKeys
import app.update.PrefKeys.DeepCleanItem
import app.update.PrefsHelper
import com.ralmerex.video.photo.recovery.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class DeepScanActivity : BaseActivity() {
    /**
     * Set to this in onCreate. selectCategoryFiles, loadAds and the back handler read it, so it
     * must be assigned before any of them runs.
     */
    var activity: Activity? = null
        private set
    /**
     * Inflated in onCreate. startScan and loadAds dereference it with !!, so they must run only
     * after onCreate has assigned it.
     */
    var binding: DeepScanBinding? = null
        private set
    /**
     * Starts at 0. The toolbar icon and the premium back path act only when it equals 2, and this
     * class itself only reads it.
     */
    var scanPhase = 0

    /**
     * The category title taken from the intent. It labels the toolbar and is passed to launchScan,
     * which turns null into an empty string.
     */
    var requiredContent: String? = ""
        private set
    /**
     * One map per category. selectCategoryFiles fills it with the same list objects that
     * filesByType holds, so a file added to either list shows in both.
     */
    private var imageFiles: HashMap<String, ArrayList<File>> = HashMap<String, ArrayList<File>>()
    private var videoFiles: HashMap<String, ArrayList<File>> = HashMap<String, ArrayList<File>>()
    private var audioFiles: HashMap<String, ArrayList<File>> = HashMap<String, ArrayList<File>>()
    private var documentFiles: HashMap<String, ArrayList<File>> = HashMap<String, ArrayList<File>>()
    private var otherFiles: HashMap<String, ArrayList<File>> = HashMap<String, ArrayList<File>>()
    /**
     * Maps each extension label, read from string resources, to the files found with that ending.
     * onCreate replaces it with an empty map, initCategoryLists puts one empty list under each
     * label, and classifyFile appends to those lists.
     */
    var filesByType: HashMap<String, ArrayList<File>>? = null
    /**
     * Read from the intent as a DeepCleanItem. The cast in readIntentExtras accepts null but
     * throws if the extra holds another type.
     */
    var scanMode: DeepCleanItem? = null

    /**
     * Walks a tree depth-first. Directories recurse with the array that NameValidator.listFiles
     * returns for their path, and every other entry goes to classifyFile. A null array ends that
     * branch without error.
     */
    fun scanDirectory(files: Array<File>?) {
        if (files == null) return
        for (file in files) {
            if (file.isDirectory) {
                scanDirectory(NameValidator.listFiles(file.getPath()))
            } else {
                classifyFile(file)
            }
        }
    }

    /**
     * Puts one empty list per extension label into filesByType, which must already be non-null, so
     * that classifyFile has a list for each match. Calling it again replaces every list with an
     * empty one and drops earlier results.
     */
    fun initCategoryLists() {
        for (type in listOf(
            this.getString(R.string.apk),
            this.getString(R.string.zip),
            this.getString(R.string.vcf),
            this.getString(R.string.mp3),
            this.getString(R.string.aac),
            this.getString(R.string.amr),
            this.getString(R.string.m4a),
            this.getString(R.string.ogg),
            this.getString(R.string.wav),
            this.getString(R.string.flac),
            this.getString(R.string._3gp),
            this.getString(R.string.mp4),
            this.getString(R.string.mkv),
            this.getString(R.string.webm),
            this.getString(R.string.jpg),
            this.getString(R.string.jpeg),
            this.getString(R.string.png),
            this.getString(R.string.bmp),
            this.getString(R.string.gif),
            this.getString(R.string.doc),
            this.getString(R.string.docx),
            this.getString(R.string.html),
            this.getString(R.string.pdf),
            this.getString(R.string.txt),
            this.getString(R.string.xml),
            this.getString(R.string.xlsx),
            this.getString(R.string.js),
            this.getString(R.string.css),
            this.getString(R.string.dat),
            this.getString(R.string.cache),
            this.getString(R.string.nomedia),
            this.getString(R.string.emptyshow),
            this.getString(R.string.svg),
            this.getString(R.string.tif),
            this.getString(R.string.tiff),
            this.getString(R.string.mov),
            this.getString(R.string.avi),
            this.getString(R.string.wmv),
            this.getString(R.string.flv),
            this.getString(R.string.rar)
        )) {
            // put replaces any list already stored under this label.
            this.filesByType!!.put(type, ArrayList<File>())
        }
    }

    /**
     * Treats two files as equal when both exist, they have the same length and their bytes agree.
     * Files of up to 3000 bytes are compared in full. Larger ones compare only three 512-byte
     * windows at the start, middle and end, decoded as UTF-8 text. Any I/O failure yields false
     * rather than an exception.
     */
    private fun filesMatch(file1: File, file2: File): Boolean {
        if (file1.exists() && file2.exists() && file1.length() == file2.length()) {
            // The 3000-byte limit is inclusive: a pair of 3000-byte files takes the full
            // comparison, and a pair of 3001-byte files takes the sampled one.
            if (file1.length() <= 3000L) {
                try {
                    // contentEquals reads both files to the end. An IOException is printed and the
                    // method falls through to false.
                    return FileUtils.contentEquals(file1, file2)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // Larger files are compared by sampled 512-byte blocks
                try {
                    if (file1.exists()) {
                        val fis1 = FileInputStream(file1)
                        val fis2 = FileInputStream(file2)
                        try {
                            // Each window gets a fresh zero-filled buffer, so a short read leaves
                            // zeros at the tail instead of bytes from the previous window.
                            var buffer: ByteArray = ByteArray(512)
                            IOUtils.read(fis1, buffer, 0, 512)
                            val contents1: String = String(buffer, Charset.forName("UTF-8"))
                            // After the first read the stream skips length / 2 - 256 bytes, and the
                            // last window starts at length - 512. For a 10,000-byte file they are
                            // 4744 and 9488. Because this branch needs more than 3000 bytes, both
                            // stay positive: the smallest case, 3001 bytes, gives 1244 and 2489.
                            IOUtils.skip(fis1, file1.length() / 2 - 256L)
                            buffer = ByteArray(512)
                            // The middle window starts at 512 + (length / 2 - 256), which is
                            // length / 2 + 256. For a 10,000-byte file it covers bytes 5256 to
                            // 5767.
                            IOUtils.read(fis1, buffer, 0, 512)
                            val contents2: String
                            contents2 = String(buffer, Charset.forName("UTF-8"))
                            // Moving the channel also moves the stream, so the next read starts at
                            // the last 512 bytes. For a 3001-byte file the three windows start at
                            // 0, 1756 and 2489, so none of them overlap.
                            fis1.channel.position(file1.length() - 512L)
                            buffer = ByteArray(512)
                            IOUtils.read(fis1, buffer, 0, 512)
                            val contents3: String
                            contents3 = String(buffer, Charset.forName("UTF-8"))
                            buffer = ByteArray(512)
                            // The second file is sampled at the same offsets as the first, because
                            // the lengths were already checked to be equal.
                            IOUtils.read(fis2, buffer, 0, 512)
                            val contents4: String =
                                String(buffer, Charset.forName("UTF-8"))
                            IOUtils.skip(fis2, file2.length() / 2 - 256L)
                            buffer = ByteArray(512)
                            IOUtils.read(fis2, buffer, 0, 512)
                            val contents5: String
                            contents5 = String(buffer, Charset.forName("UTF-8"))
                            fis2.channel.position(file2.length() - 512L)
                            buffer = ByteArray(512)
                            IOUtils.read(fis2, buffer, 0, 512)
                            val contents6: String
                            contents6 = String(buffer, Charset.forName("UTF-8"))
                            // All three windows must agree. A mismatch in any of them leads to the
                            // false return after both streams are closed.
                            if (contents1 == contents4 && contents2 == contents5 && contents3 == contents6) {
                                return true
                            }
                        } catch (e: IOException) {
                        } finally {
                            // Both streams are closed on every way out of the inner try, including
                            // the early return of true.
                            fis1.close()
                            fis2.close()
                        }
                    }
                } catch (e: FileNotFoundException) {
                }
            }
        }
        // Reached when either file is missing, the lengths differ, a sample differs or an
        // exception was caught.
        return false
    }

    /**
     * Files a path under the first extension that its name ends with. The checks are
     * case-sensitive, so a name ending in .JPG matches no branch and is not kept. Each list is
     * looked up by its string-resource label, so it must be one that initCategoryLists created. A
     * label with no list makes the add a no-op through ?., except in the last branch, which uses
     * !! and throws.
     */
    private fun classifyFile(file: File) {
        val fileName = file.name
        if (fileName.endsWith(".apk")) {
            this.filesByType!!.get(this.getString(R.string.apk))?.add(file)
        } else if (fileName.endsWith(".zip")) {
            this.filesByType!!.get(this.getString(R.string.zip))?.add(file)
        } else if (fileName.endsWith(".vcf")) {
            this.filesByType!!.get(this.getString(R.string.vcf))?.add(file)
        } else if (fileName.endsWith(".mp3")) {
            this.filesByType!!.get(this.getString(R.string.mp3))?.add(file)
        } else if (fileName.endsWith(".aac")) {
            this.filesByType!!.get(this.getString(R.string.aac))?.add(file)
        } else if (fileName.endsWith(".amr")) {
            this.filesByType!!.get(this.getString(R.string.amr))?.add(file)
        } else if (fileName.endsWith(".m4a")) {
            this.filesByType!!.get(this.getString(R.string.m4a))?.add(file)
        } else if (fileName.endsWith(".ogg")) {
            this.filesByType!!.get(this.getString(R.string.ogg))?.add(file)
        } else if (fileName.endsWith(".wav")) {
            this.filesByType!!.get(this.getString(R.string.wav))?.add(file)
        } else if (fileName.endsWith(".flac")) {
            this.filesByType!!.get(this.getString(R.string.flac))?.add(file)
        } else if (fileName.endsWith(".3gp")) {
            this.filesByType!!.get(this.getString(R.string._3gp))?.add(file)
        } else if (fileName.endsWith(".mp4")) {
            this.filesByType!!.get(this.getString(R.string.mp4))?.add(file)
        } else if (fileName.endsWith(".mkv")) {
            this.filesByType!!.get(this.getString(R.string.mkv))?.add(file)
        } else if (fileName.endsWith(".webm")) {
            this.filesByType!!.get(this.getString(R.string.webm))?.add(file)
        } else if (fileName.endsWith(".jpg")) {
            this.filesByType!!.get(this.getString(R.string.jpg))?.add(file)
        } else if (fileName.endsWith(".jpeg")) {
            this.filesByType!!.get(this.getString(R.string.jpeg))?.add(file)
        } else if (fileName.endsWith(".png")) {
            this.filesByType!!.get(this.getString(R.string.png))?.add(file)
        } else if (fileName.endsWith(".bmp")) {
            this.filesByType!!.get(this.getString(R.string.bmp))?.add(file)
        } else if (fileName.endsWith(".gif")) {
            this.filesByType!!.get(this.getString(R.string.gif))?.add(file)
        } else if (fileName.endsWith(".doc")) {
            this.filesByType!!.get(this.getString(R.string.doc))?.add(file)
        } else if (fileName.endsWith(".docx")) {
            this.filesByType!!.get(this.getString(R.string.docx))?.add(file)
        } else if (fileName.endsWith(".html")) {
            this.filesByType!!.get(this.getString(R.string.html))?.add(file)
        } else if (fileName.endsWith(".pdf")) {
            this.filesByType!!.get(this.getString(R.string.pdf))?.add(file)
        } else if (fileName.endsWith(".txt")) {
            this.filesByType!!.get(this.getString(R.string.txt))?.add(file)
        } else if (fileName.endsWith(".xml")) {
            this.filesByType!!.get(this.getString(R.string.xml))?.add(file)
        } else if (fileName.endsWith(".xlsx")) {
            this.filesByType!!.get(this.getString(R.string.xlsx))?.add(file)
        } else if (fileName.endsWith(".js")) {
            this.filesByType!!.get(this.getString(R.string.js))?.add(file)
        } else if (fileName.endsWith(".css")) {
            this.filesByType!!.get(this.getString(R.string.css))?.add(file)
        } else if (fileName.endsWith(".dat")) {
            this.filesByType!!.get(this.getString(R.string.dat))?.add(file)
        } else if (fileName.endsWith(".cache")) {
            this.filesByType!!.get(this.getString(R.string.cache))?.add(file)
        } else if (fileName.endsWith(".nomedia")) {
            this.filesByType!!.get(this.getString(R.string.nomedia))?.add(file)
        } else if (fileName.endsWith(".svg")) {
            this.filesByType!!.get(this.getString(R.string.svg))?.add(file)
        } else if (fileName.endsWith(".tif")) {
            this.filesByType!!.get(this.getString(R.string.tif))?.add(file)
        } else if (fileName.endsWith(".tiff")) {
            this.filesByType!!.get(this.getString(R.string.tiff))?.add(file)
        } else if (fileName.endsWith(".mov")) {
            this.filesByType!!.get(this.getString(R.string.mov))?.add(file)
        } else if (fileName.endsWith(".avi")) {
            this.filesByType!!.get(this.getString(R.string.avi))?.add(file)
        } else if (fileName.endsWith(".wmv")) {
            this.filesByType!!.get(this.getString(R.string.wmv))?.add(file)
        } else if (fileName.endsWith(".flv")) {
            this.filesByType!!.get(this.getString(R.string.flv))?.add(file)
        } else if (fileName.endsWith(".rar")) {
            this.filesByType!!.get(this.getString(R.string.rar))?.add(file)
        } else if (fileName.endsWith(".emptyshow")) {
            this.filesByType!!.get(this.getString(R.string.emptyshow))!!.add(file)
        }
    }

    /**
     * Buckets files by length and keeps only lengths that two or more files share, since
     * filesMatch returns false for any pair whose lengths differ. For files a, b and c of 10, 10
     * and 20 bytes the result is {10=[a, b]}.
     */
    private fun groupBySize(files: ArrayList<File>): HashMap<Long, ArrayList<File>> {
        val sizeMap = HashMap<Long, ArrayList<File>>()
        for (file in files) {
            val fileSize: Long = file.length()
            if (sizeMap.containsKey(fileSize)) {
                sizeMap[fileSize]!!.add(file)
            } else {
                val newList = ArrayList<File>()
                newList.add(file)
                sizeMap[fileSize] = newList
            }
        }
        // The keys are copied first because removing entries from a HashMap while iterating its
        // own key set would throw ConcurrentModificationException.
        val sizeKeys: MutableList<Long> = ArrayList<Long>(sizeMap.keys)
        for (size in sizeKeys) {
            try {
                val groupFiles: ArrayList<File>? = sizeMap[size]
                if (groupFiles!!.size == 1) {
                    sizeMap.remove(size)
                }
            } catch (e: Exception) {
            }
        }

        return sizeMap
    }

    /**
     * Returns groups of files with equal content from one list, each keyed by the index in files
     * of its earliest member. Null input gives an empty map. Within each size bucket every ordered
     * pair (i, j) with i ≠ j is compared, so n files of one size cost n × (n − 1) calls to
     * filesMatch, plus one more search for each match.
     */
    fun findDuplicates(files: ArrayList<File>?): HashMap<Long, ArrayList<File>> {
        val duplicatesMap = HashMap<Long, ArrayList<File>>()
        if (files != null) {
            val groupedBySize = groupBySize(files)
            val sizeKeys: MutableList<Long> = ArrayList<Long>(groupedBySize.keys)

            for (size in sizeKeys) {
                val sizeGroup: ArrayList<File> = groupedBySize[size]!!
                val groupSize = sizeGroup.size

                for (i in 0 until groupSize) {
                    for (j in 0 until groupSize) {
                        if (i != j) {
                            // An exception from the comparison or from the key search skips only
                            // this pair, and the loops go on.
                            try {
                                val file1: File = sizeGroup[i]
                                val file2: File = sizeGroup[j]
                                // Example: files [a, b, c] are all 100 bytes, with a and c
                                // identical and b different. The pair (a, c) matches, the key is
                                // indexOf(a) = 0, and a is added. The pair (c, a) matches, first {
                                // filesMatch(it, c) } again finds a, and c joins key 0. The result
                                // is {0=[a, c]}.
                                if (filesMatch(file1, file2)) {
                                    // One group per content: keyed by the first file of
                                    // the list that file1 matches.
                                    val groupKey: Long = files.indexOf(sizeGroup.first { filesMatch(it, file1) }).toLong()
                                    if (duplicatesMap.containsKey(groupKey)) {
                                        val duplicateList: ArrayList<File> =
                                            duplicatesMap[groupKey]!!
                                        // Only file1 is added for each pair. file2 joins when the
                                        // reversed pair comes round, and contains stops the repeat
                                        // additions that the loops make for groups of three or
                                        // more.
                                        if (!duplicateList.contains(file1)) {
                                            duplicateList.add(file1)
                                        }
                                    } else {
                                        val newList = ArrayList<File>()
                                        newList.add(file1)
                                        duplicatesMap[groupKey] = newList
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
        return duplicatesMap
    }

    /**
     * Lists storage volume root paths. On KitKat and later, each app-specific directory from
     * getExternalFilesDirs is cut before its first "/Android", so
     * /storage/emulated/0/Android/data/<package>/files gives /storage/emulated/0. If no root is
     * found this way, the output of a shell mount command is parsed instead.
     */
    fun getExternalStorageRoots(): Array<String> {
        val rootDirs: MutableList<String> = ArrayList<String>()

        // For Android 4.4+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val externalDirs = getExternalFilesDirs(null)
            if (externalDirs != null) {
                for (dir in externalDirs) {
                    if (dir != null) { // Ensure the external storage directory is not null
                        val path = dir.getPath()
                        // dropLastWhile removes empty trailing pieces. parts[0] is the whole path
                        // when "/Android" does not occur in it.
                        val parts = path.split("/Android".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        if (parts.size > 0) {
                            val rootDir = parts[0]
                            // On Lollipop and later only removable volumes are kept, so a
                            // non-removable primary volume is left out and the fallback below may
                            // run. Before Lollipop, any mounted volume is kept.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (Environment.isExternalStorageRemovable(dir)) {
                                    rootDirs.add(rootDir)
                                }
                            } else {
                                if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(dir)) {
                                    rootDirs.add(rootDir)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback for older devices or if no external storage is found
        if (rootDirs.isEmpty()) {
            // Stays empty if the command fails before producing output. In that case the parsing
            // below is skipped and an empty array is returned.
            var mounts = ""
            var inputStream: InputStream? = null
            try {
                // The shell pipeline lists mounts and keeps only lines containing /dev/block/vold.
                // The output is read after waitFor returns, in chunks of up to 1024 bytes.
                val process = ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                    .redirectErrorStream(true)
                    .start()
                process.waitFor()
                inputStream = process.inputStream
                val buffer = ByteArray(1024)
                var count = inputStream.read(buffer)
                while (count != -1) {
                    // Only count bytes are decoded, so the unused tail of the buffer is ignored.
                    mounts += String(buffer, 0, count, Charset.forName("UTF-8"))
                    count = inputStream.read(buffer)
                }
                inputStream.close()
            } catch (ex: Exception) {
                // On failure the stream is closed if it was opened, and any error from closing is
                // discarded.
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                    }
                }
            }
            // trim with the <= ' ' test strips spaces and control characters, so output made only
            // of whitespace counts as empty.
            if (mounts.trim { it <= ' ' }.isNotEmpty()) {
                val lines: Array<String> =
                    mounts.split("\n")
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                for (line in lines) {
                    val parts =
                        line.split(" ").dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Each line adds its third space-separated field as a root path.
                    rootDirs.add(parts[2])
                }
            }
        }
        return rootDirs.toTypedArray()
    }

    /**
     * Reads the category title and the DeepCleanItem extra. It must run before setupViews and
     * startScan, since both read requiredContent.
     */
    fun readIntentExtras() {
        requiredContent = intent.getStringExtra(PrefKeys.DEEP_TYPE)
        scanMode = intent.getSerializableExtra(PrefKeys.DEEP_ARRAY) as DeepCleanItem?

        Log.e("fdgfgersg", "requiredContent: " + requiredContent)
    }

    /**
     * Chooses the lists for one scan type by comparing it, ignoring case, with localized labels
     * read through activity. For a known type it copies references to the matching lists from
     * filesByType into that category's map and returns the map. Any other value, null included,
     * returns filesByType itself. It needs activity to be set and initCategoryLists to have run,
     * since each lookup uses !! and throws on a missing label.
     */
    fun selectCategoryFiles(scanType: String?): HashMap<String, ArrayList<File>>? {
        val category: HashMap<String, ArrayList<File>>?
        if (scanType.equals(this.activity!!.getString(R.string.duplicate_images), ignoreCase = true)) {
            this.imageFiles[this.getString(R.string.jpg)] = this.filesByType!![this.getString(R.string.jpg)]!!
            this.imageFiles[this.getString(R.string.jpeg)] =
                this.filesByType!![this.getString(R.string.jpeg)]!!
            this.imageFiles[this.getString(R.string.png)] = this.filesByType!![this.getString(R.string.png)]!!
            this.imageFiles[this.getString(R.string.bmp)] = this.filesByType!![this.getString(R.string.bmp)]!!
            this.imageFiles[this.getString(R.string.gif)] = this.filesByType!![this.getString(R.string.gif)]!!
            this.imageFiles[this.getString(R.string.tif)] = this.filesByType!![this.getString(R.string.tif)]!!
            this.imageFiles[this.getString(R.string.tiff)] =
                this.filesByType!![this.getString(R.string.tiff)]!!
            this.imageFiles[this.getString(R.string.svg)] = this.filesByType!![this.getString(R.string.svg)]!!
            // The same map object is returned on every call for images, refilled each time.
            category = this.imageFiles
        } else if (scanType.equals(this.activity!!.getString(R.string.duplicate_videos), ignoreCase = true)) {
            this.videoFiles[this.getString(R.string._3gp)] =
                this.filesByType!![this.getString(R.string._3gp)]!!
            this.videoFiles[this.getString(R.string.mp4)] =
                this.filesByType!![this.getString(R.string.mp4)]!!
            this.videoFiles[this.getString(R.string.mkv)] =
                this.filesByType!![this.getString(R.string.mkv)]!!
            this.videoFiles[this.getString(R.string.webm)] =
                this.filesByType!![this.getString(R.string.webm)]!!
            this.videoFiles[this.getString(R.string.flv)] =
                this.filesByType!![this.getString(R.string.flv)]!!
            this.videoFiles[this.getString(R.string.wmv)] =
                this.filesByType!![this.getString(R.string.wmv)]!!
            this.videoFiles[this.getString(R.string.avi)] =
                this.filesByType!![this.getString(R.string.avi)]!!
            this.videoFiles[this.getString(R.string.mov)] =
                this.filesByType!![this.getString(R.string.mov)]!!
            category = this.videoFiles
        } else if (scanType.equals(this.activity!!.getString(R.string.duplicate_audios), ignoreCase = true)) {
            this.audioFiles[this.getString(R.string.mp3)] = this.filesByType!![this.getString(R.string.mp3)]!!
            this.audioFiles[this.getString(R.string.aac)] = this.filesByType!![this.getString(R.string.aac)]!!
            this.audioFiles[this.getString(R.string.amr)] = this.filesByType!![this.getString(R.string.amr)]!!
            this.audioFiles[this.getString(R.string.m4a)] = this.filesByType!![this.getString(R.string.m4a)]!!
            this.audioFiles[this.getString(R.string.ogg)] = this.filesByType!![this.getString(R.string.ogg)]!!
            this.audioFiles[this.getString(R.string.wav)] = this.filesByType!![this.getString(R.string.wav)]!!
            this.audioFiles[this.getString(R.string.flac)] = this.filesByType!![this.getString(R.string.flac)]!!
            category = this.audioFiles
        } else if (scanType.equals(this.activity!!.getString(R.string.duplicate_documents), ignoreCase = true)) {
            this.documentFiles[this.getString(R.string.doc)] = this.filesByType!![this.getString(R.string.doc)]!!
            this.documentFiles[this.getString(R.string.docx)] =
                this.filesByType!![this.getString(R.string.docx)]!!
            this.documentFiles[this.getString(R.string.html)] =
                this.filesByType!![this.getString(R.string.html)]!!
            this.documentFiles[this.getString(R.string.pdf)] = this.filesByType!![this.getString(R.string.pdf)]!!
            this.documentFiles[this.getString(R.string.txt)] = this.filesByType!![this.getString(R.string.txt)]!!
            this.documentFiles[this.getString(R.string.xml)] = this.filesByType!![this.getString(R.string.xml)]!!
            this.documentFiles[this.getString(R.string.xlsx)] =
                this.filesByType!![this.getString(R.string.xlsx)]!!
            category = this.documentFiles
        } else if (scanType.equals(this.activity!!.getString(R.string.all_other_files), ignoreCase = true)) {
            this.otherFiles[this.getString(R.string.zip)] = this.filesByType!![this.getString(R.string.zip)]!!
            this.otherFiles[this.getString(R.string.apk)] =
                this.filesByType!![this.getString(R.string.apk)]!!
            this.otherFiles[this.getString(R.string.vcf)] = this.filesByType!![this.getString(R.string.vcf)]!!
            this.otherFiles[this.getString(R.string.js)] = this.filesByType!![this.getString(R.string.js)]!!
            this.otherFiles[this.getString(R.string.css)] = this.filesByType!![this.getString(R.string.css)]!!
            this.otherFiles[this.getString(R.string.dat)] = this.filesByType!![this.getString(R.string.dat)]!!
            this.otherFiles[this.getString(R.string.cache)] =
                this.filesByType!![this.getString(R.string.cache)]!!
            this.otherFiles[this.getString(R.string.rar)] = this.filesByType!![this.getString(R.string.rar)]!!
            category = this.otherFiles
        } else {
            category = this.filesByType
        }
        return category
    }

    /**
     * Scans every root from getExternalStorageRoots that exists on disk. The top level uses
     * File.listFiles, and deeper levels go through NameValidator.listFiles inside scanDirectory.
     */
    fun scanStorageRoots() {
        val rootPaths: Array<String> = getExternalStorageRoots()
        for (path in rootPaths) {
            val rootFile = File(path)
            if (rootFile.exists()) {
                scanDirectory(rootFile.listFiles())
            }
        }
    }

    fun setupViews() {
        // A missing title extra passes null here, which setText shows as empty text.
        this.binding?.toolBar?.titleText?.setText(requiredContent)
        this.binding?.toolBar?.backIcon?.setOnClickListener {
            // The toolbar back icon acts only when scanPhase is 2.
            if (scanPhase == 2) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Starts the progress animation and then the scan. binding must already be inflated.
     */
    fun startScan() {
        binding!!.avProgress.playAnimation()
        launchScan(requiredContent)
    }

    fun setupBackPressHandler() {
        // Premium users can leave only once scanPhase is 2, which scanResultCoroutine sets after
        // the scan ends. Other users see an interstitial, and its callback finishes the activity
        // at the same point.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // PREMIUM_USER_KEY defaults to false, so without a stored value the ad path runs.
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {

                    if (scanPhase == 2) {
                        finish()
                    }
                } else {
                    // Called on every back press for non-premium users, whatever the value of
                    // scanPhase. It receives the loader flag, the loader layout and
                    // AD_LOADER_TIME_KEY, which defaults to 1000.
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialDeepScanBackAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog, PrefsHelper.getInt(
                            PrefKeys.AD_LOADER_TIME_KEY,
                            1000
                        ), true, DeepScanFallbackCallback(this@DeepScanActivity)
                    )


                }
            }
        })
    }


    /**
     * The file walk and the comparisons run on the IO dispatcher. The result is handled on Main
     * only after they finish.
     */
    fun launchScan(category: String?) {
        // lifecycleScope cancels the coroutine when the activity is destroyed, so a scan still
        // running at that point never reaches the result step.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                scanImagesCoroutine(this@DeepScanActivity, category ?: "")
            }

            withContext(Dispatchers.Main) {
                scanResultCoroutine(category ?: "", this@DeepScanActivity)
            }
        }
    }

    // Shows a native ad when configured, falling back to a banner when it fails to load
    fun loadAds() {
        // Premium users and devices without a network get every ad view hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isNetworkConnected(this)) {
            AdConfig.loadAllAdConfig(this, false)
            // Only the value "Google" turns on the native slot. The banner branch depends on
            // bannerPhotoShareAd instead, and any other pair of values hides the container.
            if (AdConfig.nativeDeepScanAd == "Google") {
                binding!!.adContainer.visibility = View.VISIBLE
                binding!!.nativeAdLayout.adView.visibility = View.VISIBLE
                binding!!.bannerAdLayout.adView.visibility = View.GONE
                AdManager.loadNativeAd(
                    activity,
                    binding!!.adContainer,
                    binding!!.nativeAdLayout.adView,
                    AdConfig.nativeGoogleId1,
                    AdConfig.nativeGoogleId2,
                    AdConfig.nativeGoogleId3,
                    AdConfig.nativeDeepScanAd,
                    R.layout.top_on_200dp_sky,
                    object : AdManager.NativeCallback {
                        // When the native ad fails, the views switch to the banner only if
                        // bannerPhotoShareAd is "Google". Otherwise the visibility set before the
                        // load stays as it was.
                        override fun onFailed() {
                            if (AdConfig.bannerPhotoShareAd == "Google") {
                                binding!!.adContainer.visibility = View.VISIBLE
                                binding!!.nativeAdLayout.adView.visibility = View.GONE
                                binding!!.bannerAdLayout.adView.visibility = View.VISIBLE
                                AdManager.loadBannerBiggerThan50(
                                    activity,
                                    binding!!.adContainer,
                                    binding!!.bannerAdLayout.adView,
                                    AdConfig.largeBannerGoogleId1,
                                    AdConfig.largeBannerGoogleId2,
                                    AdConfig.largeBannerGoogleId3,
                                    AdConfig.bannerPhotoShareAd,
                                    null
                                )
                            }
                        }

                        override fun onAdLoaded() {}
                    })
            } else if (AdConfig.bannerPhotoShareAd == "Google") {
                binding!!.adContainer.visibility = View.VISIBLE
                binding!!.nativeAdLayout.adView.visibility = View.GONE
                binding!!.bannerAdLayout.adView.visibility = View.VISIBLE
                AdManager.loadBannerBiggerThan50(
                    this,
                    binding!!.adContainer,
                    binding!!.bannerAdLayout.adView,
                    AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerPhotoShareAd,
                    null
                )
            } else {
                binding!!.adContainer.visibility = View.GONE
                binding!!.bannerAdLayout.adView.visibility = View.GONE
                binding!!.nativeAdLayout.adView.visibility = View.GONE
            }
        } else {
            binding!!.adContainer.visibility = View.GONE
            binding!!.bannerAdLayout.adView.visibility = View.GONE
            binding!!.nativeAdLayout.adView.visibility = View.GONE
        }
    }

    /**
     * The base context is replaced with the one AppSetup.applyLocale returns, so resources this
     * activity reads come from that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.applyLocale(newBase))
    }

    /**
     * The order of calls matters. activity is set before the back handler, the ads and
     * selectCategoryFiles use it. scanResults is cleared so groups from an earlier screen are gone
     * before a new scan starts. readIntentExtras comes before setupViews and startScan, which read
     * requiredContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_scan)
        binding = DeepScanBinding.inflate(layoutInflater)
        // The binding's root replaces the layout set two lines above as the content view.
        setContentView(binding!!.root)
        activity = this
        AppSetup.applyLocale(this)
        scanResults.clear()
        // A fresh, empty map for each creation. classifyFile adds nothing to it until
        // initCategoryLists has put lists in it.
        filesByType = HashMap()
        setupBackPressHandler()
        readIntentExtras()
        setupViews()
        startScan()
        loadAds()
    }

    /**
     * With no super call, calling this method does nothing. Back handling goes through
     * onBackPressedDispatcher and the callback registered in setupBackPressHandler.
     */
    override fun onBackPressed() {}

    companion object {
        /**
         * This list is shared across instances. getResults hands out this same list, not
         * a copy.
         */
        private var scanResults = ArrayList<DuplicateGroup>()

        fun getResults(): ArrayList<DuplicateGroup> = scanResults
    }
}
