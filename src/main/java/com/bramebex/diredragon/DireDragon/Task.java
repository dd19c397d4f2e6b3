/*
 * Declares an empty class with no fields or methods.
 */
package com.bramebex.diredragon.DireDragon;

public class Task {

}
