// Stand-in for the MSA OAID SDK (not served by any registry): supplies the device's advertising ids.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
