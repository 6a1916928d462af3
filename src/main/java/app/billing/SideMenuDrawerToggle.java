/*
 * ActionBarDrawerToggle subclass that links the drawer to the toolbar's navigation button. It
 * passes mActivity, the drawer layout, the toolbar and the two content-description string
 * resources to the base class. The open and close overrides only call super, so its behavior
 * matches the base class.
 */
package app.billing;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valmelio.urgdegarde21_22.Activities.SideMenu;

public class SideMenuDrawerToggle extends ActionBarDrawerToggle {
    public SideMenuDrawerToggle(SideMenu activity, Activity mActivity, DrawerLayout mDrawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(mActivity, mDrawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }
}
