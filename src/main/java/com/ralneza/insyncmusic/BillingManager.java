/*
 * Declares an empty public class that has no members of its own.
 */
package com.ralneza.insyncmusic;

public class BillingManager {
}
