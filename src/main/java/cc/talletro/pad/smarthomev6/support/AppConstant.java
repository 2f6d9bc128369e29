/*
 * Marker interface with no members; implementing it adds nothing.
 */
package cc.talletro.pad.smarthomev6.support;

public interface AppConstant {
}
