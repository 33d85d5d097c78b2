package app.account;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import f.c.h.a.f_2;
import f.c.h.a.j_2;
import f.c.h.a.r;
import f.c.h.i.m_2;

import i.p.c.h_2;

/**
 * Pager Adapter
 */
public final class TabPagerAdapter extends m_2 {

    /**
     * Created lazily when first needed and reset to null after it is run, so a single transaction
     * collects all changes between runs.
     */
    public r transaction = null;

    public f_2 currentFragment = null;

    public final j_2 fragmentManager;
    public final SparseArray<f_2> fragments;

    public TabPagerAdapter(j_2 fm, Context ctx, SparseArray<f_2> fragments) {
        super();

        if (fm == null) {
            h_2.a("fm");
            throw null;
        } else if (ctx == null) {
            h_2.a("context");
            throw null;
        } else if (fragments == null) {
            h_2.a("fragments");
            throw null;
        } else {
            fragmentManager = fm;
          this.fragments = fragments;
        }
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {

        if (this.transaction == null) {
            this.transaction = fragmentManager.a();
        }
        r ts = this.transaction;
        f_2 fragment = (f_2) object;
        ts.b(fragment);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {

		f_2 fragment = (f_2) object;

		// Showing the same fragment again does nothing. Otherwise only the outgoing and the
		// incoming fragment are touched.
		if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                currentFragment.d(false);
                currentFragment.f(false);
            }
            if (fragment != null) {
                // The outgoing fragment got false in these same two calls, and the incoming one
                // gets true.
                fragment.d(true);
                fragment.f(true);
            }
            this.currentFragment = fragment;
		}
	}

	@Override
	public void a(ViewGroup container) {
        if (this.transaction != null) {
            ((f.c.h.a.b) transaction).c();
			// 保留中のトランザクションをその場で実行する
			f.c.h.a.k_2 state = ((f.c.h.a.b) transaction).a_4;
			// The field is cleared below whether or not this block runs.
			if (state.n != null) {
				if (!state.t) {
					state.c(true);
					f.c.h.a.b oper = (f.c.h.a.b) transaction;
					if (oper.a(state.w_2, state.x)) {
						state.c = true;
						try {
							// state.g sits in finally so it runs even when this call throws.
							state.c(state.w_2, state.x);
                        } finally {
							state.g();
                        }
                    }
					state.p();
					state.e();
				}
			}
			this.transaction = null;
		}
	}

	@Override
	public void b(ViewGroup container) {

		// -1 is View.NO_ID. The container id is part of every fragment tag, so it must be set.
		if (container.getId() == -1) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
    }

	@Override
	public Object a(ViewGroup container, int position) {

		if (transaction == null) {
			transaction = fragmentManager.a();
		}
		// With container id 2131 and position 3, the tag is "android:switcher:2131:3".
		long itemId = (long) position;
		String name = makeTag(container.getId(), itemId);
		f_2 fragment = fragmentManager.a(name);
		if (fragment != null) {
			this.transaction.a(fragment);
		} else {
			// SparseArray.get returns null for a missing key, so fragments needs an entry at every
			// position.
			fragment = this.fragments.get(position);
			h_2.a(fragment, "this.sparseArray.get(p0)");
			((f.c.h.a.b) transaction).a(container.getId(), fragment, makeTag(container.getId(), itemId), 1);
		}
		// Every fragment returned here except the current one gets false.
		if (fragment != this.currentFragment) {
			fragment.d(false);
			fragment.f(false);
		}
		return fragment;
	}

    @Override
    public boolean a(View view, Object object) {

		return ((f_2) object).F() == view;
	}

    public static String makeTag(int viewId, long id) {

		String message = "android:switcher:" + viewId + ":" + id;
		return message;
	}

    @Override
    public int a() {

        // The count is the number of entries, so the keys must run from 0 to size-1 to match
        // positions.
        return fragments.size();
    }

    /**
     * No state is saved, and nothing is restored.
     */
    @Override
    public void a(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable e() {
        return null;
    }
}
