/*
 * Four constants, with ordinal() 0 to 3 in the listed order.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * What an address is picked for.
 */
public enum AddressType {
    StartAddr, EndAddr, Home, Workplace
}
