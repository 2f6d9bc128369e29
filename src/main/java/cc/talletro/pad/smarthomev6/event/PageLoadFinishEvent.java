/*
 * Empty marker event with no fields; receivers can react only to its type.
 */
package cc.talletro.pad.smarthomev6.event;

public class PageLoadFinishEvent {
}
