/*
 * Two sort orders by creation time, chosen by fromInteger from 0 or 1; any other int returns null.
 */
package com.gardevo.stone.mylibrary;

public enum ASortE {
    CREATED_NEWEST_FIRST,
    CREATED_OLDEST_FIRST;

    public static ASortE fromInteger(int x) {
        switch(x) {
            case 0:
                return CREATED_NEWEST_FIRST;
            case 1:
                return CREATED_OLDEST_FIRST;
        }
        return null;
    }

}
