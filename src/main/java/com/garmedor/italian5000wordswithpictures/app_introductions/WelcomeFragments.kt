/*
 * Intro pages that each show one string resource, in a layout whose root view is a TextView.
 */
package com.garmedor.italian5000wordswithpictures.app_introductions

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garmedor.italian5000wordswithpictures.R

/**
 * A welcome page of the intro: one short text.
 */
open class WelcomeFragment(private val text: Int) : Fragment(R.layout.fragment_welcome) {
    /**
     * The cast needs fragment_welcome's root to be a TextView. Any other root throws
     * ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as TextView).setText(text)
    }
}

/**
 * Each page gets its own no-argument subclass, because the system recreates fragments through an
 * empty constructor.
 */
class Welcome0Fragment : WelcomeFragment(R.string.welcome_0)
class Welcome1Fragment : WelcomeFragment(R.string.welcome_1)
class Welcome2Fragment : WelcomeFragment(R.string.welcome_2)
class Welcome3Fragment : WelcomeFragment(R.string.welcome_3)
class Welcome4Fragment : WelcomeFragment(R.string.welcome_4)
class Welcome5Fragment : WelcomeFragment(R.string.welcome_5)
class Welcome6Fragment : WelcomeFragment(R.string.welcome_6)
