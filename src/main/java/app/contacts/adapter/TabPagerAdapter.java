/*
 * Supplies one ProtocolFragment per tab title to a view pager, telling each fragment its tab index
 * and the screen code it belongs to through its arguments bundle.
 */
package app.contacts.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.protocol.ProtocolFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public int sourceActivity;
    public List<String> titles;

    public TabPagerAdapter(Context context, FragmentManager fm, int sourceActivity, List<String> titles) {
        super(fm);
        this.sourceActivity = sourceActivity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // One page per title, so an empty list yields no tabs.
        return titles.size();
    }

    /**
     * sourceActivity tells ProtocolFragment which screen it belongs to: 0 AffichageProtocole,
     * 1 Associe, 2 Recherche, 3 Favoris.
     */
    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment only when it holds none for that position, so the
        // arguments must be attached before the fragment is returned.
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putInt("activity", sourceActivity);
        ProtocolFragment fragment = new ProtocolFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
