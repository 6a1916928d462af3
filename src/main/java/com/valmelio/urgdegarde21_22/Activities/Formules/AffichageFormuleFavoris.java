/*
 * Adds a check on leaving to the associated screen: if the favourite was removed while the screen
 * was open, the main menu is told to rebuild its favourites section before the screen closes.
 */
package com.valmelio.urgdegarde21_22.Activities.Formules;

import com.valmelio.urgdegarde21_22.Activities.SideMenu;

/**
 * Opened from the favourites list, with the "id" and "name" extras. Removing the favourite here
 * makes the list refresh on the way back.
 */
public class AffichageFormuleFavoris extends AffichageFormuleAssociee {

    /**
     * Both the system Back key and the toolbar Up arrow end up here, so either route refreshes the
     * list.
     */
    @Override
    public void onBackPressed() {
        // refresh the favourites list if this formula was removed from it; SideMenu.instance must
        // already be set.
        if(!this.favorite){
            ((SideMenu) SideMenu.instance).selectFavoris();
        }
        super.onBackPressed();
    }

}
