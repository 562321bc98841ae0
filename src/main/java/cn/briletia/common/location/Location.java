/*
 * Immutable snapshot of one Address; LocationTracker replaces the whole object on each fix rather
 * than changing it.
 */
package cn.briletia.common.location;

/**
 * The last fix the tracker received, with its address.
 */
public class Location {

    private final Address address;

    public Location(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
