/*
 * Looks up the intro screen's pager, indicator row, indicator and back/next buttons once, right
 * after inflating the layout, and exposes them as fields. Callers call inflate, pass getRoot() to
 * setContentView, and then use the fields.
 */
package com.garmedor.italian5000wordswithpictures.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.garmedor.italian5000wordswithpictures.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * View binding for layout/activity_intro, written as the view binding generator would write it.
 */
public final class ActivityIntroBinding {

    private final View rootView;
    public final ViewPager2 viewPager2;
    public final LinearLayout lvIndicator;
    public final CircleIndicator3 indicator;
    public final Button btnBack;
    public final Button btnNext;

    /**
     * findViewById gives null for an id that the layout lacks, so any of these fields can be null.
     */
    private ActivityIntroBinding(View rootView) {
        this.rootView = rootView;
        viewPager2 = rootView.findViewById(R.id.viewPager2);
        lvIndicator = rootView.findViewById(R.id.lvIndicator);
        indicator = rootView.findViewById(R.id.indicator);
        btnBack = rootView.findViewById(R.id.btnBack);
        btnNext = rootView.findViewById(R.id.btnNext);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityIntroBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params at
        // inflate time.
        return new ActivityIntroBinding(inflater.inflate(R.layout.activity_intro, null, false));
    }
}
