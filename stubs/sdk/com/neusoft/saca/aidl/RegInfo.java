/*
 * Stand-in for the SACA push service's AIDL type (its service app can't be had): the registration that
 * SacaCpMessageService hands to IRegister. Only the type is used.
 */
package com.neusoft.saca.aidl;

public class RegInfo {
}
