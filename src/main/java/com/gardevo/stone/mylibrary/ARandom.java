/*
 * Returns the low 32 bits of the most significant half of a random UUID as an int.
 */
package com.gardevo.stone.mylibrary;

import java.util.UUID;

public class ARandom {
    int GetUUIDint(){
        UUID uuid = UUID.randomUUID();
        long mostSigBits = uuid.getMostSignificantBits();
        return (int)mostSigBits;
    }

}
