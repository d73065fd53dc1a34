/*
 * Serializable bean that declares no fields, so it holds no data.
 */
package com.weltatix.libfunction.beans;

import java.io.Serializable;

public class Ext2 implements Serializable {
}
