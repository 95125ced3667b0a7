// Stand-in for the MSA OAID SDK (not served by any registry): the callback that receives the id supplier.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
