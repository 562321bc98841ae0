package cn.briletia.common.location;

/**
 * Where a fix lies, as far as its provider can tell.
 */
public class Address {
}
