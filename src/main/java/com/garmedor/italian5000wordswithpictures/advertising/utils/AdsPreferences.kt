/*
 * Stores ad-removal purchase flags as booleans in one private SharedPreferences file and reports
 * whether any of them is set. init must run before any flag is read or written, since every
 * accessor goes through the lateinit preferences field and throws if it is still unset. Each key
 * is paired with its default, false, so a key never written reads as not purchased.
 */
package com.garmedor.italian5000wordswithpictures.advertising.utils

import android.content.Context
import android.content.SharedPreferences

object AdsPreferences {
    private const val NAME = "Ads_Setting"
    private const val MODE = Context.MODE_PRIVATE
    private lateinit var preferences: SharedPreferences

    /**
     * Calling it again replaces the handle with one for the same file and mode.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    /**
     * The no-argument edit() inside resolves to the library's member, not this extension; apply
     * updates memory at once and disk in the background, so getters see new values right away.
     */
    private inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

   private val IS_ADS_REMOVE_LIFETIME_KEY_ONE =  Pair("com.garmedor.removeads", false)

    private var isAdsRemoveLifeTimeKeyOne: Boolean
        set(value) = preferences.edit {
            it.putBoolean(IS_ADS_REMOVE_LIFETIME_KEY_ONE.first, value)
        }
        get() =  preferences.getBoolean(IS_ADS_REMOVE_LIFETIME_KEY_ONE.first, IS_ADS_REMOVE_LIFETIME_KEY_ONE.second)


    private val key_product_id =  Pair("com.garmedor.italian5000wordswithpictures.remove.ad",false)

    private var isAdsRemoveLifeTimeKeyTwo: Boolean
        set(value) = preferences.edit {
            it.putBoolean(key_product_id.first, value)
        }
        get() = preferences.getBoolean(key_product_id.first, key_product_id.second)

    private val IS_ADS_REMOVE_MONTHLY =  Pair("premium_sub_month", false)
    private var isAdsRemoveMonthly: Boolean
        set(value) = preferences.edit {
            it.putBoolean(IS_ADS_REMOVE_MONTHLY.first,value)
        }
        get() =  preferences.getBoolean(IS_ADS_REMOVE_MONTHLY.first, IS_ADS_REMOVE_MONTHLY.second)


    private val IS_ADS_REMOVE_6MONTH =  Pair("premium_sub_6month", false)
    private var isAdsRemove6Month: Boolean
        set(value) = preferences.edit {
            it.putBoolean(IS_ADS_REMOVE_6MONTH.first, value)
        }
        get() = preferences.getBoolean(IS_ADS_REMOVE_6MONTH.first, IS_ADS_REMOVE_6MONTH.second)

    private val IS_ADS_REMOVE_ANNUAL =  Pair("premium_sub_annual", false)
    private var isAdsRemoveAnnual: Boolean
        set(value) = preferences.edit {
            it.putBoolean(IS_ADS_REMOVE_ANNUAL.first, value)
        }
        get() = preferences.getBoolean(IS_ADS_REMOVE_ANNUAL.first, IS_ADS_REMOVE_ANNUAL.second)

    /**
     * Checks stop at the first true flag; e.g. if lifetime key one is true, the other four are
     * never read.
     */
    val isAdsRemove: Boolean
        get() = isAdsRemoveLifeTimeKeyOne
            || isAdsRemoveLifeTimeKeyTwo
            || isAdsRemoveMonthly
            || isAdsRemove6Month
            || isAdsRemoveAnnual




}
