/*
 * Top-level message categories: common, ad or event.
 */
package com.renravel.zrsq;

enum enumMessFunType {
    com,
    ad,
    event,
}
