/*
 * Holds an address book table keyed by address, with one name per address. The constructor is
 * private, so getInstance, which returns the helper the registry keeps for address.db, is the only
 * way in.
 */
package com.velrarex.wallet.db.Controller;

import com.velrarex.wallet.db.LocalDb;

/**
 * The address book, in address.db.
 */
public class AddressController extends LocalDb {

    private AddressController(String name) {
        super(name, "address(address TEXT PRIMARY KEY, name TEXT)");
    }

    public static AddressController getInstance() {
        return open("address.db", AddressController::new);
    }
}
