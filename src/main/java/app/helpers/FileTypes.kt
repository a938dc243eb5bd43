/*
 * Maps a file name to an integer category by its extension. Image suffixes give 0, audio 1, video
 * 2, .doc and .docx 3, each remaining listed extension its own code from 4 to 15, and anything
 * unmatched 16. The checks run top to bottom, and the first suffix that matches wins.
 */
package app.helpers

object FileTypes {

    @JvmStatic
    fun getFileType(fileName: String): Int {

        // Matching is a case-sensitive endsWith on the whole name, so "clip.mp4" returns 2 but
        // "IMG.JPG" falls through every branch to 16. A name such as "notes.txt.zip" is judged
        // only by its last suffix, giving 6.
        return if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(
                ".png"
            ) || fileName.endsWith(".bmp") || fileName.endsWith(".gif") || fileName.endsWith(".svg") || fileName.endsWith(
                ".tif"
            ) || fileName.endsWith(".tiff")
        ) {
            0
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".aac") || fileName.endsWith(".amr") || fileName.endsWith(
                ".m4a"
            ) || fileName.endsWith(".ogg") || fileName.endsWith(".wav") || fileName.endsWith(".flac")
        ) {
            1
        } else if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(
                ".webm"
            ) || fileName.endsWith(".mov") || fileName.endsWith(".avi") || fileName.endsWith(".wmv") || fileName.endsWith(
                ".flv"
            )
        ) {
            2
        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            3
        } else if (fileName.endsWith(".apk")) {
            4
        } else if (fileName.endsWith(".vcf")) {
            5
        } else if (fileName.endsWith(".zip")) {
            6
        } else if (fileName.endsWith(".pdf")) {
            7
        } else if (fileName.endsWith(".rar")) {
            8
        } else if (fileName.endsWith(".html")) {
            9
        } else if (fileName.endsWith(".txt")) {
            10
        } else if (fileName.endsWith(".xml")) {
            11
        } else if (fileName.endsWith(".xlsx")) {
            12
        } else if (fileName.endsWith(".js")) {
            13
        } else if (fileName.endsWith(".css")) {
            14
        } else if (fileName.endsWith(".dat")) {
            15
        } else {
            16
        }
    }
}
