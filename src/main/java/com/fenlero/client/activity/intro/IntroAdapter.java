package com.fenlero.client.activity.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * P&aacute;ginas de la introducci&oacute;n: un IntroFragment por &iacute;ndice (0, 1 y 2; la 2 es la
 * &uacute;ltima, donde ActRegistroIntro muestra Terminar).
 */
public class IntroAdapter extends FragmentPagerAdapter {

    private static final int PAGINAS = 3;

    public IntroAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGINAS;
    }
}
