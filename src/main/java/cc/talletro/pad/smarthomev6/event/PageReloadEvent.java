/*
 * Empty marker event; TestActivity posts it on the default EventBus after saving remote settings.
 */
package cc.talletro.pad.smarthomev6.event;

public class PageReloadEvent {
}
