// Stand-in for the Talratia (TAS) device-risk SDK's TAS_DRA_ITEM_INFO: one risk-assessment item.
package com.talratia.tas;

import java.util.Date;

/** One risk item filled by the e_2 lookups; a(info) gives the record size the calls expect. */
public class TAS_DRA_ITEM_INFO {

    static final int SIZE = 6;

    String itemName;
    int itemValue;
    String itemValueTag;
    Date lastCalculated;
    String additionalData;
    TAS_OBJECT itemObject;

    public static int a(TAS_DRA_ITEM_INFO info) {
        return SIZE;
    }

    public String getItemName() { return itemName; }

    public int getItemValue() { return itemValue; }

    public String getItemValueTag() { return itemValueTag; }

    public Date getLastCalculated() { return lastCalculated; }

    public String getAdditionalData() { return additionalData; }

    public TAS_OBJECT getItemObject() { return itemObject; }
}
