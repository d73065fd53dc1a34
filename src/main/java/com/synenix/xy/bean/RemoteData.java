/*
 * Gives Banner's fields and behaviour a type name of its own, adding no members.
 */
package com.synenix.xy.bean;

public class RemoteData extends Banner {
}
