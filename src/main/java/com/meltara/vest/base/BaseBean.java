/*
 * Empty base class that makes subclassed data objects Serializable.
 */
package com.meltara.vest.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
