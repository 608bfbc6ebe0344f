/*
 * Empty class with no fields or methods and no state.
 */
package com.lanrazo.model;

public class VipTitle {
}
