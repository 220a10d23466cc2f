/*
 * Keeps capped search histories and loose key/value settings in one private SharedPreferences
 * file. Each history adder reads a string set under its own fixed key, edits a copy of it, and
 * writes it back; the matching getter turns the stored set into a list. The QR entry keeps a
 * single string that each call overwrites. The generic *Filed methods read and write any
 * caller-chosen key in the same file, so their keys must not reuse the history key names.
 */
package com.jaltero.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

object SearchHistoryPreferences {

    @SuppressLint("ApplySharedPref")
    fun addProcedureSearchKey(context: Context, key: String) {
        val sp = getPreferences(context)

        // getStringSet's returned instance must not be modified, so the set is copied into a new
        // HashSet before editing; a missing key yields null and starts an empty set.
        var hashSet = sp.getStringSet("procedureSearchHistory", null)?.let { HashSet(it) }
        if (hashSet == null) {
            hashSet = HashSet()
        }

        // A key already present leaves the set unchanged, but the set is still written back below.
        if (!hashSet.contains(key)) {
            // At 10 entries one element is dropped before adding, so the size never passes 10.
            // elementAt(0) takes the first element in hash order, not insertion order, so the
            // removed entry need not be the oldest one.
            if (hashSet.size >= 10) {
                hashSet.remove(hashSet.elementAt(0))
            }
            hashSet.add(key)
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a getter
        // called right after sees the new key.
        sp.edit().putStringSet("procedureSearchHistory", hashSet).apply()
    }

    fun getProcedureSearchKeys(context: Context): ArrayList<String> {
        val sp = getPreferences(context)
        val searchHistory = ArrayList<String>()
        // Returns an empty list when nothing was ever stored; element order follows the set's
        // iteration order, not recency.
        val hashSet = sp.getStringSet("procedureSearchHistory", null)
        if (hashSet != null) {
            searchHistory.addAll(hashSet)
        }
        return searchHistory
    }

    @SuppressLint("ApplySharedPref")
    fun addQrProcedureSearchKey(context: Context, key: String) {
        val sp = getPreferences(context)

        // Only the latest value is kept, with no history or cap.
        sp.edit().putString("qrProcedureStatus", key).apply()
    }

    fun getQrProcedureSearchKeys(context: Context): String? {
        val sp = getPreferences(context)
        // Null until addQrProcedureSearchKey has been called once.
        return sp.getString("qrProcedureStatus", null)
    }

    @SuppressLint("ApplySharedPref")
    fun addOrderSearchKeys(context: Context, key: String) {
        val sp = getPreferences(context)

        // Same capped history as procedure search, under its own key.
        var hashSet = sp.getStringSet("orderSearchHistory", null)?.let { HashSet(it) }
        if (hashSet == null) {
            hashSet = HashSet()
        }

        if (!hashSet.contains(key)) {
            if (hashSet.size >= 10) {
                hashSet.remove(hashSet.elementAt(0))
            }
            hashSet.add(key)
        }
        sp.edit().putStringSet("orderSearchHistory", hashSet).apply()
    }

    fun getOrderSearchKeys(context: Context): ArrayList<String> {
        val sp = getPreferences(context)
        val searchHistory = ArrayList<String>()
        val hashSet = sp.getStringSet("orderSearchHistory", null)
        if (hashSet != null) {
            searchHistory.addAll(hashSet)
        }
        return searchHistory
    }

    @SuppressLint("ApplySharedPref")
    fun addProcurementSearchKeys(context: Context, key: String) {
        val sp = getPreferences(context)

        // Same capped history, stored under the procurement key.
        var hashSet = sp.getStringSet("procurementSearchHistory", null)?.let { HashSet(it) }
        if (hashSet == null) {
            hashSet = HashSet()
        }

        if (!hashSet.contains(key)) {
            if (hashSet.size >= 10) {
                hashSet.remove(hashSet.elementAt(0))
            }
            hashSet.add(key)
        }
        sp.edit().putStringSet("procurementSearchHistory", hashSet).apply()
    }

    fun getProcurementSearchKeys(context: Context): ArrayList<String> {
        val sp = getPreferences(context)
        val searchHistory = ArrayList<String>()
        val hashSet = sp.getStringSet("procurementSearchHistory", null)
        if (hashSet != null) {
            searchHistory.addAll(hashSet)
        }
        return searchHistory
    }

    @SuppressLint("ApplySharedPref")
    fun addBatchSearchKey(context: Context, key: String) {
        val sp = getPreferences(context)

        // Same capped history, stored under the batch key.
        var hashSet = sp.getStringSet("batchSearchHistory", null)?.let { HashSet(it) }
        if (hashSet == null) {
            hashSet = HashSet()
        }

        if (!hashSet.contains(key)) {
            if (hashSet.size >= 10) {
                hashSet.remove(hashSet.elementAt(0))
            }
            hashSet.add(key)
        }
        sp.edit().putStringSet("batchSearchHistory", hashSet).apply()
    }

    fun getBatchSearchKeys(context: Context): ArrayList<String> {
        val sp = getPreferences(context)
        val searchHistory = ArrayList<String>()
        val hashSet = sp.getStringSet("batchSearchHistory", null)
        if (hashSet != null) {
            searchHistory.addAll(hashSet)
        }
        return searchHistory
    }

    @SuppressLint("ApplySharedPref")
    fun addMachineSearchKeys(context: Context, key: String) {
        val sp = getPreferences(context)

        // Same capped history, stored under the machine key.
        var hashSet = sp.getStringSet("machineSearchHistory", null)?.let { HashSet(it) }
        if (hashSet == null) {
            hashSet = HashSet()
        }

        if (!hashSet.contains(key)) {
            if (hashSet.size >= 10) {
                hashSet.remove(hashSet.elementAt(0))
            }
            hashSet.add(key)
        }
        sp.edit().putStringSet("machineSearchHistory", hashSet).apply()
    }

    fun getMachineSearchKeys(context: Context): ArrayList<String> {
        val sp = getPreferences(context)
        val searchHistory = ArrayList<String>()
        val hashSet = sp.getStringSet("machineSearchHistory", null)
        if (hashSet != null) {
            searchHistory.addAll(hashSet)
        }
        return searchHistory
    }

    @SuppressLint("ApplySharedPref")
    fun addStringFiled(context: Context, key: String, value: String) {
        val sp = getPreferences(context)
        // Shares the file with the history sets; writing here to a history key name replaces that
        // set with a string.
        sp.edit().putString(key, value).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun addIntFiled(context: Context, key: String, value: Int) {
        val sp = getPreferences(context)
        sp.edit().putInt(key, value).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun addLongFiled(context: Context, key: String, value: Long) {
        val sp = getPreferences(context)
        sp.edit().putLong(key, value).apply()
    }

    fun getStringFiled(context: Context, key: String): String? {
        // Returns null when absent; reading a key stored as another type throws
        // ClassCastException.
        return getPreferences(context).getString(key, null)
    }

    fun getLongFiled(context: Context, key: String): Long {
        // Returns 0 when absent, which cannot be told apart from a stored 0.
        return getPreferences(context).getLong(key, 0)
    }

    fun getIntFiled(context: Context, key: String): Int {
        return getPreferences(context).getInt(key, 0)
    }

    /**
     * Every method goes through this one file name in MODE_PRIVATE, so all the entries above share
     * a single store that only this app can read.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("jaltero_search_history", Context.MODE_PRIVATE)
    }
}
