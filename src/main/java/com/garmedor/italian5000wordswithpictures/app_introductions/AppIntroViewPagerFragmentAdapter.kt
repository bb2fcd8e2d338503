package com.garmedor.italian5000wordswithpictures.app_introductions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

internal class AppIntroViewPagerFragmentAdapter(fa: FragmentActivity, private val fragments: ArrayList<Fragment>) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns a new instance of the list's fragment class, as the pager asks again for a page it
     * removed; position must be within 0 until fragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position].javaClass.getDeclaredConstructor().newInstance()
    }

}
