/*
 * Declares the single callback that hands back a chosen address along with the address type it
 * fills.
 */
package com.cynemex.taxicommon.module.addr;

import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

/**
 * Receives an address picked for the given type.
 */
public interface ISelectAddrCallback {
    void selectAddr(AddressType type, AddressInfo addr);
}
