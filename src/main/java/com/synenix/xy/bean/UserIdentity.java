/*
 * Names a mutable list of Gson JsonObject elements as its own type, adding no members.
 */
package com.synenix.xy.bean;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class UserIdentity extends ArrayList<JsonObject> {
}
