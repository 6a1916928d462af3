/*
 * Reuses the whole formula screen and changes only where the title comes from: readName, called
 * from the base onCreate, takes the name extra instead of querying the Formules table.
 */
package com.valmelio.urgdegarde21_22.Activities.Formules;

/**
 * Opened from a protocol's linked formulas: same screen as AffichageFormule, but the title is the
 * "name" extra.
 */
public class AffichageFormuleAssociee extends AffichageFormule {

    @Override
    public String readName() {
        // The extras must hold "name" as well as "id".
        return this.getIntent().getExtras().getString("name");
    }

}
