package app.contacts.adapter;

import a.k.b.r;
import a.k.b.w;

import android.content.Context;

import java.util.List;

public class TabPagerAdapter extends w {

    public int pageCount;
    public List<String> titles;

    public TabPagerAdapter(Context context, r fm, int pageCount, List<String> titles) {
        super(fm);
        this.pageCount = pageCount;
        this.titles = titles;
    }

    /**
     * Reports one page per title, so the count always follows the size of titles.
     */
    @Override
    public int c() {
        return titles.size();
    }

}
