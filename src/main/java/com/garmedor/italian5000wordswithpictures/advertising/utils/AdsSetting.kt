/*
 * Picks the ad unit ID string for each ad format from one flag: while isTestAds is true every
 * getter returns its test ID, otherwise its production ID. sharedInstance is one shared object, so
 * setting the flag on it changes the result of later calls from any caller, while IDs returned
 * earlier stay as they were.
 */
package com.garmedor.italian5000wordswithpictures.advertising.utils

class AdsSetting {



    companion object {
        val sharedInstance = AdsSetting()
    }


    /**
     * Starts false, so production IDs are returned until a caller sets it.
     */
    var isTestAds = false

    //Device IDs for testing ads
    var listTestId = listOf(
        "df9cf73a-1da7-49fc-ad38-0653fc91b185",
        "530b95ed-ba3a-4335-8a96-3fabcada5752"

    )

     fun adUnitIdInterstitialTextImages (): String {
        return if (isTestAds) {
            "c 42544/1033173712"
        } else {
            "<INTERSTITIAL_TEXT_IMAGES_AD_UNIT_ID>"
        }
    }

    fun adUnitIdInterstitialTextImagesVideo () : String {
        return if (isTestAds) {
            "ca- 9942544/8691691433"
        } else {
            "<INTERSTITIAL_TEXT_IMAGES_VIDEO_AD_UNIT_ID>"
        }
    }


    fun adUnitIdBanner () : String {

        return if (isTestAds) {
            " 9942544/6300978111"
        } else {
            "<BANNER_AD_UNIT_ID>"
        }

    }


    fun adUnitIdRewarded () :String {

        return if (isTestAds) {
            "ca-app- 4/5224354917"

        } else {
            "<REWARDED_AD_UNIT_ID>"
        }
    }



    fun adUnitIdNativeAdvanced ():String {
        return if (isTestAds){
            "ca-app-p 044960115"
        }else {
            "<NATIVE_ADVANCED_AD_UNIT_ID>"
        }
    }



    fun adUnitIdAppOpen () : String {
        return if (isTestAds){
            " 44/3419835294"
        }else {
            "<APP_OPEN_AD_UNIT_ID>"
        }
    }


}
