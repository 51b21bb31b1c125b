/*
 * Stand-in for Banner's Transformer (not served by any registry): the page animations that can be
 * asked for. This stand-in turns pages without animating them.
 */
package com.youth.banner;

public enum Transformer {
    DepthPage
}
