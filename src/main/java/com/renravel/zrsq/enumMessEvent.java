/*
 * Kinds of event messages: level, layer and generic event.
 */
package com.renravel.zrsq;

enum enumMessEvent {
    level,  //关卡
    layer,
    event,
}
