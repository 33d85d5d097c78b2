package app.account;

import java.util.List;

import e.o.a.d.a;

/**
 * 展開可能リストのAdapter
 */
public final class ItemAdapter extends e.o.a.b<TitleHolder, DetailHolder> {

    /**
     * The type arguments fix the holders to TitleHolder and DetailHolder. The groups go to the
     * superclass unchanged.
     */
    public ItemAdapter(List<? extends a<?>> groups) {

		super(groups);
    }
}
