/*
 * Declares an empty class with no fields or methods.
 */
package com.velnenia.utils;

public class UserActivity {
}
