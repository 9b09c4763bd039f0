/*
 * Works out how many bytes msgpack write commands take against a 512-byte limit, so files can be
 * packed into shared "file_group" commands or sent alone in parts. calculateFileGroups sorts each
 * directory's files by size, places each into the first group that still fits, and turns the rest
 * into SingleFile entries. For those, calculateTotalFileWriteSize splits the bytes into parts
 * whose data size comes from calculateMaxBytesOfDataInFilePart. That function measures a command's
 * overhead by encoding it with a one-byte payload.
 */
package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.device.files.FileType
import com.ixlanor.watch.device.files.SingleFile
import com.ixlanor.watch.device.files.WatchFile

/**
 * Returns the encoded size of the command that would carry the group's files plus this file, or
 * this file alone when group is null.
 */
fun CommandCenter.calculateFileGroupSize(file: WatchFile, group: FileGroup? = null): Int {
    val directory = if (file.directory.endsWith("/")) {
        file.directory
    } else {
        file.directory + "/" // Add '/' if needed
    }

    return listOf(
        directory,
        group?.files?.map { f -> f.toList() }.orEmpty() + listOf(file.toList()),
    ).let {
        createWriteCommand("file_group", MsgPack.newArray(*it.toTypedArray()))
    }.let {
        it.msgpackAsBytes.size
    }
}

fun CommandCenter.calculateFileGroups(
    files: List<WatchFile>,
    maxFilesInGroup: Int,
): List<FileType> {
    if (maxFilesInGroup == 0) throw IllegalArgumentException()

    if (files.isEmpty()) return emptyList()

    // Each directory starts with an empty zero-size group, so the first small enough file joins it
    // instead of opening a new group.
    val filesList = files.groupBy { it.directory }
        .flatMap { (directory, files) ->
            mutableListOf(FileGroup(0, directory, emptyList())).let { fileGroups ->
                // Largest files first, each either sent on its own or packed into a group that still fits one command
                files.sortedByDescending { it.bytes.size }.mapNotNull { file ->
                    val groupSize = calculateFileGroupSize(file, null)

                    val maxFileGroupSize = 512 - groupSize

                    // A file too big to share a command even alone is sent by itself in parts.
                    val singleFile = if (maxFileGroupSize <= 0) {
                        val maxSingleFileSize = calculateTotalFileWriteSize(file)
                        SingleFile(maxSingleFileSize, file)
                    } else {
                        // First fit: the file joins the first group that stays under both limits,
                        // and returning null keeps it out of the single-file list.
                        fileGroups.forEachIndexed { index, group ->
                            val newGroupSize = calculateFileGroupSize(file, group)
                            if (group.files.size < maxFilesInGroup && 512 - newGroupSize >= 0) {
                                fileGroups[index] = group.copy(
                                    writeSize = newGroupSize,
                                    files = group.files + file,
                                )
                                return@mapNotNull null
                            }
                        }
                        // No existing group had room, so the file opens a new group.
                        fileGroups.add(FileGroup(groupSize, directory, listOf(file)))
                        null
                    }

                    singleFile
                }.let { singleFiles ->
                    val groupsToDelete = fileGroups.filter { group -> group.files.size == 1 }
                    val groupToRemove = fileGroups.filter { group -> group.files.isEmpty() }
                    fileGroups.removeAll(groupsToDelete + groupToRemove)

                    singleFiles + groupsToDelete.map { fileGroup ->
                        val maxSingleFileSize = calculateTotalFileWriteSize(fileGroup.files[0])
                        SingleFile(maxSingleFileSize, fileGroup.files[0])
                    }
                }.let { singleFiles ->
                    fileGroups + singleFiles
                }
            }
        }

    return filesList
}

fun CommandCenter.calculateMaxBytesOfDataInFilePart(fullName: String, byteSize: Int, modifiedTimestamp: Int?): Int {
    val args = mutableListOf<Any>(
        fullName,
        byteSize,
        byteSize,
        ByteArray(1),
    )

    modifiedTimestamp?.let {
        args.add(modifiedTimestamp)
    }

    // Subtracting the encoded size from 512 leaves room for data; for example, a 40-byte command
    // leaves 472 bytes per part.
    return createWriteCommand("file", MsgPack.newArray(*args.toTypedArray())).let {
        it.msgpackAsBytes.size
    }.let {
        512 - it
    }
}

fun CommandCenter.calculateMaxReadFileBytes(): Int {
    val data = createWriteCommand("file", MsgPack.newArray(ByteArray(1))).msgpackAsBytes.size

    return 512 - data
}

fun CommandCenter.calculateTotalFileWriteSize(file: WatchFile): Int {
    val maxBytesOfDataInPart = calculateMaxBytesOfDataInFilePart(file.fullPath, file.bytes.size, file.modifiedTimestamp)

    // With partial windows kept, 1000 bytes at 472 per part gives parts of 472, 472 and 56, each
    // plus 40 bytes of overhead, 1120 in total.
    return file.bytes.toList().windowed(maxBytesOfDataInPart, maxBytesOfDataInPart, true) { part ->
        part.size + (512 - maxBytesOfDataInPart)
    }.sum()
}
