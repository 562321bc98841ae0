/*
 * Declares no fields or methods, so instances hold no state.
 */
package cn.ralravex.locker.activity;

class EmptyHolder {
}
