/*
 * Declares only a private constant naming the RSA algorithm.
 */
package com.velnenia.utils;

public class RsaEN
{
	private static final String ALGORITHM = "RSA";
}
