/*
 * Runs a three-page intro pager with an indicator, a Next button and a Finish button. The page
 * field tracks the current position and is moved both by swipes (through onPageSelected) and by
 * Next. On the last page Next is replaced by Finish, which starts ActRegistroParticular with this
 * activity's extras and closes the intro.
 */
package com.fenlero.client.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActRegistroParticular;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDPagerIndicator;
import pe.com.renlerel.util.UtilClient;

public class ActRegistroIntro extends SDCompactActivity {

    @SDBindView(R.id.indicatorLib)
    SDPagerIndicator indicatorLib;
    @SDBindView(R.id.viewpager)
    ViewPager mViewPager;
    @SDBindView(R.id.btnNext)
    View btnNext;
    @SDBindView(R.id.btnFinish)
    View btnFinish;

    /**
     * Kept in step with the pager by onPageSelected, so Next continues from a swiped position.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_intro);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setNavigationColor(getColor(this, R.color.colorPrimary));

        mViewPager.setAdapter(new IntroAdapter(getSupportFragmentManager()));
        // false keeps the normal drawing order of the pages while the transformer animates them.
        mViewPager.setPageTransformer(false, new OnboardingPageTransformer(this));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                page = position;
                // Position 2 is treated as the last page, e.g. Next from page 1 sets page 2, and
                // onPageSelected(2) then hides Next and shows Finish.
                btnNext.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                btnFinish.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicatorLib.setupWithViewPager(mViewPager);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments before moving; onPageSelected then writes back the same value.
                page++;
                mViewPager.setCurrentItem(page, true);
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentLogin = new Intent(context, ActRegistroParticular.class);
                // the Facebook data that the login hands the intro goes on to the form
                intentLogin.putExtras(getIntent());
                startActivity(intentLogin);
                // Closing the intro means Back from the form does not return to it.
                finish();
            }
        });

    }


}
