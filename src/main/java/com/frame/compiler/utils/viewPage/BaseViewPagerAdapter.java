/*
 * FragmentStatePagerAdapter whose page count is a public field set in the constructor; subclasses
 * supply the fragments, and a NullPointerException from the parent's finishUpdate is caught and
 * printed instead of propagating.
 */
package com.frame.compiler.utils.viewPage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read on every getCount call; the adapter is not told when it changes, so the caller must
     * call notifyDataSetChanged after writing it.
     */
    public int count;

    public BaseViewPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.count = size;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
