package com.priberio.videoringtone.testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric
import java.util.concurrent.CountDownLatch

/**
 * The device's media as a test gives it: a "media" provider answering MediaStore queries from rows
 * (column -> value) kept per collection ("images", "video", "audio"), as a device would hold them.
 * A selection of the form "column=?" is applied; the sort order is the order the rows were added.
 */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        // Blocks the querying thread while the gate is closed.
        gate?.await()
        // A collection matches any path segment, so ".../external/video/media/1" returns every
        // "video" row, and the trailing id does not filter.
        val all = rows.filterKeys { uri.pathSegments.contains(it) }.values.flatten()
        val column = selection?.substringBefore("=")?.trim()
        // Only the first argument is used, and values are compared as strings.
        val chosen = if (column == null) all else all.filter { it[column]?.toString() == args!![0] }
        // With no projection, the columns come from the first chosen row, or just "_data" when
        // nothing matched.
        val columns = projection ?: chosen.firstOrNull()?.keys?.toTypedArray() ?: arrayOf("_data")
        // A column the row lacks comes back as null.
        return MatrixCursor(columns).apply { chosen.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Shared by every provider instance, which is why install clears it.
         */
        private val rows = mutableMapOf<String, MutableList<Map<String, Any?>>>()

        /** When set, queries wait until it opens, as a slow device's media store would. */
        var gate: CountDownLatch? = null

        /** Registers the provider for this test, holding no media yet. */
        fun install() {
            rows.clear()
            gate = null
            // Registered under the "media" authority that MediaStore Uris use.
            Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        }

        /** Adds one row to [collection]. */
        fun add(collection: String, vararg row: Pair<String, Any?>) {
            rows.getOrPut(collection) { mutableListOf() }.add(mapOf(*row))
        }
    }
}
