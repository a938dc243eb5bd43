package app.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.update.PrefKeys
import app.update.PrefKeys.DeepCleanItem
import d.i.f.e_2

object ItemUtils {

    private var prefs: SharedPreferences? = null
    private lateinit var store: e_2

    /**
     * Must run before the other methods, which dereference prefs with !!.
     */
    @JvmStatic
    fun init(context: Context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        store = e_2()
    }

    @JvmStatic
    fun wasUsedRecently(item: DeepCleanItem?)  : Boolean {
        val currentTime = System.currentTimeMillis()

        val delta = currentTime - getLastUsedTime(item!!)

        // True once more than PrefKeys.OPTION3 ms have passed since markUsed; an item never marked
        // reads 0, so it counts as elapsed.
        return delta > PrefKeys.OPTION3.toLong()
    }

    private fun getLastUsedTime(item: DeepCleanItem): Long {
        return prefs!!.getLong("last time used function"+item.titleRes, 0L)
    }

    @JvmStatic
    fun markUsed(mFunction: DeepCleanItem) {
        prefs!!.edit()
            .putLong("last time used function" + mFunction.titleRes, System.currentTimeMillis())
            .apply()
    }
}
