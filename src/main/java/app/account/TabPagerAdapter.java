/*
 * Supplies ViewPager pages from a SparseArray of fragments keyed by position and batches fragment
 * changes in one FragmentTransaction. instantiateItem and destroyItem begin that transaction when
 * needed and attach, add or detach fragments in it. finishUpdate runs it at once and clears it, so
 * those calls must fall between startUpdate and finishUpdate, which is the order ViewPager uses.
 * Each added fragment is tagged with the container id and position, so a later instantiateItem can
 * reuse a fragment the manager still holds.
 */
package app.account;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager Adapter
 */
public final class TabPagerAdapter extends PagerAdapter {

    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null between updates.
     */
    public FragmentTransaction transaction = null;

    public Fragment currentFragment = null;

    public final FragmentManager fragmentManager;
    public final SparseArray<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context ctx, SparseArray<Fragment> fragments) {
        super();

        if (fm == null) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            throw null;
        } else if (ctx == null) {
            Intrinsics.checkNotNullParameter(ctx, "context");
            throw null;
        } else if (fragments == null) {
            Intrinsics.checkNotNullParameter(fragments, "fragments");
            throw null;
        } else {
            fragmentManager = fm;
          this.fragments = fragments;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (this.transaction == null) {
            this.transaction = fragmentManager.beginTransaction();
        }
        FragmentTransaction ts = this.transaction;
        Fragment fragment = (Fragment) object;
        // Detaching removes the fragment's view but keeps the fragment in the manager under its
        // tag, so it can be attached again.
        ts.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

		Fragment fragment = (Fragment) object;

		// Only the current page has menu visibility and the user-visible hint; the previous page
		// loses both.
		if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
			// 保留中のトランザクションをその場で実行する
			this.transaction.commitNowAllowingStateLoss();
			this.transaction = null;
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {

		// -1 is View.NO_ID. The container id is part of every tag and is the target for add.
		if (container.getId() == -1) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		long itemId = (long) position;
		String name = makeTag(container.getId(), itemId);
		Fragment fragment = (Fragment) fragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			this.transaction.attach(fragment);
		} else {
			// New fragments come straight from the array, so every position below getCount must
			// have an entry; a missing one fails the Kotlin null check.
			fragment = this.fragments.get(position);
			Intrinsics.checkNotNullExpressionValue(fragment, "this.sparseArray.get(p0)");
			transaction.add(container.getId(), fragment, makeTag(container.getId(), itemId));
		}
		// Pages other than the current one start hidden from the menu and hint until
		// setPrimaryItem selects them.
		if (fragment != this.currentFragment) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

    @Override
    public boolean isViewFromObject(View view, Object object) {

		return ((Fragment) object).getView() == view;
	}

    public static String makeTag(int viewId, long id) {

		// Example: container id 42 and position 1 give "android:switcher:42:1".
		String message = "android:switcher:" + viewId + ":" + id;
		return message;
	}

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // The adapter saves no state of its own, and restoreState ignores whatever it receives.
        return null;
    }
}
