/*
 * An empty class with no fields or methods.
 */
package com.gardevo.stone.mylibrary;

public class ARingTones {
}
