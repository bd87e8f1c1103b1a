package com.fenlero.client.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager: the fragments are shown in the order they are added, each under its title (the
 * TabLayout set up with the ViewPager reads the titles).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> lstFragment = new ArrayList<>();
    private final List<String> lstTitulo = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return lstFragment.get(position);
    }

    @Override
    public int getCount() {
        return lstFragment.size();
    }

    public void addFragment(Fragment fragment, String title) {
        lstFragment.add(fragment);
        lstTitulo.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstTitulo.get(position);
    }
}
