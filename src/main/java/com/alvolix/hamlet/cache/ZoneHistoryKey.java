/*
 * Sets the key id from createMD5 of a zone entry's name joined to its address; a null object
 * leaves it unset.
 */
package com.alvolix.hamlet.cache;

import com.alvolix.hamlet.data.ZoneEntry;

public class ZoneHistoryKey extends ItemKey {

    public Object object;

    @Override
    public void generateKeyId() {
        if (object != null) {
        	ZoneEntry zoneEntry = (ZoneEntry) object;
            id = createMD5(zoneEntry.name + zoneEntry.address);
        }
    }

}
