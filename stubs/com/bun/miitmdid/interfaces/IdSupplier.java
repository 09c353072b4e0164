/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): the ids handed to OnSupport.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
