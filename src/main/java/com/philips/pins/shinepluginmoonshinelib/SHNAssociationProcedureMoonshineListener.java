package com.philips.pins.shinepluginmoonshinelib;

/**
 * A callback interface used by the {@link SHNAssociationProcedureMoonshine}.
 */
public interface SHNAssociationProcedureMoonshineListener {

    /**
     * Called when the state or action is changed.
     * @param shnAssociationProcedureMoonshine the procedure whose state or action changed
     */
    void onUpdatedStateAndAction(SHNAssociationProcedureMoonshine shnAssociationProcedureMoonshine);
}
