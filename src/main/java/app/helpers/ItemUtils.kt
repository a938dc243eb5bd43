/*
 * Tracks a last-use timestamp for each item in the default shared preferences, keyed by a fixed
 * prefix plus the item's title. init must run first, because prefs starts null and every read or
 * write dereferences it with !!. markUsed stores the current time, and wasUsedRecently compares
 * the elapsed time against PrefKeys.TWELVE_HOURS_MILLIS.
 */
package app.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.update.PrefKeys
import app.update.PrefKeys.DeepCleanItem
import com.google.gson.Gson

object ItemUtils {

    private var prefs: SharedPreferences? = null
    private lateinit var store: Gson

    @JvmStatic
    fun init(context: Context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        store = Gson()
    }

    @JvmStatic
    fun wasUsedRecently(item: DeepCleanItem?)  : Boolean {
        val currentTime = System.currentTimeMillis()

        val delta = currentTime - getLastUsedTime(item!!)

        // True once more than PrefKeys.TWELVE_HOURS_MILLIS ms have passed since markUsed; an item
        // never marked reads 0, so it counts as elapsed.
        return delta > PrefKeys.TWELVE_HOURS_MILLIS.toLong()
    }

    private fun getLastUsedTime(item: DeepCleanItem): Long {
        // Items with equal titles share one key, so marking one item marks all of them.
        return prefs!!.getLong("last time used function"+item.title, 0L)
    }

    @JvmStatic
    fun markUsed(item: DeepCleanItem) {
        prefs!!.edit()
            .putLong("last time used function" + item.title, System.currentTimeMillis())
            .apply()
    }
}
