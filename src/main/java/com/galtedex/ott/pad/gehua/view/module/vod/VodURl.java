/*
 * Declares the type VodURl, which holds no state.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class VodURl {
}
