/*
 * FragmentStatePagerAdapter whose page count and tab titles both come from one list of strings,
 * set through setTitles; subclasses supply the fragments.
 */
package com.frame.compiler.utils.viewPage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerAndTabsAdapter_new extends FragmentStatePagerAdapter {

    /**
     * Null until setTitles runs, so getCount and getPageTitle throw NullPointerException if the
     * pager asks first.
     */
    public List<String> titles;

    public void setTitles(List<String> titles) {
        // A null argument becomes an empty list, which gives zero pages; a given list is stored by
        // reference, so later edits to it change what getCount returns.
        if (titles != null) {
            this.titles = titles;
        } else {
            this.titles = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // A NullPointerException thrown by the parent's finishUpdate is caught and printed to
            // standard output, so it does not reach the caller.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    public BaseViewPagerAndTabsAdapter_new(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
