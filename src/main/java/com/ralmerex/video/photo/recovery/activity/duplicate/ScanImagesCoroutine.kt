/*
 * Runs a full storage scan through DeepScanActivity's helpers and turns the duplicate buckets it
 * finds into numbered DuplicateGroup entries. It sets scanPhase to 1, clears filesByType and
 * resets the category lists before walking the external storage root and the other storage roots,
 * so files from an earlier scan are not mixed in. The chosen category's files are split by key,
 * each part goes through findDuplicates, and each bucket it returns is wrapped as one group.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.os.Environment
import app.data.model.DuplicateFile
import app.data.model.DuplicateGroup
import app.helpers.FileTypes
import app.validation.NameValidator
import java.util.ArrayList

/**
 * Scans the storage for files of the requested category and adds every
 * group of duplicates to [DeepScanActivity.getResults]. The first file
 * of each group stays unselected.
 */
fun scanImagesCoroutine(deepScanActivity: DeepScanActivity, category: String) {
    deepScanActivity.scanPhase = 1
    val root = Environment.getExternalStorageDirectory().absolutePath
    "root = $root"

    val filesByType = deepScanActivity.filesByType
    // Throws if filesByType was never created.
    filesByType!!.clear()
    deepScanActivity.initCategoryLists()
    deepScanActivity.scanDirectory(NameValidator.fromPath(root))
    deepScanActivity.scanStorageRoots()

    // Throws if the category string selects no file map.
    val targetCategory = deepScanActivity.selectCategoryFiles(category)!!
    val groupKeys = ArrayList<String>(targetCategory.keys)

    // Advances only for buckets that hold files; if the first two buckets have files, they become
    // "Group 1" and "Group 2".
    var groupIndex = 1
    for (k in groupKeys.indices) {
        val files = targetCategory[groupKeys[k]]!!
        val duplicates = deepScanActivity.findDuplicates(files)
        // Keys whose files give a null or empty duplicate map add no groups.
        if (duplicates == null || duplicates.size <= 0) continue
        val hashKeys = ArrayList<Long>(duplicates.keys)
        val it = hashKeys.iterator()
        while (it.hasNext()) {
            val group = DuplicateGroup()
            val members = duplicates[it.next()]
            if (members != null && members.size > 0) {
                group.name = "Group $groupIndex"
                val dfList = ArrayList<DuplicateFile>()
                for (j in 0 until members.size) {
                    val df = DuplicateFile()
                    df.file = members[j]
                    val path = members[j].getPath()
                    // The file type is taken from each file's path.
                    df.setFileType(FileTypes.getFileType(path))
                    if (j == 0) df.selected = false
                    dfList.add(df)
                }
                group.setFiles(dfList)
                groupIndex++
            }
            DeepScanActivity.getResults().add(group)
        }
    }
}
