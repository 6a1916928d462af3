package app.billing;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valmelio.urgdegarde21_22.Activities.SideMenu;

public class SideMenuDrawerToggle extends a.b.c.c_2 {
    public SideMenuDrawerToggle(SideMenu activity, Activity mActivity, DrawerLayout mDrawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(mActivity, mDrawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void c(View drawerView) {
        e(1f);
        if (e) {
            a.a(this.g);
        }
    }

    @Override
    public void d(View drawerView) {
        e(0.0f);
        if (e) {
            a.a(this.f);
        }
    }
}
