/*
 * Panorama event that adds nothing to its untyped base event.
 */
package com.bravozo.map.event;

public class PanoramaEvent extends BaseMessageEvent{

}
