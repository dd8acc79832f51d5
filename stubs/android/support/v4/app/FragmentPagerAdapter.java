/*
 * Stand-in for the support library's FragmentPagerAdapter: each page is the Fragment from
 * getItem, added to the pager through the fragment manager (and found again by its tag when the
 * pager asks for the same page later).
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private android.app.FragmentTransaction pending;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pending == null) {
            pending = fragmentManager.manager.beginTransaction();
        }
        // Unlike the library's "android:switcher:<id>:<itemId>" tags, these are found again only
        // by this stub.
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment existing = fragmentManager.manager.findFragmentByTag(tag);
        if (existing instanceof Fragment.Host) {
            pending.attach(existing);
            return ((Fragment.Host) existing).owner;
        }
        Fragment fragment = getItem(position);
        pending.add(container.getId(), fragment.host, tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pending == null) {
            pending = fragmentManager.manager.beginTransaction();
        }
        pending.detach(((Fragment) object).host);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitNowAllowingStateLoss();
            pending = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
