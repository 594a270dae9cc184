/*
 * Names for common message functions: toast, tips and native info.
 */
package com.renravel.zrsq;

enum enumMessFunCom {
    toaster,
    tips,
    nativeInfo,
}
