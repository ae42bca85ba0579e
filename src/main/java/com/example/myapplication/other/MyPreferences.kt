/*
 * Stores and reads primitive settings in one private SharedPreferences file named "AntiTheftPref",
 * with a setter and a getter for each type. Each setter hands its write to a new coroutine on the
 * IO dispatcher and returns at once, while each getter reads synchronously on the caller's thread.
 * A get that runs straight after a set may therefore still see the previous value, because the
 * coroutine may not have run yet. Missing keys fall back to fixed defaults: an empty string, 0, or
 * false.
 */
package com.example.myapplication.other

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyPreferences {

    /**
     * Each object holds its own copy of this field, so only calls on the same MyPreferences reuse
     * the cached instance.
     */
    private var instance: MyPreferences? = null

    /**
     * The first call creates and stores a new MyPreferences, and later calls on the same object
     * return that one.
     */
    fun getPrefInstance(): MyPreferences? {
        if(instance == null) {
            instance = MyPreferences()
        }
        return instance
    }

    fun setStringPreferences(context: Context, key: String?, result: String?) {
        // Nothing is returned that a caller could wait on, and apply() also writes to disk
        // asynchronously.
        CoroutineScope(Dispatchers.IO).launch {
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()

            editor.putString(key, result)
            editor.apply()
        }
    }

    /**
     * defaultValue is used only when the key is absent.
     */
    fun getIntPreferences(context: Context, key: String, defaultValue: Int = 0) : Int {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)

        return sharedPref.getInt(key, defaultValue)
    }

    fun setIntPreferences(context: Context, key: String, result: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()

            editor.putInt(key, result)
            editor.apply()
        }
    }

    fun getLongPreferences(context: Context, key: String) : Long {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)

        return sharedPref.getLong(key, 0)
    }

    fun setLongPreferences(context: Context, key: String, result: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()

            editor.putLong(key, result)
            editor.apply()
        }
    }

    fun getStringPreferences(context: Context, key: String?): String? {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)

        // Returns "" when the key is absent, not null.
        return sharedPref.getString(key, "")
    }

    fun setBooleanPreferences(context: Context, key: String?, result: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()

            editor.putBoolean(key, result)
            editor.apply()
        }
    }

    fun getBooleanPreferences(context: Context, key: String?): Boolean {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("AntiTheftPref", MODE_PRIVATE)

        return sharedPref.getBoolean(key, false)
    }

}
