/*
 * Declares the type KeyValue, which holds no state or behaviour.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.keyvalue;

public class KeyValue {
}
