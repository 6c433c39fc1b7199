/*
 * Holds one quote's data. All four fields are set once in the constructor and only read through
 * getters, so a quote never changes after MainActivity builds its list.
 */
package com.torrolio.brooklyn99;

//One quote of the board: its name, its sound in res/raw and whether it is new or locked
public class SoundObject {
    private String itemName;
    /**
     * A res/raw id, which is also the last segment of the share URI.
     */
    private int itemID;
    private boolean isNew;
    private boolean locked;

    public SoundObject(String itemName, int itemID, boolean isNew, boolean locked) {
        this.itemName = itemName;
        this.itemID = itemID;
        this.isNew = isNew;
        this.locked = locked;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemID() {
        return itemID;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean isLocked() {
        return locked;
    }
}
